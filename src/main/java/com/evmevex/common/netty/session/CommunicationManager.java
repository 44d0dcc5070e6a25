/*
 * Runs one client TCP connection whose Netty setup, connect, close and writes are all queued onto
 * a CommunicationThread, while callers block on monitors for results. connect queues doConnect and
 * waits on connectMonitor for up to 15 seconds. send tags request messages with an id, stores a
 * RequestInfo slot in requestQueue, posts the message and waits on sendMonitor until
 * onReciveMessage fills that slot. Responses are consumed here, and other messages, heartbeat
 * requests and close events are forwarded to the outer EventHandler.
 */
package com.evmevex.common.netty.session;

import com.evmevex.common.netty.coder.MessageV2;
import com.evmevex.common.netty.coder.Messages;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CommunicationManager implements EventHandler {
    private Object connectMonitor = new Object();
    private boolean connectDone = false;
    private Object sendMonitor = new Object();
    private String svrIp;
    private int svrPort;
    private boolean bConnected = false;
    private Object cmLock = new Object();
    private CommunicationThread thread;
    private NioEventLoopGroup loopGroup;
    private Bootstrap bootstrap;
    private AtomicLong requestID = new AtomicLong(1);
    private ConcurrentHashMap<Long, RequestInfo> requestQueue = new ConcurrentHashMap<Long, RequestInfo>();
    private EventHandler eventHandler;
    private ChannelFuture channelFuture;

    public CommunicationManager(EventHandler eventHandler, CommunicationThread thread){
        this.eventHandler = eventHandler;
        this.thread = thread;

        try {
            // The method is looked up by name through reflection, so doInit and the other
            // do-methods must stay public and keep their names. The call is only queued, so doInit
            // may not have run yet when the constructor returns.
            thread.callVoid(this, CommunicationManager.class.getMethod("doInit"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doInit(){
        loopGroup = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        bootstrap.group(loopGroup).channel(NioSocketChannel.class).handler(new ClientInitializer(this));
    }

    public void doConnect(){
        try{
            bConnected = false;
            // Closing the old channel and dropping pending slots first means a reply from an
            // earlier connection can no longer match a waiter, and such a waiter times out and
            // gets null.
            doClose();
            requestQueue.clear();
            requestID.set(1);
            // sync blocks the communication thread until the attempt ends, and a failure throws
            // and leaves bConnected false.
            channelFuture = bootstrap.connect(svrIp, svrPort).sync();
            bConnected = true;
        }catch (Exception e){
            bConnected = false;
        }

        synchronized (connectMonitor){
            connectDone = true;
            connectMonitor.notifyAll();
        }
    }

    public boolean connect(String ip, int port){
        svrIp = ip;
        svrPort = port;
        synchronized (connectMonitor){
            // Reset before doConnect is queued so that a true left over from an earlier connect
            // cannot end the wait below at once.
            connectDone = false;
        }
        try {
            thread.callVoid(this, CommunicationManager.class.getMethod("doConnect"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        synchronized (connectMonitor){
            try {
                // The wait is bounded at 15000 ms, and if doConnect has not finished by then,
                // whatever value bConnected holds at that moment is returned.
                long deadline = System.currentTimeMillis() + 15000;
                long left = 15000;
                while (!connectDone && left > 0) {
                    connectMonitor.wait(left);
                    left = deadline - System.currentTimeMillis();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return bConnected;
    }

    public void doClose(){
        if (channelFuture != null){
            channelFuture.channel().close();
            channelFuture = null;
        }
    }

    public void close(){
        try {
            thread.callVoid(this, CommunicationManager.class.getMethod("doClose"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doSend(Messages msg){
        channelFuture.channel().writeAndFlush(msg);
    }


    public boolean post(Messages msg){
        try {
            thread.callParam1(this, CommunicationManager.class.getMethod("doSend", Messages.class), msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public Messages send(Messages msg){
        return send(msg, 15000);
    }

    /**
     * Example: with the default 15000 ms and a request given id 3, the caller sleeps on
     * sendMonitor and wakes on every reply. It returns when slot 3 holds a response, or returns
     * null after 15 s. A timeout of 0 makes the first wait unbounded, because Object.wait(0) waits
     * until notified.
     */
    public Messages send(Messages msg, int timeout){
        long reqId = 0;
        Messages messages = null;
        RequestInfo info = null;

        // request messages get an id so the matching response can be picked up
        if (1 == msg.getMsgType()){
            reqId = requestID.getAndIncrement();
            MessageV2 v2 = (MessageV2)msg;
            v2.setRequestID(reqId);
            info = new RequestInfo();
            // The slot is registered before the message is posted, so a fast reply already finds
            // it.
            requestQueue.put(reqId, info);
        }

        post(msg);

        try{
            synchronized (sendMonitor){
                // Every waiting sender shares sendMonitor, so any reply wakes all of them. Each
                // one waits again until its own slot is filled or its time is up.
                long deadline = System.currentTimeMillis() + timeout;
                long left = timeout;
                // For a non-request message info stays null, so the loop waits once, until any
                // reply notifies or the timeout passes, then breaks and null is returned.
                while (info == null || info.msg == null) {
                    sendMonitor.wait(left);
                    left = deadline - System.currentTimeMillis();
                    if (info == null || left <= 0) break;
                }
            }
        }catch (Exception e){

        }

        if (0 != reqId){
            messages = info.msg;
            requestQueue.remove(reqId);
        }

        return messages;
    }

    @Override
    public void onReciveMessage(Messages msg) {
        // responses wake up the waiting sender, everything else is forwarded
        if (2 == msg.getMsgType()){
            // A response whose id has no slot, because it timed out or came after a reconnect, is
            // dropped.
            RequestInfo info = requestQueue.get(msg.getRequestID());

            if (info != null) {
                info.msg = msg;
                synchronized (sendMonitor){
                    sendMonitor.notifyAll();
                }
            }
        }else if (eventHandler != null){
            try {
                eventHandler.onReciveMessage(msg);
            }catch (Exception e){}
        }
    }

    @Override
    public void onNeedHeart() {
        if (eventHandler != null) {
            try {
                eventHandler.onNeedHeart();
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onClose() {
        if (eventHandler != null) {
            try {
                eventHandler.onClose();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Slot for one pending request, where msg stays null until the matching response is stored.
     */
    private static class RequestInfo{
        Messages msg;
    }
}
