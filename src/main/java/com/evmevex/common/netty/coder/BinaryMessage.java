/*
 * A MessageV2 whose body protocol is fixed to MP_BINARY, both when it is constructed and again
 * just before encoding.
 */
package com.evmevex.common.netty.coder;

import io.netty.buffer.ByteBuf;

public class BinaryMessage extends MessageV2 {
	
	public BinaryMessage() {
		super();
		setBodyProtocol(MP_BINARY);
	}
	
	@Override
	public void encode(ByteBuf byteBuf) {
		setBodyProtocol(MP_BINARY);
		super.encode(byteBuf);
	}

}
