/*
 * Checks the live view that a row of the video tab opens. Each test starts a logged-in account
 * holding four single-channel cameras, with the last one offline, and loads the video tab. The
 * tests cover the bit rate, watch records, swiping between channels, PTZ and lens commands, talk,
 * sound, quality, flip, arming and snapshots. VideoLogin keeps the tab controller in a static
 * field, so open and close only work after videoTab has run in the same test. close destroys the
 * live screen and resumes the tab, so two opens in one test each build a new activity.
 */
package com.evmevex.mindeye.android;

import static com.evmevex.mindeye.android.AccountKit.await;
import static com.evmevex.mindeye.android.AccountKit.idle;
import static com.evmevex.mindeye.android.AccountKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bravarex.mindeyesdk.platform.MonitorPlatformServer;
import com.evmevex.qysdk.implement.QYSessionImplement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The live view of a channel opened from the video tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveTest {

	private MonitorPlatformServer server;
	private EvmevexVideoActivity tab;

	@Before
	public void login() throws Exception {
		// The devices are added after login but before videoTab, so the tree the tab loads already
		// holds them.
		server = VideoLogin.login();
		server.addDevice("video", 0, "1100", "大门", "1");
		server.addDevice("video", 0, "1200", "后门", "1");
		server.addDevice("video", 0, "1300", "仓库", "1");
		server.addDevice("video", 0, "1400", "车库", "1");
		// Only channel 0 of 1400 goes offline, which is why swiping never lands on it.
		server.device("1400").channels.get(0).online = 0;
		tab = VideoLogin.videoTab();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void channelOpensLiveViewWithPictureAndBitRate() {
		ActivityController<EvmevexVideoControlActivity> live = VideoLogin.open(1);
		// open already waited for the title to differ from 0.0KB/S. This checks its form, for
		// example 12.5KB/S: non-zero, with one decimal.
		assertTrue(text(live.get(), R.id.textView_video_titlebar_title).matches("[1-9][0-9]*\\.[0-9]KB/S"));
		assertEquals(View.GONE, live.get().findViewById(R.id.text_progress1).getVisibility());
		// the watch is logged with the platform from its start to its end, and on leaving, the
		// channel's row in the tab is redrawn with the last picture
		assertTrue(server.records().contains("video,1101,0,2"));
		// The one-element array lets the anonymous observer change a count the test can read. A
		// captured local must be effectively final, so it cannot be reassigned.
		final int[] redrawn = {0};
		((ListView) tab.findViewById(R.id.listView_remote_list)).getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redrawn[0]++;
			}
		});
		// Closing resumes the tab. The await polls until the adapter reports a change.
		VideoLogin.close(live);
		await(() -> redrawn[0] > 0);
		// The record written when the live view is left differs from the one written at opening
		// only in its third field, 0 then 1. Channel 1101 belongs to device 1100.
		assertTrue(server.records().contains("video,1101,1,2"));
	}

	@Test
	public void swipeGoesToTheNextOnlineChannelAndWrapsAtTheEnds() {
		EvmevexVideoControlActivity live = VideoLogin.open(3).get();
		List<String> seen = new ArrayList<String>();
		// Starting from row 3 (仓库), four left swipes go 大门 (wrapping past the end), 后门, 仓库, 大门.
		// Two right swipes then go back to 仓库 (wrapping before the start) and 后门.
		for (int i = 0; i < 4; i++) {
			swipe(live.findViewById(R.id.video_ctrl_surfaceFlipper), -200);
			seen.add(text(live, R.id.evmevex_top_tv_device_name));
		}
		for (int i = 0; i < 2; i++) {
			swipe(live.findViewById(R.id.video_ctrl_surfaceFlipper), 200);
			seen.add(text(live, R.id.evmevex_top_tv_device_name));
		}
		// the offline 车库 is left out; after the last comes the first, before the first the last
		assertEquals("[大门, 后门, 仓库, 大门, 仓库, 后门]", seen.toString());
	}

	@Test
	public void ptzDirectionsZoomFocusAndIrisReachTheCamera() {
		EvmevexVideoControlActivity live = VideoLogin.open(1).get();
		View flipper = live.findViewById(R.id.video_ctrl_surfaceFlipper);
		// Every event reuses one timestamp. Only the order of down, move and up matters to these
		// views.
		long now = SystemClock.uptimeMillis();
		// taps before PTZ is on (the second shows the panel again) do not count as a tap at the
		// end of a later PTZ drag
		for (int i = 0; i < 2; i++) {
			flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
			flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 100, 0));
			idle(100);
		}
		// Turns PTZ mode on. Only after this does a drag on the surface send direction commands.
		live.findViewById(R.id.imageView_VideoControlActivity_yuntai_horizon).performClick();
		idle(100);
		// A 100 px drag to the left. The action is read after idling, so the command posted by the
		// move has been sent.
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 100, 0));
		idle(100);
		assertEquals(8, QYSessionImplement.lastPtzAction()); // 左
		flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 100, 0));
		idle(100);
		assertEquals(14, QYSessionImplement.lastPtzAction()); // 停
		assertFalse(VideoLogin.toasted("云台操控中"));
		// zoom, focus and iris are held in the "more" panel
		live.findViewById(R.id.imageView_video_yun_more).performClick();
		idle(100);
		View more = VideoLogin.popup();
		List<Integer> actions = new ArrayList<Integer>();
		// Each button is pressed, then released. The press sends its own action and the release
		// sends 14, so the list pairs up as [0,14], [5,14], [2,14] in the order bianbei increase,
		// tiaojiao decrease, guangquan increase.
		for (int id : new int[] {R.id.evmevex_bianbei_increase_iv, R.id.evmevex_tiaojiao_decrease_iv, R.id.evmevex_guangquan_increase_iv}) {
			more.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
			idle(100);
			actions.add(QYSessionImplement.lastPtzAction());
			more.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
			idle(100);
			actions.add(QYSessionImplement.lastPtzAction());
		}
		assertEquals("[0, 14, 5, 14, 2, 14]", actions.toString());
	}

	@Test
	public void talkOpensAHandleAndHoldingTheButtonTalks() {
		EvmevexVideoControlActivity live = VideoLogin.open(1).get();
		// Opening talk is asynchronous. The bottom talk bar shows only once the handle is open, so
		// the test waits for it before pressing.
		live.findViewById(R.id.imageView_VideoControlActivity_talk_horizon).performClick();
		await(() -> live.findViewById(R.id.relative_bottom_talk).isShown());
		assertTrue(VideoLogin.toasted("对讲开启成功"));
		View talk = live.findViewById(R.id.talk_bottom_iv);
		long now = SystemClock.uptimeMillis();
		// Talking follows the finger: it starts on down, stops on up, and starts again on the next
		// down.
		talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(QYSessionImplement.isTalking());
		talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertFalse(QYSessionImplement.isTalking());
		talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(QYSessionImplement.isTalking());
		assertEquals("松开停止", text(live, R.id.talk_bottom_tv));
	}

	@Test
	public void audioQualityAndFlipChangeAndReadBack() {
		ActivityController<EvmevexVideoControlActivity> first = VideoLogin.open(1);
		EvmevexVideoControlActivity live = first.get();
		// The sound button and its "open" twin swap visibility on each click. Clicking the twin
		// brings the first one back.
		live.findViewById(R.id.imageView_VideoControlActivity_voice_horizon).performClick();
		idle(100);
		assertTrue(live.findViewById(R.id.imageView_VideoControlActivity_voice_horizon_open).isShown());
		live.findViewById(R.id.imageView_VideoControlActivity_voice_horizon_open).performClick();
		idle(100);
		assertTrue(live.findViewById(R.id.imageView_VideoControlActivity_voice_horizon).isShown());

		live.findViewById(R.id.imageView_VideoControlActivity_quality_horizon).performClick();
		idle(100);
		// toasted compares whole strings, so the expected quality text below must match its spaces
		// exactly.
		VideoLogin.popup().findViewById(R.id.evmevex_quality_gaoqing).performClick();
		await(() -> live.findViewById(R.id.imageView_VideoControlActivity_quality_horizon_gaoqing).isShown());
		assertTrue(VideoLogin.toasted("当前画质  【  高清  】 "));

		live.findViewById(R.id.imageView_VideoControlActivity_flip_horizon).performClick();
		idle(100);
		VideoLogin.popup().findViewById(R.id.evmevex_horizon_flip).performClick();
		await(() -> VideoLogin.toasted("翻转成功"));

		// the channel opened again shows the quality it was left at
		VideoLogin.close(first);
		// This is a new activity instance. The high-quality icon it shows is read back, not
		// carried over in the old screen's fields.
		EvmevexVideoControlActivity again = VideoLogin.open(1).get();
		await(() -> again.findViewById(R.id.imageView_VideoControlActivity_quality_horizon_gaoqing).isShown());
		assertFalse(again.findViewById(R.id.imageView_VideoControlActivity_quality_horizon).isShown());
	}

	@Test
	public void armingIsReadBackAndShownOnTheTopBar() {
		ActivityController<EvmevexVideoControlActivity> first = VideoLogin.open(1);
		first.get().findViewById(R.id.imageView_VideoControlActivity_protection_horizon).performClick();
		await(() -> first.get().findViewById(R.id.evmevex_top_bufang).isShown());
		assertTrue(VideoLogin.toasted("布防开启成功"));
		VideoLogin.close(first);
		// The arming set in the first view must show on the top bar of the reopened one. Clicking
		// again disarms it and hides the mark.
		EvmevexVideoControlActivity again = VideoLogin.open(1).get();
		await(() -> again.findViewById(R.id.evmevex_top_bufang).isShown());
		again.findViewById(R.id.imageView_VideoControlActivity_protection_horizon).performClick();
		await(() -> !again.findViewById(R.id.evmevex_top_bufang).isShown());
		assertTrue(VideoLogin.toasted("已撤防"));
	}

	@Test
	public void snapshotIsWrittenToTheAlbum() {
		EvmevexVideoControlActivity live = VideoLogin.open(1).get();
		live.findViewById(R.id.imageView_VideoControlActivity_screenshot_horizon).performClick();
		await(() -> VideoLogin.toasted("已保存至系统相册"));
		// The album is the folder SecondFolder inside the parent of Second_PATH2. Its first entry
		// must be the snapshot, named after the camera and an underscore.
		File album = new File(new File(EvmevexVideoControlActivity.Second_PATH2).getParent(), EvmevexVideoControlActivity.SecondFolder);
		assertTrue(album.list()[0].startsWith("大门_"));
	}

	/**
	 * Sends down at x=300, a move halfway, then up at 300+dx, 100 ms apart so the gesture has a
	 * finite speed. For dx=-200 the points are 300, 200 and 100, a left swipe that moves to the
	 * next channel.
	 */
	private static void swipe(View view, float dx) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 300 + dx / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
		idle(100);
	}
}
