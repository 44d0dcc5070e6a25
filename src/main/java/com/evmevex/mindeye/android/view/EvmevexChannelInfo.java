/*
 * A plain bean whose getter and setter names must match the JSON keys liveDeviceId and nickName so
 * that fastjson can fill them.
 */
package com.evmevex.mindeye.android.view;

/**
 * 直播通道（listDeviceLst 的一项，由 fastjson 填充）
 */
public class EvmevexChannelInfo {
	private String liveDeviceId;// 直播通道的设备ID
	private String nickName;// 通道名称

	public String getLiveDeviceId() {
		return liveDeviceId;
	}

	public void setLiveDeviceId(String liveDeviceId) {
		this.liveDeviceId = liveDeviceId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
