/*
 * Holds two strings, a device ID and a type, exposed through plain getters and setters, with no
 * validation of either value.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 终端入网校验
 */
public class Request11236Entity {
    private String deviceId;// 设备id
    private String type;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
