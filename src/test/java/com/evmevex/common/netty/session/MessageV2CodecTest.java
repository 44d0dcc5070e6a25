/*
 * Checks that a response frame built by MessageEncoder, arriving split and after a stray byte,
 * reaches the EventHandler once and whole. It also checks that a writer-idle event makes
 * ClientHandler ask for a heartbeat.
 */
package com.evmevex.common.netty.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evmevex.common.netty.coder.JsonResponseMessage;
import com.evmevex.common.netty.coder.Messages;
import com.evmevex.common.protocol.response.Response1718003;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** MessageV2 frames through the client's own encoder, decoder and ClientHandler. */
public class MessageV2CodecTest {

	/**
	 * Filled by onReciveMessage; it must stay empty until the frame's last bytes arrive.
	 */
	private final List<Messages> received = new ArrayList<Messages>();
	private int heartbeats;

	private final EventHandler handler = new EventHandler() {
		public void onReciveMessage(Messages msg) { received.add(msg); }
		public void onNeedHeart() { heartbeats++; }
		public void onClose() { }
	};

	/**
	 * Runs the message through a lone encoder channel and returns the encoded frame.
	 */
	private static ByteBuf encode(Object msg) {
		EmbeddedChannel out = new EmbeddedChannel(new MessageEncoder());
		out.writeOutbound(msg);
		return out.readOutbound();
	}

	@Test
	public void responseSplitAfterNoiseIsDecodedOnceWholeAndWriterIdleAsksForAHeartbeat() {
		JsonResponseMessage msg = new JsonResponseMessage();
		msg.setRequestID(3);
		msg.setRequestState(0);
		msg.setBody("{\"msgList\":[{\"roomId\":\"r1\",\"viewKey\":\"k1\",\"relayIP\":\"127.0.0.1\",\"relayPort\":39200}]}".getBytes());
		ByteBuf frame = encode(msg);

		EmbeddedChannel in = new EmbeddedChannel(new MessageDecoder(), new ClientHandler(handler));
		ByteBuf first = Unpooled.buffer();
		// A byte ahead of the frame's start; the later assertion shows the decoder gets past it.
		first.writeByte(0x55);
		// Writes only the frame's first 20 bytes, so decoding must wait. Netty's writeBytes(src,
		// length) also advances frame's reader index, so writing frame next sends only the
		// remainder.
		first.writeBytes(frame, 20);
		in.writeInbound(first);
		assertEquals(0, received.size());
		in.writeInbound(frame);
		assertEquals(1, received.size());

		JsonResponseMessage got = (JsonResponseMessage) received.get(0);
		assertEquals(3, got.getRequestID());
		Response1718003 res = got.getJson(Response1718003.class);
		assertEquals("r1", res.getMsgList().get(0).getRoomId());
		assertEquals("k1", res.getMsgList().get(0).getViewKey());
		assertEquals("127.0.0.1", res.getMsgList().get(0).getRelayIP());
		assertEquals(39200, res.getMsgList().get(0).getRelayPort());
		// ClientHandler hands the message to the handler without passing it on, so the inbound
		// queue stays empty.
		assertNull(in.readInbound());

		// Fires the writer-idle event directly instead of waiting for an idle timeout.
		in.pipeline().fireUserEventTriggered(IdleStateEvent.WRITER_IDLE_STATE_EVENT);
		assertEquals(1, heartbeats);
	}
}
