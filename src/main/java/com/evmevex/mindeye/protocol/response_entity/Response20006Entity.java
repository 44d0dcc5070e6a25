/*
 * Holds an address string and a port number from a reply; csPort stays 0 when it is never set.
 */
package com.evmevex.mindeye.protocol.response_entity;

public class Response20006Entity {
	private String csUrl;
	private int csPort;
	public String getCsUrl() {
		return csUrl;
	}
	public void setCsUrl(String csUrl) {
		this.csUrl = csUrl;
	}
	public int getCsPort() {
		return csPort;
	}
	public void setCsPort(int csPort) {
		this.csPort = csPort;
	}
	

}
