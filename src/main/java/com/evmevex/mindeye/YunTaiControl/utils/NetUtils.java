/*
 * Uses one Activity's ConnectivityManager to report whether a network is usable and to build a
 * short text summary of Wi-Fi and mobile availability. Mobile subtypes are labelled through a
 * fixed switch table.
 */
package com.evmevex.mindeye.YunTaiControl.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	private ConnectivityManager connectivityManager;
	private Context context;
	private Activity activity;

	/**
	 * The Activity must be non-null; the service is fetched once here and kept for every later
	 * call.
	 */
	public NetUtils(Activity activity) {
		this.context = activity;
		this.activity = activity;
		connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Returns false when there is no active network. getActiveNetworkInfo is queried twice, so the
	 * check and the read can see different results.
	 */
	public boolean isAvailable() {
		return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager
				.getActiveNetworkInfo().isAvailable() : Boolean.FALSE;
	}

	public String getInfo() {

		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo gprsNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		StringBuffer sb = new StringBuffer();
		if (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable()) {
			sb.append("WIFI available,");
		} else {
			sb.append("WIFI unavailable,");
		}
		if (gprsNetworkInfo != null && gprsNetworkInfo.isAvailable()) {
			// With Wi-Fi off and mobile subtype 13, the result is "WIFI unavailable,", then the
			// subtype name, a comma and "LTE".
			sb.append(gprsNetworkInfo.getSubtypeName()+",");
			// When getNetInfo returns null, nothing more is appended.
			String netInfo = getNetInfo(gprsNetworkInfo.getSubtype());
			if (netInfo != null) {
				sb.append(netInfo);
			}
		}

		return sb.toString();
	}

	// 按移动网络子类型返回运营商/制式描述，未知类型返回 null
	private String getNetInfo(int subtype) {

		String netInfo = null;

		// Subtypes 7 and 14, and any unlisted value, leave netInfo null.
		switch (subtype) {
		case 1:
			netInfo = "联通2G";
			break;
		case 2:
			netInfo = "移动2G";
			break;
		case 3:
			netInfo = "联通3G";
			break;
		case 4:
			netInfo = "电信2G";
			break;
		case 5:
			netInfo = "电信3G";
			break;
		case 6:
			netInfo = "电信3G";
			break;
		case 8:
			netInfo = "联通3G";
			break;
		case 9:
			netInfo = "HSUPA";
			break;
		case 10:
			netInfo = "HSPA";
			break;
		case 11:
			netInfo = "IDEN";
			break;
		case 12:
			netInfo = "电信3G";
			break;
		case 13:
			netInfo = "LTE";
			break;
		case 15:
			netInfo = "HSPAP";
			break;
		}

		return netInfo;
	}

}
