/*
 * Plain data holder for one monitor entry: an id, a file name and a time string. It also keeps a
 * list of further MonitorDirector entries, so entries can nest.
 */
package com.evmevex.mindeye.android.view;

import java.util.ArrayList;

public class MonitorDirector {
	
	private String id;
	private String monitor_file_name;
	private String monitor_file_tiime;
	/**
	 * Starts empty, not null, but setMonitorList can replace it with any list the caller passes.
	 */
	private ArrayList<MonitorDirector> monitorList = new ArrayList<MonitorDirector>();

	

	public ArrayList<MonitorDirector> getMonitorList() {
		return monitorList;
	}

	public void setMonitorList(ArrayList<MonitorDirector> monitorList) {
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
