/*
 * Holds three values as plain bean properties with no checks; type is 0 until set, and both
 * strings are null until set.
 */
package com.evmevex.common.protocol.request;

//转发服务器登录消息
public class Request1014000 {
	private String key;
	private String room_id;
	private int type;// 0 数据连接 1 控制连接
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getRoom_id() {
		return room_id;
	}
	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

}
