package com.evmevex.mindeye.audioandvideo.entity;

/**
 * 视频数据类型
 */
public class VideoData {
	
}
