/*
 * Holds two int properties, action and time, both 0 until set; neither value is range-checked.
 */
package com.evmevex.common.protocol.request;

//云台控制消息
public class Request1715002 {
	private int action;
	private int time;
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}

}
