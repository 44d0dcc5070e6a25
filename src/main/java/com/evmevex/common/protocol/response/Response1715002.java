package com.evmevex.common.protocol.response;

//提交清楚消息的返回
public class Response1715002{

}
