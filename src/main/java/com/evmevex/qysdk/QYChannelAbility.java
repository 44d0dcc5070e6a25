/*
 * Lists what one channel can do, as reported by GetChanelAbility. Each ability is an int flag,
 * where 1 means supported and 0 means not. errorNo is different: it is the channel's error number
 * rather than a flag. Callers test a flag by comparing it with 1, so any value other than 1 reads
 * as unsupported.
 */
package com.evmevex.qysdk;

/**
 * What a channel supports, from QYSessionEx.GetChanelAbility: 1 supported, 0 not. errorNo is the
 * channel's error number, 0 for none.
 */
public class QYChannelAbility {
	/**
	 * Picture quality: 1 when the channel lets the stream quality be changed.
	 */
	private int venc; // 画质
	private int flip; // 翻转
	private int talk; // 对讲
	private int ptz; // 云台
	private int focus; // 变焦
	private int zoom; // 变倍
	private int aperture; // 光圈
	private int replay; // 回放
	/**
	 * Not a flag: 0 means the channel reported no error, and any other value is that error's
	 * number.
	 */
	private int errorNo;
	/**
	 * Defence (arming) plan, a flag like the others.
	 */
	private int warnPlan; // 布防
	private int recPlan; // 录像
	private int video; // 视频
	private int audio; // 音频

	public int getVenc() {
		return venc;
	}

	public void setVenc(int venc) {
		this.venc = venc;
	}

	public int getFlip() {
		return flip;
	}

	public void setFlip(int flip) {
		this.flip = flip;
	}

	public int getTalk() {
		return talk;
	}

	public void setTalk(int talk) {
		this.talk = talk;
	}

	public int getPtz() {
		return ptz;
	}

	public void setPtz(int ptz) {
		this.ptz = ptz;
	}

	public int getFocus() {
		return focus;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public int getAperture() {
		return aperture;
	}

	public void setAperture(int aperture) {
		this.aperture = aperture;
	}

	public int getReplay() {
		return replay;
	}

	public void setReplay(int replay) {
		this.replay = replay;
	}

	public int getErrorNo() {
		return errorNo;
	}

	public int getWarnPlan() {
		return warnPlan;
	}

	public void setWarnPlan(int warnPlan) {
		this.warnPlan = warnPlan;
	}

	public int getRecPlan() {
		return recPlan;
	}

	public void setRecPlan(int recPlan) {
		this.recPlan = recPlan;
	}

	public int getVideo() {
		return video;
	}

	public void setVideo(int video) {
		this.video = video;
	}

	public int getAudio() {
		return audio;
	}

	public void setAudio(int audio) {
		this.audio = audio;
	}
}
