/*
 * Reads the external storage root path once, when the class is first loaded.
 */
package com.evmevex.mindeye.android.utils;

import android.os.Environment;

public class EvmevexAndroidEnv {
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
}
