/*
 * Lets the user replace the phone number bound to the account. getCode requests an SMS code for
 * the typed number, and the title-bar verify button sends the number, the code and the stored
 * openId to the update endpoint. Both requests report back through update_ui with the what codes
 * passed to RequestManger, and every user message also goes through update_ui as case 2 via
 * toastInfo. A second handler runs a 60-second resend countdown. canGetCode is shared by the click
 * handler, update_ui and that countdown, and it blocks repeated code requests. initView must run
 * before event, because event attaches listeners to the views that initView looks up.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.bravarex.mindeyesdk.request.RequestManger;

/**
 * 变更绑定手机号码
 */
public class EvmevexUpdateMoblieActivity extends EvmevexBaseActivity
		implements View.OnClickListener {
	private EditText edit_updatePhoneActivity_inputphoness;
	private EditText edit_updatePhoneActivity_inputcodes;
	private LinearLayout linear_updatePhoneActivity_getcodes;
	private TextView text_updatePhoneActivity_getcodes;
	/**
	 * Sixty seconds; sendMsg copies it into second, which then drops by one on each countdown
	 * tick.
	 */
	private static final int RESEND_TIME  = 1*60;
	/**
	 * Seconds left in the resend countdown; 0 means no countdown is running, which is the only
	 * state in which sendMsg starts one.
	 */
	private int second = 0;

	private TextView text_common_titlebar_verifications;
	Handler update_ui = null;
	private Context context;
	private EvmevexCToast mCToast;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String openId;
	AlertDialog alert_dialog_code;
	/**
	 * Cleared when a code request is sent and on each countdown tick, and set again when the
	 * request answers or the countdown ends, so onClick ignores taps in between.
	 */
	private boolean canGetCode = true;//判断是否可获取验证码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_updatephone);
		// openId comes from the userInfo preferences, with an empty string if absent, and is sent
		// with the phone update request.
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		openId = preferences.getString("openId", "");
		initView();
		event();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown ticks so the handler stops updating the views once the activity
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void initView() {
		super.initView();
		context = this;
		((TextView) findViewById(R.id.textView_common_titlebar_title))
				.setText(R.string.evmevex_register_activity_getNewCode);
		String countryName = getIntent().getStringExtra("countryname");
		String countryAreaNumber = getIntent().getStringExtra("areanumber");
		text_common_titlebar_verifications = (TextView) findViewById(R.id.text_common_titlebar_verification);
		text_common_titlebar_verifications.setEnabled(false); //验证控件不可点击 
		text_common_titlebar_verifications.setVisibility(View.VISIBLE);
		
		TextView text_updatePhoneActivity_countrynames = (TextView) findViewById(R.id.text_updatePhoneActivity_countryname);
		TextView text_updatePhoneActivity_areasnumbers = (TextView) findViewById(R.id.text_updatePhoneActivity_areaNumber);
		edit_updatePhoneActivity_inputphoness = (EditText) findViewById(R.id.edit_updatePhoneActivity_inputphones);
		edit_updatePhoneActivity_inputcodes = (EditText) findViewById(R.id.edit_updatePhoneActivity_inputcode);
		linear_updatePhoneActivity_getcodes = (LinearLayout) findViewById(R.id.linear_updatePhoneActivity_getcode);
		text_updatePhoneActivity_getcodes = (TextView) findViewById(R.id.text_updatePhoneActivity_getcode);
		((ImageView) findViewById(R.id.imageView_common_titlebar_right))
				.setVisibility(View.GONE);  //不显示删除图片
		// Every message, toasts from toastInfo included, first dismisses the progress dialog;
		// cases 0/1 answer getCode and 100/101 answer the update request, matching the codes
		// passed to RequestManger.
		update_ui = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissProgressDialog();
				switch (msg.what) {
				// 获取验证码状态
				case 0:
					EvmevexLogManager.LogShow("===EvmevexUpdateMoblieActivity获取验证码状态===:",
							msg.obj.toString(), EvmevexLogManager.INFO);
					// Re-enabled before parsing; on success the countdown started by sendMsg
					// clears it again on its first tick.
					canGetCode = true;//可获取验证码
					JSONObject getJson = JSON.parseObject(msg.obj.toString());
					// Only codes 0, 300000 and 300010 produce a message; any other code is logged
					// and nothing is shown to the user.
					if ("0".equals(getJson.getString("code"))) {
						toastInfo("获取验证码成功,请在10分钟内进行验证");
						sendMsg();   //验证码发送成功进行计时
					} else if ("300000".equals(getJson.getString("code"))) {
						toastInfo("获取验证码失败");
					} else if ("300010".equals(getJson.getString("code"))) {
						toastInfo("获取验证码过于频繁,请稍后再获取");
					}
					break;
				case 1:
					canGetCode = true;//可获取验证码
					toastInfo("获取验证码失败");
					break;
				case 2:
					String msgInfo = (String) msg.obj;
					if (mCToast != null) {
						mCToast.hide();
					}
					// The previous toast is hidden first so a new message replaces it instead of
					// stacking on top.
					mCToast = EvmevexCToast.makeText(context,
							msgInfo, 1500);
					mCToast.show();
					break;
				case 4:
					toastInfo("更换失败");
					break;
				case 5:
					toastInfo("更换失败...");
					break;
				case 6:
					toastInfo("验证码已过期,请重新获取验证码");
					break;
				// 修改绑定手机 state
				case 100:
					EvmevexLogManager.LogShow("===EvmevexUpdateMoblieActivity修改绑定的手机号状态===:",
							msg.obj.toString(), EvmevexLogManager.INFO);
					JSONObject updateJson = JSON.parseObject(msg.obj.toString());
					if ("0".equals(updateJson.getString("code"))) {
						toastInfo("修改成功");
						// The new number is saved under telephone in userInfo and is also returned
						// to the caller as the telephone extra with RESULT_OK before the activity
						// finishes.
						editor = preferences.edit();
						editor.putString("telephone",
								edit_updatePhoneActivity_inputphoness
										.getText().toString());
						editor.apply();

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("telephone",
								edit_updatePhoneActivity_inputphoness.getText()
										.toString().trim());
						intent.putExtras(bundle);

						setResult(RESULT_OK, intent);
						finish();
					} else if (updateJson.getString("code").equals("300011")) {
						toastInfo("验证码已过期,请重新获取验证码");
					} else if (updateJson.getString("code").equals("300012")) {
						toastInfo("验证码无效");
					} else {
						toastInfo("更换失败");
					}
					break;
				case 101:
					toastInfo("更换失败");
					break;
				}
			}
		};
		// 监听验证码并进行验证
		listenVerifButton();
		// 获取所在国家高同区域代码
		if (null != countryName && !"".equals(countryName)) {
			text_updatePhoneActivity_countrynames.setText(countryName);
		} else {
			text_updatePhoneActivity_countrynames.setText("中国");
		}
		if (null != countryAreaNumber && !"".equals(countryAreaNumber)) {
			text_updatePhoneActivity_areasnumbers.setText(countryAreaNumber);
		} else {
			text_updatePhoneActivity_areasnumbers.setText("86");
		}
	}

	@Override
	public void event() {
		super.event();
		linear_updatePhoneActivity_getcodes.setOnClickListener(this);
		text_common_titlebar_verifications.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Taps while canGetCode is false, that is during a pending request or a countdown, are
		// ignored.
		case R.id.linear_updatePhoneActivity_getcode:
			if(canGetCode){
				getCode();
			}
			break;
		case R.id.text_common_titlebar_verification:
			// listenVerifButton enables this button only when the number passes isMobile and a
			// code has been entered, so the values are sent without further checks; the result
			// arrives as case 100 or 101.
			if(EvmevexNetUtils.isAvailableNet(this)){
			String verCodeUrl = new StringBuilder(String.valueOf(EvmevexConstants.MONITOR_HOST)).append(
					EvmevexConstants.UPDATE_PHONE_URL).toString();
			RequestManger.updataPhone("GET", verCodeUrl, openId,
					edit_updatePhoneActivity_inputphoness.getText().toString(),
					edit_updatePhoneActivity_inputcodes.getText().toString(),
					update_ui, 100, 101);	
			}else {
				toastInfo("网络连接不可用");
			}
			break;
		}
	}

	/**
	 * @Description: 获取短信验证码
	 */
	public void getCode() {
		// Checks run in order: empty after trimming, then isMobile on the untrimmed text, then
		// network availability; an invalid number shows an error dialog instead of a toast.
		if ("".equals(edit_updatePhoneActivity_inputphoness.getText()
				.toString().trim())) {
			toastInfo("手机号不能为空，请输入手机号");
		} else {
			if (EvmevexUtils.isMobile(edit_updatePhoneActivity_inputphoness
					.getText().toString())) {
				if (EvmevexNetUtils.isAvailableNet(this)) {
					// Set before the request so further taps do nothing until case 0 or 1 of
					// update_ui resets it.
					canGetCode = false;
					String codeUrl = new StringBuilder(String.valueOf(EvmevexConstants.MONITOR_HOST)).append(
							EvmevexConstants.GET_PHONE_VERIFICAT_CODE).toString();
					RequestManger.getCode("POST", codeUrl, null,
							edit_updatePhoneActivity_inputphoness.getText()
									.toString(), update_ui, 0, 1);
				} else {
					toastInfo("网络连接不可用");
				}
			} else {
				alert_dialog_code = EvmevexCustomDialog.textInfoErrorDialog(
						context, "手机号错误", "请重新输入手机号");
			}
		}
	}

	public void sendMsg(){
		//启动60s计时
		if(second == 0){
			second = RESEND_TIME;
			handler.sendEmptyMessage(0);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Trace: sendMsg sets second to 60 and posts an immediate tick that shows 59. One tick
			// then follows each second, showing 0 about 59 s later. The next tick, at about 60 s,
			// restores the button text and re-enables code requests.
			if(second > 0){
				canGetCode = false;//不可获取验证码
				second--;
				String text = text_updatePhoneActivity_getcodes.getContext().
						getString(R.string.evmevex_resend_sms_code);
				text_updatePhoneActivity_getcodes.setText(String.format(text, second));
				this.sendEmptyMessageDelayed(0, 1000);
			}
			else{
				text_updatePhoneActivity_getcodes.setText(R.string.evmevex_register_activity_get_code);
				canGetCode = true;//可获取验证码
			}
		};
	};

	public void listenVerifButton() {
		// One watcher is shared by both fields, so editing either one re-evaluates whether the
		// verify button is enabled.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The code only has to be non-empty; its format is not checked here.
				if (EvmevexUtils.isMobile(edit_updatePhoneActivity_inputphoness.getText()
						.toString())
						&& !""
								.equals(edit_updatePhoneActivity_inputcodes
										.getEditableText().toString())) {
					text_common_titlebar_verifications.setTextColor(context
							.getResources().getColor(R.color.evmevex_white));
					text_common_titlebar_verifications.setEnabled(true);//验证控件可点击
				} else {
					text_common_titlebar_verifications.setTextColor(context
							.getResources().getColor(R.color.evmevex_blue_three));
					text_common_titlebar_verifications.setEnabled(false);//验证控件不可点击 
				}
			}
		};
		edit_updatePhoneActivity_inputphoness.addTextChangedListener(textWatcher);
		edit_updatePhoneActivity_inputcodes.addTextChangedListener(textWatcher);
	}
	/**
	 * Posts the text as case 2 of update_ui instead of showing it directly, so every message goes
	 * through the same single-toast handling.
	 */
	public void toastInfo(String info) {
		Message message = update_ui.obtainMessage();
		message.what = 2;
		message.obj = info;
		update_ui.sendMessage(message);
	}
}
