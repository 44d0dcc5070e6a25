package com.evmevex.common.protocol.response;

//转发服务器登录的返回
public class Response1014000 {
	/**
	 * ret starts at -1, so a reply without ret never reads as a successful login.
	 */
	private int ret=-1;
	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}

}
