package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1539Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Message type 1539, whose body is the entity serialized to JSON.
 */
public class Request1539Message extends RequestJsonMessage{

	private static final long serialVersionUID = 7548948132745614840L;
	private static final Logger log = LoggerFactory.getLogger(Request1539Message.class);
	
	private Request1539Entity request1539Entity;

	public Request1539Message() {
		super(MessageID.APPLY_MSG_ID_1539,1024);
	}
	
	/**
	 * 获取json字符串
	 * 
	 * @return jsonString
	 */
	private String getProtocalJson() {
		// Serializes whichever entity is currently set, so set it before getMessage is called.
		JsonUtils jsonUtils = new JsonUtils();
		String json = jsonUtils.javaBean2json(request1539Entity);
		log.debug("paser json String: " + json);
		System.out.println("paser json String 1539: " + json);
		return json;
	}

	@Override
	public IoBuffer getMessage() {
		initIoBuffer();
		encodeHead();
		try {
			// UTF-8 support is required on every Java platform, so the catch is not expected to
			// run. If it did, only the head would be in the buffer.
			buffer.put(getProtocalJson().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Runs after the body is written, so the length is taken with the body in place.
		encodeLength(buffer);
		return buffer;
	}

	/**
	 * @return the request1539Entity
	 */
	public Request1539Entity getRequest1539Entity() {
		return request1539Entity;
	}

	/**
	 * @param request1539Entity
	 *            the request1539Entity to set
	 */
	public void setRequest1539Entity(Request1539Entity request1539Entity) {
		this.request1539Entity = request1539Entity;
	}	
	
}
