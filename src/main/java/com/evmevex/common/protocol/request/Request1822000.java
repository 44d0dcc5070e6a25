/*
 * Describes a batch of rooms to create as a two-level tree: an outer list of RoomInfo entries,
 * each with its own list of ViewInfo viewer entries plus a device key, ISP labels, limits and
 * modes. Both lists start null and are built lazily by the add methods, so the tree can be
 * assembled through nested add calls alone. Request2214000 reuses RoomInfo for its own room list.
 */
package com.evmevex.common.protocol.request;

import java.util.ArrayList;

public class Request1822000 {
	private ArrayList<RoomInfo> roomList;

	public ArrayList<RoomInfo> getRoomList() {
		return roomList;
	}

	public void setRoomList(ArrayList<RoomInfo> roomList) {
		this.roomList = roomList;
	}
	
	/**
	 * Creates roomList on first use, then appends; null rooms and repeated room ids are accepted
	 * unchecked.
	 */
	public void addRoomList(RoomInfo room)
	{
		if(roomList==null)
			roomList = new ArrayList<RoomInfo>();
			
		roomList.add(room);
	}
	
	public static class RoomInfo
	{
		private String roomId;
		private ArrayList<ViewInfo> viewers;
		private String devKey;//设备ID
		/**
		 * Unless overwritten, both ISP labels read "unknown", viewLimit is 10, and dataLimit and
		 * createMode are 0, so a RoomInfo whose setters never run still carries these values.
		 */
		private String srcISP="unknown";
		private String viewerISP="unknown";
		private int viewLimit = 10;
		private int dataLimit = 0;
		private int createMode = 0;
		private int roomType;//创建房间类型  0代表视频互动  1代表会议
		
		public String getRoomId() {
			return roomId;
		}
		public void setRoomId(String roomId) {
			this.roomId = roomId;
		}
		public ArrayList<ViewInfo> getViewers() {
			return viewers;
		}
		public void setViewers(ArrayList<ViewInfo> viewers) {
			this.viewers = viewers;
		}
		/**
		 * The same lazy creation one level down: the first viewer added creates the viewers list.
		 */
		public void addViewers(ViewInfo vl)
		{
			if(viewers == null)
				viewers = new ArrayList<ViewInfo>();
			
			viewers.add(vl);
		}
		public String getDevKey() {
			return devKey;
		}
		public void setDevKey(String devKey) {
			this.devKey = devKey;
		}
		public String getSrcISP() {
			return srcISP;
		}
		public void setSrcISP(String srcISP) {
			this.srcISP = srcISP;
		}
		public String getViewerISP() {
			return viewerISP;
		}
		public void setViewerISP(String viewerISP) {
			this.viewerISP = viewerISP;
		}
		public int getViewLimit() {
			return viewLimit;
		}
		public void setViewLimit(int viewLimit) {
			this.viewLimit = viewLimit;
		}
		public int getDataLimit() {
			return dataLimit;
		}
		public void setDataLimit(int dataLimit) {
			this.dataLimit = dataLimit;
		}
		public int getCreateMode() {
			return createMode;
		}
		public void setCreateMode(int createMode) {
			this.createMode = createMode;
		}
		public int getRoomType() {
			return roomType;
		}
		public void setRoomType(int roomType) {
			this.roomType = roomType;
		}
		
		
	}
	
	/**
	 * A single viewer entry holding a key plus timeout, ptz and ctrlChannel ints, which default to
	 * 0 and have no enforced ranges.
	 */
	public static class ViewInfo
	{
		private String key;
		private int timeout;
		private int ptz;
		private int ctrlChannel;
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public int getTimeout() {
			return timeout;
		}
		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}
		public int getPtz() {
			return ptz;
		}
		public void setPtz(int ptz) {
			this.ptz = ptz;
		}
		public int getCtrlChannel() {
			return ctrlChannel;
		}
		public void setCtrlChannel(int ctrlChannel) {
			this.ctrlChannel = ctrlChannel;
		}
		
		
	}
}
