/*
 * Carries one device's reply to the 11240 broadcast, parsed from JSON by property name, so the
 * field names must match the reply's keys.
 */
package com.evmevex.mindeye.protocol.response_entity;

public class Response11241Entity {
	/**
	 * All three values are kept as the raw strings from the reply; nothing here parses or checks
	 * them.
	 */
	private String deviceIdSmartLink;
	private String connectionTypeSmartLink;
	private String stateSmartLink;
	public String getDeviceIdSmartLink() {
		return deviceIdSmartLink;
	}
	public void setDeviceIdSmartLink(String deviceIdSmartLink) {
		this.deviceIdSmartLink = deviceIdSmartLink;
	}
	public String getConnectionTypeSmartLink() {
		return connectionTypeSmartLink;
	}
	public void setConnectionTypeSmartLink(String connectionTypeSmartLink) {
		this.connectionTypeSmartLink = connectionTypeSmartLink;
	}
	public String getStateSmartLink() {
		return stateSmartLink;
	}
	public void setStateSmartLink(String stateSmartLink) {
		this.stateSmartLink = stateSmartLink;
	}
	
	
}
