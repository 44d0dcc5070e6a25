/*
 * Builds the outgoing request tagged APPLY_MSG_ID_3000. The caller first stores a
 * Request3000Entity through the setter. getMessage then writes the inherited header, then the
 * entity converted to JSON by JsonUtils as UTF-8 bytes, then calls encodeLength on the same
 * inherited buffer. The body is serialized from the field at the moment getMessage runs, so the
 * entity must be set before that call.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request3000Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Request3000Message extends RequestJsonMessage {

	private static final long serialVersionUID = 7126256906737202134L;
	private static final Logger log = LoggerFactory.getLogger(Request3000Message.class);

	private Request3000Entity request3000Entity;
	
	public Request3000Message() {
		super(MessageID.APPLY_MSG_ID_3000,1024);
	}
	
	/**
	 * 根据entity实体类生成protocalStr
	 */
	private String getProtocalJson(){
		String paserJson;
		JsonUtils jsonUtils = new JsonUtils();
		paserJson = jsonUtils.javaBean2json(request3000Entity);
		
		
		// Each message build prints the serialized JSON to standard output.
		System.out.println("paser json String: " + paserJson);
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
			// Every Java platform must support UTF-8, so the catch below is not expected to run.
			this.buffer.put(getProtocalJson().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This runs last, once the header and the JSON body are both in the buffer, so it works on
		// the complete content.
		this.encodeLength(buffer);

		return buffer;
	}

	public Request3000Entity getRequest3000Entity() {
		return request3000Entity;
	}

	public void setRequest3000Entity(Request3000Entity request3000Entity) {
		this.request3000Entity = request3000Entity;
	}
	
	

}
