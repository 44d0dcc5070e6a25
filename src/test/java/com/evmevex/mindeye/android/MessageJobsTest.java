/*
 * Checks that alarms and device events reach per-account database tables, the message tab's badge
 * and its two lists. One helper logs in with one device, waits for the tree and the SDK delegate,
 * then fires one alarm and one off-line status through QYSessionImplement and waits for both rows
 * and the unread badge. The first two tests build on that helper. The paging test instead fills
 * both tables directly and opens the message activity alone. Table names are derived from ACCOUNT,
 * so the login name and the tables read must agree.
 */
package com.evmevex.mindeye.android;

import static com.evmevex.mindeye.android.AccountKit.await;
import static com.evmevex.mindeye.android.AccountKit.rows;
import static com.evmevex.mindeye.android.AccountKit.tab;
import static com.evmevex.mindeye.android.AccountKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmevex.mindeye.android.DB.MessageDBManager;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.qysdk.implement.QYSessionImplement;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Alarms and device on/off events reach the message database, the badge and the message tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
public class MessageJobsTest {
	private static final String ACCOUNT = "zhang";
	// Alarms are stored in table_zhang_message and device on/off events in table_zhang_system,
	// both named from ACCOUNT.
	private static final String ALARMS = "table_" + ACCOUNT + "_message";
	private static final String EVENTS = "table_" + ACCOUNT + "_system";

	private AccountKit kit;

	@Before
	public void setUp() throws Exception {
		kit = new AccountKit();
		// The login helper uses this account with password 123456.
		kit.platform.addAccount(ACCOUNT, "123456", "13800000000");
	}

	@After
	public void tearDown() {
		kit.stop();
	}

	/** The SDK's alarm and off-line pushes are stored with the names the platform gives and raise the badge. */
	@Test
	public void alarmsAndDeviceEventsLandInTheDatabaseAndRaiseTheBadge() {
		EvmevexMainActivity main = loggedInWithOneAlarmAndOneOffline();
		MessageDBManager db = new MessageDBManager(main);
		// Rows are semicolon-joined: a time text, the alarm name, channel 1001, the fired value 1,
		// a numeric time, the device's tree name and a trailing 0, which a click turns into 1.
		assertTrue(db.selectDataByPage(ALARMS, 0, 10).get(0).matches(".+;移动侦测;1001;1;\\d+;大门;0"));
		// The event row holds device 1000, the fired status 0, a numeric time, the device name and
		// the trailing read flag 0.
		assertTrue(db.selectDataByPage(EVENTS, 0, 10).get(0).matches("1000;0;\\d+;大门;0"));
		assertEquals(R.drawable.evmevex_selector_main_tab_message_unread, badge(main));
	}

	/** The message tab lists both kinds (new alarms join live); a click marks the alarm read, the badge is down. */
	@Test
	public void messageTabShowsThemAndAClickMarksOneRead() {
		EvmevexMainActivity main = loggedInWithOneAlarmAndOneOffline();
		// Tab index 1 is the message tab; its badge is checked on the same tab indicator.
		EvmevexTabMessageActivity messages = (EvmevexTabMessageActivity) tab(main, 1);
		ListView alarms = (ListView) messages.findViewById(R.id.listView_fragment_message_event);
		// List positions start at 1 in these lists, so position 1 holds the newest message.
		await(() -> rows(alarms) == 1);
		assertEquals("移动侦测", text(alarms, 1, R.id.text_FragmentMessageEvent_messagecontent));
		assertEquals("大门", text(alarms, 1, R.id.text_FragmentMessageEvent_messagesource));
		// Clicking marks the row read: its stored flag becomes 1, its text turns gray, and the
		// badge returns to the plain drawable.
		shadowOf(alarms).performItemClick(1);
		assertTrue(new MessageDBManager(main).selectDataByPage(ALARMS, 0, 10).get(0).endsWith(";1"));
		TextView content = (TextView) alarms.getAdapter().getView(1, null, alarms).findViewById(R.id.text_FragmentMessageEvent_messagecontent);
		assertEquals(main.getResources().getColor(R.color.evmevex_gray_one), content.getCurrentTextColor());
		assertEquals(R.drawable.evmevex_selector_main_tab_message, badge(main));
		// A second alarm fired while the tab is open is expected to join the list without
		// reopening it.
		QYSessionImplement.fireAlarm(1001, 2, "遮挡");
		await(() -> rows(alarms) == 2);

		((TabHost) messages.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		// The system list exists only after its inner tab is selected, hence the null check in the
		// wait.
		ListView events = (ListView) messages.findViewById(R.id.listView_fragment_system_event);
		await(() -> events != null && rows(events) == 1);
		assertEquals("下线通知", text(events, 1, R.id.text_FragmentSystemEvent_message_type));
		assertEquals("大门", text(events, 1, R.id.text_FragmentSystemEvent_message_dev_context));
	}

	/** Both lists page ten rows at a time, newest first, each from its own table; a click marks just its row. */
	@Test
	public void listsPageTheirOwnTableAndAClickMarksItsRow() {
		// The activity is started without a login, so the account name is written into userInfo
		// first for the screens to pick these tables.
		kit.app.getSharedPreferences("userInfo", 0).edit().putString("account", ACCOUNT).commit();
		MessageDBManager db = new MessageDBManager(kit.app);
		// 25 alarms and 15 events, one second apart, so i = 24 is the newest of each.
		for (int i = 0; i < 25; i++) {
			String time = String.valueOf(1700000000000L + i * 1000);
			db.insertDataToTable(ALARMS, time, "2026-1-2 3:4:" + i + ";报警" + i + ";1001;1;" + time + ";大门", time, "0");
			if (i < 15) {
				// Status alternates 0 and 1 with i, so the oldest event, i = 0, has status 0 like
				// the off-line event in the helper.
				db.insertDataToTable(EVENTS, time, "1000;" + (i % 2) + ";" + time + ";大门", time, "0");
			}
		}
		EvmevexTabMessageActivity messages = Robolectric.setupActivity(EvmevexTabMessageActivity.class);
		ListView alarms = (ListView) messages.findViewById(R.id.listView_fragment_message_event);
		// Ten rows per page: 10, then 20, then the remaining 5 make 25.
		assertEquals(10, rows(alarms));
		loadMore(alarms);
		assertEquals(20, rows(alarms));
		loadMore(alarms);
		assertEquals(25, rows(alarms));
		// Newest first: position 1 is i = 24 and position 25 is i = 0.
		assertEquals("报警24", text(alarms, 1, R.id.text_FragmentMessageEvent_messagecontent));
		assertEquals("报警0", text(alarms, 25, R.id.text_FragmentMessageEvent_messagecontent));

		// Position 12 is the 12th newest row, i = 13. In the second page of ten, starting at the
		// 11th newest, it sits at index 1, so only that stored row may end in 1.
		shadowOf(alarms).performItemClick(12);
		List<String> stored = db.selectDataByPage(ALARMS, 1, 10);
		for (int i = 0; i < stored.size(); i++) {
			assertEquals(stored.get(i), i == 1, stored.get(i).endsWith(";1"));
		}

		((TabHost) messages.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		await(() -> messages.findViewById(R.id.listView_fragment_system_event) != null);
		ListView events = (ListView) messages.findViewById(R.id.listView_fragment_system_event);
		// 15 events page as 10, then 15 after one more tap.
		assertEquals(10, rows(events));
		loadMore(events);
		assertEquals(15, rows(events));
		// Position 15 is the oldest event, i = 0, whose status 0 shows the off-line type.
		assertEquals("下线通知", text(events, 15, R.id.text_FragmentSystemEvent_message_type));
	}

	/** Logs in (the tree names the camera); the SDK pushes an alarm of its channel 1001 and takes it off line. */
	private EvmevexMainActivity loggedInWithOneAlarmAndOneOffline() {
		kit.platform.addDevice(ACCOUNT, 0, "1000", "大门", "1");
		EvmevexMainActivity main = kit.logIn(kit.loginScreen(), ACCOUNT, "123456");
		ListView tree = (ListView) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listView_remote_list);
		// Two rows in the tree mean the device and its name are loaded before any event is fired.
		await(() -> tree.getAdapter().getCount() == 2);
		Object session = EvmevexMindeyeApplication.getApplication().getSession();
		// Pushes fired before the session has a delegate would reach no listener, so the test
		// waits for that field.
		await(() -> ReflectionHelpers.getField(session, "delegate") != null);
		QYSessionImplement.fireAlarm(1001, 1, "移动侦测");
		QYSessionImplement.fireDeviceStatus(1000, 0);
		MessageDBManager db = new MessageDBManager(main);
		// Both tables must hold exactly one row before the badge is checked.
		await(() -> db.getCount(ALARMS) == 1 && db.getCount(EVENTS) == 1);
		await(() -> badge(main) == R.drawable.evmevex_selector_main_tab_message_unread);
		return main;
	}

	private static int badge(EvmevexMainActivity main) {
		ImageView icon = (ImageView) main.getTabHost().getTabWidget().getChildAt(1).findViewById(R.id.ImageView_common_tab_icon);
		// Returns the resource id the tab icon's background was created from, or 0 with no
		// background, so callers compare it with the selector ids.
		return icon.getBackground() == null ? 0 : shadowOf(icon.getBackground()).getCreatedFromResId();
	}

	/** Taps the load-more footer. */
	private static void loadMore(ListView list) {
		// The adapter's last position is the load-more footer; a fresh view for it is built and
		// clicked so its listener runs.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		await(() -> true);
	}
}
