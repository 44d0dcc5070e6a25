package com.evmevex.qysdk;

/**
 * Further session calls, from QYSession.GetSesionEx.
 */
public interface QYSessionEx {

	//获取通道能力集监听
	public static interface OnGetChanelAbility {

		public abstract void on(int ret, QYChannelAbility ability);

	}

	//获取通道能力集
	public abstract void GetChanelAbility(long channelId, OnGetChanelAbility callback);

}
