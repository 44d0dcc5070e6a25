/*
 * Holds the three string values of a SmartLink request: broadcast name, link type and port.
 * Request11240Message keeps one of these and passes it to JsonUtils.javaBean2json when it builds
 * its body. The port is kept as a String, so nothing here checks that it is numeric or in range.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 *    SmartLink ( client ---> C2000.server )
 *
 */
public class Request11240Entity {
    //广播名
    private String broadcastNameSmartLink;
    //链接类型
    private String typeSmartLink;
    //端口
    private String portSmartLink;

    public String getBroadcastNameSmartLink() {
        return broadcastNameSmartLink;
    }

    public void setBroadcastNameSmartLink(String broadcastNameSmartLink) {
        this.broadcastNameSmartLink = broadcastNameSmartLink;
    }

    public String getTypeSmartLink() {
        return typeSmartLink;
    }

    public void setTypeSmartLink(String typeSmartLink) {
        this.typeSmartLink = typeSmartLink;
    }

    public String getPortSmartLink() {
        return portSmartLink;
    }

    public void setPortSmartLink(String portSmartLink) {
        this.portSmartLink = portSmartLink;
    }
}
