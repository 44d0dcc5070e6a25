package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 请求获取好友列表
* 
 */
public class Request20006Message extends RequestJsonMessage {

	private static final long serialVersionUID = -5359112591900905265L;
	private static final Logger log = LoggerFactory.getLogger(Request20006Message.class);
	

	public Request20006Message() {
		// Type 20006 takes no entity.
		super(MessageID.REGISTER_MSG_ID_20006,1024);
	}
	
	@Override
	public IoBuffer getMessage() {
		
		initIoBuffer();
		// There is no body: the message is the head alone, with its length encoded right after.
		encodeHead();
		encodeLength(buffer);
		return buffer;
	}
	
}
