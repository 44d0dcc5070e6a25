/*
 * Holds the device ID and connection type for a request to close a live stream. Its constructor
 * takes deviceID first, the reverse of Request702Entity, which takes connectType first.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 客户端关闭直播流请求消息实体(703)
 */
public class Request703Entity {
    //设备id
    private String deviceID;
    //连接类型
    private int connectType;

    public Request703Entity(String deviceID, int connectType) {
        this.deviceID = deviceID;
        this.connectType = connectType;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }
}
