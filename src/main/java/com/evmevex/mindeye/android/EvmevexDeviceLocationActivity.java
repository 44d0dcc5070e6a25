/*
 * Keeps one chosen point in latitude and longitude, with one marker for it on the Baidu map. The
 * intent's starting point, every map tap and every search result pass through showLocation, which
 * updates both. The finish button returns that point with result code 1, and the MapView follows
 * the activity's pause, resume and destroy.
 */
package com.evmevex.mindeye.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 选择设备位置：地图上标出传入的经纬度（latitude、longitude），点击地图或搜索地址换位置，
 * 完成时以结果码1返回 latitude2、longitude2
 */
public class EvmevexDeviceLocationActivity extends EvmevexBaseActivity implements View.OnClickListener {
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private BitmapDescriptor bitmap;
	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化地图SDK，之后才能加载含MapView的布局
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.evmevex_device_location);
		initView();
		event();
		// Missing extras default to 0, so a caller that passes no coordinates starts the map at
		// latitude 0, longitude 0.
		showLocation(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.textView_common_titlebar_title)).setText("设备位置");
		((ImageView) findViewById(R.id.imageView_common_titlebar_right)).setImageResource(R.drawable.evmevex_search_bar_icon_normal);
		findViewById(R.id.text_common_titlebar_finish).setVisibility(View.VISIBLE);
		mMapView = (MapView) findViewById(R.id.find_mindeye_local_map);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// One marker icon is made here, reused by every showLocation call, and recycled only in
		// onDestroy.
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.evmevex_icon_map);
	}

	@Override
	public void event() {
		super.event();
		findViewById(R.id.imageView_common_titlebar_right).setOnClickListener(this);
		findViewById(R.id.text_common_titlebar_finish).setOnClickListener(this);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				// A tap moves the single marker to the tapped point and recenters the map there.
				showLocation(point.latitude, point.longitude);
			}
		});
	}

	/** 标注并居中显示所选位置 */
	private void showLocation(double latitude, double longitude) {
		// The finish button returns these fields, so they must change with every marker move.
		this.latitude = latitude;
		this.longitude = longitude;
		LatLng point = new LatLng(latitude, longitude);
		// clear removes the previous marker, and any other overlay, so only one point is ever
		// marked.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(bitmap));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16).build()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_common_titlebar_right:// 搜索地址
			// onActivityResult checks for request code 0.
			startActivityForResult(new Intent(this, EvmevexSearchLocationActivity.class), 0);
			break;
		case R.id.text_common_titlebar_finish:// 完成，返回所选经纬度
			Intent intent = new Intent();
			intent.putExtra("latitude2", latitude);
			intent.putExtra("longitude2", longitude);
			// The result code is 1, not RESULT_OK (-1), so the caller must compare against 1;
			// leaving any other way sets no extras.
			setResult(1, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/** 搜索页以RESULT_OK返回 latitude、longitude */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			// A missing extra falls back to the current value, so the marker stays put on that
			// axis.
			showLocation(data.getDoubleExtra("latitude", latitude), data.getDoubleExtra("longitude", longitude));
		}
	}

	@Override
	protected void onPause() {
		// The MapView needs the activity's pause, resume and destroy passed on to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// mMapView.onDestroy runs first, so the map is gone before its marker icon is freed.
		bitmap.recycle();
		super.onDestroy();
	}
}
