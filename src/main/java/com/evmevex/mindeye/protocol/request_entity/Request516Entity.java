/*
 * Holds the fields of a capture command sent toward a device: device ID, channel number, a second
 * channel value and an int flag for shooting.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 控制 CMS 向设备发送抓拍命令
 * */
public class Request516Entity {

    private String dvId; // 设备ID

    private int channelNo; // 通道号

    /**
     * smokeChannel is a separate int from channelNo, and the two are set and read independently.
     */
    private int smokeChannel; // 通道号

    /**
     * 开启和关闭
     */
    private int shoot;

    public String getDvId() {
        return dvId;
    }

    public void setDvId(String dvId) {
        this.dvId = dvId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getSmokeChannel() {
        return smokeChannel;
    }

    public void setSmokeChannel(int smokeChannel) {
        this.smokeChannel = smokeChannel;
    }

    public int getShoot() {
        return shoot;
    }

    /**
     * Any int is accepted; the code does not limit shoot to an on and an off value.
     */
    public void setShoot(int shoot) {
        this.shoot = shoot;
    }
}
