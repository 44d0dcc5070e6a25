/*
 * Stand-in for the Baidu map SDK (not to be had): plain stand-in with the members the app calls.
 * Names the drawable a marker shows.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}

	/** Nothing is held in memory, so nothing is freed. */
	public void recycle() {
	}
}
