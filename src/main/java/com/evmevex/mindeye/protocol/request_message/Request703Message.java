/*
 * Builds the request tagged APPLY_INTERCOM_MSG_ID from a Request703Entity supplied through the
 * setter. getMessage encodes the inherited header, then writes the entity converted to JSON by
 * JsonUtils as UTF-8 bytes, then calls encodeLength on the inherited buffer. The field is
 * serialized at getMessage time, so the entity must be set beforehand. The JSON is logged at debug
 * level.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request703Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Request703Message  extends RequestJsonMessage {
	 
	private static final long serialVersionUID = -2852327706196116125L;

	private static final Logger log = LoggerFactory.getLogger(Request703Message.class);
	
	private Request703Entity request703Entity;
	
	public Request703Message() {
		super(MessageID.APPLY_INTERCOM_MSG_ID, 1024);
	}
	
	 
	/**
	 * 根据entity实体类生成protocalStr
	 */
	private String getProtocalJson(){
		String paserJson;

		JsonUtils jsonUtils = new JsonUtils();
		paserJson = jsonUtils.javaBean2json(request703Entity);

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
			// Every Java platform must provide UTF-8, so the UnsupportedEncodingException branch
			// is not expected to run.
			this.buffer.put(getProtocalJson().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This runs last, once the header and body are both written, so it works on the whole
		// content.
		this.encodeLength(buffer);

		return buffer;
	}


	public Request703Entity getRequest703Entity() {
		return request703Entity;
	}


	public void setRequest703Entity(Request703Entity request703Entity) {
		this.request703Entity = request703Entity;
	}

}
