/*
 * A plain bean for one alarm message with getter and setter pairs; every field is a String,
 * including the times and the read tag, and the setters store whatever they are given without
 * validation.
 */
package com.evmevex.mindeye.android.view;

/**
 * 报警消息（由消息数据库的一行拼出）
 */
public class EvmevexMessageEvent {
	private String message_time;// 报警时间
	private String message_source;// 消息来源（设备名称或通道号）
	private String message_id;// 通道号
	private String messageContent;// 报警内容
	private String message_type;// 报警类型
	/**
	 * Stored as text like the other times, not as a number.
	 */
	private String currentTime;// 入库时间，作数据库的键
	/**
	 * Holds the literal text 未读 or 已读, so readers compare strings rather than test a boolean flag.
	 */
	private String message_tag_read;// "未读"/"已读"

	public String getMessage_time() {
		return message_time;
	}

	public void setMessage_time(String message_time) {
		this.message_time = message_time;
	}

	public String getMessage_source() {
		return message_source;
	}

	public void setMessage_source(String message_source) {
		this.message_source = message_source;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessage_type() {
		return message_type;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getMessage_tag_read() {
		return message_tag_read;
	}

	public void setMessage_tag_read(String message_tag_read) {
		this.message_tag_read = message_tag_read;
	}
}
