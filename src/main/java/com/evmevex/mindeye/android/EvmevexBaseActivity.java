/*
 * Base activity for the app's screens that satisfies the EvmevexInit interface with empty hooks,
 * closes the screen in goBack and manages one spinner dialog per activity. showProgressDialog
 * replaces any dialog still held in the field with a new one built by createLoadingDialog, and
 * dismissProgressDialog hides it.
 */
package com.evmevex.mindeye.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evmevex.mindeye.android.MindeyeInterface.EvmevexInit;

public class EvmevexBaseActivity extends Activity  implements EvmevexInit{

	protected boolean isClose = false;// 是否为退出状态

	protected boolean isDestroy = false;
	/**
	 * The dialog this activity currently holds, or null before the first showProgressDialog.
	 */
	private ProgressDialog showDialog;// 圆形进度条对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void myOnClick(View v) {

	}

	@Override
	public void initView() {

	}

	@Override
	public void event() {

	}
	
	@Override
	public void goBack(View v) {
		// Closes this activity and returns to the one beneath it on the back stack.
		finish();
	}
	
	protected void showProgressDialog(Context context) {
		// Any earlier dialog is dismissed first so that two spinners do not stack. Failures here
		// are only logged.
		if (showDialog != null) {
			try {
				showDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			showDialog = createLoadingDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns a spinner that is already shown, which the back key can cancel but a touch outside
	 * cannot.
	 */
	public static ProgressDialog createLoadingDialog(Context context) {
		ProgressDialog showDialog = new ProgressDialog(context);
		showDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		showDialog.setMessage("连接中， 请稍后.....");
		showDialog.setIndeterminate(false);
		showDialog.setCancelable(true);
		showDialog.setCanceledOnTouchOutside(false);
		showDialog.show();
		return showDialog;
	}
	protected void dismissProgressDialog() {
		if (showDialog != null) {
			try {
				showDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
