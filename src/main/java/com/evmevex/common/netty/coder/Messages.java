/*
 * Read access to a framed message's header fields and body, plus encode, which writes the whole
 * frame into a Netty buffer. MessageV2 implements it.
 */
package com.evmevex.common.netty.coder;

import io.netty.buffer.ByteBuf;

public interface Messages {
    void encode(ByteBuf byteBuf);

    byte getVersion();

    byte getMsgType();

    byte getBodyProtocol();

    int getMsgID();

    int getFunctionID();

    long getRequestID();

    int getRequestState();

    long getMsgFrom();

    long getMsgTo();

    byte getCryptoType();

    byte[] getBody();

}
