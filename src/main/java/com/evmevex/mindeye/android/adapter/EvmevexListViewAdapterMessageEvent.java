/*
 * Binds alarm message records to rows with time, type, source and content, caching the four text
 * views in a ViewHolder on each row. Read messages are drawn in gray and all others in black, and
 * the colour is set on all four fields together.
 */
package com.evmevex.mindeye.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.view.EvmevexMessageEvent;

import java.util.List;

/**
 * 报警消息列表：时间、类型、来源和内容，已读的消息显示为灰色。
 * 点击标记已读由消息界面处理，行内没有别的操作，所以不用主界面的 Handler。
 */
public class EvmevexListViewAdapterMessageEvent extends BaseAdapter {
	private Context context;
	private List<EvmevexMessageEvent> messageEventList;

	/**
	 * Holds the row's text views so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView time, messageType, messageSource, messageContent;
	}

	public EvmevexListViewAdapterMessageEvent(Context context, List<EvmevexMessageEvent> messageEventList,
			Handler mainHandler) {
		this.context = context;
		this.messageEventList = messageEventList;
	}

	@Override
	public int getCount() {
		return messageEventList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageEventList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.evmevex_listitem_fragment_message_event, null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.text_FragmentMessageEvent_time);
			viewHolder.messageType = (TextView) convertView.findViewById(R.id.text_FragmentMessageEvent_messagetype);
			viewHolder.messageSource = (TextView) convertView.findViewById(R.id.text_FragmentMessageEvent_messagesource);
			viewHolder.messageContent = (TextView) convertView.findViewById(R.id.text_FragmentMessageEvent_messagecontent);
			// Stored so the else branch can recover the holder when the row view is recycled.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Text and colour are both set on every bind, because a recycled row keeps the previous
		// message's values.
		EvmevexMessageEvent messageEvent = messageEventList.get(position);
		viewHolder.time.setText(messageEvent.getMessage_time());
		viewHolder.messageType.setText(messageEvent.getMessage_type());
		viewHolder.messageSource.setText(messageEvent.getMessage_source());
		viewHolder.messageContent.setText(messageEvent.getMessageContent());
		// Only an exact "已读" counts as read; calling equals on the literal means a null read tag
		// gives black instead of throwing.
		int color = "已读".equals(messageEvent.getMessage_tag_read())
				? context.getResources().getColor(R.color.evmevex_gray_one) : Color.BLACK;
		viewHolder.time.setTextColor(color);
		viewHolder.messageType.setTextColor(color);
		viewHolder.messageSource.setTextColor(color);
		viewHolder.messageContent.setTextColor(color);
		return convertView;
	}
}
