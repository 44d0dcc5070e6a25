/*
 * Collects account, nickname and password to finish a phone registration, registers the account,
 * then logs in and caches the profile before opening the login screen. The phone number and
 * verification code come from the launching intent. A single TextWatcher on all four fields keeps
 * the validity flags and isCanRegister current, and the submit button posts message 5 to the
 * Handler, which validates and calls RequestManger.registerAccount. Each network call receives
 * this Handler plus a success and a failure what code, so the handler's switch chains the steps:
 * 1/2 register, 4/3 login, 200/201 user info, and 6 shows a toast.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.mindeye.android.utils.EvmevexToastUtil;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.mindeye.android.utils.EvmevexViewUtils;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.io.UnsupportedEncodingException;

@SuppressLint("HandlerLeak")
public class EvmevexRegisterFinishActivity extends EvmevexBaseActivity implements View.OnClickListener {
	/**
	 * True when the nickname has at least 4 characters. It counts chars, unlike the gb2312 byte
	 * count the watcher uses to enable the button.
	 */
	private boolean nikNameRight;
	private EditText edit_RegisterFinishActivity_accounts;
	private EditText edit_RegisterFinishActivity_nicks;
	private EditText edit_RegisterFinishActivity_passwords;
	private EditText edit_RegisterFinishActivity_confirmpasswords;
	private Button button_RegisterFinishActivity_buttons;
	private boolean pwdRight;
	private boolean accountRight;
	private Context context;
	private Handler update_register_finish_ui = null;
	/**
	 * The watcher sets this true once all four fields are filled and the nickname is over 3 gb2312
	 * bytes, and every failed registration sets it true so the user can retry. A successful
	 * registration sets it false, so another click no longer reaches judgeRegisterFinish until a
	 * field is edited.
	 */
	private boolean isCanRegister;
	private String userName;
	private String pwd;
	/**
	 * Opened in the login-success case and reused by the user-info case, which is only requested
	 * from there. Being static, the editor is shared by every instance of this activity.
	 */
	private static SharedPreferences user_info_preferences;
	private static SharedPreferences.Editor user_editor;
	private String openId;
	/**
	 * Sent with the register request. initView replaces these defaults with the intent extras, and
	 * getStringExtra yields null when an extra is absent.
	 */
	private String teleNumber = "";
	private String code = "";
	private String login_path = "";
	private String info_path = "";
	/**
	 * Snapshots of the field texts, taken when message 5 is handled. judgeRegisterFinish reads
	 * these, so it must run after that snapshot.
	 */
	private String account;
	private String registerNick;
	private String password;
	private String confirm_password;
	AlertDialog alert_dialog_register_judge;
	/**
	 * The last custom toast. It is hidden before the next one is created, so messages replace each
	 * other instead of stacking.
	 */
	private EvmevexCToast mCToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_register_finish);
		initView();
		listenVerifButton();
		event();
	}

	@Override
	public void initView() {
		super.initView();
		context = this;
		if (getIntent() != null) {
			teleNumber = getIntent().getStringExtra("telenumber");
			code = getIntent().getStringExtra("randCode");
		}
		ImageView imageView = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		imageView.setVisibility(View.GONE);
		TextView textView = (TextView) findViewById(R.id.textView_common_titlebar_title);
		textView.setText(R.string.evmevex_register_activity_register);

		TextView text_common_titlebar_finishs = (TextView) findViewById(R.id.text_common_titlebar_finish);
		text_common_titlebar_finishs.setVisibility(View.GONE);

		edit_RegisterFinishActivity_accounts = (EditText) findViewById(R.id.edit_RegisterFinishActivity_account);
		edit_RegisterFinishActivity_nicks = (EditText) findViewById(R.id.edit_RegisterFinishActivity_nick);
		edit_RegisterFinishActivity_passwords = (EditText) findViewById(R.id.edit_RegisterFinishActivity_password);
		edit_RegisterFinishActivity_confirmpasswords = (EditText) findViewById(R.id.edit_RegisterFinishActivity_confirmpassword);
		button_RegisterFinishActivity_buttons = (Button) findViewById(R.id.button_RegisterFinishActivity_button);

		// The hints are sized to 12 because AbsoluteSizeSpan's second argument is true, which
		// makes the size device-independent pixels. One span object is attached to all four
		// strings.
		SpannableString accountHint = new SpannableString("首位字母的5-20位数字、英文或下划线");
		SpannableString nickHint = new SpannableString("4-24个字符(数字、英文或汉字)");
		SpannableString passwordHint = new SpannableString("6-16位数字、英文或下划线");
		SpannableString confirmHint = new SpannableString("请确认密码");
		// 新建一个属性对象,设置文字的大小
		AbsoluteSizeSpan hintSize = new AbsoluteSizeSpan(12, true);
		// 附加属性到文本
		accountHint.setSpan(hintSize, 0, accountHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		nickHint.setSpan(hintSize, 0, nickHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		passwordHint.setSpan(hintSize, 0, passwordHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		confirmHint.setSpan(hintSize, 0, confirmHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置hint
		edit_RegisterFinishActivity_accounts.setHint(new SpannedString(accountHint));
		edit_RegisterFinishActivity_nicks.setHint(new SpannedString(nickHint));
		edit_RegisterFinishActivity_passwords.setHint(new SpannedString(passwordHint));
		edit_RegisterFinishActivity_confirmpasswords.setHint(new SpannedString(confirmHint));
		// The handler is built while initView runs on the main thread, so every case runs there.
		// Each message first dismisses any progress dialog shown by the base class.
		update_register_finish_ui = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismissProgressDialog();
				switch (msg.what) {
				case 1:
					// 注册是否成功状态
					EvmevexLogManager.LogShow("===EvmevexRegisterFinishActivity注册是否成功状态===:", msg.obj.toString(),
							EvmevexLogManager.INFO);
					JSONObject object = JSON.parseObject(msg.obj.toString());
					// A reply without a code is treated like any unknown failure code.
					if (object.getString("code") != null) {
						if ("0".equals(object.getString("code"))) {
							// Cleared so that repeated clicks cannot send a second register
							// request for the account that now exists.
							isCanRegister = false;
							toastInfo("恭喜您,已注册成功!!!");
							// Auto-login uses the same raw field text that registration sends.
							userName = edit_RegisterFinishActivity_accounts.getText().toString();
							pwd = edit_RegisterFinishActivity_passwords.getText().toString();
							if (userName != null && !userName.equals("") && pwd != null && !pwd.equals("")) {
								login_path = EvmevexConstants.MONITOR_HOST + EvmevexConstants.LOGIN_URL;
							}
							// Login replies return as what 4 on success and 3 on failure.
							// login_path is assigned only when both fields are non-empty;
							// otherwise it keeps its earlier value.
							try {
								//自动登录
								RequestManger.loginRequest("POST", login_path, userName, pwd, update_register_finish_ui, 4, 3);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if ("300015".equals(object.getString("code"))) {
							// Failure codes re-enable submission, so the user can correct the
							// fields and submit again.
							isCanRegister = true;
							toastInfo("账号已被注册!!!");
						} else if ("300010".equals(object.getString("code"))) {
							isCanRegister = true;
							toastInfo("验证码无效");

						} else if ("300012".equals(object.getString("code"))) {
							isCanRegister = true;
							toastInfo("验证码已失效");

						} else {
							isCanRegister = true;
							toastInfo("注册失败,请重新注册!!!");
						}
					} else {
						isCanRegister = true;
						toastInfo("注册失败,请重新注册!!!");
					}
					break;
				case 2:
					isCanRegister = true;
					toastInfo("注册失败,请重新注册!!!");
					break;
				case 3:
					toastInfo("自动登录失败,请手动登录!!!");
					break;
				case 4:
					// 注册完自动登录是否成功状态
					JSONObject object4 = JSON.parseObject(msg.obj.toString());
					EvmevexLogManager.LogShow("===EvmevexRegisterFinishActivity注册完自动登录是否成功状态===:",
							String.valueOf(object4.getString("code")), EvmevexLogManager.INFO);
					// A non-zero login code skips all persistence and the user-info request.
					if (!"0".equals(object4.getString("code"))) {
						toastInfo("自动登录失败,请手动登录!!!");
						break;
					}
					// auth and token are stored only when present. Without a token, openId keeps
					// its previous value (null at first), and that value is saved and sent to the
					// user-info request.
					user_info_preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
					user_editor = user_info_preferences.edit();
					// 鉴权信息保存
					if (object4.getString("auth") != null) {
						user_editor.putString("auth", object4.getString("auth"));
					}
					if ((object4.getString("token") != null)) {
						openId = object4.getString("token");
					}
					user_editor.putString("account", userName);
					user_editor.putString("openId", openId);
					user_editor.apply();

					// 记住用户名,保存到sharedPreferences
					SharedPreferences sharedPreferences = getSharedPreferences("USER_NAME", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// 存入数据
					editor.putString(userName, userName);
					editor.apply();

					info_path = EvmevexConstants.MONITOR_HOST + EvmevexConstants.GET_USERINFO_URL;
					// The user-info reply comes back as 200 on success and 201 on failure, and
					// both cases end on the login screen.
					RequestManger.getUserInfoRequest("POST", info_path, openId, update_register_finish_ui, 200, 201);
					break;
				case 103:
					toastInfo("自动登录失败,请重新登录!!!");
					break;
				case 200:
					// 注册完自动登录获取的用户信息
					JSONObject object2 = JSON.parseObject(msg.obj.toString());
					EvmevexLogManager.LogShow("===EvmevexRegisterFinishActivity自动登录获取的用户信息===:", msg.obj.toString(),
							EvmevexLogManager.INFO);
					// The profile fields are written through the editor opened in case 4. A null
					// reply or a non-zero code skips them but still moves on to the login screen.
					if (object2 != null && "0".equals(object2.getString("code"))) {
						user_editor.putString("nick", object2.getString("nick"));
						user_editor.putString("realName", object2.getString("realName"));
						user_editor.putString("email", object2.getString("email"));
						user_editor.putString("telephone", object2.getString("telephone"));
						user_editor.putString("rid", object2.getString("rid"));
						user_editor.putString("imgUrl", object2.getString("headImg"));
						user_editor.apply();
					}
					// 设置界面jump到登陆界面
					Intent intent = new Intent(getApplicationContext(), EvmevexLoginActivity.class);
					intent.putExtra("tab_host", "0");
					intent.putExtra("live", false);
					startActivity(intent);
					finish();
					break;
				case 201:
					// 设置界面jump到登陆界面
					Intent intent2 = new Intent(getApplicationContext(), EvmevexLoginActivity.class);
					intent2.putExtra("tab_host", "0");
					intent2.putExtra("live", false);
					startActivity(intent2);
					finish();
					break;

				case 5:
					account = edit_RegisterFinishActivity_accounts.getText().toString();
					password = edit_RegisterFinishActivity_passwords.getText().toString();
					confirm_password = edit_RegisterFinishActivity_confirmpasswords.getText().toString();
					registerNick = edit_RegisterFinishActivity_nicks.getText().toString();
					// When the watcher has allowed submission, full validation runs. Otherwise
					// only the first empty or too-short field is reported, in field order.
					// Example: the nickname "ab" is 2 gb2312 bytes and gets the 4-character toast,
					// while "张三" is 4 bytes and passes this check.
					if (isCanRegister) {
						judgeRegisterFinish();
					} else {
						try {
							if ("".equals(account)) {
								EvmevexCustomDialog.textInfoErrorDialog(context, "账号不能为空", "请填写账号");
							} else if ("".equals(registerNick)) {
								EvmevexCustomDialog.textInfoErrorDialog(context, "昵称不能为空", "请填写昵称");
							} else if ("".equals(password)) {
								EvmevexCustomDialog.textInfoErrorDialog(context, "密码不能为空", "请填写密码");
							} else if ("".equals(confirm_password)) {
								EvmevexCustomDialog.textInfoErrorDialog(context, "确认密码不能为空", "请填写确认密码");
							} else if (account.length() < 5) {
								EvmevexToastUtil.showToast(context, "账号不能少于5位");
							} else if (edit_RegisterFinishActivity_nicks.getEditableText().toString()
									.getBytes("gb2312").length < 4) {
								EvmevexToastUtil.showToast(context, "昵称字符不能少于4位");
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					break;
				case 6:
					// toastInfo routes text here, so toasts requested from any thread are shown on
					// the handler's thread.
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
	public void event() {
		super.event();
		button_RegisterFinishActivity_buttons.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This runs whenever the activity stops being visible, not only when it finishes. Any
		// registration or user-info connection still open at that point is handed to
		// disposeConnect.
		VolleyServer.disposeConnect("REGISTER");
		VolleyServer.disposeConnect("USERINFO");
	}

	@Override
	public void onClick(View v) {
		// The click only posts what 5, so the validation runs from the handler queue after the
		// click has returned.
		switch (v.getId()) {
		case R.id.button_RegisterFinishActivity_button:
			Message message = update_register_finish_ui.obtainMessage();
			message.what = 5;
			update_register_finish_ui.sendMessage(message);
			break;
		}
	}

	/**
	 * The checks run in a fixed order, and only the first failure is shown: account length,
	 * EvmevexUtils.isVerString on the account, nickname length, password length, then password
	 * match. The register request goes out only when all checks pass and a network is available,
	 * with replies routed as what 1 and what 2.
	 */
	public void judgeRegisterFinish() {
		if (!accountRight) {
			EvmevexCustomDialog.textInfoErrorDialog(context, "账号少于5位", "请重新输入账号");
		} else if (EvmevexUtils.isVerString(account) == false) {
			EvmevexCustomDialog.textInfoErrorDialog(context, "账号首字符应为字母", "请重新输入账号");
		} else if (!nikNameRight) {
			EvmevexCustomDialog.textInfoErrorDialog(context, "昵称少于4位", "请重新输入昵称");
		} else if (!pwdRight) {
			EvmevexCustomDialog.textInfoErrorDialog(context, "密码少于6位", "请重新输入密码");
		} else if (!password.equals(confirm_password)) {
			alert_dialog_register_judge = EvmevexCustomDialog.textInfoErrorDialog(context, "两次密码不匹配", "请重新确认密码");
		} else {
			if (EvmevexNetUtils.isAvailableNet(this)) {
				// These re-read the fields instead of using the snapshots. Both hold the same
				// text, because no edit can happen within one handler call.
				String registerAccount = edit_RegisterFinishActivity_accounts.getText().toString();
				String registerPsw = edit_RegisterFinishActivity_passwords.getText().toString();
				String url = EvmevexConstants.MONITOR_HOST + EvmevexConstants.REGISTER_ACCOUNT;

				RequestManger.registerAccount("POST", url, teleNumber, registerAccount, registerPsw, registerNick, code,
						update_register_finish_ui, 1, 2);
			} else {
				new EvmevexViewUtils(this).showToast(R.string.evmevex_network_is_unavailable);
			}
		}
	}

	/**
	 * One watcher instance serves all four fields, so an edit to any field re-evaluates every flag
	 * and the button colour.
	 */
	public void listenVerifButton() {
		TextWatcher textWatcher = new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// This runs on edits to any field but always filters the nickname. The setText
				// call re-enters the watcher, and the second pass finds the text unchanged, which
				// stops the recursion.
				String editText = edit_RegisterFinishActivity_nicks.getText().toString();
				String strEdit = EvmevexUtils.stringFilter(editText);
				if (!editText.equals(strEdit)) {
					edit_RegisterFinishActivity_nicks.setText(strEdit);
					// 新光标位置
					edit_RegisterFinishActivity_nicks.setSelection(strEdit.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Length thresholds: account at least 5 characters, nickname at least 4
					// characters, password at least 6. The confirmation field is only required to
					// be non-empty.
					accountRight = EvmevexRegisterFinishActivity.this
							.edit_RegisterFinishActivity_accounts.getEditableText()
							.toString().length() > 4 ? true : false;
					nikNameRight = EvmevexRegisterFinishActivity.this
							.edit_RegisterFinishActivity_nicks.getEditableText()
							.toString().length() > 3 ? true : false;
					pwdRight = EvmevexRegisterFinishActivity.this
							.edit_RegisterFinishActivity_passwords.getEditableText()
							.toString().length() > 5 ? true : false;

					if (EvmevexRegisterFinishActivity.this
							.edit_RegisterFinishActivity_accounts.getText().toString().length() > 0
							&& EvmevexRegisterFinishActivity.this
									.edit_RegisterFinishActivity_nicks
									.getEditableText().toString().getBytes("gb2312").length > 3  //中文占两个字节，英文占一个字节
							&& EvmevexRegisterFinishActivity.this
									.edit_RegisterFinishActivity_passwords.getText().toString().length() > 0
							&& EvmevexRegisterFinishActivity.this
									.edit_RegisterFinishActivity_confirmpasswords.getText().toString().length() > 0

					) {
						button_RegisterFinishActivity_buttons
								.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_one));
						// The byte cap below sits inside the enabled branch, so it applies only
						// once all four fields are filled.
						selectionStart = edit_RegisterFinishActivity_nicks.getSelectionStart();
						selectionEnd = edit_RegisterFinishActivity_nicks.getSelectionEnd();
						// Caps the nickname at 24 gb2312 bytes (12 Chinese or 24 ASCII characters) by
						// deleting the character before the cursor. Only an edit of the nickname is
						// capped.
						if (s == edit_RegisterFinishActivity_nicks.getText()
								&& temp.toString().getBytes("gb2312").length > 24) {
							// Deletes from one before the selection start through the selection
							// end, which is the character just typed when the cursor is collapsed.
							// The cursor is then moved to the end of the rewritten text.
							s.delete(selectionStart - 1, selectionEnd);							
							edit_RegisterFinishActivity_nicks.setText(s);
							edit_RegisterFinishActivity_nicks.setSelection(s.length());
							EvmevexToastUtil.showToast(context, "不能超过24个字符");
						}
						isCanRegister = true;
					} else {
						button_RegisterFinishActivity_buttons
								.setBackgroundColor(getResources().getColor(R.color.evmevex_blue_three));
						isCanRegister = false;			
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		};
		edit_RegisterFinishActivity_accounts.addTextChangedListener(textWatcher);
		edit_RegisterFinishActivity_nicks.addTextChangedListener(textWatcher);
		edit_RegisterFinishActivity_passwords.addTextChangedListener(textWatcher);
		edit_RegisterFinishActivity_confirmpasswords.addTextChangedListener(textWatcher);
	}

	/**
	 * Posts what 6 carrying the text. The handler hides any previous custom toast and shows this
	 * one with a duration argument of 1500.
	 */
	public void toastInfo(String info) {
		Message message = update_register_finish_ui.obtainMessage();
		message.what = 6;
		message.obj = info;
		update_register_finish_ui.sendMessage(message);
	}

}
