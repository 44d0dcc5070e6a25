package com.evmevex.mindeye.android.custom.view.calendar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evmevex.mindeye.android.EvmevexApplyReplayActivity;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.custom.view.calendar.widget.util.CalendarViewBuilder;
import com.evmevex.mindeye.android.custom.view.calendar.widget.util.CustomDate;
import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYSession;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The replay screen's month calendar, built as EvmevexApplyReplayActivity builds it: 7 x 6 cells of
 * 100 px, Sunday first.
 */
@RunWith(RobolectricTestRunner.class)
public class EvmevexCalendarViewTest {

	private final List<CustomDate> clicks = new ArrayList<CustomDate>();
	private final List<CustomDate> changes = new ArrayList<CustomDate>();
	private final List<String> queries = new ArrayList<String>();
	private ViewPager viewPager;
	private EvmevexCalendarView[] views;

	@Before
	public void openCalendar() {
		// the camera answers a month's day index with the 7th and 15th
		EvmevexMindeyeApplication.getApplication().qySession = (QYSession) Proxy.newProxyInstance(
				QYSession.class.getClassLoader(), new Class<?>[] {QYSession.class}, (proxy, method, args) -> {
					if (method.getName().equals("GetStoreFileListDayIndex")) {
						queries.add(args[0] + " " + args[1] + "-" + args[2]);
						final QYSession.OnGetStoreFileListDayIndex callback = (QYSession.OnGetStoreFileListDayIndex) args[4];
						final QYDaysIndex index = new QYDaysIndex();
						for (int d : new int[] {7, 15}) {
							QYDaysIndex.Day day = new QYDaysIndex.Day();
							day.setYear((Integer) args[1]);
							day.setMonth((Integer) args[2]);
							day.setDay(d);
							index.getDays().add(day);
						}
						new Handler(Looper.getMainLooper()).post(() -> callback.on(0, index));
					}
					return null;
				});
		EvmevexApplyReplayActivity.mClickDate = new CustomDate();
		EvmevexCalendarView.CallBack callBack = new EvmevexCalendarView.CallBack() {
			@Override
			public void clickDate(CustomDate date) {
				clicks.add(date);
				EvmevexApplyReplayActivity.mClickDate = date;
			}

			@Override
			public void onMesureCellHeight(int cellSpace) {
			}

			@Override
			public void changeDate(CustomDate date) {
				changes.add(date);
			}
		};
		Activity activity = Robolectric.setupActivity(Activity.class);
		viewPager = new ViewPager(activity);
		activity.setContentView(viewPager, new ViewGroup.LayoutParams(700, 600));
		views = new CalendarViewBuilder().createMassCalendarViews(activity, 3, callBack, "1001");
		CustomViewPagerAdapter<EvmevexCalendarView> adapter = new CustomViewPagerAdapter<EvmevexCalendarView>(views);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(498);
		viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(adapter));
	}

	private EvmevexCalendarView page(int item) {
		viewPager.setCurrentItem(item, false);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return views[item % views.length];
	}

	private EvmevexCalendarView month(int year, int month) {
		CustomDate today = new CustomDate();
		return page(498 + (year - today.year) * 12 + month - today.month);
	}

	private static void tap(View view, int column, int row) {
		long now = SystemClock.uptimeMillis();
		float x = column * 100 + 50, y = row * 100 + 50;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String last(List<CustomDate> dates) {
		CustomDate date = dates.get(dates.size() - 1);
		return date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
	}

	/** Circles drawn: "x,y,r". */
	private static List<String> circles(View view) {
		final List<String> drawn = new ArrayList<String>();
		view.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				drawn.add((int) cx + "," + (int) cy + "," + (int) radius);
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
			}
		});
		return drawn;
	}

	@Test
	public void dayOneSitsUnderItsWeekdayAndTheMonthEndsOnItsLastDay() {
		// 1 March 2017 was a Wednesday
		EvmevexCalendarView march = month(2017, 3);
		assertEquals("2017-3-1", last(changes));
		tap(march, 2, 0);
		assertTrue(clicks.isEmpty());
		tap(march, 3, 0);
		assertEquals("2017-3-1", last(clicks));
		// the clicked day is the selected one (a large circle)
		assertTrue(circles(march).contains("350,50,40"));

		// February 2016 (leap year, starts on Monday) has a 29th; February 2017 (Wednesday) has not
		tap(month(2016, 2), 1, 4);
		assertEquals("2016-2-29", last(clicks));
		EvmevexCalendarView february = month(2017, 2);
		tap(february, 3, 4);
		assertEquals("2016-2-29", last(clicks));
		tap(february, 2, 4);
		assertEquals("2017-2-28", last(clicks));

		// the left arrow steps back a month, across the year too
		page(viewPager.getCurrentItem() - 1);
		assertEquals("2017-1-1", last(changes));
		page(viewPager.getCurrentItem() - 1);
		assertEquals("2016-12-1", last(changes));
	}

	@Test
	public void daysWithRecordingsAreMarkedInTheMonthShown() {
		// 1 March 2017 was a Wednesday: the 7th is Tuesday of row 1, the 15th Wednesday of row 2
		EvmevexCalendarView march = month(2017, 3);
		assertTrue(queries.contains("1001 2017-3"));
		List<String> drawn = circles(march);
		assertTrue(drawn.toString(), drawn.contains("250,180,6"));
		assertTrue(drawn.toString(), drawn.contains("350,280,6"));
		assertEquals(2, drawn.size());
	}
}
