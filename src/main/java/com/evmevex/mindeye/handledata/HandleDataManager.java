package com.evmevex.mindeye.handledata;

import com.evmevex.mindeye.handledata.MindeyeInterface.ReceiveAlarmInfoListener;
import com.evmevex.mindeye.protocol.message.Message;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.message.ResponseJsonMessage;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 处理中心连接收到的数据：应答消息放入jsonMsgQueue（MessageIoHandlerAdapter.send从中取），
 * 其他消息（服务器推送）交给ReceiveAlarmInfoListener，保活消息忽略。
 */
public class HandleDataManager {

	/**
	 * Shared by every connection: send() takes whichever reply comes first.
	 */
	public static BlockingQueue<ResponseJsonMessage> jsonMsgQueue = new LinkedBlockingQueue<ResponseJsonMessage>();

	private ReceiveAlarmInfoListener receiveAlarmInfoListener;

	public HandleDataManager() {
	}

	/**
	 * buffer holds one frame without its 4-byte length, positioned at the message ID. Layout:
	 * ID (2), type (1), body protocol (1), request ID (8, request and response only), response
	 * state (1, response only), then the body as UTF-8 text.
	 */
	public void dataHandle(short msgID, IoBuffer buffer) {
		if (msgID == MessageID.KEEP_ALIVE_MSG_ID) {
			return;
		}
		ResponseJsonMessage message = new ResponseJsonMessage(msgID, 1024);
		message.setMessageLength(buffer.remaining());
		buffer.getShort();
		byte mesType = buffer.get();
		message.setMessageType(mesType);
		message.setBodyProtocolType(buffer.get());
		if (mesType == Message.Type.request.getValue() || mesType == Message.Type.response.getValue()) {
			message.setRequestId(buffer.getLong());
		}
		if (mesType == Message.Type.response.getValue()) {
			message.setResponseState(buffer.get());
		}
		String body = null;
		try {
			body = buffer.getString(buffer.remaining(), Charset.forName("UTF-8").newDecoder());
		} catch (CharacterCodingException e) {
			e.printStackTrace();
		}
		message.setBody(body);

		if (mesType == Message.Type.response.getValue()) {
			jsonMsgQueue.offer(message);
		} else if (receiveAlarmInfoListener != null) {
			receiveAlarmInfoListener.receiveAlarmInfo(body);
		}
	}

	public void setReceiveAlarmInfoListener(ReceiveAlarmInfoListener receiveAlarmInfoListener) {
		this.receiveAlarmInfoListener = receiveAlarmInfoListener;
	}
}
