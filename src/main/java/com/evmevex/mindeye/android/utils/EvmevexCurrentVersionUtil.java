/*
 * Returns this app's versionName from its own package info, or an empty string when the package
 * manager cannot find the package.
 */
package com.evmevex.mindeye.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class EvmevexCurrentVersionUtil {

	/**
	 * 本应用的版本名, 取不到为""
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
