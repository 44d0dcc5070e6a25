/*
 * Collects app helpers: the instance methods use the stored Context to read the version code and
 * install an APK, and the static ones check storage, JSON and text formats or resolve host names.
 */
package com.evmevex.mindeye.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class EvmevexUtils {

	/** SD卡根目录 */
	public static final String SDCARD_PATH = EvmevexAndroidEnv.SDCARD_PATH;

	private Context context;

	public EvmevexUtils(Context context) {
		this.context = context;
	}

	/**
	 * 本应用的版本号
	 */
	public int getVersionCode() throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	/**
	 * 打开系统安装界面安装apk
	 */
	public void installApk(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// Lets the install screen start even when the context is not an Activity, because Android
		// requires a new task in that case.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean hasSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 是否JSON对象, null不是
	 */
	public static boolean isJson(String str) {
		if (str == null) {
			return false;
		}
		try {
			// Any exception thrown while parsing is reported as false.
			return JSON.parseObject(str) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 是否手机号码: 1开头的11位数字
	 */
	public static boolean isMobile(String phone) {
		// Matches the whole string: a 1, then a digit from 3 to 9, then nine more digits, as in
		// "13800000000"; phone must not be null.
		return phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * 是否已是数字IP地址, 如"192.168.0.1"
	 */
	public static boolean isNumeric(String host) {
		// Only the characters are checked, so strings such as "..." or "999.1" also match.
		return host.matches("[0-9.]+");
	}

	/**
	 * 域名解析为IP地址
	 */
	public static String getIpAddr(String host) throws UnknownHostException {
		return InetAddress.getByName(host).getHostAddress();
	}

	/**
	 * 账号首字符是否字母
	 */
	public static boolean isVerString(String account) {
		return account.matches("[a-zA-Z].*");
	}

	/**
	 * 只留字母、数字、汉字和下划线
	 */
	public static String stringFilter(String str) {
		// Removes every other character, so "a-b 中" becomes "ab中"; the range covers the common CJK
		// ideographs.
		return str.replaceAll("[^a-zA-Z0-9_\u4e00-\u9fa5]", "");
	}

	/**
	 * 秒数转"分：秒"(全角冒号), 如125为"2：5"
	 */
	public static String formatLongToTimeStr(long seconds) {
		// Seconds are not zero-padded, so 65 gives "1：5".
		return seconds / 60 + "：" + seconds % 60;
	}
}
