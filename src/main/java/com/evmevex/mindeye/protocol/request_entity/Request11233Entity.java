/*
 * Carries the wifi settings pushed to one device: its ID plus the network SSID and password, all
 * held as plain strings without validation.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * Wifi信息下发
 */
public class Request11233Entity {
    private String deviceId;// 设备id
    private String ssid;
    private String password;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // The password is stored exactly as given; nothing here trims or checks it.
        this.password = password;
    }
}
