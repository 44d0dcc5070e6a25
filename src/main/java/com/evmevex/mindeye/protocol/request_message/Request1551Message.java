package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1551Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 宝宝端请求加入房间
* 
 */
public class Request1551Message extends RequestJsonMessage {

	private static final long serialVersionUID = 5869643513452168323L;
	private static final Logger log = LoggerFactory.getLogger(Request1551Message.class);
	
	private Request1551Entity request1551Entity;

	public Request1551Message() {
		// Message type 1551 goes to the superclass as a short. The body is the entity serialized
		// to JSON.
		super(MessageID.APPLY_JOIN_VIDEO_MEETING_MEG_ID,1024);
	}
	
	/**
	 * 获取json字符串
	 * 
	 * @return jsonString
	 */
	private String getProtocalJson() {
		// Serializes whichever entity is currently set, so set it before getMessage is called.
		JsonUtils jsonUtils = new JsonUtils();
		String json = jsonUtils.javaBean2json(request1551Entity);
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
	 * @return the request1551Entity
	 */
	public Request1551Entity getRequest1551Entity() {
		return request1551Entity;
	}

	/**
	 * @param request1551Entity the request1551Entity to set
	 */
	public void setRequest1551Entity(Request1551Entity request1551Entity) {
		this.request1551Entity = request1551Entity;
	}

}
