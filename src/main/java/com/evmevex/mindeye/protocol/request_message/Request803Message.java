/*
 * Builds the request tagged VIDEO_PLAY_BACK_MSG_ID. A Request803Entity is set through the setter.
 * getMessage then encodes the inherited header, appends that entity converted to JSON by JsonUtils
 * as UTF-8 bytes, and calls encodeLength last. The field is read at getMessage time, so the entity
 * has to be set before that call. The JSON is logged at debug level.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request803Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Request803Message  extends RequestJsonMessage {
	 
	private static final long serialVersionUID = -3945196918129924058L;

	private static final Logger log = LoggerFactory.getLogger(Request803Message.class);
	
	private Request803Entity request803Entity;
	
	public Request803Message() {
		super(MessageID.VIDEO_PLAY_BACK_MSG_ID, 1024);
	}
	
	/**
	 * 根据entity实体类生成protocalStr
	 */
	private String getProtocalJson(){
		String paserJson;

		JsonUtils jsonUtils = new JsonUtils();
		paserJson = jsonUtils.javaBean2json(request803Entity);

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
			// Every Java platform supports UTF-8, so the exception path below is not expected to
			// run.
			this.buffer.put(getProtocalJson().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This is placed after the body write, so the header and JSON are both present when it
		// runs.
		this.encodeLength(buffer);

		return buffer;
	}


	public Request803Entity getRequest803Entity() {
		return request803Entity;
	}


	public void setRequest803Entity(Request803Entity request803Entity) {
		this.request803Entity = request803Entity;
	}

}
