package com.evmevex.mindeye.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 30: the device map puts one marker per position and centres on the last one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMapTest {

	@Test
	public void marksEveryDeviceAndCentresOnTheLast() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvmevexBaiduMapOverlayItemsActivity.class);
		intent.putStringArrayListExtra("latitudeList", new ArrayList<String>(Arrays.asList("24.48", null, "24.5")));
		intent.putStringArrayListExtra("longitudeList", new ArrayList<String>(Arrays.asList("118.09", "118.1", "118.2")));
		EvmevexBaiduMapOverlayItemsActivity activity =
				Robolectric.buildActivity(EvmevexBaiduMapOverlayItemsActivity.class, intent).setup().get();

		assertEquals("所有设备位置", ((TextView) activity.findViewById(R.id.textView_common_titlebar_title)).getText().toString());
		BaiduMap map = ((MapView) activity.findViewById(R.id.mindeye_local_map)).getMap();
		assertEquals(2, map.getOverlays().size());
		MarkerOptions last = (MarkerOptions) map.getOverlays().get(1);
		assertEquals(118.2, last.getPosition().longitude, 0);
		assertEquals(2, last.getZIndex());
		assertEquals(R.drawable.evmevex_icon_map, last.getIcon().getResourceId());
		assertEquals(24.5, map.getMapStatus().target.latitude, 0);
		assertEquals(14f, map.getMapStatus().zoom, 0);
	}
}
