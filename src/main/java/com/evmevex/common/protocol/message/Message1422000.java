/*
 * Holds a capacity report made of three whole-number totals and a list of per-room entries. Each
 * room entry has an id, an allocation and a usage count, all set through plain setters with no
 * checks.
 */
package com.evmevex.common.protocol.message;

import java.util.ArrayList;

public class Message1422000 {
	private int allCapacity;
	private int curAllocation;
	private int curUsed;
	private ArrayList<RoomInfo> roomList;
	public int getAllCapacity() {
		return allCapacity;
	}
	public void setAllCapacity(int allCapacity) {
		this.allCapacity = allCapacity;
	}
	public int getCurAllocation() {
		return curAllocation;
	}
	public void setCurAllocation(int curAllocation) {
		this.curAllocation = curAllocation;
	}
	public int getCurUsed() {
		return curUsed;
	}
	public void setCurUsed(int curUsed) {
		this.curUsed = curUsed;
	}
	public ArrayList<RoomInfo> getRoomList() {
		return roomList;
	}
	public void setRoomList(ArrayList<RoomInfo> roomList) {
		this.roomList = roomList;
	}
	/**
	 * Creates roomList on the first call, so callers can append without calling setRoomList first.
	 * Null entries and repeated room ids are stored as given.
	 */
	public void addRoomInfo(RoomInfo info)
	{
		if(roomList==null)
			roomList = new ArrayList<RoomInfo>();
			
		roomList.add(info);
	}
	
	public static class RoomInfo
	{
		private String roomId;
		private int allocation;
		private int used;
		public String getRoomId() {
			return roomId;
		}
		public void setRoomId(String roomId) {
			this.roomId = roomId;
		}
		public int getAllocation() {
			return allocation;
		}
		public void setAllocation(int allocation) {
			this.allocation = allocation;
		}
		public int getUsed() {
			return used;
		}
		public void setUsed(int used) {
			this.used = used;
		}
		
		
	}
}
