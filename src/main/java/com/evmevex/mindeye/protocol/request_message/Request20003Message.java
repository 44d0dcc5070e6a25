package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestTextMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request20003Entity;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 请求添加好友
* 
 */
public class Request20003Message extends RequestTextMessage {

	private static final long serialVersionUID = 4720219917960730762L;
	private static final Logger log = LoggerFactory.getLogger(Request20003Message.class);
	
	private Request20003Entity request20003Entity;

	public Request20003Message() {
		// Type 20003 extends RequestTextMessage, so the body is plain text, not JSON.
		super(MessageID.REGISTER_MSG_ID_20003,1024);
	}
	
	/**
	 * 获取账号字符串
	 * 
	 * @return account
	 */
	private String getProtocalJson() {
		// Returns the account unchanged, not JSON. The entity must be set and the account
		// non-null, or getMessage throws NullPointerException.
		return request20003Entity.getAccount();
	}

	@Override
	public IoBuffer getMessage() {
		initIoBuffer();
		encodeHead();
		try {
			// The account goes out as raw UTF-8 bytes with no terminator of its own.
			buffer.put(getProtocalJson().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		encodeLength(buffer);
		return buffer;
	}

	/**
	 * @return the request20003Entity
	 */
	public Request20003Entity getRequest20003Entity() {
		return request20003Entity;
	}

	/**
	 * @param request20003Entity the request20003Entity to set
	 */
	public void setRequest20003Entity(Request20003Entity request20003Entity) {
		this.request20003Entity = request20003Entity;
	}

}
