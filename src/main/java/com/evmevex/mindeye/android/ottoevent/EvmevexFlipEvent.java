/*
 * Event object holding one flip-status string, set by the constructor and replaceable through the
 * setter; null is stored as given.
 */
package com.evmevex.mindeye.android.ottoevent;

public class EvmevexFlipEvent {
	private String filpStatus = "";

	public EvmevexFlipEvent(String filpStatus) {
		super();
		this.filpStatus = filpStatus;
	}

	public String getFilpStatus() {
		return filpStatus;
	}

	public void setFilpStatus(String filpStatus) {
		this.filpStatus = filpStatus;
	}
	
	
}
