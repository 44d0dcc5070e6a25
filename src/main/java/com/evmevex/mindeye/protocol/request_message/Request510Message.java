/*
 * Builds the request tagged APPLY_MSG_ID_510. Unlike the RequestJsonMessage subclasses here, this
 * class extends NormalJsonMessage and writes its header fields itself instead of calling
 * encodeHead. After a Request510Entity is set, getMessage writes the message ID with putShort,
 * then the message type, then the body protocol type. It then appends the entity as UTF-8 JSON and
 * calls encodeLength last.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.NormalJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request510Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Request510Message  extends NormalJsonMessage {
	
	private static final long serialVersionUID = -3706365351790610223L;

	private static final Logger log = LoggerFactory.getLogger(Request510Message.class);
	
	private Request510Entity request510Entity;
	
	public Request510Message() {
		super(MessageID.APPLY_MSG_ID_510, 1024);
	}


	/**
	 * 根据entity实体类生成protocalStr
	 */
	private String getProtocalJson(){
		String paserJson;

		JsonUtils jsonUtils = new JsonUtils();
		paserJson = jsonUtils.javaBean2json(request510Entity);

		// The serialized JSON is printed to standard output every time a message is built.
		System.out.println("paser 510 json String: " + paserJson);
		return paserJson;
	}

	/**
	 * 返回组包好的IoBuffer
	 */
	@Override
	public IoBuffer getMessage() {
		initIoBuffer();
		// 头部逐项写入：消息ID、消息类型、消息体协议类型
		this.buffer.putShort(getMessageID());		
		this.buffer.put(getMessageType());
		this.buffer.put(getBodyProtocolType());
		try {
			// The JSON body follows the three header fields directly. UTF-8 is mandatory on every
			// Java platform, so the catch is not expected to run.
			this.buffer.put(getProtocalJson().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This runs after the header fields and the body are all written, so it covers the
		// complete content.
		this.encodeLength(buffer);

		return buffer;
	}


	public Request510Entity getRequest510Entity() {
		return request510Entity;
	}


	public void setRequest510Entity(Request510Entity request510Entity) {
		this.request510Entity = request510Entity;
	}

	

}
