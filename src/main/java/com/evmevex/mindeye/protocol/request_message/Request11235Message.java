/*
 * Encodes request 11235 from the entity set through setRequest11235Entity. getMessage writes into
 * the inherited buffer in a set order: initIoBuffer, encodeHead, the entity's JSON text as UTF-8
 * bytes, then encodeLength over the filled buffer. It returns the buffer.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request11235Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求消息(11235)
 */
public class Request11235Message extends RequestJsonMessage {
    private static final long serialVersionUID = -8666160265892320488L;
    private static final Logger log = LoggerFactory.getLogger(Request11235Message.class);
    /**
     * 请求实体
     */
    private Request11235Entity request11235Entity;

    public Request11235Message() {
        super(MessageID.WIFI_MSG_ID_11235, 1024);
    }

    /**
     * 获取协议对应json字符串
     *
     * @return json字符串
     */
    private String getProtocalJson() {
        // A new JsonUtils does the conversion on each call, and the text is logged at debug level.
        JsonUtils jsonUtils = new JsonUtils();
        String requestJson = jsonUtils.javaBean2json(request11235Entity);
        log.debug("paser json String: " + requestJson);
        return requestJson;
    }

    @Override
    public IoBuffer getMessage() {
        initIoBuffer();
        encodeHead();
        try {
            // UTF-8 is guaranteed on every Java platform, so the catch below is not expected to
            // run.
            this.buffer.put(getProtocalJson().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Comes after the put, so encodeLength is handed the buffer with the body already in it.
        encodeLength(this.buffer);
        return this.buffer;
    }

    public Request11235Entity getRequest11235Entity() {
        return request11235Entity;
    }

    public void setRequest11235Entity(Request11235Entity request11235Entity) {
        this.request11235Entity = request11235Entity;
    }
}
