/*
 * Each request gets the request message type and a new StringUtils.nextID value as its request ID
 * at construction, which encodeHead then writes.
 */
package com.evmevex.mindeye.protocol.message;

import com.evmevex.mindeye.protocol.util.StringUtils;

/**
 * 请求消息基类
 */
public abstract class RequestMessage extends TextMessage {

	private static final long serialVersionUID = 8141331861190372751L;
	
	public RequestMessage(short messageID, int capacity) {
		super(messageID, capacity);
		
		setMessageType(Message.Type.request.getValue());
		setRequestId(StringUtils.nextID());
	
	}
	
	
}
