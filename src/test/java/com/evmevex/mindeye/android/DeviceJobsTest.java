/*
 * Drives the device screens end to end: each test seeds accounts and devices on kit.platform, logs
 * in through the real login screen, then clicks through the device list, the add form and its
 * location pickers, the detail hub, a box's channel screens and the map reached from More. Results
 * are checked on screen and also by reading the platform's stored device back, so a change is
 * shown to have reached the server as well as the views. Steps that depend on a platform reply
 * poll with await; steps that stay on the phone are asserted at once.
 */
package com.evmevex.mindeye.android;

import static com.evmevex.mindeye.android.AccountKit.await;
import static com.evmevex.mindeye.android.AccountKit.next;
import static com.evmevex.mindeye.android.AccountKit.returnTo;
import static com.evmevex.mindeye.android.AccountKit.rows;
import static com.evmevex.mindeye.android.AccountKit.shows;
import static com.evmevex.mindeye.android.AccountKit.tab;
import static com.evmevex.mindeye.android.AccountKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The device tab and the screens it opens, against the HTTP and SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
public class DeviceJobsTest {

	// Every test logs in as this account; setUp registers it with the password the tests type.
	private static final String ACCOUNT = "zhang";

	// A new kit is built for each test and stopped in tearDown, so platform data never carries
	// over between tests.
	private AccountKit kit;

	@Before
	public void setUp() throws Exception {
		kit = new AccountKit();
		kit.platform.addAccount(ACCOUNT, "123456", "13800000000");
	}

	@After
	public void tearDown() {
		kit.stop();
	}

	/** Ten devices a page, the footer loads the rest, a pull reloads page one. */
	@Test
	public void deviceTabListsTheDevicesByPagesAndRefreshes() {
		// Twelve devices are two more than one page holds, so the first load must stop at ten and
		// the footer must fetch the other two.
		for (int i = 0; i < 12; i++) {
			kit.platform.addDevice(ACCOUNT, 0, String.valueOf(1000 + 10 * i), "摄像机" + i, "1");
		}
		// deviceList reads tab 2 of the main screen as soon as login returns; the rows arrive
		// later, hence the await.
		ListView list = deviceList(kit.logIn(kit.loginScreen(), ACCOUNT, "123456"));
		await(() -> rows(list) == 10);
		// The last adapter position is the footer row; clicking its view asks for the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		await(() -> rows(list) == 12);
		// Device rows are counted from position 1, so position 12 is the twelfth device, named
		// with index 11.
		assertEquals("摄像机11", text(list, 12, R.id.text_listitem_tab_device_activity_devicename));

		// The rename happens only on the platform, so the new name can reach the list only through
		// the reload the pull starts.
		kit.platform.device("1000").name = "前门";
		long t = SystemClock.uptimeMillis();
		// A down, a move 790 px lower and an up, all with the same start time, form the pull-down
		// gesture that makes the list reload.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 800, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 800, 0));
		// After the reload the list is back to one page of ten, and row 1 shows the name changed
		// on the platform.
		await(() -> rows(list) == 10 && "前门".equals(text(list, 1, R.id.text_listitem_tab_device_activity_devicename)));
	}

	/** "+", manual add, type recognised from the id, place found by search, then in list and tree. */
	@Test
	public void addingADeviceByHandPutsItInTheListAndTheTree() {
		// One device already on the account, so the list and tree start non-empty and the counts
		// below show the new device being added.
		kit.platform.addDevice(ACCOUNT, 0, "1000", "大门", "1");
		// Passing null leaves this device without an owner, so it is the one the form can add by
		// its id.
		kit.platform.addDevice(null, 0, "5000", "出厂名", "2");
		EvmevexMainActivity main = kit.logIn(kit.loginScreen(), ACCOUNT, "123456");
		ListView tree = (ListView) tab(main, 0).findViewById(R.id.listView_remote_list);
		// One device gives two tree rows; the added device later makes three.
		await(() -> tree.getAdapter().getCount() == 2);
		ListView list = deviceList(main);
		await(() -> rows(list) == 1);

		EvmevexManualAddDeviceActivity add = openManualAdd(list);
		Spinner types = (Spinner) add.findViewById(R.id.spinner_ManualAddDeviceAct_device_type);
		await(() -> types.getAdapter().getCount() == 2);
		((EditText) add.findViewById(R.id.edit_ManualAddDeviceAct_deviceid)).setText("5000");
		EditText name = (EditText) add.findViewById(R.id.edit_ManualAddDeviceAct_devicename);
		// Touching the name field makes the form look up the typed id; the wait ends once the
		// spinner has moved to its second type.
		name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		await(() -> types.getSelectedItemPosition() == 1);
		name.setText("仓库盒子");

		// The latitude row opens the location screen; its right title-bar icon opens the place
		// search.
		add.findViewById(R.id.relative_layout_latitude).performClick();
		EvmevexDeviceLocationActivity location = next(add, EvmevexDeviceLocationActivity.class);
		location.findViewById(R.id.imageView_common_titlebar_right).performClick();
		EvmevexSearchLocationActivity search = next(location, EvmevexSearchLocationActivity.class);
		((AutoCompleteTextView) search.findViewById(R.id.location_searchkey)).setText("软件园");
		ListView suggestions = (ListView) search.findViewById(R.id.text_listview);
		// The suggestion list gets its adapter only after a search reply, so both null and empty
		// are waited out.
		await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
		shadowOf(suggestions).performItemClick(0);
		await(search::isFinishing);
		// Hands the search screen's result back to the location screen, which then drops a marker
		// on its map.
		returnTo(location, search);
		// The marker at overlay 0 is the place picked from the suggestions; its coordinates are
		// what the form should receive.
		MarkerOptions marker = (MarkerOptions) ((MapView) location.findViewById(R.id.find_mindeye_local_map)).getMap().getOverlays().get(0);
		location.findViewById(R.id.text_common_titlebar_finish).performClick();
		returnTo(add, location);
		// The form shows the marker's latitude in String.valueOf form; the same text is later
		// checked on the platform.
		String latitude = text(add.getWindow().getDecorView(), R.id.edit_ManualAddDeviceAct_latitude);
		assertEquals(String.valueOf(marker.getPosition().latitude), latitude);

		add.findViewById(R.id.text_common_titlebar_textadd).performClick();
		await(add::isFinishing);
		// Both the device list and the tree must pick up the new device: two list rows, three tree
		// rows.
		await(() -> rows(list) == 2 && tree.getAdapter().getCount() == 3);
		assertTrue(shows(list, R.id.text_listitem_tab_device_activity_devicename, "仓库盒子"));
		assertTrue(shows(tree, R.id.textView_listitem_tab_video_activity_title, "仓库盒子"));
		// The platform stores the latitude exactly as the form showed it, so the text travels
		// unchanged end to end.
		assertEquals(latitude, kit.platform.device("5000").latitude);
	}

	/** The place can also be picked by a tap on the map; the picker returns it with result code 1. */
	@Test
	public void tapOnTheMapPicksThePlace() {
		EvmevexManualAddDeviceActivity add = openManualAdd(deviceList(kit.logIn(kit.loginScreen(), ACCOUNT, "123456")));
		add.findViewById(R.id.relative_layout_longitude).performClick();
		EvmevexDeviceLocationActivity location = next(add, EvmevexDeviceLocationActivity.class);
		MapView map = (MapView) location.findViewById(R.id.find_mindeye_local_map);
		// A point 100 px right of the map's centre, so the tap lands on a real spot rather than
		// the default centre.
		float x = map.getWidth() / 2f + 100, y = map.getHeight() / 2f;
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		MarkerOptions marker = (MarkerOptions) map.getMap().getOverlays().get(0);
		// A single tap leaves a single overlay, the marker of the picked point.
		assertEquals(1, map.getMap().getOverlays().size());
		assertTrue(marker.getPosition().longitude > 0);
		location.findViewById(R.id.text_common_titlebar_finish).performClick();
		// The finish button ends the picker with result code 1, the code the add form takes as a
		// picked place.
		assertEquals(1, shadowOf(location).getResultCode());
		returnTo(add, location);
		// The longitude field gets the marker's longitude as String.valueOf text, the same as the
		// search path does for latitude.
		assertEquals(String.valueOf(marker.getPosition().longitude), text(add.getWindow().getDecorView(), R.id.edit_ManualAddDeviceAct_longitude));
	}

	/** Add-device refusals keep the form open: a device bound to another account (300028), no answer. */
	@Test
	public void addDeviceRefusalsKeepTheFormOpen() {
		// A second account owns device 7000, so adding it from the first account hits the
		// already-bound refusal.
		kit.platform.addAccount("li", "654321", "13900000000");
		kit.platform.addDevice("li", 0, "7000", "别人的", "1");
		EvmevexManualAddDeviceActivity add = openManualAdd(deviceList(kit.logIn(kit.loginScreen(), ACCOUNT, "123456")));
		Spinner types = (Spinner) add.findViewById(R.id.spinner_ManualAddDeviceAct_device_type);
		// The form is usable only once its two device types have loaded.
		await(() -> types.getAdapter().getCount() == 2);
		((EditText) add.findViewById(R.id.edit_ManualAddDeviceAct_deviceid)).setText("7000");
		((EditText) add.findViewById(R.id.edit_ManualAddDeviceAct_devicename)).setText("我的摄像机");
		add.findViewById(R.id.text_common_titlebar_textadd).performClick();
		// The bound-elsewhere refusal shows its own toast, and the form stays open for another
		// try.
		await(() -> "设备已激活,无法重复添加...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		// With the platform stopped the next add gets no answer at all, which must give the
		// generic failure toast and still keep the form open.
		kit.platform.stop();
		add.findViewById(R.id.text_common_titlebar_textadd).performClick();
		await(() -> "添加失败...".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
	}

	/** The detail hub's name row renames the device; detail, list and tree show the new name. */
	@Test
	public void renamingShowsTheNewName() {
		kit.platform.addDevice(ACCOUNT, 0, "1000", "大门", "1");
		EvmevexMainActivity main = kit.logIn(kit.loginScreen(), ACCOUNT, "123456");
		ListView tree = (ListView) tab(main, 0).findViewById(R.id.listView_remote_list);
		await(() -> tree.getAdapter().getCount() == 2);
		ListView list = deviceList(main);
		await(() -> rows(list) == 1);
		EvmevexTabDeviceDetailActivity detail = openDetail(list);
		// The head row of the detail hub is the name row; it opens the rename screen.
		detail.findViewById(R.id.relative_tab_device_detail_activity_head).performClick();
		EvmevexUpdateDeviceNameActivity rename = next(detail, EvmevexUpdateDeviceNameActivity.class);
		// The rename screen starts filled with the current name.
		assertEquals("大门", text(rename.getWindow().getDecorView(), R.id.edit_UpdateDeviceNameActivity_edit));
		((EditText) rename.findViewById(R.id.edit_UpdateDeviceNameActivity_edit)).setText("后院");
		rename.findViewById(R.id.relative_UpdateDeviceNameActivity_confirm).performClick();
		await(rename::isFinishing);
		// Delivering the rename result makes the detail screen update its name at once, without a
		// reload.
		returnTo(detail, rename);
		assertEquals("后院", text(detail.getWindow().getDecorView(), R.id.text_tab_device_detail_activity_devicename));
		// The list and the tree both show the new name at row 1, the row of the only device.
		await(() -> rows(list) == 1 && "后院".equals(text(list, 1, R.id.text_listitem_tab_device_activity_devicename))
				&& "后院".equals(text(tree, 1, R.id.textView_listitem_tab_video_activity_title)));
		// The platform keeps the new name, so it is not only a local label.
		assertEquals("后院", kit.platform.device("1000").name);
	}

	/** A box's channel gets an IP camera (which asks for its account), then loses it; each reads back. */
	@Test
	public void bindingAndUnbindingIpCamerasOnABoxReadsBack() {
		// Type "2" makes this device open the channel screen instead of the detail hub when its
		// row is clicked.
		kit.platform.addDevice(ACCOUNT, 0, "5000", "仓库盒子", "2");
		ListView list = deviceList(kit.logIn(kit.loginScreen(), ACCOUNT, "123456"));
		await(() -> rows(list) == 1);
		EvmevexChannelConfigActivity channels = openChannels(list);
		ListView rows = (ListView) channels.findViewById(R.id.channel_config_listview);
		// Clicking channel row 0 opens the camera picker for that channel.
		shadowOf(rows).performItemClick(0);
		EvmevexIpcDeviceActivity ipcs = next(channels, EvmevexIpcDeviceActivity.class);
		ListView cameras = (ListView) ipcs.findViewById(R.id.ipc_device_listview);
		await(() -> cameras.getAdapter().getCount() > 0);
		// The camera row's text after its first three characters is what the channel row must show
		// once the camera is bound.
		String ip = text(cameras, 0, R.id.ipc_list_name_TextView).substring(3);
		shadowOf(cameras).performItemClick(0);
		ipcs.findViewById(R.id.text_common_titlebar_textadd).performClick();
		// Binding asks for the camera's account in a dialog; credentialsAsked waits for that
		// dialog rather than any other.
		await(DeviceJobsTest::credentialsAsked);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_custom_alert_dialog_rebind_userName)).setText("admin");
		((EditText) dialog.findViewById(R.id.editText_custom_alert_dialog_rebind_pwd)).setText("admin");
		dialog.findViewById(R.id.button_custom_alert_dialog_rebind_confirm).performClick();
		await(ipcs::isFinishing);
		returnTo(channels, ipcs);
		// The channel row shows the camera once the picker finishes and its result is delivered.
		await(() -> ip.equals(text(rows, 0, R.id.channel_list_type_TextView)));

		// A freshly opened channel screen reads the binding back from the platform, so the check
		// does not rest on the earlier screen's local state.
		EvmevexChannelConfigActivity again = openChannels(list);
		ListView rowsAgain = (ListView) again.findViewById(R.id.channel_config_listview);
		await(() -> ip.equals(text(rowsAgain, 0, R.id.channel_list_type_TextView)));
		shadowOf(rowsAgain).performItemClick(0);
		// Clicking a bound channel shows the dialog kept in EvmevexCustomDialog.alert_dialog; its
		// update button unbinds the camera.
		EvmevexCustomDialog.alert_dialog.getWindow().findViewById(R.id.button_dialog_channle_select_update).performClick();
		await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
		// The row is cleared as soon as the unbind succeeds.
		assertEquals("", text(rowsAgain, 0, R.id.channel_list_type_TextView));
		// A screen opened once more reads the cleared binding back from the platform.
		ListView rowsLast = (ListView) openChannels(list).findViewById(R.id.channel_config_listview);
		assertEquals("", text(rowsLast, 0, R.id.channel_list_type_TextView));
	}

	/** The detail hub opens image, voice and Wi-Fi settings; Wi-Fi lists networks and returns one. */
	@Test
	public void detailHubOpensItsSettingsScreens() {
		kit.platform.addDevice(ACCOUNT, 0, "1000", "大门", "1");
		ListView list = deviceList(kit.logIn(kit.loginScreen(), ACCOUNT, "123456"));
		await(() -> rows(list) == 1);
		EvmevexTabDeviceDetailActivity detail = openDetail(list);
		assertEquals("1000", text(detail.getWindow().getDecorView(), R.id.text_tab_device_detail_activity_deviceid));
		detail.findViewById(R.id.relative_tab_device_detail_activity_imageset).performClick();
		assertEquals("图像设置", title(next(detail, EvmevexImageSetActivity.class)));
		detail.findViewById(R.id.relative_tab_device_detail_activity_voiceset).performClick();
		assertEquals("声音设置", title(next(detail, EvmevexVoiceSetActivity.class)));

		// The scan result must be set before the Wi-Fi list opens, since the list is filled from
		// the scan results present when it opens.
		ScanResult home = new ScanResult();
		home.SSID = "家里";
		home.level = -40;
		WifiManager wifiManager = (WifiManager) kit.app.getSystemService(android.content.Context.WIFI_SERVICE);
		shadowOf(wifiManager).setScanResults(Arrays.asList(home));
		detail.findViewById(R.id.relative_tab_device_detail_activity_wifinet).performClick();
		EvmevexWifiNetActivity wifi = next(detail, EvmevexWifiNetActivity.class);
		View page = wifi.findViewById(R.id.relative_WifiItemSetActivity_wifilink);
		page.performClick();
		EvmevexWifiListActivity networks = next(wifi, EvmevexWifiListActivity.class);
		ListView found = (ListView) networks.findViewById(R.id.wifi_list_listView);
		assertEquals("家里", text(found, 0, R.id.listView_wifi_name_textView));
		shadowOf(found).performItemClick(0);
		// Picking a network returns its SSID in the result intent under the key "SSID".
		assertEquals("家里", shadowOf(networks).getResultIntent().getStringExtra("SSID"));
		returnTo(wifi, networks);
		// The Wi-Fi settings screen shows the SSID it was handed back.
		assertEquals("家里", text(wifi.getWindow().getDecorView(), R.id.text_WifiItemSetActivity_wifitext));

		// no scan yet when the list opens: a refresh once the scan is there lists it
		shadowOf(wifiManager).setScanResults(null);
		page.performClick();
		networks = next(wifi, EvmevexWifiListActivity.class);
		// The first refresh finds no scan results and lists nothing; the second, after results are
		// set, lists the network.
		networks.findViewById(R.id.imageView_common_titlebar_right).performClick();
		shadowOf(wifiManager).setScanResults(Arrays.asList(home));
		networks.findViewById(R.id.imageView_common_titlebar_right).performClick();
		assertEquals("家里", text((ListView) networks.findViewById(R.id.wifi_list_listView), 0, R.id.listView_wifi_name_textView));
	}

	/** More's "设备地图" puts a marker where each device stands. */
	@Test
	public void deviceMapFromMoreMarksTheDevices() {
		kit.platform.addDevice(ACCOUNT, 0, "1000", "大门", "1");
		// Coordinates are stored on the platform as text; the map parses them back to numbers,
		// hence the delta of zero in the checks below.
		kit.platform.device("1000").latitude = "24.48";
		kit.platform.device("1000").longitude = "118.09";
		// Tab 3 of the main screen is More.
		Activity more = tab(kit.logIn(kit.loginScreen(), ACCOUNT, "123456"), 3);
		more.findViewById(R.id.relative_TabMoreActivity_map).performClick();
		EvmevexBaiduMapOverlayItemsActivity map = next(more, EvmevexBaiduMapOverlayItemsActivity.class);
		MarkerOptions marker = (MarkerOptions) ((MapView) map.findViewById(R.id.mindeye_local_map)).getMap().getOverlays().get(0);
		assertEquals(24.48, marker.getPosition().latitude, 0);
		assertEquals(118.09, marker.getPosition().longitude, 0);
	}

	// The device list sits on tab 2 of the main screen.
	private static ListView deviceList(EvmevexMainActivity main) {
		return (ListView) tab(main, 2).findViewById(R.id.listView_tab_device_list);
	}

	// The list's context is the tab activity that owns the "+" icon; the add dialog it shows is
	// kept in the static EvmevexCustomDialog.alert_dialog, whose manual entry opens the form.
	private static EvmevexManualAddDeviceActivity openManualAdd(ListView list) {
		Activity tab = (Activity) list.getContext();
		tab.findViewById(R.id.imageView_common_titlebar_rightadd).performClick();
		EvmevexCustomDialog.alert_dialog.getWindow().findViewById(R.id.text_add_device_dialog_manual).performClick();
		return next(tab, EvmevexManualAddDeviceActivity.class);
	}

	// Position 1 is the first device row, so this opens the first device's detail hub.
	private static EvmevexTabDeviceDetailActivity openDetail(ListView list) {
		shadowOf(list).performItemClick(1);
		return next((Activity) list.getContext(), EvmevexTabDeviceDetailActivity.class);
	}

	/** The box's channel screen once its channels are matched with the box's cameras. */
	private static EvmevexChannelConfigActivity openChannels(ListView list) {
		shadowOf(list).performItemClick(1);
		EvmevexChannelConfigActivity channels = next((Activity) list.getContext(), EvmevexChannelConfigActivity.class);
		ListView rows = (ListView) channels.findViewById(R.id.channel_config_listview);
		await(() -> rows.getAdapter().getCount() == 5 && !channels.loadingData.isShowing());
		return channels;
	}

	// Checks the newest dialog for the username field, so a loading dialog shown in between is not
	// taken as the account prompt.
	private static boolean credentialsAsked() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.editText_custom_alert_dialog_rebind_userName) != null;
	}

	// Reads the title-bar text of the activity's window.
	private static String title(Activity activity) {
		return text(activity.getWindow().getDecorView(), R.id.textView_common_titlebar_title);
	}
}
