package com.evmevex.qysdk;

import java.util.ArrayList;

/**
 * The days of a month that hold recordings, from QYSession.GetStoreFileListDayIndex.
 */
public class QYDaysIndex {

	private ArrayList<Day> days = new ArrayList<Day>();

	public ArrayList<Day> getDays() {
		return days;
	}

	/**
	 * One day, for QYView.GetStoreFileIndex. Month and day count from 1.
	 */
	public static class Day {
		private int year;
		private int month;
		private int day;

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getDay() {
			return day;
		}

		public void setDay(int day) {
			this.day = day;
		}
	}

}
