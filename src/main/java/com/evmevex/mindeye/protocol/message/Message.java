/*
 * Defines a message that builds its own frame as an IoBuffer, plus the one-byte type codes 0, 1
 * and 2.
 */
package com.evmevex.mindeye.protocol.message;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 消息：getMessage返回组包好的IoBuffer（未flip）
 */
public interface Message {

	IoBuffer getMessage();

	/**
	 * 消息类型，即包头中messageID之后的一个字节
	 */
	enum Type {
		/** 普通消息 */
		normal((byte) 0),
		/** 请求消息，带请求ID */
		request((byte) 1),
		/** 应答消息，带请求ID和应答状态 */
		response((byte) 2);

		/**
		 * A byte so it fits the one-byte type field.
		 */
		private byte value;

		Type(byte value) {
			this.value = value;
		}

		public byte getValue() {
			return value;
		}
	}
}
