package com.evmevex.qysdk;

/**
 * Session events, set with QYSession.SetEventDelegate. Every call arrives on the main thread.
 */
public interface QYSessionDelegate {

	// 报警推送
	public abstract void onAlarm(QYAlarmList alarm);

	// 会话断开
	public abstract void onDisConnect(QYDisconnectReason reason);

	// 设备上下线: status 1 在线, 0 离线
	public abstract void onDeviceStatus(long uid, int status);

}
