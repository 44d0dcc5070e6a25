/*
 * A JSON message whose type is fixed to MT_RESPONSE, both at construction and before each encode.
 */
package com.evmevex.common.netty.coder;

import io.netty.buffer.ByteBuf;

public class JsonResponseMessage extends JsonMessage {

	public JsonResponseMessage() {
		super();
		setMsgType(MT_RESPONSE);
	}

	@Override
	public void encode(ByteBuf byteBuf) {
		super.setMsgType(MT_RESPONSE);
		super.encode(byteBuf);
	}

}
