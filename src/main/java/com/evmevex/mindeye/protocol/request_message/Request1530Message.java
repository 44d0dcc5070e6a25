package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1530Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 申请看gdj
* 
 */
public class Request1530Message extends RequestJsonMessage {

	private static final long serialVersionUID = -1872188730324372615L;
	private static final Logger log = LoggerFactory.getLogger(Request1530Message.class);
	
	private Request1530Entity request1530Entity;

	public Request1530Message() {
		// Message type 1530 goes to the superclass as a short. The body is the entity serialized
		// to JSON.
		super(MessageID.voice_talker_MSG_ID,1024);
	}
	
	/**
	 * 获取json字符串
	 * 
	 * @return jsonString
	 */
	private String getProtocalJson() {
		// Serializes whichever entity is currently set, so set it before getMessage is called.
		JsonUtils jsonUtils = new JsonUtils();
		String json = jsonUtils.javaBean2json(request1530Entity);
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
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Runs after the body is written, so the length is taken with the body in place.
		encodeLength(buffer);
		return buffer;
	}

	/**
	 * @return the request1530Entity
	 */
	public Request1530Entity getRequest1530Entity() {
		return request1530Entity;
	}

	/**
	 * @param request1530Entity the request1530Entity to set
	 */
	public void setRequest1530Entity(Request1530Entity request1530Entity) {
		this.request1530Entity = request1530Entity;
	}
}
