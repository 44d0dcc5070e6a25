/*
 * Supplies the codes telling a receiver how to read the body: 0 binary, 1 json, 2 text.
 */
package com.evmevex.mindeye.protocol.message;

/**
 * 消息体协议，即包头中消息类型之后的一个字节
 */
public class Protocal {

	public enum Type {
		/** 二进制 */
		binary((byte) 0),
		/** json */
		json((byte) 1),
		/** 文本 */
		text((byte) 2);

		private byte value;

		Type(byte value) {
			this.value = value;
		}

		public byte getValue() {
			return value;
		}
	}
}
