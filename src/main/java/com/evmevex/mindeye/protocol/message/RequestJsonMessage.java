/*
 * Keeps RequestMessage's request type and generated request ID, changing only the body protocol
 * type to JSON.
 */
package com.evmevex.mindeye.protocol.message;

/**
 * JSON请求消息基类
 */
public abstract class RequestJsonMessage extends RequestMessage {

	private static final long serialVersionUID = 8178642017891539323L;

	public RequestJsonMessage(short messageID, int capacity) {
		super(messageID, capacity);

		setBodyProtocolType(Protocal.Type.json.getValue());
	}
}
