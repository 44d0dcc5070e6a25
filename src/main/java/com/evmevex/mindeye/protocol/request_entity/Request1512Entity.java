/*
 * Holds a single seek time, kept as a string, for a loop-recording playback drag request.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 系统 ->设备->请求循环录播回放拖动指令
 * */
public class Request1512Entity {
    private String seekTime;

    public String getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(String seekTime) {
        this.seekTime = seekTime;
    }
}
