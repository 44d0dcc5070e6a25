/*
 * Holds one int switch flag for an audio-recording request; it reads as zero until
 * setSwitchAudioFlag is called.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 系统 ->设备-> 请求录音
 * */
public class Request1539Entity {
    private int switchAudioFlag;//录音开关
    public int getSwitchAudioFlag() {
        return switchAudioFlag;
    }

    public void setSwitchAudioFlag(int switchAudioFlag) {
        this.switchAudioFlag = switchAudioFlag;
    }
}
