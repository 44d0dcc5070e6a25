/*
 * Runs the login screen. A tap on the login button posts message 1 to update_login_ui, which
 * checks the fields, hashes the password and starts RequestLoginThread. That thread reports back
 * as messages 2, 3, 6 or 7, which restore the button, fetch user info, show an error dialog or
 * start the shared session. event() posts message 5 once, which starts the version check, and a
 * usable reply comes back as message 4 to show the update dialog. The static session sends
 * device-list and viewing replies to InfoHandler, which stores online states in the DEVICE and
 * PARENTDEVICE preferences and forwards codes 7, 8 and 9 to the handler registered through
 * setHander.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.common.netty.session.SessionManager;
import com.evmevex.mindeye.android.custom.view.CustomDialog;
import com.evmevex.mindeye.android.custom.view.LoginPopupWindow;
import com.evmevex.mindeye.android.safe.MD5;
import com.evmevex.mindeye.android.server.HttpConnection;
import com.evmevex.mindeye.android.sharepreference.MyShared;
import com.evmevex.mindeye.android.utils.CurrentVersionUtil;
import com.evmevex.mindeye.android.utils.NetUtils;
import com.evmevex.mindeye.android.utils.UpdateVersionManager;
import com.evmevex.mindeye.android.utils.Utils;
import com.evmevex.mindeye.android.utils.ViewUtils;
import com.evmevex.mindeye.android.view.DeviceInfo;
import com.evmevex.mindeye.android.view.RemoteInfo;

// 登录 界面
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in initView to this activity and used by dialogs, toasts and intents, including those
	 * built on worker threads.
	 */
	private Context context;
	private LinearLayout linearLayout;
	private LinearLayout linear_LoginActivity_login_loadings,
			linear_LoginActivity_global_shows;
	private TextView textview_LoginActivity_login_texts,
			text_LoginActivity_registers;
	private EditText edit_LoginActivity_usernames, edit_LoginActivity_passwordss;
	private RelativeLayout relative_LoginActivity_logins;
	private ImageView image_LoginActivity_cleartexts, image_LoginActivity_userpops;
	/**
	 * resultData is written by both RequestLoginThread and GetUserInfo. passWord holds the trimmed
	 * password that case 1 of the handler reads from the field.
	 */
	private String resultData, passWord;
	private String version;
	/**
	 * Static, so other classes can read the display size in pixels after onCreate of this activity
	 * has filled it in.
	 */
	public static int screenWidth = 0, screenHeight = 0;
	private SharedPreferences user_info_preferences;
	private SharedPreferences.Editor user_editor;
	/**
	 * openId is assigned on the login thread before message 3 is posted, so case 3 sees the new
	 * value when it builds the user-info URL.
	 */
	private String userName,openId;
	/**
	 * Filled by CheckVersionUpdate and passed to UpdateVersionManager when the user accepts the
	 * update dialog.
	 */
	private String downloadUrl;

	/**
	 * Message code that event() posts, and code 5 starts the version check.
	 */
	int tag = 5;
	/**
	 * Replaced by the server's versionNo, or by an empty string when that field is absent, before
	 * message 4 shows the dialog.
	 */
	private String lasted_version = "1.0.0";
	private String updateContent = "";
	/**
	 * login_path is rebuilt in case 1 for each attempt, and RequestLoginThread.run requests this
	 * field.
	 */
	private String login_path = "", info_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);


		// The display size is measured before initView runs.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// 界面初始化
		initView();
		// 业务逻辑
		event();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initView() {
		super.initView();
		context = LoginActivity.this;
		// The installed app version goes into the checkVersion query so the server can compare it.
		version = CurrentVersionUtil.getVersion(context);
		user_info_preferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		user_editor = user_info_preferences.edit();

		// These static preferences are assigned here, and the static InfoHandler writes device
		// states into them, so they must be set before device-list replies arrive.
		deviceSharedPreferences = getSharedPreferences("DEVICE",
				Context.MODE_PRIVATE);

		deviceSharedPreferences_parent = getSharedPreferences("PARENTDEVICE",
				Context.MODE_PRIVATE);

		// Stores first_login as 1 each time the screen is built.
		MyShared.saveData("first_login", 1);
		edit_LoginActivity_usernames = (EditText) findViewById(R.id.edit_LoginActivity_username);
		image_LoginActivity_userpops = (ImageView) findViewById(R.id.image_LoginActivity_userpop);
		edit_LoginActivity_passwordss = (EditText) findViewById(R.id.edit_LoginActivity_passwords);
		image_LoginActivity_cleartexts = (ImageView) findViewById(R.id.image_LoginActivity_cleartext);
		textview_LoginActivity_login_texts = (TextView) findViewById(R.id.textview_LoginActivity_login_text);
		relative_LoginActivity_logins = (RelativeLayout) findViewById(R.id.relative_LoginActivity_login);
		linear_LoginActivity_login_loadings = (LinearLayout) findViewById(R.id.linear_LoginActivity_login_loading);
		text_LoginActivity_registers = (TextView) findViewById(R.id.text_LoginActivity_register);
		linear_LoginActivity_global_shows = (LinearLayout) findViewById(R.id.linear_LoginActivity_global_show);
		// Underlines the register link text by setting the paint flag.
		text_LoginActivity_registers.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		linearLayout = (LinearLayout) findViewById(R.id.login_linearLayout);
		// The clear icon and button background now follow the username text.
		listenerAccountTextImage();

		/**
		 * 登录界面更新UI的handler
		 */
		update_login_ui = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes used here: 1 validates and starts login, 2 reports failure text, 3 fetches
				// user info, 4 shows the update dialog, 5 checks the version, 6 reports wrong
				// credentials and 7 starts the session.
				switch (msg.what) {
				case 1:
					userName = edit_LoginActivity_usernames.getText().toString()
							.trim();
					passWord = edit_LoginActivity_passwordss.getText()
							.toString().trim();
					// Both values are trimmed first, so an entry of only spaces, such as "   ",
					// counts as empty and gets the error dialog.
					if (userName.length() == 0 || passWord.length() == 0) {
						alert_dialog_version1 = CustomDialog.textInfoErrorDialog(
								context, "用户名或密码不能为空", "请输入账号信息");
					} else {
							// The request only starts when a network is available, and the button
							// text is swapped for the loading view so the wait is visible.
							if (NetUtils.isAvailableNet(LoginActivity.this)) {
								textview_LoginActivity_login_texts
								.setVisibility(View.GONE);
						linear_LoginActivity_login_loadings
								.setVisibility(View.VISIBLE);
								 // Only the MD5 hash of the password goes into the query. The
								 // account is passed through Uri.encode, so "a b&c" becomes
								 // "a%20b%26c" and cannot break the parameters.
								 String pwd = MD5.MD5Encode(passWord);
								login_path = "http://platform.example:18081/monitor-platform/app/login?account="
										+ Uri.encode(userName) + "&password=" + pwd;
								// The reply comes back on this handler as message 2, 3, 6 or 7.
								new RequestLoginThread(login_path).start();
						} else {
								new ViewUtils(LoginActivity.this)
										.showToast(R.string.network_is_unavailable);
							}
					}
					break;
				case 2:
					// The failure text travels in msg.obj, and the loading view is swapped back
					// for the button text so the user can retry.
					String resultFailInfo = (String) msg.obj;
					linear_LoginActivity_login_loadings
							.setVisibility(View.GONE);
					textview_LoginActivity_login_texts
							.setVisibility(View.VISIBLE);
					new ViewUtils(LoginActivity.this)
							.showToastCustom(resultFailInfo);

					break;
				case 3:
					// Uses the openId stored by the login thread.
					info_url = "http://platform.example:18081/monitor-platform/app/getUserInfo?openId="
							+ openId;
					new GetUserInfo(info_url).start();
					break;
				case 4:
					showNotifyDialog();
					break;
				case 5:
					// Network work runs off the main thread, and the result is posted back as
					// message 4.
					new CheckVersionUpdate().start();
					break;
				case 6:
					textview_LoginActivity_login_texts
							.setVisibility(View.VISIBLE);
					linear_LoginActivity_login_loadings
							.setVisibility(View.GONE);
					// Sent for response code 300001.
					AlertDialog dialog = CustomDialog.textInfoErrorDialog(
							LoginActivity.this,
							"输入信息有误\r\n\r\n请重新填写您的账号或密码", "");
					dialog.show();
					break;
				case 7:
					// session.start() runs on its own thread because it may block. Only when it
					// returns true does the code wait one second, save the session token under
					// "token" and request the device list with that token.
					new Thread(new Runnable() {

						@Override
						public void run() {
							boolean ret = session.start();
							if (ret) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// commit() writes synchronously, which is acceptable here because
								// this is a worker thread.
								user_editor.putLong("token",session.getToken());
								user_editor.commit();
								session.getDevList(session.getToken());
							}
						}
					}).start();
					break;

				}
			}
		};

	}

	@Override
	public void event() {
		super.event();
		text_LoginActivity_registers.setOnClickListener(this);
		relative_LoginActivity_logins.setOnClickListener(this);
		image_LoginActivity_cleartexts.setOnClickListener(this);
		linear_LoginActivity_global_shows.setOnClickListener(this);
		image_LoginActivity_userpops.setOnClickListener(this);
		linearLayout.setOnClickListener(this);
		// Posts the version-check code once, after the listeners are attached.
		Message message = new Message();
		message.what = tag;
		update_login_ui.sendMessage(message);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// A tap on the background hides the soft keyboard of the focused view.
		case R.id.login_linearLayout:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.image_LoginActivity_cleartext:
			// Clearing the text fires the watcher, which hides this icon again.
			edit_LoginActivity_usernames.setText("");
			break;

		case R.id.image_LoginActivity_userpop:
			LoginPopupWindow loginPopupWindow = new LoginPopupWindow(this);
			loginPopupWindow.popupWindwShowing();
			break;

		case R.id.relative_LoginActivity_login:
			// DoLoginThread only posts message 1, so validation and URL building still run on the
			// main thread inside the handler.
			new DoLoginThread().start();
			break;
		case R.id.text_LoginActivity_register:
			Intent intentRegisterAct = new Intent(context, RegisterActivity.class);
			startActivity(intentRegisterAct);
			break;
		case R.id.linear_LoginActivity_global_show:
			// 启动全球演示点
			new Thread(new Runnable() {
				private String result;
				@Override
				public void run() {
					result= HttpConnection.connection("http://platform.example:18081/monitor-platform/app/demoShow");
					System.out.println("******全球演示点结果"+result);
					if (Utils.isJson(result)) {
						JSONObject object = JSON.parseObject(result);
						// The code is checked for null before the comparison. A reply that is not
						// JSON does nothing, and any other code shows a toast.
						if (object.getString("code")!=null && object.getString("code").equals("0")) {
							String auth = object.getString("auth");
							String openId = object.getString("open_id");
							// Same schedule server, port and base id as the normal login path.
							session.setSvrScheduleIp("platform.example");
							session.setSvrSchedulePort(39100);
							session.setAppBaseId("YOUR_APP_BASE_ID");
							session.setAppAuth(auth);
							//启动会话
							Message message = new Message();
							message.what = 7;
							update_login_ui.sendMessage(message);
							user_info_preferences = getSharedPreferences("userInfo",
									Context.MODE_PRIVATE);
							user_editor = user_info_preferences.edit();
							user_editor.putString("openId", openId);
							user_editor.commit();
							Intent watch_finish=new Intent(context,TabVideoActivity.class);
							watch_finish.putExtra("globle", true);
							startActivity(watch_finish);
						}else {
							//提示获取全球演示点失败，请重新获取
							LoginActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(LoginActivity.this, "获取全球演示点失败，请重新获取", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}
			}).start();

			break;
		default:
			break;
		}

	}

	public void listenerAccountTextImage() {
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
				// Reads the username field itself. The button keeps its click listener, and only
				// its background changes between the two drawables.
				if (edit_LoginActivity_usernames.getEditableText().toString()
						.length() > 0) {
					image_LoginActivity_cleartexts.setVisibility(View.VISIBLE);
					relative_LoginActivity_logins
							.setBackgroundResource(R.drawable.welcome_enabled);
				} else {
					image_LoginActivity_cleartexts.setVisibility(View.GONE);
					relative_LoginActivity_logins
							.setBackgroundResource(R.drawable.welcome_pressed);
				}
			}
		};
		edit_LoginActivity_usernames.addTextChangedListener(textWatcher);
	}

	/**
	 * 利用多线程进行登录
	 */
	public class DoLoginThread extends Thread {
		@Override
		public void run() {
			// Posting message 1 moves the real work back onto the main thread, where the views can
			// be read safely.
			Message message = new Message();
			message.what = 1;
			update_login_ui.sendMessage(message);
		}
	}

	/**
	 * LOGIN登录网络请求（开启新的线程）
	 */
	public class RequestLoginThread extends Thread {
		String url;

		public RequestLoginThread(String urls) {
			super();
			this.url = urls;
		}

		@Override
		public void run() {
			// Requests login_path, which was built by case 1 of the handler.
			resultData = HttpConnection.connection(login_path);
			// A null or empty reply skips all parsing and falls through to the generic failure
			// message at the end.
			if (resultData != null && !resultData.equals("")) {
				System.out.println("*****登录结果*****" + resultData);
				if (Utils.isJson(resultData)) {
					JSONObject object = JSON.parseObject(resultData);
					// Code "0" means success. Comparing against the constant also handles a
					// missing code.
					if ("0".equals(object.getString("code"))) {
						user_info_preferences = getSharedPreferences(
								"userInfo", Context.MODE_PRIVATE);
						user_editor = user_info_preferences.edit();

						// The session is configured and started only when auth is present. Without
						// it, login still completes and opens MainActivity.
						if (object.getString("auth") != null) {
							user_editor.putString("auth",
									object.getString("auth"));
							System.out.println("=====auth=====: received");
							session.setSvrScheduleIp("platform.example");
							session.setSvrSchedulePort(39100);

							session.setAppBaseId("YOUR_APP_BASE_ID");
							session.setAppAuth(object.getString("auth"));
							//启动会话
							Message message = new Message();
							message.what = 7;
							update_login_ui.sendMessage(message);
						}

						// Saves the account, the openId and the auth value in one commit to the
						// userInfo preferences.
						openId = object.getString("open_id");
						user_editor.putString("account",edit_LoginActivity_usernames.getText().toString().trim());
						user_editor.putString("openId", openId);
						user_editor.commit();
						// USER_NAME stores each account name with itself as the key, so logging in
						// again with the same account overwrites one entry instead of adding a
						// duplicate.
						SharedPreferences sharedPreferences = getSharedPreferences(
								"USER_NAME", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString(userName, userName);
						editor.commit();

						// The activity finishes before MainActivity starts. Message 3 is still
						// delivered, because update_login_ui belongs to the main looper and not to
						// this screen's lifetime.
						finish();
						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						intent.putExtra("tab_host", "0");
						intent.putExtra("live", false);
						startActivity(intent);
						Message message = new Message();
						message.what = 3;
						update_login_ui.sendMessage(message);
						return;

					}else if("300001".equals(object.getString("code"))){
						Message message = new Message();
						message.what = 6;
						update_login_ui.sendMessage(message);
						return;
					}
				}
			}
			// Reached for every other outcome: an empty reply, a reply that is not JSON, or any
			// code other than 0 and 300001.
			Message message = new Message();
			message.what = 2;
			message.obj = "登录失败，请重试";
			update_login_ui.sendMessage(message);
		}
	}

	/**
	 * 获取用户信息GetUserInfo
	 */
	public class GetUserInfo extends Thread {

		private String url;

		public GetUserInfo(String url) {
			super();
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			// Writes the shared resultData field, and the details are stored through user_editor,
			// which the login thread pointed at the userInfo preferences.
			resultData = HttpConnection.connection(url);
			System.out
					.println("****用户信息****" + resultData);
			if (Utils.isJson(resultData)) {

				JSONObject object = JSON.parseObject(resultData);
				
				// On code "0", nick, realName, email and telephone are saved together in one
				// commit. Any other code shows a toast on the UI thread.
				if (object.getString("code")!=null && object.getString("code").equals("0")) {
					//保存用户名称等详细信息
					user_editor.putString("nick", object.getString("nick"));
					user_editor.putString("realName", object.getString("realName"));
					user_editor.putString("email", object.getString("email"));
					user_editor.putString("telephone", object.getString("telephone"));
					user_editor.commit();
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "用户信息获取失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

		}
	}

	/**
	 * 登录界面UI更新Handler
	 */
	private Handler update_login_ui = null;

	/**
	 * 获取软件版本更新配置文件线程
	 */
	public class CheckVersionUpdate extends Thread {
		/**
		 * This local field hides the outer resultData, so the version check never overwrites the
		 * login result.
		 */
		private String resultData;

		@Override
		public void run() {
			super.run();
			// type=1 and the installed version are sent, and the server decides whether an update
			// exists.
			resultData = HttpConnection
					.connection("http://platform.example:18081/monitor-platform/app/checkVersion?&version="
							+ version + "&type=1");
			if (Utils.isJson(resultData)) {
				System.out.println("======版本查询结果" + "======" + resultData);
				JSONObject object = JSON.parseObject(resultData);
				// Any reply with code "0" leads to the dialog. Any other code, or a reply that is
				// not JSON, ends the check silently.
				if (object.getString("code")!=null && object.getString("code").equals("0")) {
					downloadUrl = object.getString("url");
					if (object.getString("versionNo") != null) {
						lasted_version = object.getString("versionNo");
					} else {
						lasted_version = "";
					}
					updateContent = object.getString("versionDesc");
					Message message = new Message();
					message.what = 4;
					update_login_ui.sendMessage(message);
				}

			}

		}
	}

	private AlertDialog alertDialog;
	AlertDialog alert_dialog_version1;

	/**
	 * The dialog title is the fixed label with lasted_version appended. An empty version leaves
	 * just the label.
	 */
	private void showNotifyDialog() {
		alertDialog = CustomDialog.versionUpdateDialog(context, "千眼一平台"
				+ lasted_version, updateContent, new MyOkOnClickListener());
		alertDialog.show();
	}

	class MyOkOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The prompt is dismissed before the download dialog opens, so the two never show at
			// once.
			alertDialog.dismiss();
			UpdateVersionManager updateVersionManager = new UpdateVersionManager(
					context, downloadUrl);
			updateVersionManager.showDownloadDialog();
		}
	}

	/**
	 * Static, so another screen can register its handler through setHander. Each forward checks it
	 * for null first.
	 */
	private static Handler videoHandler;
	private static SharedPreferences deviceSharedPreferences;
	private static SharedPreferences deviceSharedPreferences_parent;
	private static SharedPreferences.Editor deciceEditor;
	private static SharedPreferences.Editor deciceEditor_parent;

	public static void setHander(Handler handler) {
		videoHandler = handler;
	}

	/**
	 * Static fields initialise in the order written, so infoHandler exists before it is passed to
	 * the SessionManager. It binds to the looper of the thread that first loads this class.
	 */
	private static InfoHandler infoHandler = new InfoHandler();
	public static SessionManager session = new SessionManager(infoHandler);

	@SuppressLint("HandlerLeak")
	public static class InfoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every code expects msg.obj to be a String.
			String info = (String) msg.obj;
			System.out.println("============returnaa==========" + info);
			switch (msg.what) {
			// Sub-device list. The "resultList" text must be longer than 4 characters, so "[]" is
			// skipped. Each entry stores subDeviceId to its online value as a string and commits
			// it. Message 9 is then sent to videoHandler.
			case 1000001:
				// 子设备列表
				System.out.println("子设备列表json数据:\n" + info + "\n");
				// 取出data进行解析
				if (Utils.isJson(info)) {
					JSONObject object = JSON.parseObject(info);
					if (object.getString("resultList") != null
							&& object.getString("resultList").length() > 4) {
						deciceEditor = deviceSharedPreferences.edit();
						JSONArray objectArray = object
								.getJSONArray("resultList");
						if (objectArray!=null) {
							for (int i = 0; i < objectArray.size(); i++) {
								JSONObject jsonObject = (JSONObject) objectArray
										.get(i);
								DeviceInfo deviceInfo = JSONObject.toJavaObject(
										jsonObject, DeviceInfo.class);
								System.out.println("!!!!!!!!!子设备="+deviceInfo.getSubDeviceId()+"online="+deviceInfo.getOnline());
								deciceEditor.putString(deviceInfo.getSubDeviceId(), deviceInfo.getOnline()+"");
								deciceEditor.commit();
							}
						}
						
						if (videoHandler != null) {
							Message msgRestartLive = new Message();
							msgRestartLive.what = 9;
							videoHandler.sendMessage(msgRestartLive);
						}
					}
				}
				break;
			// Parent device list: the same guard as above, stored in PARENTDEVICE keyed by
			// deviceId. No message is forwarded to videoHandler.
			case 100000:
				// 设备列表
				System.out.println("设备列表json数据:\n" + info + "\n");
				if (Utils.isJson(info)) {
					JSONObject object = JSON.parseObject(info);
					if (object.getString("resultList") != null
							&& object.getString("resultList").length() > 4) {
						deciceEditor_parent = deviceSharedPreferences_parent
								.edit();
						JSONArray objectArray = object
								.getJSONArray("resultList");
						if (objectArray!=null) {
							
							for (int i = 0; i < objectArray.size(); i++) {
								JSONObject jsonObject = (JSONObject) objectArray
										.get(i);
								RemoteInfo deviceInfo = JSONObject.toJavaObject(
										jsonObject, RemoteInfo.class);
								System.out.println("!!!!!!!!!容器设备="+deviceInfo.getDeviceId()+"online="+deviceInfo.getOnline());
								//将获取到的父设备放置到缓存中
								deciceEditor_parent.putString(deviceInfo.getDeviceId(), deviceInfo.getOnline()+"");
								deciceEditor_parent.commit();
							}
						}
					}
				}
				break;
			// A failed viewing request becomes message 8 for the registered video handler.
			case 1111: // 第三方申请观看失败
				System.out.println("*************第三方申请观看失败:\n" + info
						+ "\n");
				if (videoHandler != null) {
					Message msgRetry = new Message();
					msgRetry.what = 8;
					videoHandler.sendMessage(msgRetry);
				}
				break;
			// Only a payload equal to "0" sends message 7. Any other payload, including null,
			// sends message 8.
			case 0:
				System.out.println("*************第三方申请观看成功:\n" + info
						+ "\n");
				if (videoHandler == null) {
					break;
				}
				if (info != null && info.equals("0")) {
					Message msgStartLive = new Message();
					msgStartLive.what = 7;
					videoHandler.sendMessage(msgStartLive);
				} else {
					Message msgRetry = new Message();
					msgRetry.what = 8;
					videoHandler.sendMessage(msgRetry);
				}
				break;
			// These codes are only logged.
			case 20000:
				System.out.println("IP:\n" + info + "\n");
				break;
			case 20001:
				System.out.println("PORT:\n" + info + "\n");
				break;
			case 10210001:
				System.out.println("监听连接到哪里:\n" + info + "\n");
				break;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels whatever dialog CustomDialog holds in its static field when the screen stops,
		// and again when it is destroyed.
		if (CustomDialog.alert_dialog != null) {
			CustomDialog.alert_dialog.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (CustomDialog.alert_dialog != null) {
			CustomDialog.alert_dialog.cancel();
		}
	}

}
