/*
 * Describes a live-stream open request by connection type, device ID, channel number and stream
 * type. Request703Entity, used to close a live stream, carries the same deviceID and connectType
 * pair but no channel or stream type.
 */
package com.evmevex.mindeye.protocol.request_entity;

public class Request702Entity {
    /**
     * 实时流连接类型
     */
    private int connectType;
    /**
     * 设备id
     */
    private String deviceID;
    /**
     * 通道号
     */
    private int channelNo;
    /**
     * 实时流类型
     */
    private int streamType;

    /**
     * The int fields are stored without range checks. With no no-argument constructor, every
     * instance starts with all four values supplied.
     */
    public Request702Entity(int connectType, String deviceID, int channelNo, int streamType) {
        this.connectType = connectType;
        this.deviceID = deviceID;
        this.channelNo = channelNo;
        this.streamType = streamType;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
