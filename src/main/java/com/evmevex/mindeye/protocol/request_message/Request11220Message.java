/*
 * Builds request 11220 from the entity set through setRequest11220Entity. getMessage fills the
 * inherited buffer in a fixed order: initIoBuffer, encodeHead, the entity's JSON text as UTF-8
 * bytes, then encodeLength on the filled buffer. It returns that same buffer.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request11220Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求消息(11220)
 */
public class Request11220Message extends RequestJsonMessage {
    private static final long serialVersionUID = 669078745793789049L;
    private static final Logger log = LoggerFactory.getLogger(Request11220Message.class);
    /**
     * 请求实体
     */
    private Request11220Entity request11220Entity;

    public Request11220Message() {
        super(MessageID.WIFI_MSG_ID_11220, 1024);
    }

    /**
     * 获取协议对应json字符串
     *
     * @return json字符串
     */
    private String getProtocalJson() {
        // A new JsonUtils is made on each call, and the resulting text is logged at debug level
        // before it is returned.
        JsonUtils jsonUtils = new JsonUtils();
        String requestJson = jsonUtils.javaBean2json(request11220Entity);
        log.debug("paser json String\uff1a" + requestJson);
        return requestJson;
    }

    @Override
    public IoBuffer getMessage() {
        initIoBuffer();
        encodeHead();
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            this.buffer.put(getProtocalJson().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This runs only after the body is written, so encodeLength is handed the buffer with the
        // body in it.
        encodeLength(this.buffer);
        return this.buffer;
    }

    public Request11220Entity getRequest11220Entity() {
        return request11220Entity;
    }

    public void setRequest11220Entity(Request11220Entity request11220Entity) {
        this.request11220Entity = request11220Entity;
    }
}
