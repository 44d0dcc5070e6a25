package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request20Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 退出登录
* 
 */
public class Request20Message extends RequestJsonMessage {

	private static final long serialVersionUID = -7013679672017539885L;
	private static final Logger log = LoggerFactory.getLogger(Request20Message.class);
	
	private Request20Entity request20Entity;

	public Request20Message() {
		// Message type 20 goes to the superclass as a short. The body is the entity serialized to
		// JSON.
		super(MessageID.VIEW_APPLY_CS_DISPACT_MSG_ID,1024);
	}
	
	/**
	 * 获取json字符串
	 * 
	 * @return jsonString
	 */
	private String getProtocalJson() {
		// Serializes whichever entity is currently set, so set it before getMessage is called.
		JsonUtils jsonUtils = new JsonUtils();
		String json = jsonUtils.javaBean2json(request20Entity);
		System.out.println("paser json String: " + json);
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
	 * @return the request20Entity
	 */
	public Request20Entity getRequest20Entity() {
		return request20Entity;
	}

	/**
	 * @param request20Entity the request20Entity to set
	 */
	public void setRequest20Entity(Request20Entity request20Entity) {
		this.request20Entity = request20Entity;
	}
	
}
