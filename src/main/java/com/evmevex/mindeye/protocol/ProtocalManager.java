/*
 * Holds one Message and returns its encoded IoBuffer. setMessage must run before getIoBuffer, or
 * the null message throws a NullPointerException.
 */
package com.evmevex.mindeye.protocol;

import com.evmevex.mindeye.protocol.message.Message;

import org.apache.mina.core.buffer.IoBuffer;

public class ProtocalManager {
	private Message message;

	public IoBuffer getIoBuffer(){
		return this.message.getMessage();
	}
	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}
}
