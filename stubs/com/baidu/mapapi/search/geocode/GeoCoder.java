/*
 * Stand-in for the Baidu search SDK (not to be had): plain stand-in with the members the app calls.
 * geocode works the point out from its input: the centre of the city (from a small table of
 * cities) moved by up to 0.05 degree in each direction, the offset taken from the address text, so
 * one address always gives one point and different addresses of a city differ. An empty address or
 * a city not in the table gives RESULT_NOT_FOUND. The result reaches the listener through the main
 * looper, like the SDK's.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class GeoCoder {

	private static final Map<String, LatLng> CITIES = new HashMap<String, LatLng>();
	static {
		CITIES.put("厦门", new LatLng(24.4798, 118.0894));
		CITIES.put("北京", new LatLng(39.9042, 116.4074));
		CITIES.put("上海", new LatLng(31.2304, 121.4737));
		CITIES.put("广州", new LatLng(23.1291, 113.2644));
		CITIES.put("深圳", new LatLng(22.5431, 114.0579));
	}

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult(locate(option.city, option.address));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	static LatLng locate(String city, String address) {
		LatLng centre = city == null ? null : CITIES.get(city.endsWith("市") ? city.substring(0, city.length() - 1) : city);
		if (centre == null || address == null || address.trim().isEmpty()) {
			return null;
		}
		int h = address.trim().hashCode();
		double dLat = ((h & 0xFFFF) / 65535.0 - 0.5) * 0.1;
		double dLng = (((h >>> 16) & 0xFFFF) / 65535.0 - 0.5) * 0.1;
		return new LatLng(centre.latitude + dLat, centre.longitude + dLng);
	}
}
