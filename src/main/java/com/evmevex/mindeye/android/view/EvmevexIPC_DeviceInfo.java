/*
 * A plain bean for one found camera that holds its IP, a status code, a selection flag and the
 * bound channel.
 */
package com.evmevex.mindeye.android.view;

/**
 * 思维盒下搜索到的IPC
 */
public class EvmevexIPC_DeviceInfo {
	private String ip;
	/**
	 * The ints default to 0, so a new object reads as unbound and unselected.
	 */
	private int status;// 0未绑定，1已绑定其它通道，2鉴权失败
	private int select;// 1选中，0未选中
	private String subDeviceId;// 已绑定的通道号

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}

	public String getSubDeviceId() {
		return subDeviceId;
	}

	public void setSubDeviceId(String subDeviceId) {
		this.subDeviceId = subDeviceId;
	}
}
