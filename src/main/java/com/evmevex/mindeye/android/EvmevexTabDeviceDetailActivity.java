/*
 * Shows a device's name and number from the launching intent and routes taps to the rename, image,
 * sound and Wi-Fi screens. The rename screen is started for a result with request code 1. On
 * RESULT_OK, onActivityResult reads the new name from the "DEVICENAME" preferences, keyed by the
 * id the rename screen returns. onCreate reads every extra before initView and event use them.
 */
package com.evmevex.mindeye.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 设备详情：设备名称和设备号，进入图像设置、声音设置、WIFI网络；点击设备名称栏修改名称
 */
public class EvmevexTabDeviceDetailActivity extends EvmevexBaseActivity implements View.OnClickListener {
	private String openId;
	private String deviceId;
	private String id;// 设备在服务器上的唯一标识
	/**
	 * Defaults to 0 when the extra is missing, and the Wi-Fi branch then treats the device as
	 * offline.
	 */
	private int online;// 1在线
	private String deviceName;
	private TextView text_tab_device_detail_activity_devicenames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_tab_device_detail);
		openId = getIntent().getStringExtra("openId");
		deviceId = getIntent().getStringExtra("deviceId");
		id = getIntent().getStringExtra("id");
		online = getIntent().getIntExtra("online", 0);
		deviceName = getIntent().getStringExtra("deviceName");
		initView();
		event();
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.textView_common_titlebar_title))
				.setText(R.string.evmevex_tab_device_detail_activity_devicedetail);
		findViewById(R.id.imageView_common_titlebar_right).setVisibility(View.GONE);
		text_tab_device_detail_activity_devicenames = (TextView) findViewById(R.id.text_tab_device_detail_activity_devicename);
		text_tab_device_detail_activity_devicenames.setText(deviceName);
		((TextView) findViewById(R.id.text_tab_device_detail_activity_deviceid)).setText(deviceId);
	}

	@Override
	public void event() {
		super.event();
		findViewById(R.id.relative_tab_device_detail_activity_head).setOnClickListener(this);
		findViewById(R.id.relative_tab_device_detail_activity_imageset).setOnClickListener(this);
		findViewById(R.id.relative_tab_device_detail_activity_voiceset).setOnClickListener(this);
		findViewById(R.id.relative_tab_device_detail_activity_wifinet).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.relative_tab_device_detail_activity_head:// 修改设备名称
			intent = new Intent(this, EvmevexUpdateDeviceNameActivity.class);
			intent.putExtra("openId", openId);
			intent.putExtra("id", id);
			intent.putExtra("online", online);
			// Passes the current text of the name view rather than the deviceName extra, so a
			// second rename starts from the name saved last.
			intent.putExtra("devName", text_tab_device_detail_activity_devicenames.getText().toString());
			startActivityForResult(intent, 1);
			break;
		case R.id.relative_tab_device_detail_activity_imageset:// 图像设置
			startActivity(new Intent(this, EvmevexImageSetActivity.class));
			break;
		case R.id.relative_tab_device_detail_activity_voiceset:// 声音设置
			startActivity(new Intent(this, EvmevexVoiceSetActivity.class));
			break;
		case R.id.relative_tab_device_detail_activity_wifinet:// WIFI网络：在线的设备打开“已连接网络”页
			intent = new Intent(this, EvmevexWifiNetActivity.class);
			// Sent as the string "1" or "0", not as an int. Any online value other than 1 gives
			// "0".
			intent.putExtra("tag", online == 1 ? "1" : "0");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 修改名称成功后从DEVICENAME中取新名称 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data must be present because the preferences key comes from its "id" extra. If nothing
		// is stored under that id, the deviceName from the launching intent is shown again.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			text_tab_device_detail_activity_devicenames.setText(getSharedPreferences("DEVICENAME",
					Context.MODE_PRIVATE).getString(data.getStringExtra("id"), deviceName));
		}
	}
}
