/*
 * Holds a list of DevList entries, each pairing a device id with a type code. The list is null
 * until setDevList, which stores the given list itself rather than a copy.
 */
package com.evmevex.common.protocol.request;

import java.util.ArrayList;

//第三方申请观看
public class Request1718003 {
	private ArrayList<DevList> devList;

	public ArrayList<DevList> getDevList() {
		return devList;
	}

	public void setDevList(ArrayList<DevList> devList) {
		this.devList = devList;
	}

	public static class DevList
	{
		private String devId;
		private int type;// 2 观看 4 对讲
		public String getDevId() {
			return devId;
		}
		public void setDevId(String devId) {
			this.devId = devId;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
	}
}
