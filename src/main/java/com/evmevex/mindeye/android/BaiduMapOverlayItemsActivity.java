/*
 * Shows a Baidu map with one marker for each device location passed in by the launching Intent.
 * onCreate initializes the SDK, inflates the layout and sets the title bar. It then turns two
 * parallel string lists of latitudes and longitudes into LatLng points, adds a marker for each
 * using a shared icon, and centers the map on the last point. The other lifecycle callbacks
 * forward pause, resume and destroy to the MapView, and onDestroy also releases the icon bitmap.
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

/**
 * BaiduMap多个Item展示
 */
public class BaiduMapOverlayItemsActivity extends BaseActivity {
    /**
     * MapView 是地图主控件
     */
    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;

    public static final String BAIDU_MAP_KEY="YOUR_BAIDU_MAP_KEY";
    private List<String> latitudeList = new ArrayList<String>();
    private List<String> longitudeList = new ArrayList<String>();

    private BitmapDescriptor bitmap;

    private TextView textView_common_titlebar_titles;
    private ImageView imageView_common_titlebar_rights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        // Runs after SDK initialization because this layout holds the MapView that is looked up
        // below.
        setContentView(R.layout.baidu_map);

        textView_common_titlebar_titles = (TextView) findViewById(R.id.textView_common_titlebar_title);
        textView_common_titlebar_titles.setText("所有设备位置");
        imageView_common_titlebar_rights = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
        imageView_common_titlebar_rights.setVisibility(View.GONE);

        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.mindeye_local_map);

        mBaiduMap = mMapView.getMap();

        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map);
        List<LatLng> latLngs = new ArrayList<LatLng>();
        // Latitudes and longitudes arrive as two string lists in the Intent extras and are paired
        // by index; either list may be null.
        latitudeList = getIntent().getStringArrayListExtra("latitudeList");
        longitudeList = getIntent().getStringArrayListExtra("longitudeList");
        if((latitudeList!=null&&longitudeList!=null)&&(latitudeList.size()>0&&longitudeList.size()>0)){
            for(int i=0;i<latitudeList.size();i++){
                // Pairs with a null value on either side are skipped, and the rest are parsed with
                // Double.valueOf, which throws NumberFormatException on non-numeric text.
                if((latitudeList.get(i)!=null&&longitudeList.get(i)!=null)){
                    LatLng point = new LatLng(Double.valueOf(latitudeList.get(i)),Double.valueOf(longitudeList.get(i)));
                    latLngs.add(point);
                }

            }
        }
        // Each marker gets a z-index one higher than the previous one, so later points draw above
        // earlier ones; three points get 1, 2 and 3.
        int num = 1;
        if(latLngs.size()>0){
            for (LatLng latLng : latLngs) {
                OverlayOptions options = new MarkerOptions().position(latLng)
                        .icon(bitmap).zIndex(num);
                mBaiduMap.addOverlay(options);
                num++;
            }
        }
        if(latLngs.size()>0) {
            // Centers on the last point added, at zoom level 14; with no points the map keeps its
            // default view.
            MapStatus mMapStatus = new MapStatus.Builder().target(latLngs.get(latLngs.size() - 1)).zoom(14).build();

            //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }

    }

    /**
     * 当activity或fragment生命周期处于onPause()时调用此方法
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy()时调用
        mMapView.onDestroy();
        // Every marker uses this one descriptor, so it is recycled only after the MapView has been
        // destroyed.
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * 当activity或fragment生命周期处于onResume()时调用此方法
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Adds nothing beyond the BaseActivity behavior.
     */
    @Override
    public void goBack(View view) {
        super.goBack(view);
    }
}
