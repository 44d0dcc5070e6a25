/*
 * Reply holding a state string and a long token; the token reads 0 and stateinfo null until set.
 */
package com.evmevex.common.protocol.response;

public class Response1718000 {
	private String stateinfo;
	private long token;
	public String getStateinfo() {
		return stateinfo;
	}
	public void setStateinfo(String stateinfo) {
		this.stateinfo = stateinfo;
	}
	public long getToken() {
		return token;
	}
	public void setToken(long token) {
		this.token = token;
	}

}
