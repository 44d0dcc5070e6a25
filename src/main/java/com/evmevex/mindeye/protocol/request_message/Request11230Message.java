/*
 * Turns the entity set through setRequest11230Entity into request 11230. getMessage first runs
 * initIoBuffer and encodeHead, then appends the entity's JSON text as UTF-8 bytes, and last calls
 * encodeLength on the full buffer. The inherited buffer is what it returns.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request11230Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求消息(11230)
 */
public class Request11230Message extends RequestJsonMessage {
    private static final long serialVersionUID = 8810862952516112453L;
    private static final Logger log = LoggerFactory.getLogger(Request11230Message.class);
    /**
     * 请求实体
     */
    private Request11230Entity request11230Entity;

    public Request11230Message() {
        super(MessageID.WIFI_MSG_ID_11230, 1024);
    }

    /**
     * 获取协议对应json字符串
     *
     * @return json字符串
     */
    private String getProtocalJson() {
        // Each call makes its own JsonUtils and logs the text at debug level before returning it.
        JsonUtils jsonUtils = new JsonUtils();
        String requestJson = jsonUtils.javaBean2json(request11230Entity);
        log.debug("paser json String: " + requestJson);
        return requestJson;
    }

    @Override
    public IoBuffer getMessage() {
        initIoBuffer();
        encodeHead();
        try {
            // UTF-8 is a charset every Java platform must provide, so the catch below should not
            // fire.
            this.buffer.put(getProtocalJson().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // encodeLength comes after the put, so it sees the buffer with header and body already
        // written.
        encodeLength(this.buffer);
        return this.buffer;
    }

    public Request11230Entity getRequest11230Entity() {
        return request11230Entity;
    }

    public void setRequest11230Entity(Request11230Entity request11230Entity) {
        this.request11230Entity = request11230Entity;
    }
}
