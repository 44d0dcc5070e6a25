/*
 * Keeps a fixed ring of calendar views in step with an endless ViewPager: the selected page shows
 * the current month, and the pages on either side show the previous and next months. It tracks the
 * selected position and works out the new month from the month shown at the old position plus the
 * page distance. It then repaints all three views.
 */
package com.evmevex.mindeye.android.custom.view.calendar.widget;

import android.support.v4.view.ViewPager;

import com.evmevex.mindeye.android.custom.view.calendar.widget.util.CustomDate;

/**
 * 翻页换月: 选中的页显示新的月份, 两侧的页显示上月和下月
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {

	/** 开始时的页, 与EvmevexApplyReplayActivity的setCurrentItem(498)一致 */
	private int mCurrIndex = 498;
	private EvmevexCalendarView[] mShowViews;

	public CalendarViewPagerLisenter(CustomViewPagerAdapter<EvmevexCalendarView> viewAdapter) {
		mShowViews = viewAdapter.getAllItems();
		CustomDate today = new CustomDate();
		showAround(today.year, today.month);
	}

	@Override
	public void onPageSelected(int position) {
		CustomDate date = mShowViews[mCurrIndex % mShowViews.length].getShowDate();
		// Example: at 498 showing month 3, moving to 499 gives month 4; the month may leave 1-12,
		// and showMonth rolls it into the next or previous year.
		int month = date.month + position - mCurrIndex;
		mCurrIndex = position;
		showAround(date.year, month);
	}

	private void showAround(int year, int month) {
		int count = mShowViews.length;
		// Adding count before the modulo keeps the index non-negative; the centre is set last and
		// is the only call with changed true, so changeDate reports the selected month.
		mShowViews[(mCurrIndex + count - 1) % count].showMonth(year, month - 1, false);
		mShowViews[(mCurrIndex + 1) % count].showMonth(year, month + 1, false);
		mShowViews[mCurrIndex % count].showMonth(year, month, true);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
