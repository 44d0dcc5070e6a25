/*
 * A plain bean that pairs a device type's id with its name, each filled by fastjson through its
 * setter.
 */
package com.evmevex.mindeye.android.view;

/**
 * 设备类型（deviceTypeLst 的一项，由 fastjson 填充）
 */
public class EvmevexDeviceTypeInfo {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
