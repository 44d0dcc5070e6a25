/*
 * Records one viewer that joined the device's room: its id, relay address and port, view key, room
 * id and type. These are filled in one setter at a time. The channel id is static, so it is shared
 * by every viewer at once.
 */
package com.evmevex.qysdk.implement;

/**
 * A viewer that joined the device's room: where and with which key it watches.
 */
public class QYDeviceViewImplement {
	// 所有房间共用一个通道号
	private static String deviceViewChannelId;
	private String deviceViewId;
	private String deviceViewIp;
	private int deviceViewPort;
	private String deviceViewKey;
	private String deviceViewRoomId;
	private int deviceViewType;

	/**
	 * Static, so the last value set applies to every instance, since all rooms use one channel id.
	 */
	public static void setDeviceViewChannelId(String channelId) {
		deviceViewChannelId = channelId;
	}

	public void setDeviceViewId(String deviceViewId) {
		this.deviceViewId = deviceViewId;
	}

	public void setDeviceViewIp(String deviceViewIp) {
		this.deviceViewIp = deviceViewIp;
	}

	/**
	 * Port as an int, paired with deviceViewIp to form the relay address.
	 */
	public void setDeviceViewPort(int deviceViewPort) {
		this.deviceViewPort = deviceViewPort;
	}

	public void setDeviceViewKey(String deviceViewKey) {
		this.deviceViewKey = deviceViewKey;
	}

	public void setDeviceViewRoomId(String deviceViewRoomId) {
		this.deviceViewRoomId = deviceViewRoomId;
	}

	public void setDeviceViewType(int deviceViewType) {
		this.deviceViewType = deviceViewType;
	}
}
