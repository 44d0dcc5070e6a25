/*
 * Declares only the nested ThirdDeviceList item, which holds a single deviceId string with a
 * getter and a setter.
 */
package com.evmevex.common.protocol.response;

//第三方设备列表的返回，列表项在resultList中
public class Response1718009 {

	public static class ThirdDeviceList
	{
		private String deviceId;
		public String getDeviceId() {
			return deviceId;
		}
		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}
	}
}
