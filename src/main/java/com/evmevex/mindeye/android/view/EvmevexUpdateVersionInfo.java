/*
 * A plain bean for the version-service reply that holds a numeric version, a download URL and a
 * description, each with a getter and setter.
 */
package com.evmevex.mindeye.android.view;

/**
 * 版本服务返回的最新版本
 */
public class EvmevexUpdateVersionInfo {

	/**
	 * An int, so it can be compared with EvmevexUtils.getVersionCode.
	 */
	private int version_no;
	private String version_url;
	private String version_description;

	public int getVersion_no() {
		return version_no;
	}

	public void setVersion_no(int version_no) {
		this.version_no = version_no;
	}

	public String getVersion_url() {
		return version_url;
	}

	public void setVersion_url(String version_url) {
		this.version_url = version_url;
	}

	public String getVersion_description() {
		return version_description;
	}

	public void setVersion_description(String version_description) {
		this.version_description = version_description;
	}
}
