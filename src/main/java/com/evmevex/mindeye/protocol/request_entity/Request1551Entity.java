/*
 * Carries an apply ID and an MT room ID for a disconnect request. These are the same two
 * identifiers that Request1550Entity holds alongside maxCount.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 系统 ->设备-> MT服务器设备断开
 * */
public class Request1551Entity {
    private String applyID;
    private String mtRoomID;

    public Request1551Entity(String applyID, String mtRoomID) {
        this.applyID = applyID;
        this.mtRoomID = mtRoomID;
    }

    public String getApplyID() {
        return applyID;
    }

    public void setApplyID(String applyID) {
        this.applyID = applyID;
    }

    public String getMtRoomID() {
        return mtRoomID;
    }

    public void setMtRoomID(String mtRoomID) {
        this.mtRoomID = mtRoomID;
    }
}
