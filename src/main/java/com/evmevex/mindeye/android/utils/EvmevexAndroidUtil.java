/*
 * Keeps an activity so that it can launch the system wireless settings screen from it.
 */
package com.evmevex.mindeye.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class EvmevexAndroidUtil {

	private Activity activity;

	public EvmevexAndroidUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 打开系统的网络设置
	 */
	public void showNetworkSetting() {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
