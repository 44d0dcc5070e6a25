/*
 * Holds only paging values, pageNum and pageSize: int properties that stay 0 until set and are
 * never checked.
 */
package com.evmevex.common.protocol.request;

//获取第三方设备列表
public class Request1718009 {
	private int pageNum;
	private int pageSize;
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
