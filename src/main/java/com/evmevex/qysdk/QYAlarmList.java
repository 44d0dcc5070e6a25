package com.evmevex.qysdk;

/**
 * One alarm pushed by the platform. The time reads like "2017-3-5 8:5:3"; neither it nor the
 * content holds a ';'.
 */
public class QYAlarmList {
	private String time;
	private String content;
	private long channelID;
	private int type; // QYSession.ALARM_*

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getChannelID() {
		return channelID;
	}

	public void setChannelID(long channelID) {
		this.channelID = channelID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
