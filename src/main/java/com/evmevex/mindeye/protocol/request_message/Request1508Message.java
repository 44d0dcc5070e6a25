package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1508Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 心跳
 * 
 */
public class Request1508Message extends RequestJsonMessage {

	private static final long serialVersionUID = 2444121534012470336L;
	private static final Logger log = LoggerFactory.getLogger(Request1508Message.class);
	
	private Request1508Entity request1508Entity;

	public Request1508Message() {
		// Message type 1508 goes to the superclass as a short. The body is the entity serialized
		// to JSON.
		super(MessageID.VIDEO_DIRECT_MEG_ID,1024);
	}
	
	/**
	 * 获取json字符串
	 * 
	 * @return jsonString
	 */
	private String getProtocalJson() {
		// Serializes whichever entity is currently set, so set it before getMessage is called.
		JsonUtils jsonUtils = new JsonUtils();
		String json = jsonUtils.javaBean2json(request1508Entity);
		log.debug("paser json String: " + json);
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
			System.out.println("json Request1508Message buffer "+buffer);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Runs after the body is written, so the length is taken with the body in place.
		encodeLength(buffer);
		return buffer;
	}

	/**
	 * @return the request1508Entity
	 */
	public Request1508Entity getRequest1508Entity() {
		return request1508Entity;
	}

	/**
	 * @param request1508Entity the request1508Entity to set
	 */
	public void setRequest1508Entity(Request1508Entity request1508Entity) {
		this.request1508Entity = request1508Entity;
	}	
}
