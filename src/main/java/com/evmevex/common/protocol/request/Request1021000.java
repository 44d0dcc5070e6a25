package com.evmevex.common.protocol.request;

//设备设置预置点
public class Request1021000 {

}
