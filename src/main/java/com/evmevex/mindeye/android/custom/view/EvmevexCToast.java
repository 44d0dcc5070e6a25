/*
 * Wraps a centred Toast with a caller-chosen display time in milliseconds, ending it early by
 * posting a cancel to the main thread. show starts the timer, and hide stops both the timer and
 * the toast.
 */
package com.evmevex.mindeye.android.custom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 可指定显示时长（毫秒）并可提前隐藏的提示框，居中显示（同 EvmevexToastUtils）
 */
public class EvmevexCToast {
	/**
	 * Bound to the main looper, so the delayed hide runs on the UI thread even when show is called
	 * from another thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private Toast toast;
	private int duration;// 显示时长（毫秒）
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private EvmevexCToast(Context context, String text, int duration) {
		this.duration = duration;
		// The system length is only a base: 3000 ms selects LENGTH_LONG, while 2000 ms or less
		// selects LENGTH_SHORT.
		toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
	}

	public static EvmevexCToast makeText(Context context, String text, int duration) {
		return new EvmevexCToast(context, text, duration);
	}

	public void show() {
		toast.show();
		// Clearing any pending hide first means calling show again restarts the timer instead of
		// leaving an earlier hide to fire.
		handler.removeCallbacks(hideRunnable);
		handler.postDelayed(hideRunnable, duration);
	}

	/** 隐藏提示框，已消失时调用也无妨 */
	public void hide() {
		// Removing the pending runnable first means an early hide leaves no delayed callback to
		// run later.
		handler.removeCallbacks(hideRunnable);
		toast.cancel();
	}
}
