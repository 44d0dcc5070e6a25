/*
 * Holds an ip string and an int port; until they are set, ip is null and port is 0.
 */
package com.evmevex.common.protocol.response;

//总调度器返回的网关地址
public class Response1021000 {
	private String ip;
	private int port;
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}

}
