/*
 * Keeps the message body as a UTF-8 JSON string rather than raw bytes, and fixes the body protocol
 * to MP_JSON. setBody turns incoming bytes into that string and getBody turns it back into bytes.
 * encode copies those bytes into the base body before the base class writes the frame. setJson
 * serializes an object with fastjson and, if no message ID is set yet, derives one from the
 * object's class name.
 */
package com.evmevex.common.netty.coder;

import com.alibaba.fastjson.JSON;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonMessage extends MessageV2 {
	
	public static final Logger LOG = LoggerFactory
			.getLogger(JsonMessage.class);
	
	private String json;
	
	public JsonMessage() {
		super();
		setBodyProtocol(MP_JSON);
	}
	
	@Override
	public void encode(ByteBuf byteBuf) {
		setBodyProtocol(MP_JSON);
		// The overridden setBody only stores the string, so the base body stays null unless it is
		// pushed in here. Without this step the frame would carry a zero length and no body.
		super.setBody(this.getBody());
		super.encode(byteBuf);
	}
	
	@Override
	public void setBody(byte[] body) {
		try {
			this.json = new String(body, "utf-8");
		} catch (Exception e) {
			LOG.error("json.setBody exception: " + e.getMessage());
		}
	}
	
	@Override
	public byte[] getBody() {
		if (this.json == null) {
			return null;
		}
		return this.json.getBytes(StandardCharsets.UTF_8);
	}
	
	public void setJson(Object json) {
		this.json = JSON.toJSONString(json);
		// The ID is filled only while it is still 0, so an ID set earlier is kept.
		if (this.getMsgID() == 0) {
			this.setMsgID(splitMsgID(json.getClass().getName()));
		}
	}
	/**
	 * Takes the simple class name and parses the digits after a fixed-length prefix. "Mes" or
	 * "Req" skips 7 characters and "Res" skips 8. Any other prefix gives 0. For example,
	 * "Request123" gives 123 and "Response45" gives 45.
	 */
	private int splitMsgID(String str){
		int msgId = 0;
		int lastDot = str.lastIndexOf('.');
		str = str.substring(lastDot+1);
		String prefix = str.substring(0, 3);
		if (prefix.compareTo("Mes")==0) {
			msgId = Integer.parseInt(str.substring(7));
		}else if (prefix.compareTo("Req")==0) {
			msgId = Integer.parseInt(str.substring(7));
		}else if (prefix.compareTo("Res")==0) {
			msgId = Integer.parseInt(str.substring(8));
		}
		return msgId;
	}
	
	public <T> T getJson(Class<T> clazz) {
		return JSON.parseObject(this.json, clazz);
	}
	
	public String getJsonData() {
		return this.json;
	}
	
}
