/*
 * Wraps the device configuration object of an 800 reply, stored and returned by reference with no
 * copy.
 */
package com.evmevex.mindeye.protocol.response_entity;

import com.evmevex.mindeye.protocol.DeviceParameter;

/**
 * response800返回设备配置信息
 */
public class Response800Entity {

	private DeviceParameter paramMap;

	public DeviceParameter getParamMap() {
		return paramMap;
	}

	public void setParamMap(DeviceParameter paramMap) {
		this.paramMap = paramMap;
	}

}
