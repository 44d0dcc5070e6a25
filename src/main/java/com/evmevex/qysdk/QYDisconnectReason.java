package com.evmevex.qysdk;

/**
 * Why a session or view lost its connection.
 */
public enum QYDisconnectReason {
	Initiative // 连接断开
}
