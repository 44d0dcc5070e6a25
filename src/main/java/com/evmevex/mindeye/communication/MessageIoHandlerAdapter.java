/*
 * Connects a MINA session to the rest of the client. Each incoming frame has already lost its
 * length prefix in the decoder. Its leading short message ID is read without being consumed, the
 * frame goes to a HandleDataManager, and any thread waiting in send is then woken through
 * packetMonitor. Outgoing buffers are flipped here, so callers pass them still in write mode.
 * sendData slices them into 1024-byte writes, while send writes once and blocks for a JSON reply
 * from HandleDataManager's static queue. Session open and unexpected close are reported to a
 * ConnectListener, chosen by the ConnectPurpose fixed at construction.
 */
package com.evmevex.mindeye.communication;

import com.evmevex.mindeye.communication.MindeyeInterface.ConnectListener;
import com.evmevex.mindeye.communication.entity.ConnectPurpose;
import com.evmevex.mindeye.handledata.HandleDataManager;
import com.evmevex.mindeye.handledata.MindeyeInterface.ReceiveAlarmInfoListener;
import com.evmevex.mindeye.protocol.message.ResponseJsonMessage;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class MessageIoHandlerAdapter extends IoHandlerAdapter
{
    /**
     * Lock shared by messageReceived, which notifies after every frame, and send, which waits on
     * it for a reply.
     */
    private Object packetMonitor = new Object();
    //获取阻塞信息的超时时间
    private Long timeout = 10 * 1000L;
    //获取消息响应标识
    private volatile boolean isGet = false;
    private IoSession ioSession;
    private CommunicationManager communicationManager;
    private Object responseObject;
    /**
     * send creates a new timer on each call. The timer is cancelled either by TimerTestTask or
     * when a reply is taken, and only the latest one is held.
     */
    private Timer timer;
    /**
     * 中心连接的用途
     */
    private ConnectPurpose purpose;

    private HandleDataManager hdm;
    //是否是正常断开的标志
    private boolean isNormalDisconnect;
    private ConnectListener connectListener;
    private ReceiveAlarmInfoListener receiveAlarmInfoListener;

    /**
     * Each adapter gets its own HandleDataManager. The replies send reads come from a static queue
     * on that class, so those replies are shared by all adapters.
     */
    public MessageIoHandlerAdapter(CommunicationManager communicationManager, ConnectPurpose purpose)
    {
        this.communicationManager = communicationManager;
        this.purpose = purpose;
        hdm = new HandleDataManager();
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception
    {
        System.out.println("create connection to server :" + session.getRemoteAddress());
        System.out.println("===heart===0 sessionOpened ");
        System.out.println("===heart===0 sessionOpened purpose.getValue()== " + purpose.getValue());
        // send and sendData both need this session to write. Until a session opens or setIoSession
        // is called, both skip writing without error.
        ioSession = session;
        // Purposes are compared by value. connect_common opens with no callback, and a null
        // listener also means no callback.
        if(purpose.getValue().equals(ConnectPurpose.connect_common.getValue()))
        {
        }
        else if(purpose.getValue().equals(ConnectPurpose.connect_control_center.getValue()))
        {
            if(connectListener != null)
            {
                connectListener.connectedControlCenter();
                System.out.println("===heart===0 sessionOpened connectedControlCenter() ");
            }
        }
        else if(purpose.getValue().equals(ConnectPurpose.connect_watch.getValue()))
        {
            if(connectListener != null)
            {
                connectListener.connectedVideo();
                System.out.println("===heart===0 sessionOpened connectedVideo() ");
            }
        }

    }


    @Override
    public void sessionIdle(IoSession session, IdleStatus status)
            throws Exception {

        super.sessionIdle(session, status);
        System.out.println("===heart===0 get sessionIdle ");
        System.out.println("===heart===0 communicationManager "+communicationManager);

    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause)
            throws Exception {
        super.exceptionCaught(session, cause);
        System.out.println("===heart===exceptionCaught cause:"+cause.getMessage());
        communicationManager.closeConnectionException();
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception
    {
        super.sessionClosed(session);
        System.out.println("===heart===0 sessionClosed ");
        System.out.println("===heart===0 purpose.getValue()== " + purpose.getValue());
        System.out.println("===heart===0 --isNormalDisconnect== " + isNormalDisconnect);
        System.out.println("===heart===0 --connectListener== " + connectListener);
        System.out.println("===heart===0 --this== " + this);
        if(purpose.getValue().equals(ConnectPurpose.connect_common.getValue()))
        {
        }
        else if(purpose.getValue().equals(ConnectPurpose.connect_control_center.getValue()))
        {
            // A close is reported only while isNormalDisconnect is false. Code that closes on
            // purpose must call setNormalDisconnect(true) first, or the close is reported as
            // abnormal.
            if(!isNormalDisconnect && connectListener !=null)
            {
                connectListener.abnormalDisconnectControlCenter();
            }
        }
        else if(purpose.getValue().equals(ConnectPurpose.connect_watch.getValue()))
        {
            if(!isNormalDisconnect && connectListener !=null)
            {
                connectListener.abnormalDisconnectVideo();
            }
        }

    }

    @Override
    public void messageReceived(IoSession session, Object message)
            throws Exception
    {
        super.messageReceived(session, message);
        handleData(message);
        // The notify comes after handleData, so the frame is already processed when send wakes.
        // send still polls jsonMsgQueue rather than relying on the wakeup.
        synchronized (packetMonitor)
        {
            packetMonitor.notifyAll(); // for synchronized sending
        }

    }

    private void handleData(Object message)
    {
        IoBuffer buffer = (IoBuffer) message;
        // Mark and reset peek the short ID without consuming it, so dataHandle gets the buffer
        // still positioned at the ID.
        buffer.mark();
        short msgID = buffer.getShort();
        System.out.println(" =========== msgID "+msgID);
        buffer.reset();
        hdm.dataHandle(msgID, buffer);
    }

    /**
     * @description 发送数据
     */
    public void sendData(IoBuffer buffer)
    {
        // Callers pass the buffer with its position at the end of the encoded data. Flipping it
        // makes the bytes readable from position 0, which splitData relies on.
        buffer.flip();
        System.out.println("sendData===== buffer.flip "+buffer);
        if (ioSession != null)
        {
            System.out.println("sendData===== ioSession != null");
            // With no session, or a disconnected one, the data is dropped without error.
            if (ioSession.isConnected())
            {
                sendPackages(splitData(buffer));
                System.out.println("sendData===== ioSession.getWrittenBytes() "+ioSession.getWrittenBytes());
            }
        }
    }



    public Object send(IoBuffer buffer)
    {
        // isGet is the stop flag for the polling loop below. The timer sets it on timeout, taking
        // a reply also sets it, and it is cleared again before the loop exits.
        isGet = false;
        timer = new Timer();
        final TimerTask tt = new TimerTestTask();
        // The task fires after 10 s, the same as timeout, so a reply that never arrives ends the
        // loop with null.
        timer.schedule(tt, 10 * 1000);

        buffer.flip();
        System.out.println("send===== buffer.flip "+buffer);
        if (ioSession != null)
        {
            System.out.println("send===== ioSession != null");
            if (ioSession.isConnected())
            {
                System.out.println("send===== buffer "+buffer);
                // Unlike sendData, this writes the whole buffer in a single write.
                ioSession.write(buffer);
            }
        }
        System.out.println("responseJsonMessage------0 ");
        synchronized (packetMonitor)
        {
            try
            {
                // Waits only while no response is queued, checked under packetMonitor so that a
                // notify from messageReceived still wakes it; polling follows either way.
                if (HandleDataManager.jsonMsgQueue.size() == 0)
                {
                    packetMonitor.wait(timeout);
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                System.out.println("receive package timeout");
            }
        }
        System.out.println("responseJsonMessage------1 ");
        ResponseJsonMessage responseJsonMessage = null;
        try {
            System.out.println("responseJsonMessage------2 : "+responseJsonMessage);
            // Example: a reply queued at 2 s wakes the wait, the first pass takes it and sets
            // isGet, and the pass 10 ms later breaks and returns it. With no reply, the timer sets
            // isGet near 10 s and the method returns null. At most one queued reply is taken per
            // call.
            while(true)
            {
                if(this.isGet)
                {
                    this.isGet = false;
                    break;
                }
                if(HandleDataManager.jsonMsgQueue.size()>0)
                {
                    isGet = true;
                    timer.cancel();
                    responseJsonMessage = HandleDataManager.jsonMsgQueue.take();
                    System.out.println("responseJsonMessage------3 : "+responseJsonMessage);
                    System.out.println("responseJsonMessage------4 HandleDataManager.jsonMsgQueue.size(): "+HandleDataManager.jsonMsgQueue.size());
                }
                Thread.sleep(10);
            }
        }
        catch (InterruptedException e) {
            e.printStackTrace();
            // If the interrupt arrived during the wait above, the restored flag makes the first
            // sleep throw at once. The method then returns whatever was taken by then, possibly
            // null.
            Thread.currentThread().interrupt();
        }
        return responseJsonMessage;
    }

    /**
     * @description 将大数据 拆分成小包
     */
    public static final int DATA_SPLIT_SIZE = 1024;

    public IoBuffer[] splitData(IoBuffer bigData)
    {
        // This is ceiling division: a 2500-byte limit gives (2500 + 1023) / 1024 = 3 slices, and
        // an empty buffer gives 0, so nothing is written.
        int size = (bigData.limit() + DATA_SPLIT_SIZE - 1) / DATA_SPLIT_SIZE;
        IoBuffer[] ret = new IoBuffer[size];
        size = 0;
        for (int i = 0; i < ret.length; i++)
        {
            // Duplicates share the bytes but keep their own position and limit. For 2500 bytes the
            // slices cover [0,1024), [1024,2048) and [2048,2500) without copying.
            ret[i] = bigData.duplicate();
            ret[i].position(size);
            size += DATA_SPLIT_SIZE;
            ret[i].limit(size < bigData.limit() ? size : bigData.limit());
        }

        return ret;
    }

    public void sendPackages(IoBuffer[] ret)
    {
        // Locking on the session keeps the slices of one call together against other sendPackages
        // calls on the same session. Writes made by send do not take this lock.
        synchronized (ioSession)
        {
            for (int i = 0; i < ret.length; i++)
            {
                ioSession.write(ret[i]);
            }
        }
    }

    /**
     * Timeout path of send: it sets isGet so the polling loop stops, then cancels its own timer.
     */
    class TimerTestTask extends TimerTask
    {
        //回调的方法
        @Override
        public void run()
        {
            isGet = true;
            timer.cancel();
        }
    }

    public IoSession getIoSession() {
        return ioSession;
    }

    public void setIoSession(IoSession ioSession) {
        this.ioSession = ioSession;
    }

    public Object getResponseObject()
    {
        return responseObject;
    }

    public void setResponseObject(Object responseObject)
    {
        this.responseObject = responseObject;
    }

    public HandleDataManager getHandleDataManager() {
        return hdm;
    }

    public void setHandleDataManager(HandleDataManager hdm) {
        this.hdm = hdm;
    }

    public boolean isNormalDisconnect() {
        return isNormalDisconnect;
    }

    public void setNormalDisconnect(boolean isNormalDisconnect) {
        this.isNormalDisconnect = isNormalDisconnect;
    }

    public ConnectListener getConnectListener() {
        return connectListener;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public ReceiveAlarmInfoListener getReceiveAlarmInfoListener() {
        return receiveAlarmInfoListener;
    }

    public void setReceiveAlarmInfoListener(ReceiveAlarmInfoListener receiveAlarmInfoListener) {
        this.receiveAlarmInfoListener = receiveAlarmInfoListener;
        // The listener reaches only the HandleDataManager held at call time. A later
        // setHandleDataManager leaves the new manager without it unless the listener is set again.
        this.hdm.setReceiveAlarmInfoListener(receiveAlarmInfoListener);
    }
}
