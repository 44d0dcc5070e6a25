package com.evmevex.qysdk.implement;

import android.os.Handler;
import android.os.Looper;

/**
 * Common base of the SDK's implementations: results are handed to the caller on the main thread
 * through uiHandler.
 */
public class QYBase {
	protected Handler uiHandler;

	protected void Init() {
		uiHandler = new Handler(Looper.getMainLooper());
	}
}
