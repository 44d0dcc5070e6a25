/*
 * A plain bean of device fields that are read and written only through getter and setter pairs;
 * fastjson fills the properties named like the JSON keys, while pageNum stays 0 until the caller
 * sets it.
 */
package com.evmevex.mindeye.android.view;

/**
 * 设备（device_lst 的一项，由 fastjson 填充）。pageNum 不在 JSON 中，记录该设备所在的页。
 */
public class EvmevexDeviceInfo {
	private String id;// 平台中的设备ID
	private String deviceId;// 设备号
	private String subDeviceId;// 子设备（通道）号
	private String calledName;// 设备名称
	private String deviceTypeName;// 设备类型名称
	/**
	 * An int, so a JSON object without this key leaves it at 0, which reads as offline.
	 */
	private int onlineStatus;// 1在线，0离线
	/**
	 * Defaults to 0 when never set, because the JSON parse does not touch it.
	 */
	private int pageNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSubDeviceId() {
		return subDeviceId;
	}

	public void setSubDeviceId(String subDeviceId) {
		this.subDeviceId = subDeviceId;
	}

	public String getCalledName() {
		return calledName;
	}

	public void setCalledName(String calledName) {
		this.calledName = calledName;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
}
