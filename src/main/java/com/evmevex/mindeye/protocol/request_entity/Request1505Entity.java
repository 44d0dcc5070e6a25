/*
 * Carries one uplink voice-intercom packet: the raw audio bytes plus the fields that describe them
 * (type, cyhz, cylv, channel count, block size). There are only getters and setters and no
 * constructor, so a caller fills each field one by one. Any primitive field left unset reads as
 * zero.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 语音对讲 --- 上行声音传送指令 (client-->C2000.server)
 * */
public class Request1505Entity {
    /**
     * 音频数据
     */
    private byte [] audioData;
    /**
     * 对讲类型
     */
    private byte voiceType;
    /**
     *  采样率
     */
    private short cyhz;
    /**
     * 采样位数
     */
    private byte cylv;
    /**
     * 音频通道数
     */
    private byte channelNum;
    /**
     * 每包音频数据大小(bytes)
     */
    private short blockSize;

    public byte[] getAudioData() {
        return audioData;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later writes to that array show up
     * in this entity.
     */
    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    public byte getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(byte voiceType) {
        this.voiceType = voiceType;
    }

    public short getCyhz() {
        return cyhz;
    }

    /**
     * cyhz is a short, so it holds -32768 to 32767; a value such as 44100 passed through a cast
     * would wrap to a negative number.
     */
    public void setCyhz(short cyhz) {
        this.cyhz = cyhz;
    }

    public byte getCylv() {
        return cylv;
    }

    public void setCylv(byte cylv) {
        this.cylv = cylv;
    }

    public byte getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(byte channelNum) {
        this.channelNum = channelNum;
    }

    public short getBlockSize() {
        return blockSize;
    }

    /**
     * blockSize is also a short, so it can hold at most 32767.
     */
    public void setBlockSize(short blockSize) {
        this.blockSize = blockSize;
    }
}
