/*
 * A drop-down popup under the login form's account row that lists saved usernames from
 * LoginStorge. The list adapter reports taps back through a Handler whose callback is this object.
 * Message what 1 carries "selIndex": it fills the account field, looks up a saved password in the
 * "userInfo" preferences and closes the popup. Message what 2 carries "delIndex": it removes that
 * name from the "USER_NAME" preferences and from the list. The activity's layout must already be
 * set, because the views are looked up by id when the object is built.
 */
package com.evmevex.mindeye.android.custom.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.adapter.ListViewAdapterPopWindow;
import com.evmevex.mindeye.android.utils.LoginStorge;

import java.util.ArrayList;
import java.util.List;

public class LoginPopupWindow implements Handler.Callback {
	private Activity activity;
	private Handler handler;
	private EditText edit_LoginActivity_popaccount;
	private EditText edit_LoginActivity_popwd;
	private int pwidth;

	private RelativeLayout relative_LoginActivity_poptexts;

	private PopupWindow selectPopupWindow = null;

	private ListViewAdapterPopWindow popwindowAdapter = null;
	private List<String> datas = new ArrayList<String>();
	private ListView list_LoginActivity_pops = null;

	public LoginPopupWindow(Activity activity) {
		this.activity = activity;
		initWedgetPop();
	}

	private void initWedgetPop() {
		handler = new Handler(this);
		relative_LoginActivity_poptexts = (RelativeLayout) activity
				.findViewById(R.id.relative_LoginActivity_poptext);
		edit_LoginActivity_popaccount = (EditText) activity
				.findViewById(R.id.edit_LoginActivity_username);
		edit_LoginActivity_popwd = (EditText) activity
				.findViewById(R.id.edit_LoginActivity_passwords);
		// If the row has not been laid out yet, getWidth returns 0. The popup is created with this
		// width and does not measure again.
		pwidth = relative_LoginActivity_poptexts.getWidth();

		initPopuWindow();
	}

	private void initPopuWindow() {

		// If reading the saved users fails, datas keeps the empty list from its initializer, so
		// the popup opens with no entries.
		try {
			LoginStorge loginStorge = new LoginStorge(activity);
			datas = loginStorge.getUserList();
		} catch (Exception e) {

		}

		View loginwindow = activity.getLayoutInflater().inflate(
				R.layout.listview_options_pop, null);
		list_LoginActivity_pops = (ListView) loginwindow
				.findViewById(R.id.list_LoginActivity_pop);
		// The adapter is given the same datas list, so removals made in handleMessage show up
		// after notifyDataSetChanged.
		popwindowAdapter = new ListViewAdapterPopWindow(activity, handler,
				datas);
		list_LoginActivity_pops.setAdapter(popwindowAdapter);
		// The window is created focusable. Outside touches are enabled and a background drawable
		// is set, so a tap outside the popup dismisses it.
		selectPopupWindow = new PopupWindow(loginwindow, pwidth,
				LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	public void popupWindwShowing() {
		selectPopupWindow.showAsDropDown(relative_LoginActivity_poptexts, 0, 0);

	}

	public void dismiss() {
		selectPopupWindow.dismiss();
	}

	/**
	 * 根据用户号码取匹配与其对应密码
	 */
	public void setPasswordValue(String username) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"userInfo", 0);
		// Passwords are stored keyed by username. A null result means none is saved, and the
		// password field is left as it is.
		String password = sharedPreferences.getString(username, null);
		if (password != null) {
			edit_LoginActivity_popwd.setText(password);
		}
	}

	public void delUserInfo(String username) {
		// This edits the "USER_NAME" file only. The password saved under "userInfo" for the same
		// name is not touched.
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"USER_NAME", 0);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.remove(username);
		edit.commit();
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1: {
			// The index comes from the adapter, so it is valid only while datas and the adapter's
			// list are the same list.
			int selIndex = bundle.getInt("selIndex");
			edit_LoginActivity_popaccount.setText(datas.get(selIndex));
			setPasswordValue(datas.get(selIndex));
			dismiss();
		}
			break;
		case 2: {
			int delIndex = bundle.getInt("delIndex");
			// 根据账号删除用户信息
			delUserInfo(datas.get(delIndex));
			datas.remove(delIndex);
			popwindowAdapter.notifyDataSetChanged();
		}
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this; a plain Handler
		// does nothing there.
		return false;
	}

}
