/*
 * Keeps RequestMessage's request setup and sets the body protocol type to text for the header.
 */
package com.evmevex.mindeye.protocol.message;

/**
 * 文本请求消息基类
 */
public abstract class RequestTextMessage extends RequestMessage {


	private static final long serialVersionUID = 199914399603604852L;

	public RequestTextMessage(short messageID, int capacity) {
		super(messageID, capacity);
		
		setBodyProtocolType(Protocal.Type.text.getValue());
	}

	
	
}
