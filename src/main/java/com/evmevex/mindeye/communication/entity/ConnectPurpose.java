/*
 * Enumerates three connection purposes, each carrying a fixed integer code from 0 to 2 that
 * getValue returns.
 */
package com.evmevex.mindeye.communication.entity;

/**
 * 中心连接的用途：决定连接建立和异常断开时回调ConnectListener的哪个方法
 */
public enum ConnectPurpose {
	/** 普通连接，不回调 */
	connect_common(0),
	/** 控制中心连接 */
	connect_control_center(1),
	/** 观看视频连接 */
	connect_watch(2);

	private Integer value;

	ConnectPurpose(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}
}
