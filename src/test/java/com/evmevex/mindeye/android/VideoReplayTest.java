/*
 * Covers replaying what one camera recorded while it was watched. Before each test, the camera is
 * opened in the live view twice for over a second each. Each time the playback button is clicked
 * and the started intent is kept, and the last intent builds the replay screen. starts holds the
 * wall-clock second each watch began, and the first test compares it with the seek the SDK session
 * receives. The tests check today's segment list, play, pause and seeking, then the calendar's
 * marks and an empty day.
 */
package com.evmevex.mindeye.android;

import static com.evmevex.mindeye.android.AccountKit.await;
import static com.evmevex.mindeye.android.AccountKit.idle;
import static com.evmevex.mindeye.android.AccountKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bravarex.mindeyesdk.platform.MonitorPlatformServer;
import com.evmevex.mindeye.android.custom.view.calendar.widget.CustomViewPagerAdapter;
import com.evmevex.mindeye.android.custom.view.calendar.widget.EvmevexCalendarView;
import com.evmevex.qysdk.implement.QYSessionImplement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Replay of what the camera recorded while it was watched, from the live view. */
@RunWith(RobolectricTestRunner.class)
public class VideoReplayTest {

	private MonitorPlatformServer server;
	private ActivityController<EvmevexApplyReplayActivity> controller;
	private EvmevexApplyReplayActivity replay;
	/**
	 * Epoch seconds, one per watch in order, each taken just before the live view is opened.
	 */
	private final List<Long> starts = new ArrayList<Long>();

	/** Watches 大门 twice (each a recording of a second or more), then opens its replay. */
	@Before
	public void watchThenReplay() throws Exception {
		server = VideoLogin.login();
		server.addDevice("video", 0, "1100", "大门", "1");
		VideoLogin.videoTab();
		Intent replayIntent = null;
		for (int i = 0; i < 2; i++) {
			starts.add(System.currentTimeMillis() / 1000);
			ActivityController<EvmevexVideoControlActivity> live = VideoLogin.open(1);
			// Keeps the live view open over a second, so each recording lasts at least 00:00:01 as
			// the duration check expects.
			Thread.sleep(1200);
			live.get().findViewById(R.id.imageView_VideoControlActivity_playback_horizon).performClick();
			idle(100);
			replayIntent = shadowOf(live.get()).getNextStartedActivity();
			VideoLogin.close(live);
			// Leaves a gap of at least a second before the next watch starts.
			Thread.sleep(1000);
		}
		// Only the intent from the second pass is used. It must name channel 1101.
		assertEquals("1101", replayIntent.getStringExtra("deviceId"));
		controller = Robolectric.buildActivity(EvmevexApplyReplayActivity.class, replayIntent).setup();
		replay = controller.get();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void todaysRecordingsListAndPlayPauseAndSeekReachTheCamera() {
		GridView segments = (GridView) replay.findViewById(R.id.playBack_listview);
		// Two watches give two segments.
		await(() -> segments.getAdapter().getCount() == 2);
		// earliest first: a click plays it from its start
		View first = segments.getAdapter().getView(0, null, segments);
		segments.performItemClick(first, 0, 0);
		await(() -> replay.findViewById(R.id.pause_imageView).isShown());
		long begin = QYSessionImplement.lastReplaySeek();
		// The seek sent on play must be within one second of when the first watch began. Speed 1
		// means playing, and 0 (below) means paused.
		assertTrue(Math.abs(begin - starts.get(0)) <= 1);
		assertEquals(1, QYSessionImplement.lastReplaySpeed());
		// the segment shows its start (上午/下午 and the time) and its length
		String start = new SimpleDateFormat("HH:mm").format(new Date(begin * 1000));
		assertTrue(((TextView) first.findViewById(R.id.playBack_startTime1_tv)).getText().toString().endsWith(start));
		assertTrue(((TextView) first.findViewById(R.id.playBack_durationTime1_tv)).getText().toString().matches("00:00:0[1-9]"));

		replay.findViewById(R.id.pause_imageView).performClick();
		await(() -> replay.findViewById(R.id.play_or_pause_imageView).isShown());
		assertEquals(0, QYSessionImplement.lastReplaySpeed());

		// dragging the bar to its end plays from there
		View bar = replay.findViewById(R.id.playBack_seekBar);
		long now = SystemClock.uptimeMillis();
		// Touching at width-1 is the bar's right end. The expected seek is begin plus the bar's
		// max, so the bar counts seconds from the segment start.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() - 1, 5, 0));
		idle(100);
		assertEquals(1, QYSessionImplement.lastReplaySpeed());
		assertEquals(begin + ((android.widget.SeekBar) bar).getMax(), QYSessionImplement.lastReplaySeek());

		// the screen let go of the camera while it was hidden: a drag opens it again and seeks
		controller.pause().resume();
		now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 5, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 5, 0));
		await(() -> QYSessionImplement.lastReplaySeek() <= begin + 1);
	}

	@Test
	public void calendarMarksTheDayWithRecordingsAndADayWithoutListsNone() {
		GridView segments = (GridView) replay.findViewById(R.id.playBack_listview);
		await(() -> segments.getAdapter().getCount() == 2);
		replay.findViewById(R.id.linearLayout_center_title).performClick();
		idle(100);
		ViewPager pager = (ViewPager) replay.findViewById(R.id.viewpager);
		// The pager keeps three month views and reuses them, so the current one is found at
		// getCurrentItem() modulo 3.
		EvmevexCalendarView month = page(pager);
		// today: the selected day's circle and the mark of its recordings under it
		await(() -> circles(month) == 2);

		// the month before has no recording: its first day lists nothing
		replay.findViewById(R.id.imageView_play_left).performClick();
		idle(100);
		EvmevexCalendarView before = page(pager);
		assertEquals(0, circles(before));
		Calendar first = Calendar.getInstance();
		first.add(Calendar.MONTH, -1);
		first.set(Calendar.DAY_OF_MONTH, 1);
		// This picks the centre of the column for the month's first weekday, with weeks starting
		// on Sunday, in the top row at y=5. If the first day is a Wednesday, DAY_OF_WEEK is 4, so
		// x = 3.5 × width / 7.
		float x = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 0.5f) * before.getWidth() / 7;
		long now = SystemClock.uptimeMillis();
		before.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		before.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
		await(() -> VideoLogin.toasted("未获取到该日的回放数据"));
		assertEquals(0, segments.getAdapter().getCount());
		// The title shows the chosen day with a two-digit month, for example "03月1日" for March.
		assertEquals(String.format("%02d月1日", first.get(Calendar.MONTH) + 1), text(replay, R.id.textView_common_titlebar_title));
	}

	private static EvmevexCalendarView page(ViewPager pager) {
		return ((CustomViewPagerAdapter<EvmevexCalendarView>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
	}

	/** How many circles the month draws (the selected day, the marks). */
	private static int circles(View month) {
		// A Canvas subclass counts drawCircle calls instead of drawing. drawText is overridden to
		// do nothing, so no text is drawn.
		final int[] drawn = {0};
		month.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				drawn[0]++;
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
			}
		});
		return drawn[0];
	}
}
