package com.evmevex.mindeye.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time texts the replay, message and live-view screens build and take apart again. */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatsTest {

	private static long seconds(int year, int month, int day, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute, second);
		return calendar.getTimeInMillis() / 1000;
	}

	@Test
	public void replaySegmentShowsItsStartHourAndADurationTheSeekBarCanParse() {
		// EvmevexApplyReplayActivity: hour from characters 11-13, "HH:mm" from 11-16
		String afternoon = EvmevexTimeUtils.getStrTime(String.valueOf(seconds(2017, 3, 5, 14, 7, 9)));
		assertEquals("14", afternoon.substring(11, 13));
		assertEquals("14:07", afternoon.substring(11, 16));
		assertEquals("09", EvmevexTimeUtils.getStrTime(String.valueOf(seconds(2017, 3, 5, 9, 30, 0))).substring(11, 13));

		// the duration is split on ':' into hours, minutes and seconds for the seek bar's maximum
		for (long duration : new long[] {3723, 59, 90000}) {
			String[] strs = EvmevexTimeUtils.longTime2str(duration * 1000).split(":");
			assertEquals(duration, Integer.valueOf(strs[0]) * 60 * 60 + Integer.valueOf(strs[1]) * 60 + Integer.valueOf(strs[2]));
		}
		assertEquals("01:02:03", EvmevexTimeUtils.longTime2str(3723000));
	}

	@Test
	public void messagesSortByTimeNotByText() {
		// alarm times keep a one-digit hour ("8:05:03"), so text order would put 10 o'clock first
		assertTrue(EvmevexTimeUtils.getLongTime("2017-3-5 8:05:03").compareTo(EvmevexTimeUtils.getLongTime("2017-3-5 10:00:00")) < 0);
		// a system message's shown time reads back as the moment it was stored (to the second)
		long stored = seconds(2017, 12, 31, 23, 59, 58) * 1000 + 345;
		assertEquals(Long.valueOf(stored - 345), EvmevexTimeUtils.getLongTime(EvmevexTimeUtils.strToDateShort3(stored)));
		assertTrue(EvmevexTimeUtils.stringToDate("2017-03-05 14:07:09").before(EvmevexTimeUtils.stringToDate("2017-03-05 14:07:10")));
	}

	@Test
	public void watchCountdownSplitsIntoMinutesAndSecondsOnTheFullWidthColon() {
		String[] split = EvmevexUtils.formatLongToTimeStr(125).split("：");
		assertEquals(2, (int) Integer.valueOf(split[0]));
		assertEquals(5, (int) Integer.valueOf(split[1]));
		split = EvmevexUtils.formatLongToTimeStr(3700).split("：");
		assertEquals(61, (int) Integer.valueOf(split[0]));
		assertEquals(40, (int) Integer.valueOf(split[1]));
	}

	@Test
	public void replayStartsOnTodayWithTheTitleTheDayClickWouldGive() {
		Calendar today = Calendar.getInstance();
		String[] strs = EvmevexTimeUtils.str2Date2().split("-");
		assertEquals(today.get(Calendar.YEAR), (int) Integer.valueOf(strs[0]));
		assertEquals(today.get(Calendar.MONTH) + 1, (int) Integer.valueOf(strs[1]));
		assertEquals(today.get(Calendar.DAY_OF_MONTH), (int) Integer.valueOf(strs[2]));
		int month = today.get(Calendar.MONTH) + 1;
		// EvmevexApplyReplayActivity.clickDate pads the month only
		String clickTitle = (month < 10 ? "0" + month : "" + month) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日";
		assertEquals(clickTitle, EvmevexTimeUtils.str2Date());
		String[] yearMonth = EvmevexTimeUtils.strToDateShort4(System.currentTimeMillis()).split("-");
		assertEquals(month, (int) Integer.valueOf(yearMonth[1]));
	}

	@Test
	public void monthLengthsOfTheReplayDatePicker() {
		assertEquals(29, EvmevexAppContextTool.getDaysOfMonth(2016, 2).length);
		assertEquals(28, EvmevexAppContextTool.getDaysOfMonth(2017, 2).length);
		assertEquals(28, EvmevexAppContextTool.getDaysOfMonth(1900, 2).length);
		assertEquals(29, EvmevexAppContextTool.getDaysOfMonth(2000, 2).length);
		assertEquals(30, EvmevexAppContextTool.getDaysOfMonth(2017, 4).length);
		assertEquals(31, EvmevexAppContextTool.getDaysOfMonth(2017, 12).length);
		assertEquals("31", EvmevexAppContextTool.getDaysOfMonth(2017, 1)[30]);
	}
}
