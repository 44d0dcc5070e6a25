/*
 * Reply carrying a state string, a server address split into rsIP and rsPort, and a session id.
 * rsPort reads 0 and the strings null until set, and no format or range checks apply.
 */
package com.evmevex.common.protocol.response;

public class Response1718005 {

	private String stateinfo;// true false
	private String rsIP;
	private int rsPort;
	private String sessionId;

	public String getStateinfo() {
		return stateinfo;
	}

	public void setStateinfo(String stateinfo) {
		this.stateinfo = stateinfo;
	}

	public String getRsIP() {
		return rsIP;
	}

	public void setRsIP(String rsIP) {
		this.rsIP = rsIP;
	}

	public int getRsPort() {
		return rsPort;
	}

	public void setRsPort(int rsPort) {
		this.rsPort = rsPort;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
