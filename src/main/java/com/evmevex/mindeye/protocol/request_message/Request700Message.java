/*
 * Builds the request tagged VIEW_LOGIN_CS_MSG_ID. After the caller sets a Request700Entity,
 * getMessage writes the inherited header, then the entity turned into JSON by JsonUtils and
 * encoded as UTF-8, and finishes with encodeLength. The field is read when getMessage runs, so the
 * setter must come first. Each build logs the JSON string at debug level.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request700Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Request700Message extends RequestJsonMessage {

	private static final long serialVersionUID = -101473636813418813L;
	
	private static final Logger log = LoggerFactory.getLogger(Request700Message.class);

	private Request700Entity request700Entity;

	public Request700Message() {
		super(MessageID.VIEW_LOGIN_CS_MSG_ID, 1024);
	}

	

	/**
	 * 根据entity实体类生成protocalStr
	 */
	private String getProtocalJson() {
		String paserJson;

		JsonUtils jsonUtils = new JsonUtils();
		paserJson = jsonUtils.javaBean2json(request700Entity);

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
			// UTF-8 is guaranteed on every Java platform, so the exception path is not expected to
			// run.
			this.buffer.put(getProtocalJson().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This follows the body write, so the header and body are both in place when it runs.
		this.encodeLength(buffer);

		return buffer;
	}


	public Request700Entity getRequest700Entity() {
		return request700Entity;
	}

	public void setRequest700Entity(Request700Entity request700Entity) {
		this.request700Entity = request700Entity;
	}
	

	
}
