/*
 * Common parent of request and response messages; it passes the ID and buffer capacity straight to
 * AbstractMessage.
 */
package com.evmevex.mindeye.protocol.message;

public abstract class TextMessage extends AbstractMessage {
		
	private static final long serialVersionUID = 5588524610411994698L;


	public TextMessage(short messageID, int capacity) {
		super(messageID,capacity);
	}     

	
}
