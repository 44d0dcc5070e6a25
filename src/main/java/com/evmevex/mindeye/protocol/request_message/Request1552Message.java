package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1552Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 宝宝端点击摄像头请求控制失败
* 
 */
public class Request1552Message extends RequestJsonMessage {

	private static final long serialVersionUID = -4578094876775412300L;
	private static final Logger log = LoggerFactory.getLogger(Request1552Message.class);
	
	private Request1552Entity request1552Entity;

	public Request1552Message() {
		// Message type 1552 goes to the superclass as a short. The body is the entity serialized
		// to JSON.
		super(MessageID.APPLY_Filter_DATA_MEG_ID,1024);
	}
	
	/**
	 * 获取json字符串
	 * 
	 * @return jsonString
	 */
	private String getProtocalJson() {
		// Serializes whichever entity is currently set, so set it before getMessage is called.
		JsonUtils jsonUtils = new JsonUtils();
		String json = jsonUtils.javaBean2json(request1552Entity);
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
	 * @return the request1552Entity
	 */
	public Request1552Entity getRequest1552Entity() {
		return request1552Entity;
	}

	/**
	 * @param request1552Entity the request1552Entity to set
	 */
	public void setRequest1552Entity(Request1552Entity request1552Entity) {
		this.request1552Entity = request1552Entity;
	}	
	
}
