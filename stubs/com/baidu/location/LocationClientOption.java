/*
 * Stand-in for the Baidu location SDK (not to be had): plain stand-in with the members the app calls.
 * Of the options only openGps is used (whether the GPS fix is tried before the network one); the
 * fix is handed on in the device's own coordinates whatever coordinate type is asked for.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode locationMode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
