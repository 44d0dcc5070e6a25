/*
 * Builds the request tagged APPLY_MSG_ID_800. The caller sets a Request800Entity first. getMessage
 * then writes the inherited header, then that entity serialized to JSON by JsonUtils as UTF-8
 * bytes, and calls encodeLength last. The body comes from the field at the moment getMessage is
 * called, so the setter must run before it. Each build both logs the JSON at debug level and
 * prints it to standard output.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request800Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Request800Message  extends RequestJsonMessage {
	 
	private static final long serialVersionUID = 8691642453497681044L;

	private static final Logger log = LoggerFactory.getLogger(Request800Message.class);
	
	private Request800Entity request800Entity;
	
	public Request800Message() {
		super(MessageID.APPLY_MSG_ID_800, 1024);
	}
	
	/**
	 * 根据entity实体类生成protocalStr
	 */
	private String getProtocalJson(){
		String paserJson;

		JsonUtils jsonUtils = new JsonUtils();
		paserJson = jsonUtils.javaBean2json(request800Entity);

		log.debug("paser json String: " + paserJson);
		System.out.println("paser json String 800: " + paserJson);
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
			// UTF-8 support is mandatory on every Java platform, so this catch is not expected to
			// run.
			this.buffer.put(getProtocalJson().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This must stay after the body write so it operates on the full header plus JSON.
		this.encodeLength(buffer);

		return buffer;
	}


	public Request800Entity getRequest800Entity() {
		return request800Entity;
	}


	public void setRequest800Entity(Request800Entity request800Entity) {
		this.request800Entity = request800Entity;
	}

	

}
