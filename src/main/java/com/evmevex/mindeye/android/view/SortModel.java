/*
 * Plain data holder for one country entry: its area number, the letter it sorts under and its
 * name, each a string set only through the setters.
 */
package com.evmevex.mindeye.android.view;

/**
 * 封装国家实体类
 */
public class SortModel {

	private String areasNumber; // 区号
	private String sortLetters; // 显示数据拼音的首字母
	private String contryName;  //国家名称

	
	public String getAreasNumber() {
		return areasNumber;
	}

	public void setAreasNumber(String areasNumber) {
		this.areasNumber = areasNumber;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getContryName() {
		return contryName;
	}

	public void setContryName(String contryName) {
		this.contryName = contryName;
	}

	

}
