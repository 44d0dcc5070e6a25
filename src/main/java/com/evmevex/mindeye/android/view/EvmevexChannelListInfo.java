/*
 * Plain holder for one channel entry: a name, a type string, a device id and an integer status,
 * each read and written only through its own getter and setter.
 */
package com.evmevex.mindeye.android.view;

public class EvmevexChannelListInfo {
	private String channelName;
	private String IPCType;
	private String deviceId;
	/**
	 * Stays 0 until setStatue is called.
	 */
	private int statue;
	
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getIPCType() {
		return IPCType;
	}
	public void setIPCType(String iPCType) {
		IPCType = iPCType;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public int getStatue() {
		return statue;
	}
	public void setStatue(int statue) {
		this.statue = statue;
	}

}
