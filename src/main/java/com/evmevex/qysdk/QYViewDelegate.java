package com.evmevex.qysdk;

/**
 * Stream events of one QYView, set with QYView.SetEventDelegate. Every call arrives on the main
 * thread.
 */
public interface QYViewDelegate {

	public abstract void onDisConnect(QYDisconnectReason reason);

	// 视频分辨率变化
	public abstract void onVideoSizeChange(int width, int height);

	public abstract void onVolumeChange(double volume);

	// 回放进度, 毫秒
	public abstract void onReplayTimeChange(long time);

	public abstract void onRecordStatus(QYRecordStatus status);

}
