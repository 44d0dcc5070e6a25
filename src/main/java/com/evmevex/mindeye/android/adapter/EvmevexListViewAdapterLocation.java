/*
 * Fills location suggestion rows from maps of values, setting an icon, a city line and an address
 * line. Only the row view is reused; its children are looked up again on every bind.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;

import java.util.List;
import java.util.Map;

/**
 * 地点搜索建议：图标（"icon"）、城市（"city"）和地址（"address"）
 */
public class EvmevexListViewAdapterLocation extends BaseAdapter {
	private Activity activity;
	private List<Map<String, Object>> list;

	public EvmevexListViewAdapterLocation(Activity activity, List<Map<String, Object>> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuse is limited to the inflated view; no holder is kept, so the three lookups below
			// repeat on every bind.
			convertView = activity.getLayoutInflater().inflate(R.layout.evmevex_listitem_location, null);
		}
		// "icon" must be an Integer drawable resource id: a missing value fails when unboxed, and
		// a value of another type fails the cast. A missing "city" or "address" shows the text
		// "null" through String.valueOf.
		Map<String, Object> map = list.get(position);
		((ImageView) convertView.findViewById(R.id.listview_loc_iv)).setImageResource((Integer) map.get("icon"));
		((TextView) convertView.findViewById(R.id.listview_loc_city)).setText(String.valueOf(map.get("city")));
		((TextView) convertView.findViewById(R.id.listview_loc_address)).setText(String.valueOf(map.get("address")));
		return convertView;
	}
}
