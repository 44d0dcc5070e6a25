/*
 * Holds one monitor file entry, made of an id, a file name and a time string. It also holds a list
 * of further entries of the same type, so instances can nest into a tree of any depth.
 */
package com.evmevex.mindeye.android.view;

import java.util.ArrayList;

public class EvmevexMonitorDirector {

	private String id;
	private String monitor_file_name;
	private String monitor_file_tiime;
	/**
	 * Starts as an empty list, so getMonitorList returns null only if setMonitorList was given
	 * null. The setter stores the caller's list itself, so the caller's later changes to that list
	 * show through here.
	 */
	private ArrayList<EvmevexMonitorDirector> monitorList = new ArrayList<EvmevexMonitorDirector>();

	public ArrayList<EvmevexMonitorDirector> getMonitorList() {
		return monitorList;
	}

	public void setMonitorList(ArrayList<EvmevexMonitorDirector> monitorList) {
		this.monitorList = monitorList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMonitor_file_name() {
		return monitor_file_name;
	}

	public void setMonitor_file_name(String monitor_file_name) {
		this.monitor_file_name = monitor_file_name;
	}

	public String getMonitor_file_tiime() {
		return monitor_file_tiime;
	}

	public void setMonitor_file_tiime(String monitor_file_tiime) {
		this.monitor_file_tiime = monitor_file_tiime;
	}
	
	
	
	
}
