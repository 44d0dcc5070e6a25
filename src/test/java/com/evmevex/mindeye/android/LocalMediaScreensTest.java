/*
 * Checks the two local media screens: pictures taken in the live view, grouped under the day they
 * were taken, and the local recordings grouped by date. The snapshot test creates its pictures
 * through the real live view against a platform from VideoLogin, then stops that platform before
 * opening the picture screen, so the screen is read from local storage only. It also deletes every
 * picture through the select-all mode and reopens the screen to check the deletion stayed.
 */
package com.evmevex.mindeye.android;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravarex.mindeyesdk.platform.MonitorPlatformServer;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The pictures captured in the live view and the local recordings, grouped by date. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaScreensTest {

	@Test
	public void snapshotsOfTheLiveViewAreShownUnderTodayAndTheSelectedAreDeleted() throws Exception {
		// VideoLogin.login gives a platform with the account logged in; the finally block stops it
		// even if a capture fails.
		MonitorPlatformServer server = VideoLogin.login();
		try {
			server.addDevice("video", 0, "1100", "大门", "1");
			server.addDevice("video", 0, "1200", "后门", "1");
			VideoLogin.videoTab();
			// Rows 1 and 2 of the video tab are the two devices added above; one picture is taken
			// in each live view.
			for (int row = 1; row <= 2; row++) {
				ActivityController<EvmevexVideoControlActivity> live = VideoLogin.open(row);
				live.get().findViewById(R.id.imageView_VideoControlActivity_screenshot_horizon).performClick();
				AccountKit.await(() -> VideoLogin.toasted("已保存至系统相册"));
				// The toast is cleared, so the next wait cannot end on the toast of the previous
				// capture.
				ShadowToast.reset();
				VideoLogin.close(live);
			}
		} finally {
			server.stop();
		}
		EvmevexLookPicActivity activity = Robolectric.setupActivity(EvmevexLookPicActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.listView_LookPicActivity);
		// Both pictures were taken today, so they fall into one date group.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				((TextView) row.findViewById(R.id.textView_listitem_lookpic_date)).getText().toString());
		// The group's pager holds one page for each picture, two in all.
		assertEquals(2, ((ViewPager) row.findViewById(R.id.viewPager_listitem_lookpic)).getAdapter().getCount());

		// The right title-bar icon switches to selection; select all, then the footer deletes the
		// selection.
		activity.findViewById(R.id.imageView_common_titlebar_right).performClick();
		activity.findViewById(R.id.imageView_LookPicActivity_select_all).performClick();
		activity.findViewById(R.id.layout_LookPicActivity_listview_foot).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// A new screen reads the pictures again from storage and finds none, so the deletion was
		// not only in the adapter.
		EvmevexLookPicActivity again = Robolectric.setupActivity(EvmevexLookPicActivity.class);
		assertEquals(0, ((ListView) again.findViewById(R.id.listView_LookPicActivity)).getAdapter().getCount());
	}

	@Test
	public void localRecordingsAreListedByDate() {
		EvmevexPlayBackLocalActivity activity = Robolectric.setupActivity(EvmevexPlayBackLocalActivity.class);
		assertEquals("本地录像", ((TextView) activity.findViewById(R.id.textView_common_titlebar_title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.listView_PlayBackLocalActivity);
		// Four date groups; the first has four recordings in its pager.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2014-10-1", ((TextView) row.findViewById(R.id.textView_listitem_playbacklocal_date)).getText().toString());
		assertEquals(4, ((ViewPager) row.findViewById(R.id.viewPager_listitem_playbacklocal)).getAdapter().getCount());
	}
}
