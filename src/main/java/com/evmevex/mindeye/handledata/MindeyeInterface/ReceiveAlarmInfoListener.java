package com.evmevex.mindeye.handledata.MindeyeInterface;

/**
 * 接收服务器主动推送的信息（报警等）。HandleDataManager对每个非应答、非保活的消息调用一次。
 */
public interface ReceiveAlarmInfoListener {
	/**
	 * @param alarmInfo 消息体（UTF-8文本，json消息即json字符串）
	 */
	public void receiveAlarmInfo(String alarmInfo);
}
