/*
 * Stand-in for the Baidu map SDK (not to be had): plain stand-in with the members the app calls.
 * Keeps the overlays added and the last map status, readable through the getters.
 * A tap on its MapView reaches the click listener as the point under the finger: 256 * 2^zoom
 * pixels go once round the world, counted from the status target at the centre of the view.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MapStatus mapStatus;
	private OnMapClickListener clickListener;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	// one kind of map only: the type changes nothing
	public void setMapType(int mapType) {
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void clear() {
		overlays.clear();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	/** A tap dx, dy pixels right of and below the centre of the view. */
	void click(float dx, float dy) {
		if (clickListener != null && mapStatus != null) {
			double degrees = 360 / (256 * Math.pow(2, mapStatus.zoom));
			clickListener.onMapClick(new LatLng(mapStatus.target.latitude - dy * degrees,
					mapStatus.target.longitude + dx * degrees));
		}
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.getMapStatus();
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}
}
