/*
 * Holds a single int property, channel, which stays 0 until set.
 */
package com.evmevex.common.protocol.request;

//音视频通道切换消息
public class Request1715003 {
	private int channel;
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}

}
