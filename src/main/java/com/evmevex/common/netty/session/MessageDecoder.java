/*
 * Netty inbound decoder that turns bytes into Messages by delegating to MessageV2.decode. A null
 * result emits nothing for that call, and each non-null message is added to the list for the next
 * handler.
 */
package com.evmevex.common.netty.session;

import com.evmevex.common.netty.coder.MessageV2;
import com.evmevex.common.netty.coder.Messages;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class MessageDecoder extends ByteToMessageDecoder {
    @Override
    protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> list) throws Exception {
        Messages msg = MessageV2.decode(byteBuf);
        if (msg != null)
            list.add(msg);
    }

    private ByteBuf getDirectBuffer(ByteBuf byteBuf){
        ByteBuf buff = byteBuf.readSlice(byteBuf.readableBytes());
        byteBuf.skipBytes(byteBuf.readableBytes());

        return buff;
    }
}
