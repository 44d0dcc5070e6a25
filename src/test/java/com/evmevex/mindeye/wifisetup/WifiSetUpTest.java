/*
 * Drives camera Wi-Fi set-up end to end under Robolectric, against a LanCamera on loopback. The
 * More tab opens the smart-link screen, which shows the SSID of the shadowed WifiManager and takes
 * a password. Its start button hands both to ElianNative and then opens a device list that must
 * show the camera. A second pass does the same through the LAN search screen and its own list.
 * setUp points the UDP ports and the "broadcastIp" preference at loopback before any activity is
 * built, and tearDown closes the LanCamera.
 */
package com.evmevex.mindeye.wifisetup;

import static com.evmevex.mindeye.android.AccountKit.await;
import static com.evmevex.mindeye.android.AccountKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evmevex.mindeye.android.EvmevexTabMoreActivity;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.wifisetup.entity.UDPInfo;
import com.mediatek.elian.ElianNative;
import com.mediatek.elian.Evmevex_SmartLinkActivity;
import com.mirolin.smartlinksdk.Evmevex_SmartWifi_DeviceListActivity;
import com.mirolin.smartlinksdk.Wifi_DeviceListActivity;
import com.mirolin.smartlinksdk.Wifi_SearchDeviceActivity;

import java.net.DatagramSocket;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Wi-Fi set-up of a camera (More, Wi-Fi): smart link and LAN discovery against a camera stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetUpTest {

	private LanCamera lan;

	@Before
	public void setUp() throws Exception {
		lan = new LanCamera(0);
		// The app's broadcasts are sent to the port lan reports, so they reach it.
		UDPInfo.setBROADCAST_PORT(lan.port());
		// Port 0 makes the OS pick a free port; the socket is closed at once so the app can bind
		// that number as its server port.
		try (DatagramSocket free = new DatagramSocket(0)) {
			UDPInfo.setBROADCAST_SERVER_PORT(free.getLocalPort());
		}
		// commit writes at once rather than later as apply does, so the address is stored before
		// any screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("changeAddress", Context.MODE_PRIVATE)
				.edit().putString("broadcastIp", "127.0.0.1").commit();
	}

	@After
	public void tearDown() {
		lan.close();
	}

	@Test
	public void smartLinkAndLanSearchListTheAnsweringCamera() throws Exception {
		// The same id is expected in both device lists below.
		lan.addCamera("1000000009001", "1");
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home");
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(wifi).setScanResults(new ArrayList<>());

		EvmevexTabMoreActivity more = Robolectric.setupActivity(EvmevexTabMoreActivity.class);
		more.findViewById(R.id.relative_TabMoreActivity_wifi).performClick();
		// getNextStartedActivity also removes the intent from the shadow, so the next waitForStart
		// sees only newer starts.
		Evmevex_SmartLinkActivity link = Robolectric.buildActivity(Evmevex_SmartLinkActivity.class,
				shadowOf(more).getNextStartedActivity()).setup().get();
		assertEquals("Home", text(link, R.id.text_smartlink_wifi_name));
		((EditText) link.findViewById(R.id.edit_input_password)).setText("secret88");
		link.findViewById(R.id.relative_wifi_connect_start).performClick();
		Intent next = waitForStart(link);
		// elian is private, so it is read by reflection.
		ElianNative elian = ReflectionHelpers.getField(link, "elian");
		assertTrue(elian.isSending());
		assertEquals("Home", elian.getSsid());
		assertEquals("secret88", elian.getPassword());
		View row = firstRow(Robolectric.buildActivity(Evmevex_SmartWifi_DeviceListActivity.class, next).setup().get(),
				R.id.smartListView_DeviceList);
		assertEquals("1000000009001", text(row, R.id.smart_tv_listitem_devicelist_deviceID));
		// The LAN list below expects a different state text for the same camera.
		assertEquals("已连接", text(row, R.id.smart_tv_listitem_devicelist_state));

		Wifi_SearchDeviceActivity search = Robolectric.setupActivity(Wifi_SearchDeviceActivity.class);
		search.findViewById(R.id.btn_Wifi_SearchDevice).performClick();
		next = waitForStart(search);
		row = firstRow(Robolectric.buildActivity(Wifi_DeviceListActivity.class, next).setup().get(), R.id.listView_DeviceList);
		assertEquals("1000000009001", text(row, R.id.tv_listitem_devicelist_deviceID));
		assertEquals("已激活", text(row, R.id.tv_listitem_devicelist_state));
	}

	private static Intent waitForStart(Activity activity) {
		// peek leaves the intent in place while polling; the get below then takes it.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static View firstRow(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		// Robolectric does not turn adapter items into child views by itself; without this
		// getChildAt(0) would be null.
		shadowOf(list).populateItems();
		return list.getChildAt(0);
	}
}
