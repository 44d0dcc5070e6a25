/*
 * Describes one video frame as a timestamp split into parts, codec, key-frame flag, image size,
 * frame rate and raw bytes, read through getters only.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 将视频数据发送给媒体服务器（二进制消息体，16字节头加视频数据）
 */
public class Request1504Entity {
    /**
     * A short, since a byte only reaches 127 and cannot hold a full year.
     */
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
    /**
     * The fields before videoData add up to 16 bytes: year 2, the five one-byte date and time
     * parts 5, millSec 2, codec 1, key flag 1, width 2, height 2, frame rate 1.
     */
    private byte[] videoData;

    public short getYear() {
        return year;
    }

    public byte getMonth() {
        return month;
    }

    public byte getDay() {
        return day;
    }

    public byte getHour() {
        return hour;
    }

    public byte getMinute() {
        return minute;
    }

    public byte getSecond() {
        return second;
    }

    public short getMillSec() {
        return millSec;
    }

    public byte getCodecType() {
        return codecType;
    }

    public byte getIsKey() {
        return isKey;
    }

    public short getImgWidth() {
        return imgWidth;
    }

    public short getImgHeigth() {
        return imgHeigth;
    }

    public byte getFrameRate() {
        return frameRate;
    }

    public byte[] getVideoData() {
        return videoData;
    }
}
