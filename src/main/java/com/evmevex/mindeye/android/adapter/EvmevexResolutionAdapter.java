/*
 * Supplies one row per picture-quality level to a list widget: each Integer in the list is a level
 * code, and getView turns it into a fixed label and turns the row matching the current level the
 * app's common blue. Rows reuse recycled views through a ViewHolder kept in the view's tag. The
 * list and the current level are fixed at construction.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;

import java.util.ArrayList;

public class EvmevexResolutionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Integer> list;
	private int cur;

	public EvmevexResolutionAdapter(Context context, int cur,
			ArrayList<Integer> list) {
		super();
		this.context = context;
		this.list = list;
		this.cur = cur;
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
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			// The context must be an Activity, because its layout inflater is reached through a
			// cast; any other Context throws ClassCastException here.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.evmevex_item_istview_resolution, null);
			holder.resolutionType_tv = (TextView) convertView
					.findViewById(R.id.resolution_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled view still carries the previous row's text and possibly its blue
			// highlight, so both are reset; otherwise a code outside 1 to 4 would show a stale
			// label and a non-current row could stay blue.
			holder.resolutionType_tv.setText("");
			holder.resolutionType_tv.setTextColor(Color.BLACK);
		}

		// Codes 1 to 4 map to the four labels in order; for example with list [1, 3] and cur 3,
		// row 0 gets the first label and row 1 gets the third label in blue.
		int modules = list.get(position);
		boolean isChangeQuality = EvmevexConfigUtil.getBooleanFromProperties(
				context, "setting.properties", "isChangeQuality");

		if (!isChangeQuality) {
			if (modules == 1) {
				holder.resolutionType_tv.setText("普清画质");
			} else if (modules == 2) {
				holder.resolutionType_tv.setText("标清画质");
			} else if (modules == 3) {
				holder.resolutionType_tv.setText("高清画质");
			} else if (modules == 4) {
				holder.resolutionType_tv.setText("超清画质");
			}
		} else {
			if (modules == 1) {
				holder.resolutionType_tv.setText("普清画质");
			} else if (modules == 2) {
				holder.resolutionType_tv.setText("标清画质");
			} else if (modules == 3) {
				holder.resolutionType_tv.setText("高清画质");
			} else if (modules == 4) {
				holder.resolutionType_tv.setText("超清画质");
			}
		}

		if (cur == modules) {
			holder.resolutionType_tv.setTextColor(context.getResources()
					.getColor(R.color.evmevex_blue_common));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView resolutionType_tv;
	}

}
