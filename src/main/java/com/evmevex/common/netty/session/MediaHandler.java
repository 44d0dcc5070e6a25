/*
 * Receives the raw body bytes of video and audio frames.
 */
package com.evmevex.common.netty.session;

public interface MediaHandler {
	public void onRecvVideo(byte[] data);
	public void onRecvAudio(byte[] data);
}
