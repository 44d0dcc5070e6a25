/*
 * Bridges a Netty channel to an EventHandler: each decoded MessageV2 is handed to it, a
 * writer-idle event becomes a heartbeat request, and a channel going inactive is closed and
 * reported. With no handler, incoming bodies are printed to standard output instead.
 */
package com.evmevex.common.netty.session;

import com.evmevex.common.netty.coder.MessageV2;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class ClientHandler extends SimpleChannelInboundHandler<MessageV2> {

    private EventHandler recviceHandler;

    public ClientHandler(EventHandler recviceHandler) {
        this.recviceHandler = recviceHandler;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, MessageV2 msg) throws Exception {
        if (recviceHandler != null){
            recviceHandler.onReciveMessage(msg);
        }else{
            System.out.println("!!!!!!!" + ctx.channel().toString() + new String(msg.getBody()));
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // The event is passed on down the pipeline first, and the idle check below then runs as
        // well.
        super.userEventTriggered(ctx, evt);

        IdleStateEvent e = (IdleStateEvent) evt;
        // Only the writer-idle state asks for a heartbeat, and other idle states do nothing here.
        if (e.state() == IdleState.WRITER_IDLE && recviceHandler != null)
            recviceHandler.onNeedHeart();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        ctx.channel().close();

        if (recviceHandler != null)
            recviceHandler.onClose();
    }

}
