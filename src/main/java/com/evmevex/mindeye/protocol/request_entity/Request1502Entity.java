package com.evmevex.mindeye.protocol.request_entity;

/**
 * 请求消息(1502)的消息体。No code fills this body, so it carries no field and is sent as {}.
 */
public class Request1502Entity {
}
