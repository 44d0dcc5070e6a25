/*
 * Splits the byte stream into frames made of a 4-byte signed length followed by that many bytes,
 * and emits each body without its prefix. CumulativeProtocolDecoder keeps unread bytes between
 * calls and calls again while true is returned and data remains.
 */
package com.evmevex.mindeye.communication.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class MessageDecoder extends CumulativeProtocolDecoder {
    @Override
    protected boolean doDecode(IoSession ioSession, IoBuffer buffer, ProtocolDecoderOutput output) throws Exception
    {
        boolean result = false;
        try
        {
            if(buffer.remaining()<4)
            {
                return result;
            }
            else
            {
                buffer.mark();
                int messageLength = buffer.getInt();
                if(messageLength < 0)
                {
                    throw new ProtocolDecoderException("Invalid message length: " + messageLength);
                }
                // Example: a length of 4 with only 2 body bytes received resets to the mark. The
                // prefix is then read again once more data arrives.
                if(buffer.remaining()<messageLength)
                {
                    buffer.reset();
                    return result;
                }
                else
                {
                    byte[] tmpBytes = new byte[messageLength];
                    buffer.get(tmpBytes);
                    output.write(IoBuffer.wrap(tmpBytes));
                }
            }
        }
        catch (ProtocolDecoderException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        result = true;
        return result;
    }
}
