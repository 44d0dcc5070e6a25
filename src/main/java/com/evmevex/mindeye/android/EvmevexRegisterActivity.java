/*
 * Drives phone-number registration. The user enters a phone number, requests a verification code,
 * types the code and taps the title-bar verify button; a successful check opens
 * EvmevexRegisterFinishActivity with the number and code. Network replies and toast requests all
 * come back through the update_ui handler, and the message what values 0 to 4 select the case. A
 * second handler runs a 60-second resend countdown by posting itself one message per second, and
 * together with isCanGetCode it blocks repeated code requests. The agreement checkbox must be
 * ticked before verifying, either directly or by returning RESULT_OK from the agreement screen.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

public class EvmevexRegisterActivity extends EvmevexBaseActivity implements View.OnClickListener{
	private EditText edit_RegisterActivity_inputphoness;
	private EditText edit_RegisterActivity_inputcodes;
	private LinearLayout linear_RegisterActivity_getcodes;
	private TextView text_RegisterActivity_getcodes;
	private TextView text_common_titlebar_verifications;
	private TextView text_RegisterActivity_readxieyis;
	private RelativeLayout relative_RegisterActivity_choosecountrys;
	private CheckBox check_RegisterActivity_checks;
	private TextView text_RegisterActivity_already_reads;
	private LinearLayout linear_RegisterActivity_noreads;
	//定义倒计时秒数
	private int second = 0;
	/**
	 * Length of the resend countdown in seconds.
	 */
	private static final int RESEND_TIME = 60;
	/**
	 * Receives request results and toast text on the main thread; it is created in initView, so
	 * toastInfo must not be called before initView has run.
	 */
	Handler update_ui = null;
	/**
	 * Holds the dialog shown by getCode for an invalid phone number; it is only assigned, never
	 * read here.
	 */
	AlertDialog alert_dialog_code;

	/**
	 * Gates the get-code click. It is cleared before a request is sent. It is set again on a
	 * get-code failure reply, and when the countdown reaches zero.
	 */
	private boolean isCanGetCode = true;
	
	/**
	 * Set to this activity in initView and used by the handlers and intents.
	 */
	private Context context;
	
	/**
	 * The toast now on screen, hidden before a new one is shown so messages replace each other
	 * instead of stacking.
	 */
	private EvmevexCToast mCToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_register);
		// initView must run before event, because event registers listeners on fields that
		// initView fills.
		initView();
		event();
	}
	@SuppressLint("HandlerLeak")
	@Override
	public void initView() {
		super.initView();
		context = this;
		TextView title = (TextView) this.findViewById(R.id.textView_common_titlebar_title);
		title.setText(R.string.evmevex_register_activity_register);
		
		String countryName = this.getIntent().getStringExtra("countryname");
		String countryAreaNumber = this.getIntent().getStringExtra("areanumber");
		
		text_common_titlebar_verifications = (TextView)this.findViewById(R.id.text_common_titlebar_verification);
		// The verify button starts disabled; the watcher from listenVerifButton enables it once
		// both fields hold valid input.
		text_common_titlebar_verifications.setEnabled(false);
		text_common_titlebar_verifications.setVisibility(View.VISIBLE);
		
		relative_RegisterActivity_choosecountrys = (RelativeLayout)this.findViewById(R.id.relative_RegisterActivity_choosecountry);
		TextView text_RegisterActivity_countrynames = (TextView)this.findViewById(R.id.text_RegisterActivity_countryname);
		TextView text_RegisterActivity_areasnumbers = (TextView)this.findViewById(R.id.text_RegisterActivity_areasnumber);
		edit_RegisterActivity_inputphoness = (EditText)this.findViewById(R.id.edit_RegisterActivity_inputphones);
		edit_RegisterActivity_inputcodes = (EditText)this.findViewById(R.id.edit_RegisterActivity_inputcode);
		linear_RegisterActivity_getcodes = (LinearLayout)this.findViewById(R.id.linear_RegisterActivity_getcode);
		text_RegisterActivity_already_reads = (TextView)this.findViewById(R.id.text_RegisterActivity_already_read);
		linear_RegisterActivity_noreads = (LinearLayout)this.findViewById(R.id.linear_RegisterActivity_noread);
		text_RegisterActivity_readxieyis = (TextView)this.findViewById(R.id.text_RegisterActivity_readxieyi);
		text_RegisterActivity_getcodes = (TextView)this.findViewById(R.id.text_RegisterActivity_getcode);
		ImageView image_common_titlebar_right = (ImageView)this.findViewById(R.id.imageView_common_titlebar_right);
		image_common_titlebar_right.setVisibility(View.INVISIBLE);
		check_RegisterActivity_checks = (CheckBox)this.findViewById(R.id.check_RegisterActivity_check);
		LinearLayout linear_test_linears=(LinearLayout)this.findViewById(R.id.linear_test_linear);
		
		// When this properties flag is set, the agreement counts as accepted: the checkbox is
		// ticked and its row hidden, so the checkbox test on the verify click passes.
		boolean isHideRegisterCheckBox = EvmevexConfigUtil.getBooleanFromProperties(this.context,
				"setting.properties", "isHideRegisterCheckBox");
		if(isHideRegisterCheckBox){
			check_RegisterActivity_checks.setChecked(true);
			linear_test_linears.setVisibility(View.GONE);
		}else{
			linear_test_linears.setVisibility(View.VISIBLE);
		}
		update_ui = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message dismisses the progress dialog first, including toast requests with
				// what 4.
				dismissProgressDialog();
				String msgInfo = null;
				switch (msg.what) {
				// what 0 carries the get-code reply text, parsed as JSON; its "code" field picks
				// the outcome.
				case 0:
					JSONObject js = JSON.parseObject(msg.obj.toString());
					EvmevexLogManager.LogShow("===EvmevexRegisterActivity注册获取验证码状态===:", msg.obj.toString(), EvmevexLogManager.INFO);
					if (js.getString("code") == null) {
						toastInfo("获取不到验证码");
											
					} else if(js.getString("code").equals("0")){
						// On success the button stays locked, and the countdown handler unlocks it
						// when second reaches zero. getCode started that countdown before the
						// reply arrived.
						isCanGetCode = false;
						linear_RegisterActivity_getcodes.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_three));
						toastInfo("获取验证码成功,请在10分钟内进行验证");
					}
					else if (js.getString("code").equals("300010")) {
						isCanGetCode = true;
						toastInfo("验证码已发送过,请确认查收");
					} else {
						isCanGetCode = true;
						toastInfo("获取验证码失败");
					}
					break;
				// what 1 is the failure code that getCode passes to RequestManger.
				case 1:
					toastInfo("获取验证码失败");
					isCanGetCode = true;
					break;
				// what 2 carries the check-code reply. Code "0" passes the number and code
				// currently in the two fields to the finish screen.
				case 2:
					JSONObject json = JSON.parseObject(msg.obj.toString());
					EvmevexLogManager.LogShow("===EvmevexRegisterActivity验证验证码是否成功状态===:", msg.obj.toString(), EvmevexLogManager.INFO);
					if (json.getString("code") == null){
						toastInfo("验证失败");
						
						break;
					}
					if (json.getString("code").equals("0")) {
						toastInfo("验证成功");
						Intent tele = new Intent(context,
								EvmevexRegisterFinishActivity.class);
						tele.putExtra("telenumber", edit_RegisterActivity_inputphoness.getText().toString());
						tele.putExtra("randCode", edit_RegisterActivity_inputcodes.getText().toString());
						startActivity(tele);
						
					} else if(json.getString("code").equals("300011")){
						toastInfo("验证码已过期,请重新获取");
					}else {
						toastInfo("验证码无效");
					}
					break;
				// what 3 is the failure code passed with the check-code request.
				case 3:
					toastInfo("验证失败");
					break;
				// what 4 carries toast text from toastInfo, so every toast is shown on the thread
				// that owns update_ui.
				case 4:
					msgInfo = (String) msg.obj;
					if(mCToast != null){
						mCToast.hide();
					}
					mCToast = EvmevexCToast.makeText(context, msgInfo, 1500);
					mCToast.show();
					break;
				default:
					break;
				}
			}
			
		};
		listenVerifButton();
		// A null or empty extra falls back to China, and a missing area number falls back to 86.
		if (countryName != null && !"".equals(countryName)) {
			text_RegisterActivity_countrynames.setText(countryName);
		} else {
			text_RegisterActivity_countrynames.setText("中国");
		}
		
		if (countryAreaNumber != null && !"".equals(countryAreaNumber)){
			text_RegisterActivity_areasnumbers.setText(countryAreaNumber);
		}
		else{
			text_RegisterActivity_areasnumbers.setText("86");
		}
		// The initial visibility follows the checkbox, which the properties flag above may already
		// have ticked; the listener below keeps it in step afterwards.
		if (check_RegisterActivity_checks.isChecked()) {
			text_RegisterActivity_already_reads.setVisibility(View.VISIBLE);
			linear_RegisterActivity_noreads.setVisibility(View.GONE);
		} else {
			text_RegisterActivity_already_reads.setVisibility(View.GONE);
			linear_RegisterActivity_noreads.setVisibility(View.VISIBLE);
		}
		check_RegisterActivity_checks
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							text_RegisterActivity_already_reads
									.setVisibility(View.VISIBLE);
							linear_RegisterActivity_noreads
									.setVisibility(View.GONE);
						} else {
							text_RegisterActivity_already_reads
									.setVisibility(View.GONE);
							linear_RegisterActivity_noreads
									.setVisibility(View.VISIBLE);
						}
					}
				});
	}
	@Override
	public void event() {
		super.event();
		relative_RegisterActivity_choosecountrys.setOnClickListener(this);
		linear_RegisterActivity_getcodes.setOnClickListener(this);
		text_RegisterActivity_readxieyis.setOnClickListener(this);
		text_common_titlebar_verifications.setOnClickListener(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Asks VolleyServer to drop the connections named GETCODE and CHECKCODE when the screen
		// stops.
		VolleyServer.disposeConnect("GETCODE");
		VolleyServer.disposeConnect("CHECKCODE");
	}
	@Override
	protected void onDestroy() {
		// Removes queued countdown ticks so the countdown handler does not update views after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.linear_RegisterActivity_getcode:
			// Taps are ignored while the flag is cleared, that is, during a pending request or a
			// running countdown.
			if(isCanGetCode){
				getCode();
			}
	
			break;
		case R.id.text_RegisterActivity_readxieyi:
			Intent intent = new Intent(context,
					EvmevexRegisterAgreeMentActivity.class);
			// Request code 0; onActivityResult ticks the checkbox when the agreement screen
			// returns RESULT_OK.
			this.startActivityForResult(intent, 0);
			break;
		case R.id.text_common_titlebar_verification:
			// Verification requires the agreement checkbox; the request reports back as what 2 for
			// a reply or what 3 for a failure.
			if (check_RegisterActivity_checks.isChecked()) {
				if (EvmevexNetUtils.isAvailableNet(this)) {
					String checkCodeUrl = EvmevexConstants.MONITOR_HOST
							+ EvmevexConstants.VERIFICAT_PHONE_CODE;
					RequestManger.checkCode("GET", checkCodeUrl,  edit_RegisterActivity_inputphoness.getText().toString(), edit_RegisterActivity_inputcodes
							.getText().toString(), update_ui, 2, 3);
				} else {
					toastInfo("网络连接不可用");
				}
			} else {
				toastInfo("请勾选“我已阅读并同意注册服务协议”");
			}
			break;
		
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The agreement screen returns a non-null empty Intent with RESULT_OK. Leaving it with
		// Back gives null data, so the checkbox stays unchanged.
		if(data != null){
			if (resultCode == RESULT_OK) {
				check_RegisterActivity_checks.setChecked(true);
				text_RegisterActivity_already_reads.setVisibility(View.VISIBLE);
				linear_RegisterActivity_noreads.setVisibility(View.GONE);
			}
		}
		
	}
	@Override
	public void goBack(View v){
		finish();
	}
	/**
	 * 获取验证码
	 */
	public void getCode() {
		// Checks run in this order: empty number, number format via isMobile, then network. Only
		// the last passing branch sends a request.
		if ("".equals(edit_RegisterActivity_inputphoness.getText().toString())) {
			toastInfo("手机号不能为空,请输入手机号");
		} else if (!EvmevexUtils.isMobile(edit_RegisterActivity_inputphoness.getText().toString())) {
			alert_dialog_code = EvmevexCustomDialog.textInfoErrorDialog(context, "手机号错误", "请重新输入手机号");
		} else if (EvmevexNetUtils.isAvailableNet(this)) {
			// The flag is cleared and the countdown started before the request goes out, so a
			// second tap during the request is ignored.
			isCanGetCode = false;
			// 开始倒计时
			sendMsg();
			String getCodeUrl = EvmevexConstants.MONITOR_HOST
					+ EvmevexConstants.GET_PHONE_VERIFICAT_CODE;
			// The reply arrives on update_ui as what 0, and a failure as what 1.
			RequestManger.getCode("POST", getCodeUrl, null,  edit_RegisterActivity_inputphoness.getText().toString(), update_ui, 0, 1);
		} else {
			toastInfo("网络连接不可用");
		}
	}
	public void sendMsg() {
        // The countdown starts only when none is running, so repeated calls never stack ticks. The
        // empty message is handled at once, taking second from 60 to 59.
        if (second == 0) {
            second = RESEND_TIME;
            // 发送一个空消息到消息队列
            handler.sendEmptyMessage(0);
        }
    }
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (second > 0) {
                second --;
                final String format = text_RegisterActivity_getcodes.
                		getContext().getString(R.string.evmevex_resend_sms_code);
                text_RegisterActivity_getcodes.setText(String.format(format, second));
                // 60秒的时间，每秒执行一次
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
            	isCanGetCode = true;
                text_RegisterActivity_getcodes.
                		setText(R.string.evmevex_register_activity_get_code);
                linear_RegisterActivity_getcodes.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_one));
            } 
        }
    };
    /**
     * 监听注册验证按钮状态
     */
    
		public void listenVerifButton() {
			// One watcher is shared by both fields, so an edit to either one re-checks both.
			TextWatcher textWatcher = new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					// Enabled only when the number passes isMobile and the code field is not
					// empty; white text marks the enabled state and blue the disabled one.
					if (EvmevexUtils.isMobile(edit_RegisterActivity_inputphoness.getText().toString())
							&& !"".equals(edit_RegisterActivity_inputcodes
									.getEditableText().toString())) {
						text_common_titlebar_verifications.setTextColor(context
								.getResources().getColor(R.color.evmevex_white));
						text_common_titlebar_verifications.setEnabled(true);

					} else {
						text_common_titlebar_verifications.setTextColor(context
								.getResources().getColor(
										R.color.evmevex_blue_three));
						text_common_titlebar_verifications.setEnabled(false);
					}
				}
			};
			edit_RegisterActivity_inputphoness.addTextChangedListener(textWatcher);
			edit_RegisterActivity_inputcodes.addTextChangedListener(textWatcher);
		}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
		// The back key finishes the activity; every key, back included, returns false.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();    
		}
		return false;  
	}
    /**
     * Posts the text as a what 4 message, and update_ui shows it as a 1500 ms toast.
     */
    public void toastInfo(String info){
    	Message message = update_ui.obtainMessage();
    	message.what = 4;
    	message.obj = info;
    	update_ui.sendMessage(message);
    }
}
