/*
 * Shows short, centred custom toasts from inflated layouts, either with two text lines or with a
 * single line, through one lazily made shared instance. Each show call builds a new Toast and
 * stores it in the toast field, replacing the previous reference.
 */
package com.evmevex.mindeye.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevex.mindeye.android.R;

/**
 * 自编辑的 Toast(动态显示)
 */
public class EvmevexToastMessage {

	private static EvmevexToastMessage toastCommom; //提供单例模式

	private EvmevexToastMessage() {
		// 构造函数
	}

	public static EvmevexToastMessage createToastConfig() {
		if (toastCommom == null) {
			toastCommom = new EvmevexToastMessage();
		}
		return toastCommom;
	}

	private Toast toast;

	public void ToastShow(Context context, ViewGroup root, String topMessage,String bottomMessage) {
		// With a non-null root, inflate attaches the layout to root and returns root, so the
		// findViewById lookups below search root's whole tree.
		View layout = LayoutInflater.from(context).inflate(R.layout.evmevex_dialog_toast_item,root);
		TextView topText = (TextView) layout.findViewById(R.id.toast_top);
		TextView bottomText = (TextView) layout.findViewById(R.id.toast_bottom);
		// Only the exact empty string hides the bottom line. A null bottomMessage takes the else
		// branch and sets null text on the bottom view.
		if("".equals(bottomMessage))//对显示大小进行控制
		{
			bottomText.setVisibility(View.GONE);
			topText.setText(topMessage);
		}else
		{
			topText.setText(topMessage);
			bottomText.setText(bottomMessage);
		}
		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	public void ToastSingleShow(Context context, ViewGroup root,String showMessage)
	{
		// Same inflation as ToastShow, but with the single-line layout and no hiding logic.
		View layout = LayoutInflater.from(context).inflate(R.layout.evmevex_dialog_single_toast_item,root);
		TextView messgae = (TextView) layout.findViewById(R.id.message);
		messgae.setText(showMessage);
		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
