/*
 * A plain bean for one tree row in which the type code decides which fields matter; every field is
 * read and written through getters and setters with no checks.
 */
package com.evmevex.mindeye.android.view;

/**
 * 树形列表一行的内容: an organisation, a channel or a live plan.
 */
public class EvmevexNodeInfo {
	/**
	 * Any other value, including the default 0, matches none of the listed kinds.
	 */
	private int type; // 4 组织, 3 通道, 2 盒子通道或直播计划
	private String name;
	private String id;
	private String deviceID;
	private String deviceType;
	/**
	 * Defaults to 0, so a node whose online state was never set reads as offline.
	 */
	private int online; // 1 在线, 0 离线
	/**
	 * The array is stored and returned as the same reference, so a caller's changes to it show
	 * through here.
	 */
	private int[] abilities;
	private String content;
	/**
	 * Holds only the path, not the image.
	 */
	private String bitmapPath; // 缩略图文件
	private String title;
	private String playStatue;
	private String endTime;
	private int subs; // 子节点数
	// 需要重新抓取缩略图: set for a new node, so its first showing fetches one
	private boolean reflesh = true;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public int[] getAbilities() {
		return abilities;
	}

	public void setAbilities(int[] abilities) {
		this.abilities = abilities;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBitmapPath() {
		return bitmapPath;
	}

	public void setBitmapPath(String bitmapPath) {
		this.bitmapPath = bitmapPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlayStatue() {
		return playStatue;
	}

	public void setPlayStatue(String playStatue) {
		this.playStatue = playStatue;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setSubs(int subs) {
		this.subs = subs;
	}

	public boolean isReflesh() {
		return reflesh;
	}

	/**
	 * Nothing else in this class changes the flag after construction.
	 */
	public void setReflesh(boolean reflesh) {
		this.reflesh = reflesh;
	}
}
