/*
 * Stand-in for the entry point of the vendor's native camera SDK (libqysdk): sessions talk to an
 * in-process camera platform instead of the network (see QYSessionImplement).
 */
package com.evmevex.qysdk;

import android.content.Context;

import com.evmevex.qysdk.implement.QYSessionImplement;

public class QYSDK {

	// 初始化SDK: the stand-in loads no native library, so there is nothing to set up
	public static void InitSDK(int logLevel) {
	}

	// 创建会话, never null and without blocking
	public static QYSession CreateSession(Context context) {
		return new QYSessionImplement(context);
	}
}
