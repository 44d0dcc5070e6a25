package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.BinaryMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1504Entity;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 视频数据
 *
 */
public class Request1504Message extends BinaryMessage {

	private static final long serialVersionUID = 6961319885517886239L;
	private static final Logger log = LoggerFactory.getLogger(Request1504Message.class);
	private Request1504Entity request1504Entity;

	public Request1504Message() {
		// Message type 1504. Unlike the JSON messages, the body is packed binary fields.
		super(MessageID.VIDEO_DATA_MSG_ID,1024);
	}

	/**
	 * Splits a short into two bytes, high byte first: 0x1234 gives {0x12, 0x34}, and -2 gives
	 * {0xFF, 0xFE}. The & 0xff drops the sign bits that widening to int brings in.
	 */
	public static byte[] shortToBytes(short s) {
		byte[] shortBuf = new byte[2];
		for (int i = 0; i < 2; i++) {
			int offset = (shortBuf.length - 1 - i) * 8;
			shortBuf[i] = (byte) ((s >>> offset) & 0xff);
		}
		return shortBuf;
	}

	/**
	 * Fields carry no tags, so this order and each width are the layout the reader must follow.
	 * Throws NullPointerException if no entity was set.
	 */
	private void getProtocalByte() {

		buffer.putShort(request1504Entity.getYear());
		System.out.println("request1504Entity.getYear()==== "+request1504Entity.getYear());
		buffer.put(request1504Entity.getMonth());
		buffer.put(request1504Entity.getDay());
		buffer.put(request1504Entity.getHour());
		buffer.put(request1504Entity.getMinute());
		buffer.put(request1504Entity.getSecond());
		buffer.putShort(request1504Entity.getMillSec());
		buffer.put(request1504Entity.getCodecType());
		buffer.put(request1504Entity.getIsKey());
		buffer.putShort(request1504Entity.getImgWidth());
		buffer.putShort(request1504Entity.getImgHeigth());
		buffer.put(request1504Entity.getFrameRate());
		// The video bytes go last, after the fixed fields.
		buffer.put(request1504Entity.getVideoData());
	}

	@Override
	public IoBuffer getMessage() {

		initIoBuffer();
		encodeHead();
		getProtocalByte();
		encodeLength(buffer);
		return buffer;
	}

	/**
	 * @return the request1504Entity
	 */
	public Request1504Entity getRequest1504Entity() {
		return request1504Entity;
	}

	/**
	 * @param request1504Entity
	 *            the request1504Entity to set
	 */
	public void setRequest1504Entity(Request1504Entity request1504Entity) {
		this.request1504Entity = request1504Entity;
	}

	

}
