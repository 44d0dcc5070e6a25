package com.evmevex.qysdk;

import java.util.ArrayList;

/**
 * The recordings of one day, from QYView.GetStoreFileIndex.
 */
public class QYTimeIndex {
	private ArrayList<TimeBucket> times = new ArrayList<TimeBucket>();

	// 每段录像的起止时间, never null
	public ArrayList<TimeBucket> getTimes() {
		return times;
	}

	/**
	 * One recording, start and end in epoch seconds.
	 */
	public static class TimeBucket {
		private long start;
		private long end;

		public long getStart() {
			return start;
		}

		public void setStart(long start) {
			this.start = start;
		}

		public long getEnd() {
			return end;
		}

		public void setEnd(long end) {
			this.end = end;
		}
	}

}
