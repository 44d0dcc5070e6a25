package com.evmevex.qysdk;

/**
 * Alarm (defence) setting of one channel and alarm type.
 */
public class QYAlarmConfig {
	private int enable; // 1 布防, 0 撤防

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
}
