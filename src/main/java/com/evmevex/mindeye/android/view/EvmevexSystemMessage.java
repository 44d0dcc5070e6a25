/*
 * Holds one system message as five strings: send time, message text, summary, read flag and device
 * text. Each is set and read through its own accessor with no checks or conversion.
 */
package com.evmevex.mindeye.android.view;

public class EvmevexSystemMessage {

	private String currentTime;// 消息发送的当前的时间
    private String notifyMessage;//具体的消息
    private String timeMessage;//系统消息的总结
    /**
     * The read flag is a String rather than a boolean, so readers must compare it against the same
     * text the writer stored. It is null until set.
     */
    private String message_tag_read;//消息是否已查看
	private String devMessage;//具体的设备消息
	
	
	public String getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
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
