/*
 * Builds the heartbeat frame: header only, with no requestId and no body, 8 bytes in all. That
 * size matches the capacity of 8 passed to the base constructor.
 */
package com.evmevex.mindeye.communication.message;

import com.evmevex.mindeye.protocol.message.Protocal;

import org.apache.mina.core.buffer.IoBuffer;

public class KeepAliveMessage  extends AbstractMessage
{
    private static final long serialVersionUID = 7391777961475730741L;

    public KeepAliveMessage()
    {
        super(MessageID.KEEP_ALIVE_MSG_ID, 8); //id 9999 ,capacity 8
        setBodyProtocolType(Protocal.Type.json.getValue());
    }

    @Override
    public IoBuffer getMessage()
    {
        initIoBuffer();
        encodeHead();
        encodeLength(buffer);
        return buffer;
    }
}
