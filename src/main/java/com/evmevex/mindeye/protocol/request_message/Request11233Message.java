/*
 * Builds request 11233 from the entity given to setRequest11233Entity. getMessage runs
 * initIoBuffer and encodeHead, writes the entity's JSON text as UTF-8 bytes, then calls
 * encodeLength on the filled buffer. The inherited buffer is the return value.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request11233Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求消息(11233)
 */
public class Request11233Message extends RequestJsonMessage {
    private static final long serialVersionUID = -310051265405079959L;
    private static final Logger log = LoggerFactory.getLogger(Request11233Message.class);
    /**
     * 请求实体
     */
    private Request11233Entity request11233Entity;

    public Request11233Message() {
        super(MessageID.WIFI_MSG_ID_11233, 1024);
    }

    /**
     * 获取协议对应json字符串
     *
     * @return json字符串
     */
    private String getProtocalJson() {
        // A new JsonUtils is created per call, and the converted text is logged at debug level.
        JsonUtils jsonUtils = new JsonUtils();
        String requestJson = jsonUtils.javaBean2json(request11233Entity);
        log.debug("paser json String: " + requestJson);
        return requestJson;
    }

    @Override
    public IoBuffer getMessage() {
        initIoBuffer();
        encodeHead();
        try {
            // UTF-8 support is mandatory on every Java platform, so this catch is not expected to
            // run.
            this.buffer.put(getProtocalJson().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Placed after the body is written, so encodeLength receives the buffer holding the body.
        encodeLength(this.buffer);
        return this.buffer;
    }

    public Request11233Entity getRequest11233Entity() {
        return request11233Entity;
    }

    public void setRequest11233Entity(Request11233Entity request11233Entity) {
        this.request11233Entity = request11233Entity;
    }
}
