package com.evmevex.common.protocol.response;

//创建房间的返回
public class Response1822000 {

	/**
	 * One room a viewer may enter: its id, the viewer's key and the relay that serves it.
	 */
	public static class ViewList
	{
		private String roomId;
		private String viewKey;
		private String relayIP;
		private int relayPort;
		public String getRoomId() {
			return roomId;
		}
		public void setRoomId(String roomId) {
			this.roomId = roomId;
		}
		public String getViewKey() {
			return viewKey;
		}
		public void setViewKey(String viewKey) {
			this.viewKey = viewKey;
		}
		public String getRelayIP() {
			return relayIP;
		}
		public void setRelayIP(String relayIP) {
			this.relayIP = relayIP;
		}
		public int getRelayPort() {
			return relayPort;
		}
		public void setRelayPort(int relayPort) {
			this.relayPort = relayPort;
		}
	}
}
