/*
 * Event object holding one integer room status; the constructor stores it through the setter, so
 * both paths assign the same field.
 */
package com.evmevex.mindeye.android.ottoevent;

public class EvmevexLoginRoomEvent {
	private int roomStatue = 0;


	public EvmevexLoginRoomEvent(int roomStatue) {
		super();
		this.setRoomStatue(roomStatue);
	}

	

	public int getRoomStatue() {
		return roomStatue;
	}

	public void setRoomStatue(int roomStatue) {
		this.roomStatue = roomStatue;
	}

	
	
	
}
