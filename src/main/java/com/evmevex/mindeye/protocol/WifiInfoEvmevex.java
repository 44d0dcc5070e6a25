/*
 * Pairs a Wi-Fi network's SSID with its encryption type, both kept as strings exactly as set.
 */
package com.evmevex.mindeye.protocol;

public class WifiInfoEvmevex {

	private String encryptType;
	private String ssid;

	public String getEncryptType() {
		return encryptType;
	}
	public void setEncryptType(String encryptType) {
		this.encryptType = encryptType;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
}
