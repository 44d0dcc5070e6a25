package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.BinaryMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1505Entity;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 语音数据
 *
 */
public class Request1505Message extends BinaryMessage {

	private static final long serialVersionUID = 3650152957232217777L;
	private static final Logger log = LoggerFactory.getLogger(Request1505Message.class);
	private Request1505Entity request1505Entity;

	public Request1505Message() {
		// Message type 1505, with a binary body rather than JSON.
		super(MessageID.AUDIO_DATA_MSG_ID,1024);
	}

	/**
	 * Same high-byte-first split as in the 1504 message: 0x1234 gives {0x12, 0x34}.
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
	 * The order is the layout: one byte, a short, two bytes, a short, then the audio data. A null
	 * entity throws NullPointerException.
	 */
	private void getProtocalByte() {
		
		buffer.put(request1505Entity.getVoiceType());
		buffer.putShort(request1505Entity.getCyhz());
		buffer.put(request1505Entity.getCylv());
		buffer.put(request1505Entity.getChannelNum());
		buffer.putShort(request1505Entity.getBlockSize());
		buffer.put(request1505Entity.getAudioData());
	}

	@Override
	public IoBuffer getMessage() {

		initIoBuffer();
		encodeHead();
		getProtocalByte();
		// Runs once the audio bytes are written, so they are in the buffer when the length is
		// taken.
		encodeLength(buffer);
		return buffer;
	}

	/**
	 * @return the request1505Entity
	 */
	public Request1505Entity getRequest1505Entity() {
		return request1505Entity;
	}

	/**
	 * @param request1505Entity
	 *            the request1505Entity to set
	 */
	public void setRequest1505Entity(Request1505Entity request1505Entity) {
		this.request1505Entity = request1505Entity;
	}

}
