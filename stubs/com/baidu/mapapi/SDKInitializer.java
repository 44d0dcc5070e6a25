/*
 * Stand-in for the Baidu map SDK (not to be had): plain stand-in with the members the app calls.
 * There is no map engine to start.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
