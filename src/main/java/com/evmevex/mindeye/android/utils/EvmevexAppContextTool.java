/*
 * Builds string lists for date pickers: the years from 2000 through the current year, and the day
 * numbers of a given month.
 */
package com.evmevex.mindeye.android.utils;

import java.util.Calendar;

/**
 * 日期选择用的年、日列表
 */
public class EvmevexAppContextTool {

	/** 年份列表的第一年 */
	private static final int FIRST_YEAR = 2000;

	/**
	 * 从2000年到今年
	 */
	public static String[] getYearDatas() {
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// Year Y gives Y - 2000 + 1 entries, both ends included.
		String[] years = new String[thisYear - FIRST_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(FIRST_YEAR + i);
		}
		return years;
	}

	/**
	 * 某年某月(1-12)的每一天, "1"到月末
	 */
	public static String[] getDaysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// clear() drops the time fields so only the year and month matter; February gives 28 or
		// 29, and months outside 1-12 roll into the next or previous year.
		String[] days = new String[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
		for (int i = 0; i < days.length; i++) {
			days[i] = String.valueOf(i + 1);
		}
		return days;
	}
}
