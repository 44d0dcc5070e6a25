package com.evmevex.qysdk;

import com.evmevex.qysdk.implement.QYDeviceViewImplement;

/**
 * Events of the device-side session, set with QYDeviceSessionImplement.SetEventDelegate.
 */
public interface QYDeviceSessionDelegate {

	public abstract void onDisConnect(QYDisconnectReason reason);

	// 观看人数变化
	public abstract void onViewerCountChange(int count);

	// 有观看者进入房间
	public abstract void onJoinRoom(QYDeviceViewImplement deviceView);

}
