/*
 * Reply pairing a result code and message with a list of Response1822000.ViewList entries and a
 * session string like the one in Request2214000.
 */
package com.evmevex.common.protocol.response;

import java.util.ArrayList;

public class Response2214000 {
	/**
	 * ret starts at -1 and msg at "unknown", so a reply whose setters never ran reads as unset
	 * rather than 0 or null.
	 */
	private int ret=-1;
	private String msg ="unknown";
	private ArrayList<Response1822000.ViewList> msgList;
	private String session;
	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public ArrayList<Response1822000.ViewList> getMsgList() {
		return msgList;
	}
	public void setMsgList(ArrayList<Response1822000.ViewList> msgList) {
		this.msgList = msgList;
	}
	
	/**
	 * Creates msgList on first use, then appends.
	 */
	public void addMsgList(Response1822000.ViewList list)
	{
		if(msgList==null)
			msgList = new ArrayList<Response1822000.ViewList>();
			
		msgList.add(list);
	}
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	
}
