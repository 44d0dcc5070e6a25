/*
 * Reuses Response1822000.ViewList for its entries, so each item holds a room id, a view key, a
 * relay IP and a relay port.
 */
package com.evmevex.common.protocol.response;

import java.util.ArrayList;

//第三方申请观看的返回：房间号、连接秘钥、转发ip和port
public class Response1718003 {
	private ArrayList<Response1822000.ViewList> msgList;
	public ArrayList<Response1822000.ViewList> getMsgList() {
		return msgList;
	}
	public void setMsgList(ArrayList<Response1822000.ViewList> msgList) {
		this.msgList = msgList;
	}

}
