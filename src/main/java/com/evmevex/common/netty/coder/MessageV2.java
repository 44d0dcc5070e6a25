/*
 * Writes and reads version-2 frames. Each frame starts with '#', '@', a version byte, a
 * head-length byte and a 4-byte total length. Then comes a type byte, a body-protocol byte, the
 * fields for that message type, and the body. encode writes the header from this object's fields
 * and the body bytes after it. decode scans a Netty buffer for a whole frame, checks it, consumes
 * it and builds the matching subclass through createMessage. The head length and total length are
 * never stored: both come from msgType and the body length.
 */
package com.evmevex.common.netty.coder;

import io.netty.buffer.ByteBuf;

public class MessageV2 implements Messages {

    /**
     * These head lengths equal the header size of each type. Normal: 10 + 4 + 1 + 8 + 8 + 4 = 35.
     * Request: 10 + 4 + 4 + 8 + 1 + 8 + 8 + 4 = 47. Response: 10 + 8 + 4 + 1 + 4 = 27.
     */
    public static final byte HL_Normal = 0x23;// #
    public static final byte HL_Request = 0x2F;// /
    public static final byte HL_Response = 0x1b;// ESC

    public static final byte MT_MESSAGE = 0; // 普通的消息
    public static final byte MT_REQUEST = 1; // 需要应答的消息
    public static final byte MT_RESPONSE = 2; // 应答

    public static final byte MP_BINARY = 0; // 二进制
    public static final byte MP_JSON = 1; // json

    public static final byte CT_NORMAL = 0; // 不加密

    private final byte f1 = 35; // # 数据包协议标识
    private final byte f2 = 64;// @

    private byte msgType = MT_MESSAGE;// 消息类型
    private byte bodyProtocol = MP_BINARY;

    // 普通消息与请求消息
    private int msgID = 0;// 消息ID
    private int functionID = 0;// 功能ID 请求需要

    // 请求、应答报文
    private long requestID = 0;

    // 应答报文
    private int requestState = 0;// 请求状态

    private byte cryptoType = CT_NORMAL;// 消息加密方式

    /**
     * The sender and receiver ids appear only in request and normal headers; a response frame
     * drops them.
     */
    private long msgFrom = 0;
    private long msgTo = 0;

    /**
     * A null body counts as length 0 and no body bytes are written.
     */
    private byte[] body;

    @Override
    public byte getVersion() {
        return 0x02;
    }

    @Override
    public void encode(ByteBuf byteBuf) {
        byteBuf.writeByte(f1);
        byteBuf.writeByte(f2);
        byteBuf.writeByte(getVersion());
        byteBuf.writeByte(getHeadLength());
        // The total length is the head length plus the body length, so the reader can check the
        // frame before reading the body.
        byteBuf.writeInt(getAllLength());

        byteBuf.writeByte(msgType);
        byteBuf.writeByte(bodyProtocol);
        if (MT_REQUEST == msgType) {
            byteBuf.writeInt(msgID);
            byteBuf.writeInt(functionID);
            byteBuf.writeLong(requestID);

            byteBuf.writeByte(cryptoType);
            byteBuf.writeLong(msgFrom);
            byteBuf.writeLong(msgTo);

            byteBuf.writeInt(getBodyLength());
        } else if (MT_RESPONSE == msgType) {
            byteBuf.writeLong(requestID);
            byteBuf.writeInt(requestState);
            byteBuf.writeByte(cryptoType);
            byteBuf.writeInt(getBodyLength());
        } else if (MT_MESSAGE == msgType){
            byteBuf.writeInt(msgID);
            byteBuf.writeByte(cryptoType);
            byteBuf.writeLong(msgFrom);
            byteBuf.writeLong(msgTo);
            byteBuf.writeInt(getBodyLength());
        }else
        	return;

        // The body is written only when the length is nonzero, which also avoids writing a null
        // array.
        if (getBodyLength() != 0) {
            byteBuf.writeBytes(body);
        }
    }

    /**
     * Returns null whenever no whole valid frame is available. A frame that is only incomplete is
     * left unread so a later call can try again. A bad header is skipped past so the next scan
     * moves on.
     */
    public static Messages decode(ByteBuf byteBuf) {
        MessageV2 msg = null;

        int begin = byteBuf.readerIndex();
        // 查找 #@ 分隔
        do {
            if (byteBuf.readableBytes() < 2) {
                break;
            }
            byte f1 = byteBuf.getByte(begin + 0);
            byte f2 = byteBuf.getByte(begin + 1);
            if (0x23 == f1 && 64 == f2) {
                break;
            }
            // Drops one byte at a time until the buffer starts with '#@', so garbage before a
            // frame is discarded.
            byteBuf.skipBytes(1);
            begin++;
        } while (true);

        // 消息头和长度
        do {
            // Fewer than 4 readable bytes means the version and head length are not there yet; it
            // returns without consuming.
            if (byteBuf.readableBytes() < 4) {
                break;
            }

            // For a wrong version, only the two marker bytes are dropped, so the scan resumes
            // right after them.
            int ver = byteBuf.getByte(begin + 2);
            if (0x02 != ver) {
                byteBuf.skipBytes(2); // 抛弃F1 F2
                break;
            }

            byte headLength = byteBuf.getByte(begin + 3);
            // The head length is masked to 0..255. The code waits until the whole header is
            // readable before reading the fixed offsets below.
            if (byteBuf.readableBytes() < (headLength & 0xFF)) {
                break;
            }

            if (HL_Normal != headLength && HL_Request != headLength
                    && HL_Response != headLength) {
                byteBuf.skipBytes(4); // 抛弃F1 F2 VER HL
                break;
            }

            int msgID = 0;
            int functionID = 0;
            long requestID = 0;
            long msgFrom = 0;
            long msgTo = 0;
            int requestState = 0;

            int msgLength = byteBuf.getInt(begin + 4);
            // 获取消息类型与协议
            byte msgType = byteBuf.getByte(begin + 8);
            byte bodyProtocol = byteBuf.getByte(begin + 9);

            byte cryptoType;
            int bodyLen;
            // These offsets mirror the write order in encode. For a request, the body length sits
            // at 43, the last 4 bytes of its 47-byte header.
            if (MT_REQUEST == msgType) {
                msgID = byteBuf.getInt(begin + 10);
                functionID = byteBuf.getInt(begin + 14);
                requestID = byteBuf.getLong(begin + 18);
                cryptoType = byteBuf.getByte(begin + 26);
                msgFrom = byteBuf.getLong(begin + 27);
                msgTo = byteBuf.getLong(begin + 35);
                bodyLen = byteBuf.getInt(begin + 43);
            }
            else if(MT_RESPONSE == msgType){
                requestID = byteBuf.getLong(begin + 10);
                requestState = byteBuf.getInt(begin + 18);
                cryptoType = byteBuf.getByte(begin + 22);
                bodyLen = byteBuf.getInt(begin + 23);
            }else if (MT_MESSAGE == msgType){
                msgID = byteBuf.getInt(begin + 10);
                cryptoType = byteBuf.getByte(begin + 14);
                msgFrom = byteBuf.getLong(begin + 15);
                msgTo = byteBuf.getLong(begin + 23);
                bodyLen = byteBuf.getInt(begin + 31);
            }else{
            	// For an unknown type the header bytes are consumed and null is returned.
            	byteBuf.skipBytes((headLength & 0xFF));
            	return null;
            }

            if (bodyLen < 0 || msgLength < 0) {
                byteBuf.skipBytes((headLength & 0xFF));
                break;
            }

            // 连接信息长度 = 消息体长度+ 消息头长度！
            if ((headLength & 0xFF) + bodyLen != msgLength) {
                byteBuf.skipBytes((headLength & 0xFF));
                break;
            }

            // Nothing is consumed until the whole frame is readable. Only then is the body copied
            // from offset head length onward and the reader moved past the frame.
            if (byteBuf.readableBytes() < msgLength) {
                break;
            }

            byte[] body = new byte[bodyLen];
            byteBuf.getBytes((headLength & 0xFF) + begin, body);
            byteBuf.skipBytes(msgLength);

                msg = createMessage(msgType, bodyProtocol);
                msg.setMsgID(msgID);
                msg.setFunctionID(functionID);
                msg.setRequestID(requestID);
                msg.setCryptoType(cryptoType);
                msg.setMsgFrom(msgFrom);
                msg.setMsgTo(msgTo);
                msg.setRequestState(requestState);
                msg.setBody(body);
        } while (false);

        return msg;
    }

    public byte getF1() {
        return f1;
    }

    public byte getF2() {
        return f2;
    }

    /**
     * Any other type gives 0.
     */
    public byte getHeadLength() {
        int result = 0;
        switch (msgType) {
            case MT_MESSAGE:
                result = HL_Normal;
                break;
            case MT_REQUEST:
                result = HL_Request;
                break;
            case MT_RESPONSE:
                result = HL_Response;
                break;
            default:
                break;
        }

        return (byte) result;
    }

    public int getAllLength() {
        // The & 0xFF keeps the byte unsigned. For example, a request with a 10-byte body gives 47
        // + 10 = 57.
        return (getHeadLength() & 0xFF) + getBodyLength();
    }

    @Override
    public byte getMsgType() {
        return msgType;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }

    @Override
    public byte getBodyProtocol() {
        return bodyProtocol;
    }

    public void setBodyProtocol(byte bodyProtocol) {
        this.bodyProtocol = bodyProtocol;
    }

    @Override
    public int getMsgID() {
        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    @Override
    public int getFunctionID() {
        return functionID;
    }

    public void setFunctionID(int functionID) {
        this.functionID = functionID;
    }

    @Override
    public long getRequestID() {
        return requestID;
    }

    public void setRequestID(long requestID) {
        this.requestID = requestID;
    }

    @Override
    public long getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(long msgFrom) {
        this.msgFrom = msgFrom;
    }

    @Override
    public byte getCryptoType() {
        return cryptoType;
    }

    public void setCryptoType(byte cryptoType) {
        this.cryptoType = cryptoType;
    }

    @Override
    public long getMsgTo() {
        return msgTo;
    }

    public void setMsgTo(long msgTo) {
        this.msgTo = msgTo;
    }

    public int getBodyLength() {
        return body == null ? 0 : body.length;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public int getRequestState() {
        return requestState;
    }

    public void setRequestState(int requestState) {
        this.requestState = requestState;
    }

    /**
     * Any nonzero body protocol is treated as JSON. Binary always gives a BinaryMessage whatever
     * the type, while JSON picks the subclass that matches the type. An unknown type with JSON
     * gives null.
     */
    public static MessageV2 createMessage(byte msgType, byte bodyProtocol) {
        if (bodyProtocol == MP_BINARY) {
            return new BinaryMessage();
        } else {
            if (msgType == MT_MESSAGE) {
                return new JsonNormalMessage();
            } else if (MT_REQUEST == msgType) {
                return new JsonRequestMessage();
            } else if (MT_RESPONSE == msgType) {
                return new JsonResponseMessage();
            }
        }

        return null;
    }
}
