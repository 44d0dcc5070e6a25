/*
 * Plain data holder for one alarm message: the exception text, the alarm time, the device and a
 * read tag. All four are strings with plain getters and setters.
 */
package com.evmevex.mindeye.android.view;

public class SystemMessage {
	
	private String notifyMessage;   //异常说明
	private String timeMessage;     //报警时间
	private String devMessage;      //设备
	/**
	 * Kept as a string, not a boolean; the shown code defines no fixed set of values.
	 */
	private String message_tag_read;
	
	public String getNotifyMessage() {
		return notifyMessage;
	}
	public void setNotifyMessage(String notifyMessage) {
		this.notifyMessage = notifyMessage;
	}
	public String getTimeMessage() {
		return timeMessage;
	}
	public void setTimeMessage(String timeMessage) {
		this.timeMessage = timeMessage;
	}
	public String getDevMessage() {
		return devMessage;
	}
	public void setDevMessage(String devMessage) {
		this.devMessage = devMessage;
	}
	public String getMessage_tag_read() {
		return message_tag_read;
	}
	public void setMessage_tag_read(String message_tag_read) {
		this.message_tag_read = message_tag_read;
	}
	
	
	
}
