/*
 * Holds a device's identity and channel information from a reply.
 */
package com.evmevex.mindeye.protocol.response_entity;

/**
 * response3000回复设备信息
 */
public class Response3000Entity {

	private String chId0;
	private String chId1;
	private String chName0;
	private String chName1;

	private String chOnline0;
	private String chOnline1;

	private String dvId; // 设备ID
	private String dvName;

	/**
	 * Kept as a string, so callers must parse it before using it as a count; it is null when the
	 * reply omits it.
	 */
	private String chNum; // 设备通道个数

	public String getDvId() {
		return dvId;
	}

	public void setDvId(String dvId) {
		this.dvId = dvId;
	}

	public String getDvName() {
		return dvName;
	}

	public void setDvName(String dvName) {
		this.dvName = dvName;
	}

	public String getChNum() {
		return chNum;
	}

	public void setChNum(String chNum) {
		this.chNum = chNum;
	}

}
