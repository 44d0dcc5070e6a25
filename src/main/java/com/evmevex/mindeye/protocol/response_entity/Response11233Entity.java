/*
 * Holds the device id and type carried by the answer to a Wifi information push, set and read
 * through plain accessors.
 */
package com.evmevex.mindeye.protocol.response_entity;

/**
 * Wifi信息下发的应答
 */
public class Response11233Entity {
	private String deviceId;// 设备id
	private String type;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
