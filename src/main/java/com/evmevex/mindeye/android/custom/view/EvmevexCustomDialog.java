/*
 * Builds AlertDialogs and shows them at once, then replaces each dialog's window content with an
 * app layout, with one public method per kind of prompt. Every public method goes through
 * showDialog, which stores the new dialog in the static alert_dialog, then fills texts and wires
 * buttons on the returned Window. Cancel-style buttons get dismissListener bound to that
 * particular dialog. Buttons given a caller listener only run that listener, so the caller decides
 * when to dismiss. Because each call overwrites alert_dialog, it refers only to the latest dialog.
 */
package com.evmevex.mindeye.android.custom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evmevex.mindeye.android.EvmevexManualAddDeviceActivity;
import com.evmevex.mindeye.android.R;

/**
 * 自定义布局的对话框。每个对话框创建后即显示，并记在 alert_dialog 中（界面停止时由界面关闭）。
 */
public class EvmevexCustomDialog {
	/**
	 * Overwritten on every showDialog call; earlier dialogs stay open but can no longer be reached
	 * through this field.
	 */
	public static AlertDialog alert_dialog;// 最近显示的对话框

	/** 创建并显示对话框，窗口换成指定布局 */
	private static Window showDialog(Context context, int layoutId) {
		alert_dialog = new AlertDialog.Builder(context).create();
		// show() comes before setContentView because showing an AlertDialog installs its own
		// content view, which would replace a layout set earlier; callers can only find their
		// views after this method returns.
		alert_dialog.show();
		Window window = alert_dialog.getWindow();
		window.setContentView(layoutId);
		return window;
	}

	/** 点击后关闭对话框的监听 */
	private static View.OnClickListener dismissListener(final AlertDialog dialog) {
		// The dialog is captured when the listener is made, so a cancel button keeps closing its
		// own dialog even after alert_dialog points to a newer one.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
	}

	/** 错误提示：标题、副标题和确定按钮 */
	public static AlertDialog textInfoErrorDialog(Context context, String title, String subTitle) {
		Window window = showDialog(context, R.layout.evmevex_text_info_error_dialog);
		((TextView) window.findViewById(R.id.button_info_error_dialog)).setText(title);
		((TextView) window.findViewById(R.id.button_info_errors_dialog)).setText(subTitle);
		window.findViewById(R.id.button_info_error_cancel).setOnClickListener(dismissListener(alert_dialog));
		return alert_dialog;
	}

	/** 解除绑定确认：确定按钮交给调用者处理 */
	public static AlertDialog relieveChannelDialog(Context context, String title, String message,
			View.OnClickListener confirmListener) {
		Window window = showDialog(context, R.layout.evmevex_relieve_channel_select_dialog);
		((TextView) window.findViewById(R.id.text_dialog_channle_select_title)).setText(title);
		((TextView) window.findViewById(R.id.text_dialog_channle_select_text)).setText(message);
		// The confirm button does not dismiss anything; the caller's listener must close the
		// dialog, for example through the returned instance.
		window.findViewById(R.id.button_dialog_channle_select_update).setOnClickListener(confirmListener);
		window.findViewById(R.id.button_dialog_channle_select_cancel).setOnClickListener(dismissListener(alert_dialog));
		return alert_dialog;
	}

	/** 版本更新：立即更新交给调用者，以后再说关闭对话框 */
	public static AlertDialog versionUpdateDialog(Context context, String title, String content,
			View.OnClickListener updateListener) {
		Window window = showDialog(context, R.layout.evmevex_dialog_version_update);
		((TextView) window.findViewById(R.id.text_dialog_version_update_title)).setText(title);
		((TextView) window.findViewById(R.id.text_dialog_version_update_text)).setText(content);
		window.findViewById(R.id.button_dialog_version_update_update).setOnClickListener(updateListener);
		window.findViewById(R.id.button_dialog_version_update_cancel).setOnClickListener(dismissListener(alert_dialog));
		return alert_dialog;
	}

	/** 账号已在别处登录：是否强制对方下线，两个按钮都交给调用者 */
	public static AlertDialog addDownDialog(Context context, String message,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		Window window = showDialog(context, R.layout.evmevex_add_user_warm_dialog);
		((TextView) window.findViewById(R.id.text_user)).setText(message);
		// Neither button dismisses the dialog here; both listeners are responsible for closing it.
		window.findViewById(R.id.button_user_warm_dialog_ok).setOnClickListener(okListener);
		window.findViewById(R.id.button_user_warm_dialog_cancel).setOnClickListener(cancelListener);
		return alert_dialog;
	}

	/** 无法登录时的帮助 */
	public static void cannotLogin(Context context) {
		Window window = showDialog(context, R.layout.evmevex_cannot_longin_way_dialog);
		window.findViewById(R.id.button_cannot_login_dialog_cancel).setOnClickListener(dismissListener(alert_dialog));
	}

	/** 退出：退出程序或退出登录，监听自己关闭对话框（alert_dialog） */
	public static void lagoutApp(Context context, View.OnClickListener closeAppListener,
			View.OnClickListener exitLoginListener) {
		// No button in this layout is wired to dismiss, and nothing is returned, so the listeners
		// reach the dialog only through alert_dialog, which the next dialog shown will replace.
		Window window = showDialog(context, R.layout.evmevex_layout_app_way_dialog);
		window.findViewById(R.id.linearlayout_close_app).setOnClickListener(closeAppListener);
		window.findViewById(R.id.linearLayout_exit_login).setOnClickListener(exitLoginListener);
	}

	/** 添加设备的方式：手动添加 */
	public static void addDeviceDialog(final Context context) {
		Window window = showDialog(context, R.layout.evmevex_add_device_way_dialog);
		// Copied to a final local so the anonymous listener keeps a fixed reference, whatever
		// later happens to alert_dialog.
		final AlertDialog dialog = alert_dialog;
		window.findViewById(R.id.text_add_device_dialog_manual).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				context.startActivity(new Intent(context, EvmevexManualAddDeviceActivity.class));
			}
		});
		window.findViewById(R.id.button_add_device_dialog_cancel).setOnClickListener(dismissListener(dialog));
	}

	/** 修改头像：两个选项交给调用者，对话框由调用者在完成后关闭 */
	public static AlertDialog updateHeadDialog(Context context, String title, String takePhoto,
			String photoChoose, View.OnClickListener takePhotoListener, View.OnClickListener photoChooseListener) {
		Window window = showDialog(context, R.layout.evmevex_update_head_dialog);
		((TextView) window.findViewById(R.id.text_update_head_dialog_title)).setText(title);
		TextView takePhotoText = (TextView) window.findViewById(R.id.text_update_head_dialog_takephoto);
		takePhotoText.setText(takePhoto);
		takePhotoText.setOnClickListener(takePhotoListener);
		TextView photoChooseText = (TextView) window.findViewById(R.id.text_update_head_dialog_photochoose);
		photoChooseText.setText(photoChoose);
		photoChooseText.setOnClickListener(photoChooseListener);
		// Only cancel closes the dialog; the take-photo and choose-photo listeners leave it open.
		window.findViewById(R.id.button_update_head_dialog_cancel).setOnClickListener(dismissListener(alert_dialog));
		return alert_dialog;
	}
}
