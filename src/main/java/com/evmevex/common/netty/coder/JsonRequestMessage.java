/*
 * A JSON message whose type is fixed to MT_REQUEST, both at construction and before each encode.
 */
package com.evmevex.common.netty.coder;

import io.netty.buffer.ByteBuf;

public class JsonRequestMessage extends JsonMessage {

	public JsonRequestMessage() {
		super();
		setMsgType(MT_REQUEST);
	}

	@Override
	public void encode(ByteBuf byteBuf) {
		super.setMsgType(MT_REQUEST);
		super.encode(byteBuf);
	}

}
