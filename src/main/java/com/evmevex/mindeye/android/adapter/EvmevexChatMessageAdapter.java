/*
 * Feeds chat message records into list rows that show an avatar, user name, time and message text.
 * The list is supplied through setData after construction. getView caches each row's four child
 * views in a holder stored in the row's tag, so recycled rows skip repeated lookups.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.view.EvmevexChatMessage;

import java.util.List;

/****************************************************************
 * 
 * 内容：管理消息adapter
 * 
 ****************************************************************/
public class EvmevexChatMessageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setData is called; getCount and getView read it without a check, so setData has
	 * to run before the adapter is attached to a list.
	 */
	private List<EvmevexChatMessage> mChatMessageList;

	public EvmevexChatMessageAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<EvmevexChatMessage> data) {
		mChatMessageList = data;
	}

	@Override
	public int getCount() {
		return mChatMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;

		// A position at or past the end returns null instead of throwing.
		if (position < mChatMessageList.size()) {
			object = mChatMessageList.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
							R.layout.evmevex_listview_chat_message, null);

			viewHolder.headerImage = (ImageView) convertView
					.findViewById(R.id.imageView_chat_header);
			viewHolder.userTextView = (TextView) convertView
					.findViewById(R.id.textView_chat_user);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.textView_chat_time);
			viewHolder.messageTextView = (TextView) convertView
					.findViewById(R.id.textView_chat_message);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Skips filling when the list is empty; otherwise fills the row from the entry at this
		// position, with two spaces appended after the user name.
		if (mChatMessageList.size() > 0) {
			viewHolder.headerImage.setImageResource(mChatMessageList
					.get(position).getHeader_image_id());
			viewHolder.userTextView.setText(mChatMessageList.get(position)
					.getUser() + "  ");
			viewHolder.timeTextView.setText(mChatMessageList.get(position)
					.getTime());
			viewHolder.messageTextView.setText(mChatMessageList.get(position)
					.getChatContent());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView headerImage;
		TextView userTextView;
		TextView timeTextView;
		TextView messageTextView;
	}
}
