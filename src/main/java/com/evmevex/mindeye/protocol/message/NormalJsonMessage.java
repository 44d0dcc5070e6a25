/*
 * Marks a message as normal type with a JSON body for the header; it stays abstract, so getMessage
 * is left to subclasses.
 */
package com.evmevex.mindeye.protocol.message;

public abstract class NormalJsonMessage extends AbstractMessage  {

	private static final long serialVersionUID = -8239410906140197373L;

	public NormalJsonMessage(short messageID, int capacity) {
		super(messageID, capacity);
		
		this.setMessageType(Message.Type.normal.getValue());
		this.setBodyProtocolType(Protocal.Type.json.getValue());

	}

	
}
