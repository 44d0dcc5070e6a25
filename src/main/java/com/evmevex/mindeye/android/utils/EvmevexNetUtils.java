/*
 * Checks network connectivity through ConnectivityManager. An instance caches the manager from its
 * activity. isAvailable reports on the active network, checkNetConnection also shows a dialog
 * offering network settings when nothing is available, and getInfo describes WiFi and mobile state
 * as text. isNetworkAvailable and the two static helpers look up their own manager instead of the
 * cached one.
 */
package com.evmevex.mindeye.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evmevex.mindeye.android.R;

/**
 * 网络状态检测
 *                                                                                     
 */
public class EvmevexNetUtils {
	private ConnectivityManager connectivityManager;
	private Context context;
	private Activity activity;

	public EvmevexNetUtils(Activity activity) {
		this.context = activity;
		this.activity = activity;
		connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
/**
 * 判断网络状态
 * @return  boolean
 */
	public boolean isAvailable() {
		// No active network gives false; otherwise that network's isAvailable flag decides, and
		// Boolean.FALSE unboxes to false.
		return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager
				.getActiveNetworkInfo().isAvailable() : Boolean.FALSE;
	}
/**
 * 获取网络信息
 * @return sb.toString()
 */
	public String getInfo() {
		// The arguments 1 and 0 are the values of ConnectivityManager.TYPE_WIFI and TYPE_MOBILE,
		// the constants used by name at the end of the class.
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
		NetworkInfo m = connectivityManager.getNetworkInfo(0);
		StringBuffer sb = new StringBuffer();
		if (networkInfo != null && networkInfo.isAvailable()) {
			sb.append("WIFI available,");
		} else {
			sb.append("WIFI unavailable,");
		}
		// Mobile details are added only when mobile data is available: the subtype name, a comma,
		// then getNetInfo's label. An unmapped subtype makes append write the text "null", giving
		// for example "WIFI available,<subtype>,null".
		if (m != null && m.isAvailable()) {
			sb.append(m.getSubtypeName() + ",");
			sb.append(getNetInfo(m.getSubtype()));
		}
		return sb.toString();
	}
/**
 * 判断网络类型
 * @param type
 * @return netInfo
 */
	private String getNetInfo(int type) {
		String netInfo = null;
		// Several network types share a label, and any type not listed below leaves netInfo null.
		switch (type) {
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			netInfo = "联通3G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			netInfo = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			netInfo = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			netInfo = "联通3G";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			netInfo = "电信2G";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			netInfo = "移动2G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			netInfo = "电信3G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			netInfo = "电信3G";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			netInfo = "电信3G";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			netInfo = "IDEN";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			netInfo = "联通2G";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			netInfo = "HSPAP";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			netInfo = "LTE";
			break;
		}
		return netInfo;
	}
/**
 * 检查网络是否连接;
 */
	 public boolean checkNetConnection() {
	 // Shows the dialog as a side effect, so call it only where the activity can display one.
	 boolean result = Boolean.TRUE;
	 if (!isAvailable()) {
	 showNoticeDialog();
	 result = Boolean.FALSE;
	 }
	 return result;
	 }
/**
 * 手机网络未连接，提示
 */
	 private void showNoticeDialog() {
	 // The activity serves as the dialog's context, and the positive button hands it to
	 // EvmevexAndroidUtil to open the system network settings.
	 AlertDialog.Builder builder = new AlertDialog.Builder(context);
	 builder.setIcon(android.R.drawable.ic_dialog_alert);
	 builder.setTitle(R.string.evmevex_netState);
	 builder.setMessage(R.string.evmevex_setNetwork);
	 builder.setPositiveButton(R.string.evmevex_setting,
	 new DialogInterface.OnClickListener() {
	 @Override
	 public void onClick(DialogInterface dialog, int which) {
	 new EvmevexAndroidUtil(activity).showNetworkSetting();
	 }
	 });
	 builder.setNegativeButton(R.string.evmevex_cancel,
	 new DialogInterface.OnClickListener() {
	 @Override
	 public void onClick(DialogInterface dialog, int which) {
	 dialog.dismiss();
	 }
	 });
	 builder.create();
	 builder.show();
	 }
	
/**
 * 检查网络是否可用
 * @return boolean
 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager skips the scan and falls through to false.
		if (cm == null) {
		} else {
			// 如果仅仅是用来判断网络连接 则可以使用 cm.getActiveNetworkInfo().isAvailable();
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Returns true as soon as any network, not only the active one, reports
					// CONNECTED; networks in other states do not count.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Static form of isAvailable for callers without an instance; it fetches the manager on each
	 * call.
	 */
	public static boolean isAvailableNet(Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager
				.getActiveNetworkInfo().isAvailable() : Boolean.FALSE;
	}
	
	/**
	 * 检测网络连接 
	 * @param context 
	 * @return 
	 */
	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks WiFi only, so a device connected solely through mobile data gets false.
		return connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable(); 
	}
	
}
