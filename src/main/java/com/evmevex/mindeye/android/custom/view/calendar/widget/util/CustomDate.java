/*
 * Plain mutable holder of a year, a month counted from 1 and a day. The no-argument constructor
 * takes today's date from the default Calendar and adds 1 to Calendar.MONTH, which counts from 0.
 */
package com.evmevex.mindeye.android.custom.view.calendar.widget.util;

import java.util.Calendar;

/**
 * 日历上的一天, 月份从1开始
 */
public class CustomDate {

	public int year;
	public int month;
	public int day;

	/**
	 * 今天
	 */
	public CustomDate() {
		Calendar calendar = Calendar.getInstance();
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH) + 1;
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
}
