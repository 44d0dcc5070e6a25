/*
 * Groups local recordings under one date string; getVideoList returns the live list, so callers
 * add recordings to it directly.
 */
package com.evmevex.mindeye.android.view;

import java.util.ArrayList;

/**
 * 同一天的本地录像
 */
public class EvmevexVideoSetClassifyDate {
	private String date;
	private ArrayList<EvmevexVideo> videoList = new ArrayList<EvmevexVideo>();

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<EvmevexVideo> getVideoList() {
		return videoList;
	}
}
