/*
 * Bundles a pan-tilt control request: device type, channel number, command word and a parameter
 * map. All four are given to the constructor and can be replaced later through setters.
 */
package com.evmevex.mindeye.protocol.request_entity;

import java.util.Map;

/**
 * 云台控制 (client ----> C2000.server)
 * 根据设备类型和通道参数去控制云台
 * */
public class Request1507Entity {

    /**
     * 设备类型
     */
    private String deviceType;
    /**
     * 通道号
     */
    private String channelNo;
    /**
     * 方向命令字
     */
    private String opCmd;
    /**
     * 指令参数
     */
    private Map opCmdParam;

    /**
     * There is no no-argument constructor, so every instance starts with all four values supplied,
     * null included.
     */
    public Request1507Entity(String deviceType, String channelNo, String opCmd, Map opCmdParam) {
        this.deviceType = deviceType;
        this.channelNo = channelNo;
        this.opCmd = opCmd;
        this.opCmdParam = opCmdParam;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getOpCmd() {
        return opCmd;
    }

    public void setOpCmd(String opCmd) {
        this.opCmd = opCmd;
    }

    /**
     * opCmdParam is a raw Map with no key or value types, so nothing checks what it holds. It is
     * stored and returned by reference, so changes made by the caller to the map are seen here.
     */
    public Map getOpCmdParam() {
        return opCmdParam;
    }

    public void setOpCmdParam(Map opCmdParam) {
        this.opCmdParam = opCmdParam;
    }
}
