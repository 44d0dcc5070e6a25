/*
 * Carries only the device ID whose scanned wifi list is requested, through a getter and setter.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 获取设备搜索到的wifi列表
 */
public class Request11232Entity {
    private String deviceId;// 设备id

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
