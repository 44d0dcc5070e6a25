/*
 * Builds request 1502 under MessageID.RS_Viewer_MSG_ID from the entity set through
 * setRequest1502Entity. getMessage runs initIoBuffer and encodeHead, writes the entity's JSON text
 * as UTF-8 bytes, then calls encodeLength on the filled buffer and returns it.
 */
package com.evmevex.mindeye.protocol.request_message;

import com.evmevex.mindeye.protocol.message.RequestJsonMessage;
import com.evmevex.mindeye.protocol.message.MessageID;
import com.evmevex.mindeye.protocol.request_entity.Request1502Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求消息(1502)
 */
public class Request1502Message extends RequestJsonMessage {
    private static final long serialVersionUID = -7247871172402038685L;
    private static final Logger log = LoggerFactory.getLogger(Request1502Message.class);

    /*
      请求实体
     */
    private Request1502Entity request1502Entity;

    public Request1502Message() {
        super(MessageID.RS_Viewer_MSG_ID, 1024);
    }

    /**
     * A new JsonUtils converts the entity on each call, and the text is logged at debug level.
     */
    private String getProtocalJson() {
        JsonUtils jsonUtils = new JsonUtils();
        String requestJson = jsonUtils.javaBean2json(request1502Entity);
        log.debug("paser json String: " + requestJson);
        return requestJson;
    }

    @Override
    public IoBuffer getMessage() {
        initIoBuffer();
        encodeHead();
        try {
            // Every Java platform must support UTF-8, so the catch below should not fire.
            this.buffer.put(getProtocalJson().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // encodeLength is called only after the body is written, so it gets the buffer with the
        // body in it.
        encodeLength(this.buffer);
        return this.buffer;
    }

    public Request1502Entity getRequest1502Entity() {
        return request1502Entity;
    }

    public void setRequest1502Entity(Request1502Entity request1502Entity) {
        this.request1502Entity = request1502Entity;
    }
}
