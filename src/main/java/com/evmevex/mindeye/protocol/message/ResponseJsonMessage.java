/*
 * Concrete response class; no constructor on its chain sets the body protocol type, so it stays 0.
 */
package com.evmevex.mindeye.protocol.message;

/**
 * 表示服务器回执消息
 */
public class ResponseJsonMessage extends ResponseMessage {

	private static final long serialVersionUID = 7915324079817504150L;

	public ResponseJsonMessage(short messageID, int capacity) {
		super(messageID, capacity);
	}


}
