/*
 * Base for outgoing messages that build their own framed IoBuffer. initIoBuffer reserves a 4-byte
 * length slot, encodeHead writes the header, a subclass appends its body, and encodeLength fills
 * the slot. The calls must come in that order, since encodeLength returns to the mark set in
 * initIoBuffer. The stored length counts only the bytes after the slot, which is the form
 * MessageDecoder reads back.
 */
package com.evmevex.mindeye.communication.message;

import com.evmevex.mindeye.protocol.message.Message;

import java.io.Serializable;

import org.apache.mina.core.buffer.IoBuffer;

public abstract class AbstractMessage implements Message, Serializable {

    private static final long serialVersionUID = -9168172161959483718L;
    private short messageID;
    private byte bodyProtocolType;
    private byte messageType;
    public IoBuffer buffer;
    protected int capacity = 1024;
    private long requestId;
    private int messageLength;

    public AbstractMessage(short messageID, int capacity) {
        setMessageID(messageID);
        setCapacity(capacity);
        setMessageType(Message.Type.normal.getValue());
    }

    /**
     * 初始化缓存
     */
    public void initIoBuffer()
    {
        buffer = IoBuffer.allocate(capacity);
        buffer.setAutoExpand(true);
        buffer.mark();
        // The mark at 0 and the four skipped bytes are the slot that encodeLength fills later.
        buffer.skip(4);
    }

    /**
     * 加入消息头（messageID+type+bodyProtocolType+requestId）
     */
    public void encodeHead()
    {
        buffer.putShort(getMessageID());
        buffer.put(getMessageType());
        buffer.put(getBodyProtocolType());
        //如果是保持连接的消息，则不带requestId
        if(messageID!=MessageID.KEEP_ALIVE_MSG_ID)
        {
            buffer.putLong(getRequestId());
        }
    }

    /**
     * 重新计算消息长度
     */
    public IoBuffer encodeLength(IoBuffer msg)
    {
        int end = msg.position();
        msg.reset();
        // The argument is evaluated after reset, so it is end minus 0 minus 4, and a keep-alive
        // frame ending at 8 gets length 4. Position then goes back to end, leaving the buffer
        // unflipped for the sender to flip.
        msg.putInt(end - msg.position() - 4);
        msg.position(end);
        return msg;
    }

    public short getMessageID() {
        return messageID;
    }

    public void setMessageID(short messageID) {
        this.messageID = messageID;
    }

    public byte getBodyProtocolType() {
        return bodyProtocolType;
    }

    public void setBodyProtocolType(byte bodyProtocolType) {
        this.bodyProtocolType = bodyProtocolType;
    }

    public byte getMessageType() {
        return messageType;
    }

    public void setMessageType(byte messageType) {
        this.messageType = messageType;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public int getMessageLength() {
        return messageLength;
    }

    public void setMessageLength(int messageLength) {
        this.messageLength = messageLength;
    }

}
