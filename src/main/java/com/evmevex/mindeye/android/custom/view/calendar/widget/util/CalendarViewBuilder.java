/*
 * Creates count calendar views that share one callback and device ID, each starting on the current
 * month; such an array is what CustomViewPagerAdapter cycles through.
 */
package com.evmevex.mindeye.android.custom.view.calendar.widget.util;

import android.content.Context;

import com.evmevex.mindeye.android.custom.view.calendar.widget.EvmevexCalendarView;

/**
 * 造几个循环使用的月份页面
 */
public class CalendarViewBuilder {

	public EvmevexCalendarView[] createMassCalendarViews(Context context, int count, EvmevexCalendarView.CallBack callBack, String deviceID) {
		EvmevexCalendarView[] views = new EvmevexCalendarView[count];
		for (int i = 0; i < count; i++) {
			views[i] = new EvmevexCalendarView(context, callBack, deviceID);
		}
		return views;
	}
}
