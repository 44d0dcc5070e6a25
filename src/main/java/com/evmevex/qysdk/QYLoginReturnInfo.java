/*
 * Holds the version code, the version text and the state text that ViewerLogin reports. They
 * arrive on success and failure alike, so stateInfo is the place to read why a login failed.
 */
package com.evmevex.qysdk;

/**
 * What ViewerLogin reports, on success and on failure alike.
 */
public class QYLoginReturnInfo {
	private int versionCode;
	private String version;
	private String stateInfo;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getStateInfo() {
		return stateInfo;
	}

	public void setStateInfo(String stateInfo) {
		this.stateInfo = stateInfo;
	}
}
