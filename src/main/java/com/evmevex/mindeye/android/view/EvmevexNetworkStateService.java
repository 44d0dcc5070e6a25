/*
 * A Service that registers a connectivity receiver in onCreate and unregisters it in onDestroy;
 * while it runs, each change goes as an empty message to the static handler, which must be set
 * before the first change arrives. Binding to it is not supported.
 */
package com.evmevex.mindeye.android.view;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

/**
 * 监听网络变化: 断网时给handler发27, 网络恢复时发31
 */
public class EvmevexNetworkStateService extends Service {

	private static Handler netConnetHandler;

	public static void setNetConnetHandler(Handler handler) {
		netConnetHandler = handler;
	}

	private BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 注册时收到的是当前状态, 不是变化
			if (isInitialStickyBroadcast()) {
				return;
			}
			boolean noNet = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			// The extra defaults to false when absent, so a broadcast without it counts as
			// connected.
			netConnetHandler.sendEmptyMessage(noNet ? 27 : 31);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(netReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
