/*
 * Shows a Baidu map with one marker per coordinate pair passed in through the launching intent.
 * onCreate initializes the map SDK, inflates the layout and parses the parallel latitude and
 * longitude string lists into points. It then adds a marker for each point with a rising z-index
 * and centers the camera on the last point. The lifecycle overrides forward pause, resume and
 * destroy to the MapView, and destruction also frees the shared marker icon.
 */
package com.evmevex.mindeye.android;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class EvmevexBaiduMapOverlayItemsActivity extends EvmevexBaseActivity
{
	/**
	 * 百度地图 key
	 */
	public static final String BAIDU_MAP_KEY ="YOUR_BAIDU_MAP_KEY";
	private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private ImageView imageView_common_titlebar_rights;
	private TextView textView_common_titlebar_titles;
	/**
	 * One icon shared by every marker, released in onDestroy.
	 */
	private BitmapDescriptor bitmap;
	/**
	 * Replaced in onCreate by an intent extra that may be null, so these empty lists are only a
	 * default until then.
	 */
	private List<String> latitudeList =new ArrayList<String>();
	private List<String> longitudeList  = new ArrayList<String>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	//初始化地图SDK
    	SDKInitializer.initialize(getApplicationContext());
        // The SDK is initialized before this layout, which holds the MapView, is inflated.
        setContentView(R.layout.evmevex_baidu_map);
        
        textView_common_titlebar_titles=(TextView)findViewById(R.id.textView_common_titlebar_title);
        textView_common_titlebar_titles.setText("所有设备位置");
        imageView_common_titlebar_rights = (ImageView)findViewById(R.id.imageView_common_titlebar_right);
		imageView_common_titlebar_rights.setVisibility(View.GONE);
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.mindeye_local_map);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //构建Marker图标
        bitmap = BitmapDescriptorFactory
        	    .fromResource(R.drawable.evmevex_icon_map);
        List<LatLng> latLngs= new ArrayList<LatLng>();
        // The two lists are read as parallel arrays, so index j of each forms one point.
        latitudeList = getIntent().getStringArrayListExtra("latitudeList");
        longitudeList = getIntent().getStringArrayListExtra("longitudeList");
        if(latitudeList != null && longitudeList != null){
        if(latitudeList.size()>0 && longitudeList.size()> 0){
        for(int j = 0 ; j < latitudeList.size(); j++){
        	// A pair with a null latitude or longitude is skipped, and other values go through
        	// Double.valueOf, so "39.9" becomes 39.9.
        	if(latitudeList.get(j) != null && longitudeList.get(j)!=null){
        	 LatLng  point = new LatLng(Double.valueOf(latitudeList.get(j)),Double.valueOf(longitudeList.get(j)));
        	 latLngs.add(point);
        	}
        }
        }
        }
        //构建MarkerOption，用于在地图上添加Marker
        if(latLngs.size()>0){
        	// The z-index follows list order starting at 1. For example, three points get 1, 2 and
        	// 3, so a later marker draws above an earlier one where they overlap.
        	int i = 1;
        	for(LatLng latLng:latLngs){
        		  OverlayOptions option = new MarkerOptions()
        	        .position(latLng)
        	        .icon(bitmap)
        	        .zIndex(i);
        	    //在地图上添加Marker，并显示
        	    mBaiduMap.addOverlay(option);
        	    i++;
        	}
      
        }
//        最后一个地址标注为地图展示定位点
        if(latLngs.size()>0){
           // Centers on the last parsed point at zoom 14. With no points this block is skipped and
           // the map keeps its default view.
           MapStatus mMapStatus = new MapStatus.Builder()
            .target(latLngs.get(latLngs.size()-1))
            .zoom(14)
            .build();

            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

            mBaiduMap.setMapStatus(mMapStatusUpdate);  

        }

    
    }  
    
    
    @Override
    protected void onPause() {
    	// The MapView has to receive the activity's lifecycle callbacks to pause and resume its
    	// rendering.
    	mMapView.onPause();
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	// The map view is torn down first, then the marker icon is recycled.
    	mMapView.onDestroy();
    	if (bitmap!=null){
    		// 当不在需要bitmap时，需要回收图片占用的内存
    		bitmap.recycle();
    		}
    	super.onDestroy();
    }
    
    @Override
    protected void onResume() {
    	mMapView.onResume();
    	super.onResume();
    }

    @Override
	public void goBack(View view){
		super.goBack(view);
	}

}
