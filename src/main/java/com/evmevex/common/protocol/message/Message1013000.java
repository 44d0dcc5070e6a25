package com.evmevex.common.protocol.message;

//设备恢复默认设置状态
public class Message1013000{

}
