/*
 * Holds a server reply's state byte and body string for reading. getMessage returns null, so
 * ProtocalManager.getIoBuffer yields null when given a response, and nothing here encodes a
 * response for sending.
 */
package com.evmevex.mindeye.protocol.message;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 表示服务器回执消息
 */
public abstract class ResponseMessage extends TextMessage {

	private static final long serialVersionUID = -6955070141467416848L;

	private byte responseState;

	private String body;

	public ResponseMessage(short messageID, int capacity) {
		super(messageID, capacity);
	}

	@Override
	public IoBuffer getMessage() {
		return null;
	}

	public byte getResponseState() {
		return responseState;
	}

	public void setResponseState(byte responseState) {
		this.responseState = responseState;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

}
