/*
 * Event object that holds only whether a device was added, in a private field.
 */
package com.evmevex.mindeye.android.ottoevent;

/**
 * 添加设备成功后发出的事件
 */
public class EvmevexAddDeviceEvent {
	private boolean isAdd;

	public EvmevexAddDeviceEvent(boolean isAdd) {
		super();
		this.isAdd = isAdd;
	}
}
