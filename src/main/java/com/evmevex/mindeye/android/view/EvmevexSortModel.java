/*
 * Plain holder of three strings for one sortable entry: an area number, a country name and sort
 * letters. Nothing here computes sortLetters; it holds whatever the caller stored.
 */
package com.evmevex.mindeye.android.view;

public class EvmevexSortModel {
	private String areasNumber;
	private String contryName;
	private String sortLetters;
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
