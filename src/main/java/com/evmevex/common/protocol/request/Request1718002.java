/*
 * Holds paging values, a channel number and a device id. The ints are 0 and deviceId is null until
 * set, and no setter checks range or nullness.
 */
package com.evmevex.common.protocol.request;

//第三方查询历史报警信息
public class Request1718002 {
	private int pageNum;
	private int pageSize;
	private int channelNo;
	private String deviceId;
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
	public int getChannelNo() {
		return channelNo;
	}
	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

}
