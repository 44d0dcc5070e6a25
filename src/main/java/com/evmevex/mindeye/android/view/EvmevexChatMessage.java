/*
 * A plain bean for one comment line that holds an avatar drawable resource ID, the author, a time
 * string and the text, each read and set through its own getter and setter with no checks.
 */
package com.evmevex.mindeye.android.view;

/**
 * 直播评论
 */
public class EvmevexChatMessage {
	private int header_image_id;// 头像图片的资源ID
	private String user;
	private String time;
	private String chatContent;

	public int getHeader_image_id() {
		return header_image_id;
	}

	public void setHeader_image_id(int header_image_id) {
		this.header_image_id = header_image_id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getChatContent() {
		return chatContent;
	}

	public void setChatContent(String chatContent) {
		this.chatContent = chatContent;
	}
}
