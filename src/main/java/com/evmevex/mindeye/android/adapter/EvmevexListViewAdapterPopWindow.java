/*
 * Lists saved account strings in a login dropdown and reports taps to the caller's Handler rather
 * than acting on them. Each row has two listeners, one for the account text and one for the delete
 * icon, and both send the row's index in a Bundle through sendIndex.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;

import java.util.List;

/**
 * 登录下拉框中保存的账号：点击账号发 what=1（selIndex），点击删除图标发 what=2（delIndex）
 */
public class EvmevexListViewAdapterPopWindow extends BaseAdapter {
	private Activity activity;
	private Handler handler;
	private List<String> list;

	public EvmevexListViewAdapterPopWindow(Activity activity, Handler handler, List<String> list) {
		this.activity = activity;
		this.handler = handler;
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

	/**
	 * position is final so the click listeners created below can capture it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.evmevex_listitem_login_popwindow, null);
		}
		TextView accountText = (TextView) convertView.findViewById(R.id.text_LoginPopup_account_text);
		accountText.setText(list.get(position));
		// Listeners are replaced on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		accountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendIndex(1, "selIndex", position);
			}
		});
		// Tapping the delete icon only sends the index; removing the entry from the list and
		// refreshing the adapter is left to the Handler's owner.
		convertView.findViewById(R.id.image_LoginPopup_del_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendIndex(2, "delIndex", position);
			}
		});
		return convertView;
	}

	/**
	 * For example, tapping the delete icon on the third row calls sendIndex(2, "delIndex", 2), and
	 * the receiver reads the index with getData().getInt("delIndex").
	 */
	private void sendIndex(int what, String key, int index) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt(key, index);
		msg.setData(data);
		// The message is queued on the Handler's looper, so the receiver handles it after the
		// click callback has returned.
		handler.sendMessage(msg);
	}
}
