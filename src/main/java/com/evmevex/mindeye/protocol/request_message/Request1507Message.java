package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1507Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 语音转发
 * 
 */
public class Request1507Message extends RequestJsonMessage {

	private static final long serialVersionUID = 5317993260654157939L;
	private static final Logger log = LoggerFactory.getLogger(Request1507Message.class);
	
	private Request1507Entity request1507Entity;

	public Request1507Message() {
		// Message type 1507 goes to the superclass as a short. The body is the entity serialized
		// to JSON.
		super(MessageID.YT_CTL_MSG_ID,1024);
	}
	
	/**
	 * 获取json字符串
	 * 
	 * @return jsonString
	 */
	private String getProtocalJson() {
		// Serializes whichever entity is currently set, so set it before getMessage is called.
		JsonUtils jsonUtils = new JsonUtils();
		String json = jsonUtils.javaBean2json(request1507Entity);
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
		// Runs after the body is written, so the length is taken with the body already in place.
		encodeLength(buffer);
		return buffer;
	}

	/**
	 * @return the request1507Entity
	 */
	public Request1507Entity getRequest1507Entity() {
		return request1507Entity;
	}

	/**
	 * @param request1507Entity the request1507Entity to set
	 */
	public void setRequest1507Entity(Request1507Entity request1507Entity) {
		this.request1507Entity = request1507Entity;
	}

}
