/*
 * Static wrappers over SharedPreferences obtained from the application context. saveData and the
 * getters read and write single keys in the MyShared file, and the writes use apply, so they
 * finish asynchronously. Every clear method funnels into clear, which empties the preferences file
 * with the given name.
 */
package com.evmevex.mindeye.android.sharepreference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;

/**
 * 应用的简单数据(如first_login、first_talk)存在SharedPreferences "MyShared"里;
 * clear方法清除以其参数为名的SharedPreferences文件, 也删掉"MyShared"里同名的键
 */
public class EvmevexMyShared {

	private static final String SHARED_NAME = "MyShared";

	private static SharedPreferences getShared(String name) {
		return EvmevexMindeyeApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static void saveData(String key, int value) {
		getShared(SHARED_NAME).edit().putInt(key, value).apply();
	}

	public static void saveData(String key, boolean value) {
		getShared(SHARED_NAME).edit().putBoolean(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return getShared(SHARED_NAME).getInt(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getShared(SHARED_NAME).getBoolean(key, defValue);
	}

	private static void clear(String name) {
		getShared(name).edit().clear().apply();
		// The same name is also removed as a key from MyShared, so a value saved there under that
		// name is reset too.
		getShared(SHARED_NAME).edit().remove(name).apply();
	}

	/** 清除报警消息记录 */
	public static void clearAlarmMessage(String name) {
		clear(name);
	}

	/** 清除状态消息记录、未读标记或设备名 */
	public static void clearStatusMessage(String name) {
		clear(name);
	}

	/** 清除缓存的子设备 */
	public static void clearAllSubDevice() {
		clear("SUBDEVICE");
	}

	/** 清除缓存的设备名(设备列表的"DEVICENAME") */
	public static void clearAllDevice() {
		clear("DEVICENAME");
	}

	/** 清除缓存的布防状态 */
	public static void clearBuFangStatue() {
		clear("BUFANG");
	}

	/** 删除自定义的服务器地址, 回到默认地址 */
	public static void delAddressPort(Activity activity) {
		// Uses a separate file, changeAddress, opened through the activity; preference files
		// belong to the app, so this is the same file the application context would open.
		activity.getSharedPreferences("changeAddress", Context.MODE_PRIVATE).edit()
				.remove("ip").remove("port").remove("address").remove("addressG").apply();
	}
}
