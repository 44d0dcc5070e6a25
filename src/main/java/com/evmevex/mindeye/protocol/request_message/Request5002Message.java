/*
 * Builds the request tagged user_resetpwd_MSG_ID from a Request5002Entity stored through the
 * setter. getMessage writes the inherited header, then the entity as UTF-8 JSON produced by
 * JsonUtils, then calls encodeLength on the inherited buffer. The JSON text is also logged at
 * debug level. Set the entity before calling getMessage, because the body is serialized from the
 * field at that moment.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request5002Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Request5002Message extends RequestJsonMessage {

	private static final long serialVersionUID = 7820106091055653297L;
	
	private static final Logger log = LoggerFactory.getLogger(Request5002Message.class);

	private Request5002Entity request5002Entity;

	public Request5002Message() {
		super(MessageID.user_resetpwd_MSG_ID, 1024);
	}

	

	/**
	 * 根据entity实体类生成protocalStr
	 */
	private String getProtocalJson() {
		String paserJson;

		JsonUtils jsonUtils = new JsonUtils();
		paserJson = jsonUtils.javaBean2json(request5002Entity);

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
			// The JSON body goes directly after the header. UTF-8 is a required charset on every
			// Java platform, so the catch is not expected to fire.
			this.buffer.put(getProtocalJson().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This is called after the body is written, so it operates on the header and body
		// together.
		this.encodeLength(buffer);

		return buffer;
	}



	public Request5002Entity getRequest5002Entity() {
		return request5002Entity;
	}

	public void setRequest5002Entity(Request5002Entity request5002Entity) {
		this.request5002Entity = request5002Entity;
	}



	
}
