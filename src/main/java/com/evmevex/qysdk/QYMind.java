package com.evmevex.qysdk;

import java.util.ArrayList;

/**
 * IP cameras of a mind box (NVR) and their binding to its channels, from QYSession.GetMind.
 */
public interface QYMind {

	// 获取IPC列表监听: list is never null
	public static interface OnMindGetIpcList {
		public abstract void on(int ret, ArrayList<QYIPCInfo> list);
	}

	// 获取盒子局域网内的IPC列表
	public abstract void MindGetIpcList(long deviceId, OnMindGetIpcList callback);

	// 绑定IPC监听: 0 成功, 204101 需要IPC的账号密码
	public static interface OnMindIpcBind {
		public abstract void on(int ret);
	}

	/**
	 * Binds the IPC at ipcInfo's ip to the channel subDeviceId.
	 */
	public abstract void MindIpcBind(long subDeviceId, QYIPCInfo ipcInfo, String account,
			String password, OnMindIpcBind callback);

	// 解绑IPC监听
	public static interface OnMindIpcUBind {
		public abstract void on(int ret);
	}

	/**
	 * @param mode 0 解绑该通道的IPC, 1 一键解绑该盒子的全部IPC
	 */
	public abstract void MindIpcUBind(long subDeviceId, int mode, ArrayList<QYIPCInfo> list,
			OnMindIpcUBind callback);

}
