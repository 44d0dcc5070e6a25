/*
 * Shows a login and info screen whose handler writes each result message's text into info_tv. A
 * message with what 10000 is also parsed as JSON, and its "token" field is kept in openId.
 */
package com.bravarex.mindeyesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {
	private EditText account_et, pwd_et;
	private Button login_btn, info_btn;
	private TextView info_tv;
	private String openId;
	private Handler handler;
	private String url;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		account_et = (EditText) findViewById(R.id.account_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);

		info_tv = (TextView) findViewById(R.id.info_tv);
		info_btn = (Button) findViewById(R.id.info_btn);
		info_btn.setOnClickListener(this);

		// Created on the UI thread in onCreate, so handleMessage runs there and may update info_tv
		// even when messages are sent from worker threads; what values other than 0, 1, 10000 and
		// 10001 are ignored.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					String globleRes = msg.obj.toString();
					info_tv.setText(globleRes);
					break;
				case 1:
					String cancleRes = msg.obj.toString();
					info_tv.setText(cancleRes);
					break;
				case 10000:
					String loginRes = msg.obj.toString();
					info_tv.setText(loginRes);
					// The same text is parsed again as JSON; getString yields null when "token" is
					// absent, which leaves openId null.
					JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
					openId = jsonObject.getString("token");
					break;
				case 10001:
					String heart = msg.obj.toString();
					info_tv.setText(heart);

					break;

				default:
					break;
				}

			};
		};
	}

	

	@Override
	public void onClick(View v) {
	}

}
