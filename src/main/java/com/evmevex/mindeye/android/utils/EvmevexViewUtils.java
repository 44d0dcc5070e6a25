/*
 * Shows toasts for the held Activity through EvmevexToastUtils; the int overloads first resolve a
 * string resource, and showToastCustom(int) does the same as showToast(int).
 */
package com.evmevex.mindeye.android.utils;

import android.app.Activity;

import com.evmevex.mindeye.android.custom.view.EvmevexToastUtils;

/**
 * 界面提示
 */
public class EvmevexViewUtils {
	private Activity activity;

	public EvmevexViewUtils(Activity activity) {
		this.activity = activity;
	}

	public void showToast(int resId) {
		EvmevexToastUtils.showToast(activity, activity.getString(resId));
	}

	public void showToastCustom(String msg) {
		EvmevexToastUtils.showToast(activity, msg);
	}

	public void showToastCustom(int resId) {
		showToast(resId);
	}
}
