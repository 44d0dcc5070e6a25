/*
 * Exposes the external storage directory path as a constant, read once when the class loads.
 */
package com.evmevex.mindeye.android.utils;

import android.os.Environment;

public class AndroidEnv {

    public static final String SDCARD_PATH = Environment
            .getExternalStorageDirectory().getPath();


}
