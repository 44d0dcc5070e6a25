/*
 * Shows a short toast centred on the screen with no offset.
 */
package com.evmevex.mindeye.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class EvmevexToastUtil {
	public static void showToast(Context context, String str){
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
