/*
 * A plain bean for one playback clip with getter and setter pairs; the start time and length are
 * kept both as raw values and as display text.
 */
package com.evmevex.mindeye.android.view;

/**
 * 远程回放的一个录像片段
 */
public class EvmevexPlayBackInfo {
	/**
	 * Seconds stored as text; EvmevexTimeUtils.getStrTime turns such a string into a full
	 * date-time.
	 */
	private String longStartTime;// 开始时间（秒）
	private String startTime;// 显示用的开始时间，如"上午09:30"
	private String durationTime;// 时长"时:分:秒"
	/**
	 * An int of milliseconds holds clips of up to about 596 hours.
	 */
	private int duration;// 时长（毫秒）
	private String mapPath;// 缩略图路径

	public String getLongStartTime() {
		return longStartTime;
	}

	public void setLongStartTime(String longStartTime) {
		this.longStartTime = longStartTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(String durationTime) {
		this.durationTime = durationTime;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getMapPath() {
		return mapPath;
	}

	public void setMapPath(String mapPath) {
		this.mapPath = mapPath;
	}
}
