package com.evmevex.mindeye.protocol.request_entity;

/**
 * 定位消息 客户端 → MTServer 定位消息
 * 位置信息请求实体
 */
public class Request3000Entity {
    /**
     * Null until setDvId is called.
     */
    private String dvId; // 设备ID

    public String getDvId() {
        return dvId;
    }

    public void setDvId(String dvId) {
        this.dvId = dvId;
    }
}
