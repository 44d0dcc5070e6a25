/*
 * Writes each outbound MessageV2 into the buffer with its own encode, and the base class passes
 * other outbound types along unencoded.
 */
package com.evmevex.common.netty.session;

import com.evmevex.common.netty.coder.MessageV2;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class MessageEncoder extends MessageToByteEncoder<MessageV2> {
    @Override
    protected void encode(ChannelHandlerContext channelHandlerContext, MessageV2 message, ByteBuf byteBuf) throws Exception {
        message.encode(byteBuf);
    }
}
