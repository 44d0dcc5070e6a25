/*
 * Builds the request tagged REGISTER_MSG_ID_5006 from a Request5006Entity supplied through the
 * setter. getMessage writes the inherited header, then the entity converted by JsonUtils to JSON
 * and encoded as UTF-8, and finally calls encodeLength on the inherited buffer. The entity is read
 * when getMessage runs, so it must be set beforehand. The JSON string is logged at debug level.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request5006Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Request5006Message extends RequestJsonMessage {

	private static final long serialVersionUID = -6793150954769730915L;
	
	private static final Logger log = LoggerFactory.getLogger(Request5006Message.class);

	private Request5006Entity request5006Entity;

	public Request5006Message() {
		super(MessageID.REGISTER_MSG_ID_5006, 1024);
	}

	

	/**
	 * 根据entity实体类生成protocalStr
	 */
	private String getProtocalJson() {
		String paserJson;

		JsonUtils jsonUtils = new JsonUtils();
		paserJson = jsonUtils.javaBean2json(request5006Entity);

		log.debug("paser json String: " + paserJson);
		return paserJson;
	}

	/**
	 * 返回组包好的IoBuffer
	 */
	@Override
	public IoBuffer getMessage() {
		initIoBuffer();
		this.encodeHead();
		try {
			// Java requires every platform to support UTF-8, so the UnsupportedEncodingException
			// path is not expected to run.
			this.buffer.put(getProtocalJson().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This is kept after the body write, so it sees the full header plus JSON content.
		this.encodeLength(buffer);

		return buffer;
	}



	public Request5006Entity getRequest5006Entity() {
		return request5006Entity;
	}

	public void setRequest5006Entity(Request5006Entity request5006Entity) {
		this.request5006Entity = request5006Entity;
	}

	
}
