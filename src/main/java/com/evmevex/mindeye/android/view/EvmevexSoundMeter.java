/*
 * Records microphone audio to an AMR file; start does nothing while a recorder exists, and stop
 * releases it, so the next start begins a new recording.
 */
package com.evmevex.mindeye.android.view;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 对讲时用麦克风录音(AMR)到文件
 */
public class EvmevexSoundMeter {

	private MediaRecorder mRecorder;

	public void start(String path) {
		if (mRecorder != null) {
			return;
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(path);
		try {
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				// A stop right after start can throw; the exception is caught so the recorder is
				// still released.
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
	}
}
