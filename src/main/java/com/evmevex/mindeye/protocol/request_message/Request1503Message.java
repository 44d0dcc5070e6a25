package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1503Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 视频流控制信息
 *
 */
public class Request1503Message extends RequestJsonMessage {

	private static final long serialVersionUID = 5530395931044066936L;
	private static final Logger log = LoggerFactory.getLogger(Request1503Message.class);
	
	private Request1503Entity request1503Entity;

	public Request1503Message() {
		// Message type 1503 goes to the superclass as a short. The body is the entity serialized
		// to JSON.
		super(MessageID.RS_Talker_MSG_ID,1024);
	}
	
	/**
	 * 获取json字符串
	 * 
	 * @return jsonString
	 */
	private String getProtocalJson() {
		// Serializes whichever entity is currently set, so set it before getMessage is called.
		JsonUtils jsonUtils = new JsonUtils();
		String json = jsonUtils.javaBean2json(request1503Entity);
		log.debug("paser json String: " + json);
		return json;
	}

	@Override
	public IoBuffer getMessage() {
		initIoBuffer();
		encodeHead();
		try {
			// UTF-8 support is required on every Java platform, so the catch is not expected to
			// run. If it did, no body would be written and only the head would be in the buffer.
			buffer.put(getProtocalJson().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Runs after the body is written, so the length is taken with the body already in place.
		encodeLength(buffer);
		return buffer;
	}

	/**
	 * @return the request1503Entity
	 */
	public Request1503Entity getRequest1503Entity() {
		return request1503Entity;
	}

	/**
	 * @param request1503Entity the request1503Entity to set
	 */
	public void setRequest1503Entity(Request1503Entity request1503Entity) {
		this.request1503Entity = request1503Entity;
	}

}
