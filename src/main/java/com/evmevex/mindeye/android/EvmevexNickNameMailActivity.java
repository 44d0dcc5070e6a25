/*
 * Lets the user edit one profile field: email, real name or nickname, chosen by the "nameTitle"
 * extra. initView picks the update URL, parameter name, result key and the visible edit box.
 * onClick checks the input and starts a blocking GET on a new thread. The Handler built in
 * initView reads the reply on the UI thread. On a "0" code it stores the value in the "userInfo"
 * preferences and returns it to the caller. onCreate reads openId and calls initView before any
 * click, so the query and the handler are both ready.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexToastUtils;
import com.evmevex.mindeye.android.server.EvmevexHttpConnection;
import com.evmevex.mindeye.android.utils.EvmevexUtils;

import java.net.URLEncoder;

/**
 * 修改昵称、姓名或邮箱: 标题 nameTitle 决定改哪一项, 平台改好后把新值按账号管理界面读取的键返回
 */
public class EvmevexNickNameMailActivity extends EvmevexBaseActivity implements View.OnClickListener {

	private String openId;
	private String url;// 修改接口
	/**
	 * Serves both as the query parameter name and as the preferences key, so the pre-filled text
	 * and the saved value use the same key.
	 */
	private String param;// 接口参数名, 也是 userInfo 中的键
	/**
	 * Differs from param only for the nickname: "nick" is sent, but the result extra is "nikName".
	 */
	private String resultKey;// 返回给账号管理界面的键
	private EditText editText;
	private SharedPreferences preferences;
	private Context context;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_nick_name_mail_public);
		context = this;
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// getExtras() is dereferenced directly, so the activity must be started with extras
		// carrying openId and nameTitle.
		openId = getIntent().getExtras().getString("openId");
		initView();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initView() {
		super.initView();
		String nameTitle = getIntent().getExtras().getString("nameTitle");
		((TextView) findViewById(R.id.textView_common_titlebar_title)).setText(nameTitle);
		((ImageView) findViewById(R.id.imageView_common_titlebar_right)).setVisibility(View.GONE);
		TextView condition = (TextView) findViewById(R.id.text_NickNameMailActivity_public);
		EditText edit_nick = (EditText) findViewById(R.id.edit_NickNameMailActivity_public);
		EditText edit_mail = (EditText) findViewById(R.id.edit_MailActivity_public);
		// Any title other than the two exact strings, including a null title, falls through to the
		// nickname branch.
		if ("修改邮箱".equals(nameTitle)) {
			url = EvmevexConstants.UPDATE_EMAIL_URL;
			param = "email";
			resultKey = "email";
			condition.setText(R.string.evmevex_nickname_mail_activity_mailcondition);
			editText = edit_mail;
			edit_nick.setVisibility(View.GONE);
		} else {
			if ("修改姓名".equals(nameTitle)) {
				url = EvmevexConstants.UPDATE_REALNAME_URL;
				param = "realName";
				resultKey = "realName";
				condition.setText(R.string.evmevex_nickname_mail_activity_namecondition);
			} else {
				url = EvmevexConstants.UPDATE_NIKNAME_URL;
				param = "nick";
				resultKey = "nikName";
				condition.setText(R.string.evmevex_nickname_mail_activity_nickcondition);
			}
			editText = edit_nick;
			edit_mail.setVisibility(View.GONE);
		}
		// Pre-fills with the stored value under param, or with empty text when nothing is stored.
		editText.setText(preferences.getString(param, ""));
		findViewById(R.id.relative_NickNameMailActivity_public).setOnClickListener(this);

		// The no-argument Handler binds to the looper of the thread running initView, so replies
		// posted from the request thread are handled on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The value that is saved and returned is read again from the edit box when the
				// reply arrives.
				String value = editText.getText().toString().trim();
				// Success needs a JSON reply whose "code" field is the string "0". Any other
				// reply, including one that is not JSON, only shows the failure toast.
				if (EvmevexUtils.isJson((String) msg.obj) && "0".equals(JSON.parseObject((String) msg.obj).getString("code"))) {
					preferences.edit().putString(param, value).apply();
					EvmevexToastUtils.showToast(context, "修改成功");
					Intent intent = new Intent();
					intent.putExtra(resultKey, value);
					// Puts the new value under resultKey so the caller can show it without
					// reloading.
					setResult(RESULT_OK, intent);
					finish();
				} else {
					EvmevexToastUtils.showToast(context, "修改失败");
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_NickNameMailActivity_public:
			final String value = editText.getText().toString().trim();
			// The value was trimmed above, so input that is only whitespace also counts as empty
			// and sends no request.
			if ("".equals(value)) {
				EvmevexToastUtils.showToast(context, "内容不能为空");
				break;
			}
			// 阻塞的 GET, 在子线程里请求
			new Thread(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					// Parameters are appended straight after MONITOR_HOST + url. Only the value is
					// URL-encoded, so a space becomes "+", while openId is sent as it is.
					String result = EvmevexHttpConnection.connection(EvmevexConstants.MONITOR_HOST + url
							+ "openId=" + openId + "&" + param + "=" + URLEncoder.encode(value));
					// The raw result string travels as msg.obj. The handler does not check what.
					handler.sendMessage(handler.obtainMessage(0, result));
				}
			}).start();
			break;
		default:
			break;
		}
	}
}
