/*
 * Base for outgoing protocol messages: it holds the header fields and builds a length-prefixed
 * packet in a MINA IoBuffer. The order initIoBuffer, encodeHead, body writes, then encodeLength is
 * required, because encodeLength resets to the mark that initIoBuffer leaves before the 4 reserved
 * bytes.
 */
package com.evmevex.mindeye.protocol.message;

import java.io.Serializable;

import org.apache.mina.core.buffer.IoBuffer;

public abstract class AbstractMessage implements Message,Serializable{
	
	private static final long serialVersionUID = -9168172161959483718L;
	
	private short messageID;
	private byte bodyProtocolType;
	private byte messageType;
	private int messageLength;
	private long requestId;

	protected int capacity=1024;
	public IoBuffer buffer;
	
	/**
	 * Allocates capacity bytes with auto-expand, so a larger body still fits; the constructor sets
	 * capacity first.
	 */
	public void initIoBuffer(){
		 buffer =IoBuffer.allocate(this.capacity);
		 buffer.setAutoExpand(true);
		 buffer.mark();//标记之前的位置用于换包头
		 buffer.skip(4);//跳过4个字节的用于存包头
	}
	
	public void encodeHead(){
		buffer.putShort(this.getMessageID());
		buffer.put(this.getMessageType());
		buffer.put(this.getBodyProtocolType());
		//保活、视频数据、音频数据消息不带请求ID
		if(messageID!=MessageID.KEEP_ALIVE_MSG_ID&&messageID!=MessageID.VIDEO_DATA_MSG_ID&&messageID!=MessageID.AUDIO_DATA_MSG_ID){
			buffer.putLong(requestId);
		}
	}
	
	/**
	 * Example: a 12-byte header and a 20-byte body leave the position at 36. After reset it is 0,
	 * so 36 - 0 - 4 = 32 is written, which is the packet size without the prefix. Position then
	 * returns to 36 so that later writes or a flip see the whole packet.
	 */
	public IoBuffer encodeLength(IoBuffer buffer){
		 int end=buffer.position();//全包长
		 buffer.reset();//回到包头
		 buffer.putInt(end-buffer.position()-4);//包总的数据量
		 buffer.position(end);
		 return buffer;
	}
	
	

	public AbstractMessage(short messageID,int capacity){
		this.setMessageID(messageID);
		this.setCapacity(capacity);
		this.setMessageType(Message.Type.normal.getValue());
	}

	public short getMessageID() {
		return messageID;
	}

	public void setMessageID(short messageID) {
		this.messageID = messageID;
	}

	public byte getBodyProtocolType() {
		return bodyProtocolType;
	}

	public void setBodyProtocolType(byte bodyProtocolType) {
		this.bodyProtocolType = bodyProtocolType;
	}

	public byte getMessageType() {
		return messageType;
	}

	public void setMessageType(byte messageType) {
		this.messageType = messageType;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	
	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public int getMessageLength() {
		return messageLength;
	}

	public void setMessageLength(int messageLength) {
		this.messageLength = messageLength;
	}
	
}
