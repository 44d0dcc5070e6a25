/*
 * Feeds chat messages to a list view, binding each message's avatar, user name, time and text into
 * a recycled row. setData supplies the list, and the adapter reads that same list on every call.
 * It must therefore be called before the view first asks for the count.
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
import com.evmevex.mindeye.android.view.ChatMessage;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
	public ChatMessageAdapter(Context context){
		this.context=context;
	}
	
	public void setData(List<ChatMessage> mChatMessageList){
		this.mChatMessageList=mChatMessageList;
	}
	
	private List<ChatMessage> mChatMessageList;
	private Context context;
	@Override
	public int getCount() {
		return mChatMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		Object mChatMessage = null;
		// Positions past the end give null instead of throwing.
		if(position < mChatMessageList.size()){
			mChatMessage = mChatMessageList.get(position);
		}
		return mChatMessage;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			// The constructor's context is cast to Activity here to reach its layout inflater, so
			// only an Activity may be passed in.
			convertView=((Activity)context).getLayoutInflater().inflate(R.layout.listview_chat_message, null);
			viewHolder.headerImage=(ImageView)convertView.findViewById(R.id.imageView_chat_header);
			viewHolder.userTextView=(TextView)convertView.findViewById(R.id.textView_chat_user);
			viewHolder.timeTextView=(TextView)convertView.findViewById(R.id.textView_chat_time);
			viewHolder.messageTextView=(TextView)convertView.findViewById(R.id.textView_chat_message);
			convertView.setTag(viewHolder);
		}else{
			// A recycled row carries the holder set in its tag when it was first inflated, so the
			// child lookups run once per row view.
			viewHolder=(ViewHolder)convertView.getTag();
		}
		if(mChatMessageList.size()>0){
			viewHolder.headerImage.setImageResource(mChatMessageList.get(position).getHeader_image_id());
			viewHolder.userTextView.setText(mChatMessageList.get(position).getUser()+"  ");
			viewHolder.timeTextView.setText(mChatMessageList.get(position).getTime());
			viewHolder.messageTextView.setText(mChatMessageList.get(position).getChatContent());
		}
		
		return convertView;
	}

	class ViewHolder{
		ImageView headerImage;
		TextView userTextView,timeTextView,messageTextView;
	}
}
