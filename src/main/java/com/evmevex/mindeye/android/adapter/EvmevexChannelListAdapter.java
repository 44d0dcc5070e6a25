/*
 * Binds a list of channel records to rows of the channel layout, caching each row's child views in
 * a holder stored in the row's tag. For each position, getView writes the channel name, then uses
 * the record's status code to set the type text, whether the connection-state row shows, and the
 * state label and its colour. Every branch must therefore set or reset all the views that a
 * recycled row may carry over.
 */
package com.evmevex.mindeye.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.view.EvmevexChannelListInfo;

import java.util.List;

/**************************
 * 
 * 内容：通道列表的adapter
 *
 **************************/
public class EvmevexChannelListAdapter extends BaseAdapter {
	/**
	 * Must be an Activity, because getView casts it to reach the layout inflater.
	 */
	private Context context;
	private List<EvmevexChannelListInfo> channelListInfos;

	/**
	 * Keeps the caller's list reference, so later changes to that list show up once the list view
	 * refreshes, for example after notifyDataSetChanged.
	 */
	public EvmevexChannelListAdapter(Context context,
			List<EvmevexChannelListInfo> channelListInfos) {
		this.context = context;
		this.channelListInfos = channelListInfos;
	}

	@Override
	public int getCount() {
		return channelListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return channelListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id matches the same channel only while the list
		// order does not change.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row is free for reuse, so a new row is inflated and its
		// views are looked up once and cached in the tag; otherwise the cached holder is read
		// back.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.evmevex_channel_list_activity, null);

			viewHolder.channelNameTextView=(TextView) convertView.findViewById(R.id.channel_list_name_TextView);
			viewHolder.IPCTypeTextView=(TextView)convertView.findViewById(R.id.channel_list_type_TextView);
			viewHolder.channel_list_connect_state_textView =(TextView)convertView.findViewById(R.id.channel_list_connect_state_textView);
			viewHolder.linear_connect_state_linear=(LinearLayout) convertView.findViewById(R.id.linear_connect_state_linear);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		EvmevexChannelListInfo channelListInfo = channelListInfos.get(position);
		viewHolder.channelNameTextView.setText(channelListInfo.getChannelName());
		// Hidden first because a recycled row may still show the state row from an earlier
		// channel; only the branches below turn it on again.
		viewHolder.linear_connect_state_linear.setVisibility(View.GONE);
		
		// Status 1 ("连接正常") and status 3 ("连接中") use the success colour, while status 2 and any
		// code other than 0 show "连接异常" in the fail colour; for example status 7 falls to the last
		// branch.
		if(1 == channelListInfo.getStatue()){
			viewHolder.IPCTypeTextView.setText(channelListInfo.getIPCType());
			// The state row is made visible only when a non-null, non-empty type string is
			// present; otherwise it stays hidden.
			if(channelListInfo.getIPCType()!=null&&!"".equals(channelListInfo.getIPCType()))
			{
				viewHolder.linear_connect_state_linear.setVisibility(View.VISIBLE);
			}
			
			viewHolder.channel_list_connect_state_textView.setText("连接正常");
			viewHolder.channel_list_connect_state_textView.setTextColor(context.getResources().getColor(R.color.evmevex_bind_connect_state_success));
			
		}else if(2 == channelListInfo.getStatue()){
			viewHolder.IPCTypeTextView.setText(channelListInfo.getIPCType());
			if(channelListInfo.getIPCType()!=null&&!"".equals(channelListInfo.getIPCType()))
			{
				viewHolder.linear_connect_state_linear.setVisibility(View.VISIBLE);
			}
			
			viewHolder.channel_list_connect_state_textView.setText("连接异常");
			viewHolder.channel_list_connect_state_textView.setTextColor(context.getResources().getColor(R.color.evmevex_bind_connect_state_fail));
			
		}else if(3 == channelListInfo.getStatue()){
			viewHolder.IPCTypeTextView.setText(channelListInfo.getIPCType());
			if(channelListInfo.getIPCType()!=null&&!"".equals(channelListInfo.getIPCType()))
			{
				viewHolder.linear_connect_state_linear.setVisibility(View.VISIBLE);
			}
			
			viewHolder.channel_list_connect_state_textView.setText("连接中");
			viewHolder.channel_list_connect_state_textView.setTextColor(context.getResources().getColor(R.color.evmevex_bind_connect_state_success));
			
		}else if(channelListInfo.getStatue()==0){
            viewHolder.IPCTypeTextView.setText("");
			
			viewHolder.linear_connect_state_linear.setVisibility(View.GONE);	
		}else{
            viewHolder.IPCTypeTextView.setText(channelListInfo.getIPCType());
			
			if(channelListInfo.getIPCType()!=null&&!"".equals(channelListInfo.getIPCType()))
			{
				viewHolder.linear_connect_state_linear.setVisibility(View.VISIBLE);
			}
			
			viewHolder.channel_list_connect_state_textView.setText("连接异常");
			viewHolder.channel_list_connect_state_textView.setTextColor(context.getResources().getColor(R.color.evmevex_bind_connect_state_fail));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView channelNameTextView;
		TextView IPCTypeTextView;
		TextView channel_list_connect_state_textView;
		
		LinearLayout linear_connect_state_linear;
	}
}
