/*
 * A plain bean with getter and setter pairs for one live plan; fastjson fills each property whose
 * name matches a JSON key, and any key the JSON lacks leaves null or 0.
 */
package com.evmevex.mindeye.android.view;

/**
 * 直播计划（liveList 的一项，由 fastjson 填充）
 */
public class EvmevexLivePlanInfo {
	private String id;// 计划ID
	private String liveName;// 直播名称
	private String liveIntroduce;// 直播简介
	/**
	 * Defaults to 0, so a plan with no liveStatus in the JSON reads as not yet started.
	 */
	private int liveStatus;// 0是尚未开始，1是直播中，2是已结束
	/**
	 * Kept as the raw text from the JSON; nothing here parses it.
	 */
	private String liveStartDate;// 开始时间
	private String livePoster;// 海报地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLiveName() {
		return liveName;
	}

	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	public String getLiveIntroduce() {
		return liveIntroduce;
	}

	public void setLiveIntroduce(String liveIntroduce) {
		this.liveIntroduce = liveIntroduce;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public String getLiveStartDate() {
		return liveStartDate;
	}

	public void setLiveStartDate(String liveStartDate) {
		this.liveStartDate = liveStartDate;
	}

	public String getLivePoster() {
		return livePoster;
	}

	public void setLivePoster(String livePoster) {
		this.livePoster = livePoster;
	}
}
