package com.evmevex.mindeye.protocol.request_entity;

/**
 * 将视频数据发送给媒体服务器（二进制消息体，16字节头加视频数据）
 */
public class Request1504Entity {
	private short year;
	private byte month;
	private byte day;
	private byte hour;
	private byte minute;
	private byte second;
	private short millSec;// 毫秒
	private byte codecType;// 编码类型
	private byte isKey;// 是否关键帧
	private short imgWidth;
	private short imgHeigth;
	private byte frameRate;// 帧率
	private byte[] videoData;

	public short getYear() {
		return year;
	}

	public void setYear(short year) {
		this.year = year;
	}

	public byte getMonth() {
		return month;
	}

	public void setMonth(byte month) {
		this.month = month;
	}

	public byte getDay() {
		return day;
	}

	public void setDay(byte day) {
		this.day = day;
	}

	public byte getHour() {
		return hour;
	}

	public void setHour(byte hour) {
		this.hour = hour;
	}

	public byte getMinute() {
		return minute;
	}

	public void setMinute(byte minute) {
		this.minute = minute;
	}

	public byte getSecond() {
		return second;
	}

	public void setSecond(byte second) {
		this.second = second;
	}

	public short getMillSec() {
		return millSec;
	}

	public void setMillSec(short millSec) {
		this.millSec = millSec;
	}

	public byte getCodecType() {
		return codecType;
	}

	public void setCodecType(byte codecType) {
		this.codecType = codecType;
	}

	public byte getIsKey() {
		return isKey;
	}

	public void setIsKey(byte isKey) {
		this.isKey = isKey;
	}

	public short getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(short imgWidth) {
		this.imgWidth = imgWidth;
	}

	public short getImgHeigth() {
		return imgHeigth;
	}

	public void setImgHeigth(short imgHeigth) {
		this.imgHeigth = imgHeigth;
	}

	public byte getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(byte frameRate) {
		this.frameRate = frameRate;
	}

	public byte[] getVideoData() {
		return videoData;
	}

	public void setVideoData(byte[] videoData) {
		this.videoData = videoData;
	}
}
