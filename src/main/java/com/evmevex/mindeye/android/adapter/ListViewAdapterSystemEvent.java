/*
 * Binds a list of SystemMessage objects to list rows, one row for each entry, in list order.
 * getView inflates a row only when no recycled view is given. It caches the row's text views and
 * their starting color lists in a ViewHolder stored as the view's tag, then fills three fields
 * from the message and picks colors from its read tag. The list reference is stored as given, so
 * each call reads the caller's current contents.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.view.SystemMessage;

import java.util.List;

/**
 * Lists system messages, drawing read ones in gray and unread ones in black.
 */
public class ListViewAdapterSystemEvent extends BaseAdapter {

	private Context context;
	/**
	 * Stored without copying; a null list makes getCount throw NullPointerException.
	 */
	private List<SystemMessage> systemMessageList;

	public ListViewAdapterSystemEvent(Context context,
			List<SystemMessage> systemMessageList) {
		super();
		this.context = context;
		this.systemMessageList = systemMessageList;
	}

	@Override
	public int getCount() {
		return systemMessageList.size();
	}

	@Override
	public Object getItem(int location) {
		// Follows List.get, so a position outside 0 to getCount()-1 throws
		// IndexOutOfBoundsException.
		return systemMessageList.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Without a recycled view a new row is inflated; otherwise the holder in its tag is
		// reused, which assumes every recycled view was built by this method.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The context must be an Activity, because its layout inflater is used here.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.listitem_fragment_system_event, null);
			// Only this view's color is changed below. Its text comes from the layout.
			viewHolder.text_FragmentSystemEvent_message_dev=(TextView) convertView.findViewById(R.id.text_FragmentSystemEvent_message_dev);
			viewHolder.text_FragmentSystemEvent_type = (TextView) convertView
					.findViewById(R.id.text_FragmentSystemEvent_message_type);
			viewHolder.text_FragmentSystemEvent_time = (TextView) convertView
					.findViewById(R.id.text_FragmentSystemEvent_time);
			viewHolder.text_FragmentSystemEvent_dev= (TextView) convertView
					.findViewById(R.id.text_FragmentSystemEvent_message_dev_context);
			// Captured right after inflation, before any recoloring, so these hold the layout's
			// colors and can undo gray or black left on a recycled row.
			viewHolder.color_message_dev = viewHolder.text_FragmentSystemEvent_message_dev.getTextColors();
			viewHolder.color_type = viewHolder.text_FragmentSystemEvent_type.getTextColors();
			viewHolder.color_dev = viewHolder.text_FragmentSystemEvent_dev.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Read straight from the list by position, under the same bounds rule as getItem.
		SystemMessage systemMessage=systemMessageList.get(position);
		viewHolder.text_FragmentSystemEvent_type.setText(systemMessage.getNotifyMessage());
		viewHolder.text_FragmentSystemEvent_time.setText(systemMessage.getTimeMessage());
		viewHolder.text_FragmentSystemEvent_dev.setText(systemMessage.getDevMessage());
		// Colors change only for the exact tags "已读" and "未读". With a null or any other tag, the
		// layout's own colors are shown.
		viewHolder.text_FragmentSystemEvent_type.setTextColor(viewHolder.color_type);
		viewHolder.text_FragmentSystemEvent_message_dev.setTextColor(viewHolder.color_message_dev);
		viewHolder.text_FragmentSystemEvent_dev.setTextColor(viewHolder.color_dev);
		// The null check guards both equals calls; the two tags differ, so at most one branch
		// recolors.
		if (systemMessage.getMessage_tag_read()!=null) {
			if (systemMessage.getMessage_tag_read().equals("已读")) {
				viewHolder.text_FragmentSystemEvent_type.setTextColor(context.getResources().getColor(R.drawable.gray_drawable));
				viewHolder.text_FragmentSystemEvent_message_dev.setTextColor(context.getResources().getColor(R.drawable.gray_drawable));
				viewHolder.text_FragmentSystemEvent_dev.setTextColor(context.getResources().getColor(R.drawable.gray_drawable));
			}
			if (systemMessage.getMessage_tag_read().equals("未读")) {
				viewHolder.text_FragmentSystemEvent_type.setTextColor(Color.BLACK);
				viewHolder.text_FragmentSystemEvent_message_dev.setTextColor(Color.BLACK);
				viewHolder.text_FragmentSystemEvent_dev.setTextColor(Color.BLACK);
			}
		}
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter; one is made per inflated row and
	 * lives in that row's tag.
	 */
	static class ViewHolder {
		
		TextView text_FragmentSystemEvent_message_dev;
		TextView text_FragmentSystemEvent_dev;
		TextView text_FragmentSystemEvent_type;
		TextView text_FragmentSystemEvent_time;
		ColorStateList color_message_dev;
		ColorStateList color_type;
		ColorStateList color_dev;
	}
}
