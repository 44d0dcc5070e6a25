/*
 * Fragment that shows the SSID of the Wi-Fi network the phone is joined to, and lets the user pick
 * another network from a list screen. onCreateView reads the connection info once and wires the
 * row click. The click starts the list screen for a result with request code 0. onActivityResult
 * then puts the returned SSID into the same text view.
 */
package com.evmevex.mindeye.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmevex.mindeye.android.EvmevexWifiListActivity;
import com.evmevex.mindeye.android.R;

/**
 * 已连接网络：显示手机当前连接的WIFI，点击该栏从WIFI列表中另选一个
 */
public class EvmevexFragmentNetConnect extends Fragment implements View.OnClickListener {
	private View view;
	private TextView text_WifiItemSetActivity_wifitexts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.evmevex_fragment_wifi_connect, null);
		text_WifiItemSetActivity_wifitexts = (TextView) view.findViewById(R.id.text_WifiItemSetActivity_wifitext);
		view.findViewById(R.id.relative_WifiItemSetActivity_wifilink).setOnClickListener(this);
		// The Wi-Fi service is taken from the application context; if no SSID is reported, the
		// text keeps its layout default.
		WifiInfo info = ((WifiManager) getActivity().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		if (info != null && info.getSSID() != null) {
			// 系统给出的SSID带引号
			text_WifiItemSetActivity_wifitexts.setText(info.getSSID().replace("\"", ""));
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_WifiItemSetActivity_wifilink:
			// Started from the fragment, so the result comes back to this fragment's
			// onActivityResult.
			startActivityForResult(new Intent(getActivity(), EvmevexWifiListActivity.class), 0);
			break;
		}
	}

	/** WIFI列表以RESULT_OK返回所选的SSID */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the one used in onClick; a cancelled pick or missing data leaves
		// the text unchanged.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
			text_WifiItemSetActivity_wifitexts.setText(data.getStringExtra("SSID"));
		}
	}
}
