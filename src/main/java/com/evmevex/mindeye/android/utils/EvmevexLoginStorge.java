/*
 * Uses the keys of the private SharedPreferences file "USER_NAME" as the list of stored accounts,
 * ignoring the stored values; the activity supplies access to that file.
 */
package com.evmevex.mindeye.android.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EvmevexLoginStorge {
	/**
	 * SharedPreferences
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * 获取该应用的活动
	 */
	private Activity activity;
	/**
	 * 含有活动的类
	 * @param activity 该应用的活动
	 */
	public EvmevexLoginStorge(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * 从SharedPreferences中获取账户列表
	 * @return userList 账户列表
	 */
	public List<String> getUserList() {
		List<String> userList = new ArrayList<String>();
		sharedPreferences = activity.
				getSharedPreferences("USER_NAME", Activity.MODE_PRIVATE);
		// getAll gives no guaranteed order, so the list need not follow insertion order; an empty
		// file yields an empty list.
		Map<String, ?> userMap = sharedPreferences.getAll();
		Iterator<?> iterator = userMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ?> user = (Map.Entry<String, ?>)iterator.next();
			userList.add(user.getKey());
		}
		
		return userList;
	}
}
