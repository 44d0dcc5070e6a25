package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1550Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 育儿渠
* 
 */
public class Request1550Message extends RequestJsonMessage {

	private static final long serialVersionUID = -6714946015363496173L;
	private static final Logger log = LoggerFactory.getLogger(Request1550Message.class);
	
	private Request1550Entity request1550Entity;

	public Request1550Message() {
		// Message type 1550 goes to the superclass as a short. The body is the entity serialized
		// to JSON.
		super(MessageID.APPLY_CREATE_TEM_VIDEO_MEETING_MEG_ID,1024);
	}
	
	/**
	 * 获取json字符串
	 * 
	 * @return jsonString
	 */
	private String getProtocalJson() {
		// Serializes whichever entity is currently set, so set it before getMessage is called.
		JsonUtils jsonUtils = new JsonUtils();
		String json = jsonUtils.javaBean2json(request1550Entity);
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
	 * @return the request1550Entity
	 */
	public Request1550Entity getRequest1550Entity() {
		return request1550Entity;
	}

	/**
	 * @param request1550Entity the request1550Entity to set
	 */
	public void setRequest1550Entity(Request1550Entity request1550Entity) {
		this.request1550Entity = request1550Entity;
	}	
	
}
