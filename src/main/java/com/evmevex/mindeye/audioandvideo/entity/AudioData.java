package com.evmevex.mindeye.audioandvideo.entity;

/**
 * 音频数据类型
 */
public class AudioData {
	
}
