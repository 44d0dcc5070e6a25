/*
 * Holds the Wi-Fi list a device returns, which WifiSetUpManager.send11232 parses from a JSON reply
 * body and hands back to its caller.
 */
package com.evmevex.mindeye.protocol.response_entity;

import com.evmevex.mindeye.protocol.WifiInfoEvmevex;

import java.util.List;

public class Response11232Entity {
	private List<WifiInfoEvmevex> wifiList;

	public List<WifiInfoEvmevex> getWifiList() {
		return wifiList;
	}

	public void setWifiList(List<WifiInfoEvmevex> wifiList) {
		this.wifiList = wifiList;
	}
	
	
}
