/*
 * Pairs a session string with a room list built from Request1822000.RoomInfo entries. addRoomList
 * creates the list on its first call, so the same RoomInfo objects can fill both request types.
 */
package com.evmevex.common.protocol.request;

import java.util.ArrayList;

public class Request2214000 {
	private ArrayList<Request1822000.RoomInfo> roomList;
	
	private String session;

	public ArrayList<Request1822000.RoomInfo> getRoomList() {
		return roomList;
	}

	public void setRoomList(ArrayList<Request1822000.RoomInfo> roomList) {
		this.roomList = roomList;
	}
	
	public void addRoomList(Request1822000.RoomInfo room)
	{
		if(roomList==null)
			roomList = new ArrayList<Request1822000.RoomInfo>();
			
		roomList.add(room);
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	
	
}
