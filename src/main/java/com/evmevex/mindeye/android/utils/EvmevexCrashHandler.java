package com.evmevex.mindeye.android.utils;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常处理: logs an uncaught exception, then hands it to the handler that was in place before.
 */
public class EvmevexCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final EvmevexCrashHandler instance = new EvmevexCrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context mContext;

	private EvmevexCrashHandler() {
	}

	public static EvmevexCrashHandler getInstance() {
		return instance;
	}

	/**
	 * Installs itself as the default handler; a second call keeps the first call's predecessor.
	 */
	public void init(Context context) {
		mContext = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("EvmevexCrashHandler", "程序异常: " + mContext.getPackageName() + " " + thread.getName(), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
