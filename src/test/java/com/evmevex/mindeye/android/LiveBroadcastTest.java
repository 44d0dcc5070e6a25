/*
 * Tests the live broadcast screens against a MonitorPlatformServer started per test. setUp logs in
 * as the demo user over HTTP and stores the returned token as openId in the userInfo preferences,
 * which is the login the screens then use. The tests cover the plan list and its devices, sending
 * comments from a live room, a comment the platform refuses, the room's refresh thread over a
 * quick pause and resume, and loading the next plan page from the footer.
 */
package com.evmevex.mindeye.android;

import static com.evmevex.mindeye.android.AccountKit.await;
import static com.evmevex.mindeye.android.AccountKit.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bravarex.mindeyesdk.platform.MonitorPlatformServer;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.server.EvmevexHttpConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Live broadcasts: plans and their devices from the platform, comments read and committed. */
@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastTest {

	/**
	 * One platform per test, started in setUp and stopped in tearDown.
	 */
	private MonitorPlatformServer platform;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port; MONITOR_HOST is then pointed at its base URL
		// so the app talks to it.
		platform = MonitorPlatformServer.start(0);
		EvmevexConstants.MONITOR_HOST = platform.baseUrl();
		String token = JSON.parseObject(EvmevexHttpConnection.connection(platform.baseUrl() + "app/demoShow")).getString("token");
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("openId", token).commit();
	}

	@After
	public void tearDown() {
		platform.stop();
	}

	@Test
	public void planOpensItsDeviceWhoseCommentsShowTheOneCommitted() throws Exception {
		// A plan in state 1, which the list shows as live.
		int plan = platform.addLivePlan("园区讲座", "每周一次", 1, "2026-12-16 10:00:00", "");
		platform.addLiveDevice(plan, "1", "讲台");
		EvmevexLiveActivity live = Robolectric.setupActivity(EvmevexLiveActivity.class);
		ListView plans = (ListView) live.findViewById(R.id.listView_video_live);
		// One plan row plus the footer make two rows.
		await(() -> plans.getAdapter().getCount() == 2);
		// populateItems lays out the rows, so getChildAt returns the plan row with its texts
		// bound.
		shadowOf(plans).populateItems();
		assertEquals("园区讲座", text(plans.getChildAt(0), R.id.text_vediolive_messagesource));
		assertEquals("直播中", text(plans.getChildAt(0), R.id.text_vediolive_statue));
		shadowOf(plans).performItemClick(0);
		// Clicking the plan inserts its device row under it, at position 1.
		await(() -> plans.getAdapter().getCount() == 3);
		shadowOf(plans).populateItems();
		assertEquals("讲台", text(plans.getChildAt(1), R.id.text_vediolive_messagesource));
		assertEquals("在线", text(plans.getChildAt(1), R.id.text_vediolive_statue));
		shadowOf(plans).performItemClick(1);
		// Clicking the device starts the live room; its intent is taken to build that room
		// directly.
		await(() -> shadowOf(live).peekNextStartedActivity() != null);
		Intent next = shadowOf(live).getNextStartedActivity();

		ActivityController<EvmevexVideoLiveActivity> controller = Robolectric.buildActivity(EvmevexVideoLiveActivity.class, next).setup();
		EvmevexVideoLiveActivity room = controller.get();
		((EditText) room.findViewById(R.id.myEdit)).setText("讲得好,再来一次");
		room.findViewById(R.id.send_message_imageView).performClick();
		ListView comments = (ListView) room.findViewById(R.id.vedio_live_listview);
		await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		shadowOf(comments).populateItems();
		assertEquals("讲得好,再来一次", text(comments.getChildAt(0), R.id.textView_chat_message));
		// The comment shows the demo login's user name, trailing spaces included.
		assertEquals("demo  ", text(comments.getChildAt(0), R.id.textView_chat_user));
		controller.pause();
	}

	@Test
	public void aCommentThePlatformRefusesLeavesTheShownCommentsInPlace() throws Exception {
		// The room gets isLogin true, so it accepts comments under the token stored in setUp.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvmevexVideoLiveActivity.class).putExtra("isLogin", true);
		ActivityController<EvmevexVideoLiveActivity> controller = Robolectric.buildActivity(EvmevexVideoLiveActivity.class, intent).setup();
		EvmevexVideoLiveActivity room = controller.get();
		EditText message = (EditText) room.findViewById(R.id.myEdit);
		ListView comments = (ListView) room.findViewById(R.id.vedio_live_listview);
		message.setText("第一条");
		room.findViewById(R.id.send_message_imageView).performClick();
		await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		// Because the demo login is replaced, the second send goes out with a token the platform
		// refuses.
		EvmevexHttpConnection.connection(platform.baseUrl() + "app/demoShow"); // the room's login is replaced
		message.setText("第二条");
		room.findViewById(R.id.send_message_imageView).performClick();
		AccountKit.idle(1000); // time for the refusal
		shadowOf(comments).populateItems();
		// After the refusal row 0 still shows the first comment.
		assertEquals("第一条", text(comments.getChildAt(0), R.id.textView_chat_message));
		controller.pause();
	}

	@Test
	public void aQuickPauseAndResumeLeavesOneRefreshLoop() {
		// Resume is held back so refreshSpeed can be lowered before the refresh loop starts.
		ActivityController<EvmevexVideoLiveActivity> controller = Robolectric.buildActivity(EvmevexVideoLiveActivity.class).create().start();
		// 200 ms between refreshes, so the 600 ms wait below spans several periods and a leftover
		// loop would still be running.
		ReflectionHelpers.setField(controller.get(), "refreshSpeed", 200L);
		controller.resume().pause().resume();
		AccountKit.idle(600);
		// Counts live threads of the Refresh inner class whose enclosing instance, the synthetic
		// this$0 field, is this activity, so threads from other tests are ignored.
		long loops = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof EvmevexVideoLiveActivity.Refresh && ReflectionHelpers.getField(t, "this$0") == controller.get())
				.count();
		controller.pause();
		assertEquals(1, loops);
	}

	@Test
	public void footerTappedTwiceAddsTheNextPageOnce() {
		// Twelve plans are two more than one page of ten.
		for (int i = 1; i <= 12; i++) {
			platform.addLivePlan("讲座" + i, "每周一次", 0, "2026-12-16 10:00:00", "");
		}
		EvmevexLiveActivity live = Robolectric.setupActivity(EvmevexLiveActivity.class);
		ListView plans = (ListView) live.findViewById(R.id.listView_video_live);
		// Ten plans plus the footer at position 10.
		await(() -> plans.getAdapter().getCount() == 11);
		// Two taps on the footer before the first reply arrives.
		shadowOf(plans).performItemClick(10);
		shadowOf(plans).performItemClick(10);
		await(() -> plans.getAdapter().getCount() >= 13);
		AccountKit.idle(1000); // time for the second tap's reply
		// Thirteen rows are all twelve plans plus the footer, so the second tap did not add the
		// page twice.
		assertEquals(13, plans.getAdapter().getCount());
	}
}
