/*
 * Sets the body protocol type to binary and the message type to normal, the two header bytes that
 * encodeHead writes.
 */
package com.evmevex.mindeye.protocol.message;

public abstract class BinaryMessage extends AbstractMessage {

	private static final long serialVersionUID = -8239410906140197373L;

	public BinaryMessage(short messageID, int capacity) {
		super(messageID, capacity);
		this.setMessageType(Message.Type.normal.getValue());
		this.setBodyProtocolType(Protocal.Type.binary.getValue());
	}


}
