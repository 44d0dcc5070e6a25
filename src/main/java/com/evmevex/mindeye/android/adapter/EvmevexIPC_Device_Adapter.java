/*
 * Binds a list of IPC device entries to list rows, each showing "IP:" plus the address, a tick
 * image when the entry's select flag is 1, and a status label. Rows are inflated once and later
 * reused through the view tag. Each bind resets the tick, label text and both text colors, because
 * a recycled row still carries the previous entry's state.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.view.EvmevexIPC_DeviceInfo;

import java.util.List;

/*************************************
 * 
 * 内容：IPC设备列表Adapter
 * 
 *************************************/
public class EvmevexIPC_Device_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied, and read on every call, so its current size and order decide
	 * the rows.
	 */
	private List<EvmevexIPC_DeviceInfo> list;

	/**
	 * The context must be an Activity, because getView casts it to inflate rows.
	 */
	public EvmevexIPC_Device_Adapter(Context context,List<EvmevexIPC_DeviceInfo> list){
	  this.context=context;
	  this.list=list;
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
		// The id is just the position, so it changes when entries are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvmevexIPC_DeviceInfo ipc_DeviceInfo=list.get(position);
		ViewHolder viewHolder=null;
		if(convertView==null){
		  viewHolder=new ViewHolder();
		  // Inflating with a null parent ignores the root layout's own layout parameters.
		  convertView=((Activity)context).getLayoutInflater().inflate(R.layout.evmevex_item_ipc_device, null);
		  viewHolder.ipcNameTextView=(TextView) convertView.findViewById(R.id.ipc_list_name_TextView);
		  viewHolder.ipcSelectImageView=(ImageView) convertView.findViewById(R.id.ipc_device_ImageView);
		  viewHolder.channelStatue_tv=(TextView) convertView.findViewById(R.id.ipc_channel_statues_TextView);
		  convertView.setTag(viewHolder);
		}else{
		  viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.ipcNameTextView.setText("IP:"+ipc_DeviceInfo.getIp());
		//0为未选择，1为选择
		if(ipc_DeviceInfo.getSelect()==1){
			viewHolder.ipcSelectImageView.setImageResource(R.drawable.evmevex_image_check_right);
		}else{
			// Clearing the image matters for recycled rows, which may still show a tick from an
			// earlier entry.
			viewHolder.ipcSelectImageView.setImageBitmap(null);
		}		
		// Status 0 is unbound: black text and an empty label. Statuses 1 and 2 turn the name and
		// label grey and always clear the tick, so those rows never show as checked.
		if(ipc_DeviceInfo.getStatus()==0){
			viewHolder.channelStatue_tv.setText("");
			viewHolder.channelStatue_tv.setTextColor(Color.BLACK);
			viewHolder.ipcNameTextView.setTextColor(Color.BLACK);
		}else if(ipc_DeviceInfo.getStatus()==1){
			// The sub-device id goes inside the brackets; for example, id 3 gives "已绑定(3)".
			viewHolder.channelStatue_tv.setText("已绑定("+ipc_DeviceInfo.getSubDeviceId()+")");
			viewHolder.channelStatue_tv.setTextColor(context.getResources().getColor(R.color.evmevex_gray_one));
			viewHolder.ipcNameTextView.setTextColor(context.getResources().getColor(R.color.evmevex_gray_one));
			viewHolder.ipcSelectImageView.setImageBitmap(null);
		}else if(ipc_DeviceInfo.getStatus()==2){
			viewHolder.channelStatue_tv.setText("鉴权失败(点击重新绑定)");
			viewHolder.channelStatue_tv.setTextColor(context.getResources().getColor(R.color.evmevex_gray_one));
			viewHolder.ipcNameTextView.setTextColor(context.getResources().getColor(R.color.evmevex_gray_one));
			viewHolder.ipcSelectImageView.setImageBitmap(null);
		}else{
			viewHolder.channelStatue_tv.setText("");
			viewHolder.channelStatue_tv.setTextColor(Color.BLACK);
			viewHolder.ipcNameTextView.setTextColor(Color.BLACK);
		}
		
		return convertView;
	}
	/**
	 * Stored in each row's tag so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder{
		TextView ipcNameTextView;
		ImageView ipcSelectImageView;
		TextView channelStatue_tv;
	}
}
