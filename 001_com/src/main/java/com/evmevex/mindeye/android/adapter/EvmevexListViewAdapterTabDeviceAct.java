package com.evmevex.mindeye.android.adapter;

import android.content.Context;

import com.evmevex.mindeye.android.view.EvmevexDeviceInfo;

import java.util.List;

/**
 * 通道列表，与设备列表显示相同
 */
public class EvmevexListViewAdapterTabDeviceAct extends EvmevexContainerDeviceAdapter {

	public EvmevexListViewAdapterTabDeviceAct(Context context, List<EvmevexDeviceInfo> deviceInfoList) {
		super(context, deviceInfoList);
	}
}
