/*
 * Holds an address, a port and two integer type codes from a reply; the int fields stay 0 when the
 * reply leaves them out, so 0 cannot be told apart from absent.
 */
package com.evmevex.mindeye.protocol.response_entity;

public class Response20Entity {
	private String addr;
	private int dspType;
	private int port;
	private int accountType;
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public int getDspType() {
		return dspType;
	}
	public void setDspType(int dspType) {
		this.dspType = dspType;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public int getAccountType() {
		return accountType;
	}
	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}
	
	
}
