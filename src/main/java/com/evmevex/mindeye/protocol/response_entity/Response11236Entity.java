/*
 * Carries only the device id from the answer to a terminal network-access check.
 */
package com.evmevex.mindeye.protocol.response_entity;

/**
 * 终端入网校验的应答
 */
public class Response11236Entity {
	private String deviceId;// 设备id

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
