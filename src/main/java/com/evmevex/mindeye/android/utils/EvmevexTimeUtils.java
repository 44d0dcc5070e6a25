/*
 * Formats and parses times with SimpleDateFormat in the CHINA locale and the device's default time
 * zone; each call builds its own formatter, so no formatter is shared between threads.
 */
package com.evmevex.mindeye.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式工具
 */
public class EvmevexTimeUtils {

	/** 完整时间格式, 消息时间、回放片段时间都用它 */
	private static final String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static String format(String pattern, long ms) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
	}

	/**
	 * 今天, 如"2017-03-05"
	 */
	public static String str2Date2() {
		return format("yyyy-MM-dd", System.currentTimeMillis());
	}

	/**
	 * 今天, 标题栏显示, 如"03月5日"
	 */
	public static String str2Date() {
		return format("MM月d日", System.currentTimeMillis());
	}

	/**
	 * 年月, 如"2017-03"
	 */
	public static String strToDateShort4(long ms) {
		return format("yyyy-MM", ms);
	}

	/**
	 * 毫秒转完整时间, 如"2017-03-05 14:07:09"
	 */
	public static String strToDateShort3(long ms) {
		return format(FULL_FORMAT, ms);
	}

	/**
	 * 秒数字符串转完整时间, 第11-13位是小时
	 */
	public static String getStrTime(String seconds) {
		// The string is whole seconds since the epoch; non-numeric text throws
		// NumberFormatException, and "60" gives one minute past the epoch in local time.
		return format(FULL_FORMAT, Long.valueOf(seconds) * 1000);
	}

	/**
	 * 时长(毫秒)转"时:分:秒", 如3723000为"01:02:03"
	 */
	public static String longTime2str(long ms) {
		long seconds = ms / 1000;
		// Hours do not wrap at 24, so 90000000 ms (25 hours) gives "25:00:00".
		return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * 完整时间转毫秒, 月日时可为一位, 如"2017-3-5 8:05:03"
	 */
	public static Long getLongTime(String time) {
		return stringToDate(time).getTime();
	}

	/**
	 * 完整时间转日期; 不能解析的当作最早(0毫秒)
	 */
	public static Date stringToDate(String time) {
		try {
			return new SimpleDateFormat(FULL_FORMAT, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			// As a result, getLongTime returns 0 for unparsable text instead of throwing.
			return new Date(0);
		}
	}
}
