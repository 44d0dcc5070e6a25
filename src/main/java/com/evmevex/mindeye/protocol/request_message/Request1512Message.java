package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1512Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 宝宝端和手机端推送（联网）保持联系
* 
 */
public class Request1512Message extends RequestJsonMessage {

	private static final long serialVersionUID = 6932277989645481296L;
	private static final Logger log = LoggerFactory.getLogger(Request1512Message.class);
	
	private Request1512Entity request1512Entity;

	public Request1512Message() {
		// Message type 1512 goes to the superclass as a short. The body is the entity serialized
		// to JSON.
		super(MessageID.APPLY_MSG_ID_1512,1024);
	}
	
	/**
	 * 获取json字符串
	 * 
	 * @return jsonString
	 */
	private String getProtocalJson() {
		// Serializes whichever entity is currently set, so set it before getMessage is called.
		JsonUtils jsonUtils = new JsonUtils();
		String json = jsonUtils.javaBean2json(request1512Entity);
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
			System.out.println("json Request1512Message buffer "+buffer);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Runs after the body is written, so the length is taken with the body already in place.
		encodeLength(buffer);
		return buffer;
	}

	/**
	 * @return the request1512Entity
	 */
	public Request1512Entity getRequest1512Entity() {
		return request1512Entity;
	}

	/**
	 * @param request1512Entity the request1512Entity to set
	 */
	public void setRequest1512Entity(Request1512Entity request1512Entity) {
		this.request1512Entity = request1512Entity;
	}
	
}
