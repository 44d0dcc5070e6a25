/*
 * A JSON message whose type is fixed to MT_MESSAGE, both at construction and before each encode.
 */
package com.evmevex.common.netty.coder;

import io.netty.buffer.ByteBuf;

public class JsonNormalMessage extends JsonMessage {
	
	public JsonNormalMessage() {
		super();
		setMsgType(MT_MESSAGE);
	}
	
	@Override
	public void encode(ByteBuf byteBuf) {
		super.setMsgType(MT_MESSAGE);
		super.encode(byteBuf);
	}
	
}
