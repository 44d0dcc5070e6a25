/*
 * Groups screenshots under one date string; getPicList returns the live list, so callers add
 * pictures to it directly.
 */
package com.evmevex.mindeye.android.view;

import java.util.ArrayList;

/**
 * 同一天的截图
 */
public class EvmevexPicSetClassifyDate {
	private String date;
	private ArrayList<EvmevexPic> picList = new ArrayList<EvmevexPic>();

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<EvmevexPic> getPicList() {
		return picList;
	}
}
