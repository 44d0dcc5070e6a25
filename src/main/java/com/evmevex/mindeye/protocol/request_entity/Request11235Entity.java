/*
 * Holds the network settings pushed to one device: its ID, a type, IP, subnet mask, gateway and
 * MAC, each as a free-form String.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 网络配置项下发
 */
public class Request11235Entity {
    private String deviceId;// 设备id
    /**
     * Any string is accepted; allowed values are not checked here.
     */
    private String type;
    private String ip;
    /**
     * Kept as text, so no address parsing or format check happens in this class.
     */
    private String mask;// 子网掩码
    private String gateway;// 网关
    /**
     * No MAC format is enforced.
     */
    private String mac;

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

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
