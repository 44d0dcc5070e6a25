/*
 * Holds a deviceId and the paging values pageNum and pageSize. None is checked; the ints start at
 * 0 and deviceId at null.
 */
package com.evmevex.common.protocol.request;

//获取第三方子设备列表
public class Request1718006 {
	private String deviceId;
	private int pageNum;
	private int pageSize;
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
