/*
 * Plain holder for three strings, each null until set, with getters and setters that store and
 * return values unchanged; appBaseId matches the field of the same name in Request1718000.
 */
package com.evmevex.common.protocol.request;

//话筒注册消息
public class Request1718005{
	private String appBaseId;
	private String account;// 预留 ,话筒账号
	private String subDeviceId;// 设备在录像机上的设备号
	
	public String getAppBaseId() {
		return appBaseId;
	}

	public void setAppBaseId(String appBaseId) {
		this.appBaseId = appBaseId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	public String getSubDeviceId() {
		return subDeviceId;
	}

	public void setSubDeviceId(String subDeviceId) {
		this.subDeviceId = subDeviceId;
	}

}
