/*
 * Carries the three values of a media session request: an apply ID, a maximum count and an MT room
 * ID. They are fixed at construction and can be replaced by setters.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 系统 ->设备-> 媒体会话
 * */
public class Request1550Entity {
    private String applyID;
    /**
     * A plain int with no bounds check, so zero or negative counts pass through unchanged.
     */
    private int maxCount;
    private String mtRoomID;

    public Request1550Entity(String applyID, int maxCount, String mtRoomID) {
        this.applyID = applyID;
        this.maxCount = maxCount;
        this.mtRoomID = mtRoomID;
    }

    public String getApplyID() {
        return applyID;
    }

    public void setApplyID(String applyID) {
        this.applyID = applyID;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public String getMtRoomID() {
        return mtRoomID;
    }

    public void setMtRoomID(String mtRoomID) {
        this.mtRoomID = mtRoomID;
    }
}
