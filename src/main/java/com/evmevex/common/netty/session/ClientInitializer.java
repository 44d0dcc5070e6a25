package com.evmevex.common.netty.session;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * Pipeline of one connection: writer-idle timer (heartbeat), frame decoder, frame encoder, then
 * ClientHandler, which hands everything on to the given EventHandler.
 */
public class ClientInitializer extends ChannelInitializer<SocketChannel> {
	// 写空闲多少秒后发送心跳
	private static final int WRITER_IDLE_SECONDS = 30;

	private EventHandler eventHandler;

	public ClientInitializer(EventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}

	@Override
	protected void initChannel(SocketChannel ch) throws Exception {
		ChannelPipeline pipeline = ch.pipeline();
		// Only writer-idle is set, because ClientHandler takes every user event for an IdleStateEvent.
		pipeline.addLast(new IdleStateHandler(0, WRITER_IDLE_SECONDS, 0));
		pipeline.addLast(new MessageDecoder());
		pipeline.addLast(new MessageEncoder());
		pipeline.addLast(new ClientHandler(eventHandler));
	}
}
