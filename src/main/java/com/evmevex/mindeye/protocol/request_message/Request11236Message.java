/*
 * Builds request 11236 from the entity set through setRequest11236Entity. getMessage goes through
 * initIoBuffer and encodeHead, appends the entity's JSON text in UTF-8, then calls encodeLength on
 * the buffer once the body is in. It returns that inherited buffer.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request11236Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求消息(11236)
 */
public class Request11236Message extends RequestJsonMessage {
    private static final long serialVersionUID = 1609091344762314815L;
    private static final Logger log = LoggerFactory.getLogger(Request11236Message.class);
    /**
     * 请求实体
     */
    private Request11236Entity request11236Entity;

    public Request11236Message() {
        super(MessageID.WIFI_MSG_ID_11236, 1024);
    }

    /**
     * 获取协议对应json字符串
     *
     * @return json字符串
     */
    private String getProtocalJson() {
        // Each call creates a JsonUtils for the conversion and logs the text at debug level.
        JsonUtils jsonUtils = new JsonUtils();
        String requestJson = jsonUtils.javaBean2json(request11236Entity);
        log.debug("paser json String: " + requestJson);
        return requestJson;
    }

    @Override
    public IoBuffer getMessage() {
        initIoBuffer();
        encodeHead();
        try {
            // Java requires UTF-8 on every platform, so this catch should not be reached.
            this.buffer.put(getProtocalJson().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // encodeLength follows the body write, so the buffer it receives already contains the
        // body.
        encodeLength(this.buffer);
        return this.buffer;
    }

    public Request11236Entity getRequest11236Entity() {
        return request11236Entity;
    }

    public void setRequest11236Entity(Request11236Entity request11236Entity) {
        this.request11236Entity = request11236Entity;
    }
}
