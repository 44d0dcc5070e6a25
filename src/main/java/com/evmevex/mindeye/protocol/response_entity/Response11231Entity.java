/*
 * Holds the four strings one device reports in its reply, set and read through plain accessors.
 */
package com.evmevex.mindeye.protocol.response_entity;

/**
 * 配网广播的应答，每台设备一个。state为"0"未激活、"1"已激活
 */
public class Response11231Entity {
	private String deviceId;// 设备id
	private String connectionType;// 连接类型
	/**
	 * A String, so compare it with equals against "0" or "1", not as a number.
	 */
	private String state;// 激活状态
	/**
	 * Separate from connectionType; nothing here relates the two.
	 */
	private String type;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
