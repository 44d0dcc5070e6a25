/*
 * Builds the SmartLink request 11240 from the Request11240Entity set through
 * setRequest11240Entity. getMessage runs initIoBuffer and encodeHead, then writes the entity's
 * JSON text as UTF-8 bytes, and ends with encodeLength on the filled buffer. It returns that
 * buffer.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request11240Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SmartLink ( client ---> C2000.server) (11240)
 */
public class Request11240Message extends RequestJsonMessage {
    private static final long serialVersionUID = 8810862952516112453L;
    private static final Logger log = LoggerFactory.getLogger(Request11240Message.class);
    /*
      SmartLink ( client ---> C2000.server) 的请求实体
     */
    private Request11240Entity request11240Entity;

    public Request11240Message() {
        super(MessageID.WIFI_MSG_ID_11240, 1024);
    }

    /**
     * Converts the entity with a new JsonUtils on each call and logs the text at debug level
     * before returning it.
     */
    private String getProtocalJson() {
        JsonUtils jsonUtils = new JsonUtils();
        String requestJson = jsonUtils.javaBean2json(request11240Entity);
        log.debug("paser json String: " + requestJson);
        return requestJson;
    }

    @Override
    public IoBuffer getMessage() {
        initIoBuffer();
        encodeHead();
        try {
            // UTF-8 is a required charset on every Java platform, so this catch is not expected to
            // run.
            this.buffer.put(getProtocalJson().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Runs after the body write, so encodeLength sees the buffer with the body included.
        encodeLength(this.buffer);
        return this.buffer;
    }

    public Request11240Entity getRequest11240Entity() {
        return request11240Entity;
    }

    public void setRequest11240Entity(Request11240Entity request11240Entity) {
        this.request11240Entity = request11240Entity;
    }
}
