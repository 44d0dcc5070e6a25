/*
 * Supplies the MINA codec pair. The same encoder and decoder objects are returned for every
 * session, so per-session decoding state must live in the session, not in these objects.
 */
package com.evmevex.mindeye.communication.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class MessageCoderFactory implements ProtocolCodecFactory
{
    private MessageEncoder messageEncoder = new MessageEncoder();
    private MessageDecoder messageDecoder = new MessageDecoder();

    @Override
    public ProtocolDecoder getDecoder(IoSession ioSession) throws Exception
    {
        return messageDecoder;
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession ioSession) throws Exception
    {
        return messageEncoder;
    }
}
