/*
 * Builds request 11234 around the entity set through setRequest11234Entity. getMessage fills the
 * inherited buffer step by step: initIoBuffer, encodeHead, the entity's JSON text as UTF-8 bytes,
 * then encodeLength on the completed buffer. It returns that buffer.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request11234Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求消息(11234)
 */
public class Request11234Message extends RequestJsonMessage {
    private static final long serialVersionUID = -4112264222263713579L;
    private static final Logger log = LoggerFactory.getLogger(Request11234Message.class);
    /**
     * 请求实体
     */
    private Request11234Entity request11234Entity;

    public Request11234Message() {
        super(MessageID.WIFI_MSG_ID_11234, 1024);
    }

    /**
     * 获取协议对应json字符串
     *
     * @return json字符串
     */
    private String getProtocalJson() {
        // Each call makes its own JsonUtils and logs the produced text at debug level.
        JsonUtils jsonUtils = new JsonUtils();
        String requestJson = jsonUtils.javaBean2json(request11234Entity);
        log.debug("paser json String: " + requestJson);
        return requestJson;
    }

    @Override
    public IoBuffer getMessage() {
        initIoBuffer();
        encodeHead();
        try {
            // Every Java platform must support UTF-8, so the catch that follows should not
            // trigger.
            this.buffer.put(getProtocalJson().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // encodeLength runs last, after the body is written, so the buffer it gets already holds
        // the body.
        encodeLength(this.buffer);
        return this.buffer;
    }

    public Request11234Entity getRequest11234Entity() {
        return request11234Entity;
    }

    public void setRequest11234Entity(Request11234Entity request11234Entity) {
        this.request11234Entity = request11234Entity;
    }
}
