/*
 * Encoder half of the codec pair served by MessageCoderFactory; its encode method adds nothing to
 * the output.
 */
package com.evmevex.mindeye.communication.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class MessageEncoder extends ProtocolEncoderAdapter {
    @Override
    public void encode(IoSession ioSession, Object object, ProtocolEncoderOutput output) throws Exception {

    }
}
