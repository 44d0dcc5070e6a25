/*
 * Holds a device's video settings as plain mutable properties. Each of size, frame rate, quality,
 * brightness, contrast, saturation and hue has a current value string and a string array of
 * choices, and int switches cover low bitrate, mirroring and flip. No method checks that a current
 * value appears in its list or converts between them; each getter and setter only reads or writes
 * one field.
 */
package com.evmevex.mindeye.protocol;

public class DeviceParameter {

	/**
	 * 是否过滤音频
	 */
	private String audioFlag;
	/**
	 * 视频大小
	 */
	private String size;
	/**
	 * 视频大小表
	 */
	private String[] sizeList;
	/**
	 * 帧率
	 */
	private String fps;
	/**
	 * 帧率表
	 */
	private String[] fpsList;
	/**
	 * 质量
	 */
	private String quality;
	/**
	 * 质量表
	 */
	private String[] quaList;
	/**
	 * 亮度
	 */
	private String brightness;
	/**
	 * 亮度表
	 */
	private String[] bnList;
	/**
	 * 对比度
	 */
	private String contrast;
	/**
	 * 对比度表
	 */
	private String[] conList;
	/**
	 * 饱和度
	 */
	private String saturation;
	/**
	 * 饱和度表
	 */
	private String[] satList;
	/**
	 * 色调
	 */
	private String hue;
	/**
	 * 色调表
	 */
	private String[] hueList;

	/**
	 * 低码 0 关闭(原清晰度)  1，2，3开启
	 */
	private int disk;
	/**
	 * 低码表
	 */
	private String[] diskList;
	/**
	 * 是否镜像  0，1 默认0
	 */
	private int mirror;
	/**
	 * 是否水平反转  0，1  0代表关  1代表开    默认是0
	 */
	private int flip;


	/**
	 * Kept as a String, not a boolean; nothing here parses it, and it stays null until set.
	 */
	public String getAudioFlag() {
		return audioFlag;
	}

	public void setAudioFlag(String audioFlag) {
		this.audioFlag = audioFlag;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Returns the stored array itself, not a copy, and the setter stores the caller's array the
	 * same way. Changes made through either reference show in this object, and the same holds for
	 * every list field.
	 */
	public String[] getSizeList() {
		return sizeList;
	}

	public void setSizeList(String[] sizeList) {
		this.sizeList = sizeList;
	}

	public String getFps() {
		return fps;
	}

	public void setFps(String fps) {
		this.fps = fps;
	}

	public String[] getFpsList() {
		return fpsList;
	}

	public void setFpsList(String[] fpsList) {
		this.fpsList = fpsList;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String[] getQuaList() {
		return quaList;
	}

	public void setQuaList(String[] quaList) {
		this.quaList = quaList;
	}

	public String getBrightness() {
		return brightness;
	}

	public void setBrightness(String brightness) {
		this.brightness = brightness;
	}

	public String[] getBnList() {
		return bnList;
	}

	public void setBnList(String[] bnList) {
		this.bnList = bnList;
	}

	public String getContrast() {
		return contrast;
	}

	public void setContrast(String contrast) {
		this.contrast = contrast;
	}

	public String[] getConList() {
		return conList;
	}

	public void setConList(String[] conList) {
		this.conList = conList;
	}

	public String getSaturation() {
		return saturation;
	}

	public void setSaturation(String saturation) {
		this.saturation = saturation;
	}

	public String[] getSatList() {
		return satList;
	}

	public void setSatList(String[] satList) {
		this.satList = satList;
	}

	public String getHue() {
		return hue;
	}

	public void setHue(String hue) {
		this.hue = hue;
	}

	public String[] getHueList() {
		return hueList;
	}

	public void setHueList(String[] hueList) {
		this.hueList = hueList;
	}

	/**
	 * Per the field note, 0 means off at the original clarity and 1 to 3 mean on; the setter
	 * stores any int without checking that range.
	 */
	public int getDisk() {
		return disk;
	}

	public void setDisk(int disk) {
		this.disk = disk;
	}

	public String[] getDiskList() {
		return diskList;
	}

	public void setDiskList(String[] diskList) {
		this.diskList = diskList;
	}

	/**
	 * An unset int field is 0, which gives the default of off that the field note states. The same
	 * holds for flip.
	 */
	public int getMirror() {
		return mirror;
	}

	public void setMirror(int mirror) {
		this.mirror = mirror;
	}

	public int getFlip() {
		return flip;
	}

	public void setFlip(int flip) {
		this.flip = flip;
	}
}
