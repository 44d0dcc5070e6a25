/*
 * Binds a list of system messages to ListView rows, one row per message, and reuses inflated rows
 * through a ViewHolder stored in each row's tag. getView fills three text fields from the message.
 * It then colors all four fields gray when the message's read tag equals "已读" and black when it
 * equals "未读". Reused rows are first reset to black, so a gray color left by an earlier message
 * does not carry over to the next one bound into that row.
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
import com.evmevex.mindeye.android.view.EvmevexSystemMessage;

import java.util.List;

public class EvmevexListViewAdapterSystemEvent extends BaseAdapter {
	
	private List<EvmevexSystemMessage> systemMessageList;
	private Context context;
	/**
	 * Caches the four TextViews found once at inflation, so later binds of a reused row skip
	 * findViewById.
	 */
	static class ViewHolder {
			TextView text_FragmentSystemEvent_type, text_FragmentSystemEvent_time, text_FragmentSystemEvent_dev,
			text_FragmentSystemEvent_message_dev;
	}

	/**
	 * The context must be an Activity because getView casts it to get a layout inflater. The list
	 * is kept by reference, so changes to it appear after notifyDataSetChanged.
	 */
	public EvmevexListViewAdapterSystemEvent(Context context,
			List<EvmevexSystemMessage> systemMessageList) {
		this.context = context;
		this.systemMessageList = systemMessageList;
	}

	@Override
	public int getCount() {
		return systemMessageList.size();
	}

	@Override
	public Object getItem(int location) {
		return systemMessageList.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so it is stable only while the list order does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.evmevex_listitem_fragment_system_event, null);
			// message_dev maps to the message_dev id and dev maps to the message_dev_context id.
			// getView only recolors message_dev and never sets its text.
			viewHolder.text_FragmentSystemEvent_message_dev = (TextView) convertView.findViewById(R.id.text_FragmentSystemEvent_message_dev);
			viewHolder.text_FragmentSystemEvent_type = (TextView) convertView.findViewById(R.id.text_FragmentSystemEvent_message_type);
			viewHolder.text_FragmentSystemEvent_time = (TextView) convertView.findViewById(R.id.text_FragmentSystemEvent_time);
			viewHolder.text_FragmentSystemEvent_dev = (TextView) convertView.findViewById(R.id.text_FragmentSystemEvent_message_dev_context);
			convertView.setTag(viewHolder);
		} else {
			// Reset to black before rebinding, because the branch below sets no color when the tag
			// is null or neither known value.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.text_FragmentSystemEvent_type.setTextColor(Color.BLACK);
			viewHolder.text_FragmentSystemEvent_message_dev.setTextColor(Color.BLACK);
			viewHolder.text_FragmentSystemEvent_dev.setTextColor(Color.BLACK);
			viewHolder.text_FragmentSystemEvent_time.setTextColor(Color.BLACK);
		}

		EvmevexSystemMessage systemMessage = systemMessageList.get(position);
		viewHolder.text_FragmentSystemEvent_type.setText(systemMessage.getNotifyMessage());
		viewHolder.text_FragmentSystemEvent_time.setText(systemMessage.getTimeMessage());
		viewHolder.text_FragmentSystemEvent_dev.setText(systemMessage.getDevMessage());
		// With a null tag or any other string, the colors stay as set above: black for reused rows
		// and the layout default for fresh ones.
		if(systemMessage.getMessage_tag_read() != null){
			if(systemMessage.getMessage_tag_read().equals("已读")){
				viewHolder.text_FragmentSystemEvent_type.setTextColor(context.getResources().getColor(R.color.evmevex_gray_one));
				viewHolder.text_FragmentSystemEvent_message_dev.setTextColor(context.getResources().getColor(R.color.evmevex_gray_one));
				viewHolder.text_FragmentSystemEvent_dev.setTextColor(context.getResources().getColor(R.color.evmevex_gray_one));
				viewHolder.text_FragmentSystemEvent_time.setTextColor(context.getResources().getColor(R.color.evmevex_gray_one));
			}
			if(systemMessage.getMessage_tag_read().equals("未读")){
				viewHolder.text_FragmentSystemEvent_type.setTextColor(Color.BLACK);
				viewHolder.text_FragmentSystemEvent_message_dev.setTextColor(Color.BLACK);
				viewHolder.text_FragmentSystemEvent_dev.setTextColor(Color.BLACK);
				viewHolder.text_FragmentSystemEvent_time.setTextColor(Color.BLACK);
			}
		}
		
		return convertView;
	}

}
