/*
 * Stand-in for the Baidu map SDK (not to be had): plain stand-in with the members the app calls.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	private final MapStatus mapStatus;

	MapStatusUpdate(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
	}

	MapStatus getMapStatus() {
		return mapStatus;
	}
}
