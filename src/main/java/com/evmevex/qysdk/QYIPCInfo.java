package com.evmevex.qysdk;

/**
 * One IP camera seen by a mind box.
 */
public class QYIPCInfo {
	private String subDevId; // 绑定的通道号
	private String ip;
	private int state; // 1 已绑定, 0 未绑定

	public String getSubDevId() {
		return subDevId;
	}

	public void setSubDevId(String subDevId) {
		this.subDevId = subDevId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
