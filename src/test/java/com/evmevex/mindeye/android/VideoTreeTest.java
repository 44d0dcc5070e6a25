package com.evmevex.mindeye.android;

import static com.evmevex.mindeye.android.AccountKit.await;
import static com.evmevex.mindeye.android.VideoLogin.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bravarex.mindeyesdk.platform.MonitorPlatformServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video tab's organisation tree, from the platform and the cameras. */
@RunWith(RobolectricTestRunner.class)
public class VideoTreeTest {

	private MonitorPlatformServer server;

	@Before
	public void login() throws Exception {
		server = VideoLogin.login();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void treeListsOrganisationsBoxesAndChannelsWithThumbnails() {
		int floor = server.addOrganization("video", "一楼");
		server.addDevice("video", 0, "1100", "大门", "1");
		server.addDevice("video", 0, "1200", "后门", "1");
		server.addDevice("video", floor, "1300", "走廊", "1");
		server.addDevice("video", 0, "2000", "思维盒", "2");
		server.device("1200").channels.get(0).online = 0;
		EvmevexVideoActivity tab = VideoLogin.videoTab();
		ListView list = (ListView) tab.findViewById(R.id.listView_remote_list);
		// the organisation, the box, then the channels online first (named after their camera)
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("一楼", title(list, 1));
		assertEquals("思维盒", title(list, 2));
		assertEquals("大门", title(list, 3));
		assertEquals("后门", title(list, 4));
		// the camera that is online has its picture written for the row
		await(() -> new File(EvmevexVideoActivity.Second_PATH, "1101.png").isFile());
		assertTrue(!new File(EvmevexVideoActivity.Second_PATH, "1201.png").exists());

		// the box opens its four channels under it
		list.performItemClick(null, 2, 2);
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("通道1", title(list, 3));
		// an offline channel does not open
		list.performItemClick(null, 8, 8);
		await(() -> VideoLogin.toasted("当前通道不在线,无法观看"));
		assertNull(shadowOf(tab).getNextStartedActivity());

		// the organisation opens its page with its own channel
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(tab).getNextStartedActivity();
		EvmevexSecondaryOrganizationActivity org = Robolectric.buildActivity(EvmevexSecondaryOrganizationActivity.class, page).setup().get();
		ListView orgList = (ListView) org.findViewById(R.id.listView_organization_list);
		await(() -> orgList.getAdapter() != null && orgList.getAdapter().getCount() > 1);
		assertEquals("走廊", title(orgList, 1));
	}

	@Test
	public void treeGathersEveryPageOfTheOrganisation() {
		for (int i = 1; i <= 12; i++) {
			server.addDevice("video", 0, String.valueOf(3000 + 10 * i), "摄像机" + i, "1");
		}
		ListView list = (ListView) VideoLogin.videoTab().findViewById(R.id.listView_remote_list);
		await(() -> list.getAdapter().getCount() == 13);
		assertEquals("摄像机12", title(list, 12));
	}
}
