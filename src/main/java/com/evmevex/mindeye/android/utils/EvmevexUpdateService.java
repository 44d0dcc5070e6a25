/*
 * Fetches the version-service reply on a worker thread and posts it to the handler as a message
 * with what=1 and the text in obj; when the fetch returns null, nothing is posted.
 */
package com.evmevex.mindeye.android.utils;

import android.os.Handler;
import android.os.Message;

import com.evmevex.mindeye.android.server.EvmevexHttpConnection;

/**
 * 向版本服务查询最新版本, 取到的JSON以what=1发给handler
 */
public class EvmevexUpdateService implements Runnable {

	private String url;
	private Handler handler;

	public EvmevexUpdateService(String url, EvmevexUpdateVersionManager updateManager, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		String result = EvmevexHttpConnection.connection(url);
		if (result != null) {
			Message message = handler.obtainMessage();
			message.what = 1;
			message.obj = result;
			handler.sendMessage(message);
		}
	}
}
