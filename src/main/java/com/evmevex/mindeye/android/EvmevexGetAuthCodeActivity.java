/*
 * Runs the first half of a phone-based password reset: the user enters account and phone, requests
 * an SMS code, types the code and submits it for checking. Clicks, server replies and toasts all
 * pass through one Handler, keyed by message codes 0–4, that updates the status line and two
 * flags. The flag isCanGetCode gates the get-code button, and isCanUpdate gates the submit button.
 * A second Handler runs a one-second resend countdown. The screen opens the reset-password screen
 * only after the server accepts the code.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.mindeye.android.utils.EvmevexViewUtils;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

public class EvmevexGetAuthCodeActivity extends EvmevexBaseActivity implements android.view.View.OnClickListener {
	private EditText	phone_et;
	private EditText	code_et;
	private EditText	account_et;
	private TextView	text_RegisterActivity_getcodes;
	private LinearLayout	linear_getcodeActivity_getcode;
	private Button	button_getcodeActivity_button;
	private TextView	getcode_not_correct_tv;

	/**
	 * Created in initView, so onClick, getCode, checkCode and toastInfo all depend on initView
	 * having run first.
	 */
	private Handler	handler;
	
	/**
	 * Phone number captured when a code is sent successfully; it is passed to the reset screen,
	 * not the current field text.
	 */
	private String	phone;
	// 重新发送的时间
	private static final int RESEND_TIME = 60;
	// 重发的秒数
	private int	second = 0;
	private Context context;

	/**
	 * False while a code request is pending or the resend countdown runs. It is set true again
	 * when the request fails, when the screen pauses outside a countdown, or when the countdown
	 * ends.
	 */
	private boolean	isCanGetCode = true;
	/**
	 * Blocks the submit button while a check request is in flight or the code field is empty;
	 * restored by handler cases 2 and 3.
	 */
	private boolean	isCanUpdate = true;
	/**
	 * Status line text built for each get-code reply and shown once the reply has been classified.
	 */
	private String statusText;
	/**
	 * Last toast shown, kept so the next toast can hide it before appearing.
	 */
	private EvmevexCToast mCToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_get_code);
		context = this;
		initView();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Asks VolleyServer to drop the get-code and check-code requests tagged by these names so
		// their replies do not reach a paused screen.
		VolleyServer.disposeConnect("GETCODE");
		VolleyServer.disposeConnect("CHECKCODE");
		// With no countdown running, a cancelled get-code request would never clear the lock, so
		// it is reopened here.
		if (second == 0) {
			isCanGetCode = true;
		}
		// Submission is re-enabled only if the code field still holds text, matching the watcher's
		// rule.
		isCanUpdate = code_et.length() > 0;
	}
	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick so it cannot touch views after the screen is gone.
		code_handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@SuppressLint("HandlerLeak")
	@Override
	public void initView() {
		super.initView();
		ImageView mCommon_titlebar_right = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		mCommon_titlebar_right.setVisibility(View.GONE);
		TextView mCommon_titlebar_title = (TextView) findViewById(R.id.textView_common_titlebar_title);
		mCommon_titlebar_title.setText("手机号找回密码");
		ImageView mCommon_titlebar_add = (ImageView) findViewById(R.id.imageView_common_titlebar_rightadd);
		mCommon_titlebar_add.setVisibility(View.GONE);
		phone_et = (EditText) findViewById(R.id.edit_getcodeActivity_inputphones);
		code_et = (EditText) findViewById(R.id.edit_getcodeActivity_inputcode);
		account_et = (EditText) findViewById(R.id.edit_getcodeActivity_inputaccount);
		linear_getcodeActivity_getcode = (LinearLayout) findViewById(R.id.linear_getcodeActivity_getcode);
		linear_getcodeActivity_getcode.setOnClickListener(this);
		button_getcodeActivity_button = (Button) findViewById(R.id.button_getcodeActivity_button);
		button_getcodeActivity_button.setOnClickListener(this);
		text_RegisterActivity_getcodes = (TextView) findViewById(R.id.text_getcodeActivity_getcode);
		getcode_not_correct_tv = (TextView) findViewById(R.id.getcode_not_correct_tv);
		code_et.addTextChangedListener(new TextWatcher() {
			private CharSequence	temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				getcode_not_correct_tv.setText("");
				// An empty code field greys the submit button colour and disables submission; any
				// text restores both.
				if (temp.length() <= 0) {
					button_getcodeActivity_button.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_three));
					isCanUpdate = false;
				} else {
					button_getcodeActivity_button.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_one));
					isCanUpdate = true;
				}
			}
		});
		account_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Editing the account or phone clears any earlier error on the status line.
				getcode_not_correct_tv.setText("");
			}
		});
		phone_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				getcode_not_correct_tv.setText("");
			}
		});
		handler = new Handler() {
			// 根据消息标识码分别处理请求结果
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					statusText = "";
					// Case 0 is the get-code success callback; the body is expected to be JSON
					// with a string "code" field.
					JSONObject object = JSON.parseObject(msg.obj.toString());
					EvmevexLogManager.LogShow("===EvmevexGetAuthCodeActivity获取验证码状态===:", msg.obj.toString(), EvmevexLogManager.INFO);
					// A reply without a code reopens the button and toasts, breaking before the
					// status line is written.
					if (object.getString("code") == null) {
						isCanGetCode = true;
						toastInfo("获取不到验证码");
						break;
					} else if (object.getString("code").equals("0")) {
						// Server code "0" starts the resend countdown and keeps the button locked
						// until it ends.
						sendMsg();
						isCanGetCode = false;
						phone = phone_et.getText().toString();
						linear_getcodeActivity_getcode.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_three));
						statusText = "获取验证码成功,请在10分钟内进行验证";
					} else if ("300050".equals(object.getString("code"))) {
						// Every non-zero code reopens the button and only changes which message
						// the status line shows.
						isCanGetCode = true;
						statusText = "账号不存在！";
					} else if ("300051".equals(object.getString("code"))) {
						isCanGetCode = true;
						statusText = "输入的手机号与账号的绑定手机号不一致!";
					} else if (object.getString("code").equals("300010")) {
						isCanGetCode = true;
						statusText = "验证码已发送，请确认查收";
					} else {
						isCanGetCode = true;
						statusText = "获取验证码失败！";
					}
					getcode_not_correct_tv.setText(statusText);
					break;
				case 1:
					// Case 1 is the get-code failure callback.
					isCanGetCode = true;
					toastInfo("获取验证码失败");
					break;
				case 2:
					// Case 2 is the check-code reply; submission reopens whatever the result.
					isCanUpdate = true;
					JSONObject object2 = JSON.parseObject(msg.obj.toString());
					EvmevexLogManager.LogShow("===EvmevexGetAuthCodeActivity验证验证码是否成功状态===:", msg.obj.toString(), EvmevexLogManager.INFO);
					if (object2.getString("code") == null) {
						toastInfo("验证失败");
					} else if (object2.getString("code").equals("0")) {
						// Code "0" means the SMS code matched, so the account text and the saved
						// phone go on to the reset screen.
						Intent intent = new Intent(context,EvmevexResetPasswordActivity.class);
						intent.putExtra("account", account_et.getText().toString());
						intent.putExtra("phone", phone);
						startActivity(intent);
					} else if(object2.getString("code").equals("300011")){
						getcode_not_correct_tv.setText("验证码已过期，请重新获取");
					} else {
						getcode_not_correct_tv.setText("验证码不正确，请重新输入！");
					}
					break;
				case 3:
					// Case 3 is the check-code failure callback.
					isCanUpdate = true;
					getcode_not_correct_tv.setText("验证失败，请重新验证");
					break;
				case 4:
					// Case 4 carries a toast text posted by toastInfo.
					String msgInfo = (String) msg.obj;
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = EvmevexCToast.makeText(context, msgInfo, 1500);
					mCToast.show();
					break;
				}
			}

		};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_getcodeActivity_getcode:
			// Ignored while a request is pending or the countdown runs.
			if (isCanGetCode) {
				getcode_not_correct_tv.setText("");
				getCode();
			}
			break;
		case R.id.button_getcodeActivity_button:
			if (isCanUpdate) {
				getcode_not_correct_tv.setText("");
				// Fields are checked in order account, phone, code; the first empty one is
				// reported and nothing is sent.
				if (!"".equals(account_et.getText().toString())) {
					if (!"".equals(phone_et.getText().toString())) {
						if (!"".equals(code_et.getText().toString())) {
							// Locked before the request to stop double submission; released by the
							// reply or the no-network branch below.
							isCanUpdate = false;
							if (EvmevexNetUtils.isAvailableNet(this)) {
								checkCode();
							} else {
								isCanUpdate = true;
								toastInfo("网络连接不可用");
							}
						} else {
							getcode_not_correct_tv.setText("请填写验证码!");
						}
					} else {
						getcode_not_correct_tv.setText("手机号不能为空!");
					}
				} else {
					getcode_not_correct_tv.setText("账号不能为空!");
				}
			}
			break;
		default:
			break;
		}
	}
	// 第一步 获取验证码
	private void getCode() {
		// Account and phone are trimmed for the emptiness checks, but only the account is trimmed
		// when sent.
		if ("".equals(account_et.getText().toString().trim())) {
			toastInfo("账号不能为空,请输入账号");
		} else if ("".equals(phone_et.getText().toString().trim())) {
			toastInfo("手机号不能为空,请输入手机号");
		} else if (!EvmevexUtils.isMobile(phone_et.getText().toString())) {
			EvmevexCustomDialog.textInfoErrorDialog(context, "手机号格式错误", "请重新输入手机号");
		} else if ("".equals(account_et.getText().toString().trim())) {
			getcode_not_correct_tv.setText("账号不能为空");
		} else {
			if(EvmevexNetUtils.isAvailableNet(this)){
				String getCode_requestUrl = new StringBuilder(String.valueOf(EvmevexConstants.MONITOR_HOST))
						.append(EvmevexConstants.GET_PHONE_VERIFICAT_CODE).toString();
				// Locked before sending; case 0 or 1 of the handler decides whether it reopens.
				isCanGetCode = false;
				// Results come back on handler with what 0 on success and 1 on failure.
				RequestManger.getCode("POST",getCode_requestUrl, account_et.getText().toString().trim(), phone_et.getText().toString(), handler, 0, 1);
			}else{
				EvmevexViewUtils viewUtils = new EvmevexViewUtils(EvmevexGetAuthCodeActivity.this);
				viewUtils.showToast(R.string.evmevex_network_is_unavailable);
			}
		}
	}
	// 第二步 验证验证码是否正确
	private void checkCode() {
		String verCodeUrl = new StringBuilder(String.valueOf(EvmevexConstants.MONITOR_HOST))
				.append(EvmevexConstants.VERIFICAT_PHONE_CODE).toString();
		// Sends the phone field's current text with the code; results come back as what 2 or 3.
		RequestManger.checkCode("POST",verCodeUrl, phone_et.getText().toString(), code_et.getText().toString(), handler, 2, 3);
	}

	// 重发倒计时
	@SuppressLint("HandlerLeak")
	private Handler code_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick decrements and reschedules itself one second later. From 60, the label
			// shows 59 down to 0, and the tick after 0 restores the label, colour and button,
			// about 60 seconds after start.
			if (second > 0) {
				second--;
				String resendFormat = text_RegisterActivity_getcodes.getContext().getString(
						R.string.evmevex_resend_sms_code);
				text_RegisterActivity_getcodes.setText(String.format(resendFormat, second));
				// 间隔为1秒
				this.sendEmptyMessageDelayed(0, 1000);
			} else {
				isCanGetCode = true;
				text_RegisterActivity_getcodes.setText(R.string.evmevex_register_activity_get_code);
				linear_getcodeActivity_getcode.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_one));
			}
		}
	};
	/**
	 * 功能：发送消息
	 */
	public void sendMsg() {
		// Starts only when no countdown is running, so a second success cannot restart or double
		// the ticks.
		if (second == 0) {
			second = RESEND_TIME;
			code_handler.sendEmptyMessage(0);
		}
	}
	
	public void toastInfo(String info){
		// Routes toasts through the handler so callers on any thread show them on the handler's
		// thread.
		Message message = handler.obtainMessage();
		message.what = 4;
		message.obj = info;
		handler.sendMessage(message);
	}

}
