/*
 * Holds a device discovery broadcast body as three strings with plain getters and setters.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 配网广播发现设备 ( client ---> device )
 */
public class Request11230Entity {
    private String broadcastName;// 广播名
    private String type;// 链接类型
    /**
     * Kept as a String, so no range check happens here and any number parsing is left to whoever
     * reads it.
     */
    private String port;// 接收应答的端口

    public String getBroadcastName() {
        return broadcastName;
    }

    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
