/*
 * Stand-in for the Baidu location SDK (not to be had): plain stand-in with the members the app calls.
 * One fix, made from an android.location.Location of the device.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	/** no fix could be had */
	public static final int TypeNone = 62;
	public static final int TypeNetWorkLocation = 161;

	private int locType = TypeNone;
	private String time;
	private double latitude;
	private double longitude;
	private float radius;
	private float speed;
	private int satelliteNumber;
	private String addrStr;

	BDLocation(Location location) {
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		if (location == null) {
			return;
		}
		locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
		speed = location.getSpeed() * 3.6f;
		if (location.getExtras() != null) {
			satelliteNumber = location.getExtras().getInt("satellites");
		}
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/** km/h */
	public float getSpeed() {
		return speed;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	/** There is no address service, so this is null. */
	public String getAddrStr() {
		return addrStr;
	}
}
