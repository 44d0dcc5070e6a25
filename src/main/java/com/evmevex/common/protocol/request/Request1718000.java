/*
 * Carries the appBaseId and auth strings for this request; both stay null until set and are never
 * validated.
 */
package com.evmevex.common.protocol.request;

//保活请求消息
public class Request1718000 {
	private String appBaseId;
	private String auth;
	public String getAppBaseId() {
		return appBaseId;
	}
	public void setAppBaseId(String appBaseId) {
		this.appBaseId = appBaseId;
	}
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}

	
}
