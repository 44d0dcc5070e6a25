/*
 * Produces request 11232 from the entity set through setRequest11232Entity. getMessage works on
 * the inherited buffer in this order: initIoBuffer, encodeHead, the entity's JSON text in UTF-8,
 * and finally encodeLength once the buffer is full. It returns that buffer.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request11232Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求消息(11232)
 */
public class Request11232Message extends RequestJsonMessage {
    private static final long serialVersionUID = -627928196457184593L;
    private static final Logger log = LoggerFactory.getLogger(Request11232Message.class);
    /**
     * 请求实体
     */
    private Request11232Entity request11232Entity;

    public Request11232Message() {
        super(MessageID.WIFI_MSG_ID_11232, 1024);
    }

    /**
     * 获取协议对应json字符串
     *
     * @return json字符串
     */
    private String getProtocalJson() {
        // A fresh JsonUtils converts the entity on each call, and the result is logged at debug
        // level.
        JsonUtils jsonUtils = new JsonUtils();
        String requestJson = jsonUtils.javaBean2json(request11232Entity);
        log.debug("paser json String: " + requestJson);
        return requestJson;
    }

    @Override
    public IoBuffer getMessage() {
        initIoBuffer();
        encodeHead();
        try {
            // Java requires every platform to support UTF-8, so the exception below is not
            // expected here.
            this.buffer.put(getProtocalJson().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Kept after the body write, so encodeLength is given the buffer with the body in place.
        encodeLength(this.buffer);
        return this.buffer;
    }

    public Request11232Entity getRequest11232Entity() {
        return request11232Entity;
    }

    public void setRequest11232Entity(Request11232Entity request11232Entity) {
        this.request11232Entity = request11232Entity;
    }
}
