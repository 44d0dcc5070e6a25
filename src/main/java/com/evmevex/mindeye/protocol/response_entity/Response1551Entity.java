/*
 * Holds a string-to-string map taken from a reply body; the setter stores the map it is given,
 * with no copy or check.
 */
package com.evmevex.mindeye.protocol.response_entity;

import java.util.Map;

public class Response1551Entity {
	private Map<String, String> participantList;

	public Map<String, String> getParticipantList() {
		return participantList;
	}

	public void setParticipantList(Map<String, String> participantList) {
		this.participantList = participantList;
	}
	
	

}
