/*
 * Binds a list of device records to list rows showing name, type, id and an online or offline
 * label. Each row view is inflated once, its text views are cached in a ViewHolder stored as the
 * view's tag, and recycled rows are filled again from the record at the current position. The
 * online label's text and colour depend on the record's online status.
 */
package com.evmevex.mindeye.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.view.EvmevexDeviceInfo;

import java.util.List;

/**
 * 设备列表：名称、类型、设备号和在线状态。列表按引用保存，调用者改动后 notifyDataSetChanged。
 */
public class EvmevexContainerDeviceAdapter extends BaseAdapter {
	private Context context;
	private List<EvmevexDeviceInfo> deviceInfoList;

	/**
	 * Caches the row's four text views so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView deviceName, deviceType, deviceId, ifOnline;
	}

	public EvmevexContainerDeviceAdapter(Context context, List<EvmevexDeviceInfo> deviceInfoList) {
		this.context = context;
		this.deviceInfoList = deviceInfoList;
	}

	@Override
	public int getCount() {
		return deviceInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the list is reordered or items are
		// inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A null parent means the layout's root layout params are not applied; the row takes
			// the list's defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.evmevex_listitem_tab_device_activity, null);
			viewHolder.deviceName = (TextView) convertView.findViewById(R.id.text_listitem_tab_device_activity_devicename);
			viewHolder.deviceType = (TextView) convertView.findViewById(R.id.text_listitem_tab_device_activity_devicetype);
			viewHolder.deviceId = (TextView) convertView.findViewById(R.id.text_listitem_tab_device_activity_deviceid);
			viewHolder.ifOnline = (TextView) convertView.findViewById(R.id.text_listitem_tab_device_activity_ifonline);
			// The holder travels with the view, and the else branch reads it back when the
			// ListView hands the row in again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind because a recycled row still shows the previous record's
		// values.
		EvmevexDeviceInfo deviceInfo = deviceInfoList.get(position);
		viewHolder.deviceName.setText(deviceInfo.getCalledName());
		viewHolder.deviceType.setText(deviceInfo.getDeviceTypeName());
		viewHolder.deviceId.setText(deviceInfo.getDeviceId());
		// 1为在线
		if (deviceInfo.getOnlineStatus() == 1) {
			viewHolder.ifOnline.setText(R.string.evmevex_tab_device_activity_online);
			viewHolder.ifOnline.setTextColor(context.getResources().getColor(R.color.evmevex_blue_common));
		} else {
			viewHolder.ifOnline.setText(R.string.evmevex_tab_device_activity_offline);
			viewHolder.ifOnline.setTextColor(context.getResources().getColor(R.color.evmevex_gray_one));
		}
		return convertView;
	}
}
