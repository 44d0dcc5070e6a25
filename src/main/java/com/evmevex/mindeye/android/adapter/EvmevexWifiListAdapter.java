/*
 * Shows WiFi scan results as rows with the network name and signal level in dBm, reusing the
 * inflated row view and looking up its two text views on each bind.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;

import java.util.List;

/**
 * 扫描到的WiFi：名称和信号强度
 */
public class EvmevexWifiListAdapter extends BaseAdapter {
	private Activity activity;
	private List<ScanResult> list;

	public EvmevexWifiListAdapter(Activity activity, List<ScanResult> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, which shifts if the scan list is replaced or re-sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.evmevex_listitem_wifi_list_activity, null);
		}
		// level is the raw value in dBm; a result with level -60 is shown as "信号强度：-60dBm".
		ScanResult scanResult = list.get(position);
		((TextView) convertView.findViewById(R.id.listView_wifi_name_textView)).setText(scanResult.SSID);
		((TextView) convertView.findViewById(R.id.listView_wifi_signal_strenth)).setText("信号强度：" + scanResult.level + "dBm");
		return convertView;
	}
}
