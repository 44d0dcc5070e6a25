package com.evmevex.common.protocol.request;

//提交清楚消息
public class Request1715001 {

}
