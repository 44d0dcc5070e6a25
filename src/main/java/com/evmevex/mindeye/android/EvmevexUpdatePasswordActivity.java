/*
 * Changes the account password. onClick validates the old, new and confirmation fields, then sends
 * the old and new values with the openId to the password endpoint. The request reports back to
 * UpdatePwdHandler with what 100 or 101, and toastInfo routes user messages through the same
 * handler as 102. On success the login screen opens and this activity finishes. onCreate needs an
 * openId extra in the starting intent, and initView must run before event and before any toastInfo
 * call, because it creates the handler and looks up the views.
 */
package com.evmevex.mindeye.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.lang.ref.WeakReference;

/**
 * 修改密码
 */
public class EvmevexUpdatePasswordActivity extends EvmevexBaseActivity
		implements View.OnClickListener {
	private RelativeLayout relative_UpdatePasswrodActivity_confirms;
	private EditText old_pwd;
	private EditText new_pwd;
	private EditText con_pwd;

	private Context context;
	private Handler ui_update_handel;
	private EvmevexCToast mCToast;

	private String openId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_update_password);
		// getExtras() is dereferenced directly, so the starting intent must carry extras; openId
		// is then sent with each update request.
		openId = getIntent().getExtras().getString("openId");
		initView();
		event();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Asks VolleyServer to dispose the connection registered under UPDATAPWD each time the
		// activity pauses.
		VolleyServer.disposeConnect("UPDATAPWD");
	}

	@Override
	public void initView() {
		super.initView();
		context = this;
		((TextView) findViewById(R.id.textView_common_titlebar_title))
				.setText(R.string.evmevex_account_manager_activity_updatepassword);
		((ImageView) findViewById(R.id.imageView_common_titlebar_right))
				.setVisibility(View.GONE);
		relative_UpdatePasswrodActivity_confirms = (RelativeLayout) findViewById(R.id.relative_UpdatePasswrodActivity_confirm);
		old_pwd = (EditText) findViewById(R.id.old_pwd_et);
		new_pwd = (EditText) findViewById(R.id.new_pwd_et);
		con_pwd = (EditText) findViewById(R.id.onfirm_pwd_et);
		
		ui_update_handel = new UpdatePwdHandler(this);

	}

	/**
	 * Static and holding only a weak reference, so pending messages do not keep the activity
	 * reachable; each message looks the activity up again through mActivity.
	 */
	static class UpdatePwdHandler extends Handler {

        WeakReference<EvmevexUpdatePasswordActivity> mActivity;

        public UpdatePwdHandler(EvmevexUpdatePasswordActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    EvmevexUpdatePasswordActivity activity = mActivity.get();
		switch (msg.what) {
		case 100:
			JSONObject updateJson = JSON.parseObject(msg.obj.toString());
			EvmevexLogManager.LogShow("===EvmevexUpdatePasswordActivity修改密码是否成功状态===:",
					msg.obj.toString(), EvmevexLogManager.INFO);
			// Code 0 means success, 300032 means a wrong old password, and any other code gives a
			// generic failure; case 101 covers a request that failed outright.
			if ("0".equals(updateJson.getString("code"))) {
				activity.toastInfo("修改成功,请重新登陆");
				// After success the user must log in again with the new password, so the login
				// activity is started and this one finishes.
				Intent intentLogin = new Intent(activity.context, EvmevexLoginActivity.class);
				activity.startActivity(intentLogin);
				activity.finish();
			} else if ("300032".equals(updateJson.getString("code"))) {
				activity.toastInfo("旧密码错误");
			} else {
				activity.toastInfo("修改失败");
			}
			break;

		case 101:
			activity.toastInfo("密码修改失败");
			break;
		case 102:
			String msgInfo = (String) msg.obj;
			// Hides the previous toast so a new message replaces it instead of queuing behind it.
			if (activity.mCToast != null) {
				activity.mCToast.hide();
			}
			activity.mCToast = EvmevexCToast.makeText(activity.context,
					msgInfo, 1500);
			activity.mCToast.show();
			break;
		default:
			break;
		}
	}
	}
	@Override
	public void event() {
		super.event();
		relative_UpdatePasswrodActivity_confirms.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_UpdatePasswrodActivity_confirm:
			// Checks run in order and only the first failing one is reported. The length check,
			// the equality check and the request use trimmed
			// text.
			if("".equals(old_pwd.getText().toString().trim())) {
				toastInfo("旧密码不能为空");
			}else if(new_pwd.getText().toString().trim().equals("")){
				toastInfo("新密码不能为空");
			}else if(new_pwd.getText().toString().trim().length()<6){
				toastInfo("新密码不能少于6位");
			}else if(new_pwd.getText().toString().trim().equals(con_pwd.getText().toString().trim())){
				String url = new StringBuilder(String.valueOf(EvmevexConstants.MONITOR_HOST)).append(
						EvmevexConstants.UPDATE_PWD_URL).toString();
				RequestManger.updataPwd("POST", url, openId,
						old_pwd.getText().toString().trim(),
						new_pwd.getText().toString().trim(), ui_update_handel, 100,
						101);
			}else {
				toastInfo("两次输入的密码不一致");
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Messages are posted as 102 so they reuse the handler's single-toast handling.
	 */
	public void toastInfo(String info) {
		Message message = ui_update_handel.obtainMessage();
		message.what = 102;
		message.obj = info;
		ui_update_handel.sendMessage(message);
	}

}
