/*
 * Plays a stream of audio packets through an Android AudioTrack on one background thread, exposed
 * as one shared instance. start launches the worker, play queues packets only while playing, and
 * stop clears the flag so the worker leaves its loop, empties the queue and releases the track.
 * Each packet has a 7-byte header (type, big-endian rate, bit, channel, big-endian block size)
 * followed by block/4 payload bytes. The worker rebuilds the track when the header format changes
 * and resizes its buffers when the block size changes.
 */
package com.evmevex.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPlay {
	private static AudioPlay audioPlayIns = new AudioPlay();
	private volatile boolean isPlaying = false;

	// 解码结果
	private byte[] blockBuff;
	private byte[] adpcmBuff;

	// audioTrack
	private AudioTrack audioTrack;
	private volatile Thread playThread;
	private int audioType = -1;
	private int audioCycle = -1;
	private int audioBit = -1;
	private int audioChannel = -1;
	private int audioBlock = -1;

	private ConcurrentLinkedQueue<byte[]> audioData = new ConcurrentLinkedQueue<byte[]>();

	private AudioPlay() {
	}

	public static AudioPlay getInstance() {
		return audioPlayIns;
	}

	public boolean isPlay() {
		return this.isPlaying;
	}

	/**
	 * 播放语音的方法
	 */
	public void play(byte[] buffer) {
		// Packets passed in before start or after stop are dropped; notifyAll wakes the worker
		// from its short wait.
		if (isPlaying) {
			audioData.offer(buffer);
			synchronized (this) {
				notifyAll();
			}
		}
	}

	public void start() {
		if (!isPlaying) {
			isPlaying = true;
			synchronized (this) {
				// Replacing playThread makes any earlier worker that is still running fail its
				// loop check and exit without touching the queue or track.
				playThread = new Thread(playRunnable);
				playThread.start();
			}
		}
	}

	public void stop() {
		isPlaying = false;
	}

	Runnable playRunnable = new Runnable() {

		@Override
		public void run() {
			byte[] head = null;
			while (isPlaying && Thread.currentThread() == playThread) {
				head = audioData.poll();
				if (head == null) {
					synchronized (AudioPlay.this) {
						try {
							// Waits at most 1 ms, so a missed notify only delays the next poll
							// slightly.
							AudioPlay.this.wait(1);
						} catch (InterruptedException e) {
							continue;
						}
					}

					head = audioData.poll();
				}

				if (head != null && isCompletePacket(head)) {
					checkAudioTrack(head);

					playAudio(head);
				}
			}
			synchronized (AudioPlay.this) {
				// Only the current worker cleans up, so a worker replaced by a later start cannot
				// release the new worker's track.
				if (Thread.currentThread() != playThread) {
					return;
				}
				audioData.clear();
				if (null != audioTrack) {
					audioTrack.stop();
					audioTrack.release();
					audioTrack = null;
				}
			}
		}

		private boolean isCompletePacket(byte[] head) {
			if (head.length < 7) {
				return false;
			}
			int block = (head[5] & 0xFF) << 8 | (head[6] & 0xFF);
			// Example: a block of 1024 needs at least 256 payload bytes, so the packet must be 263
			// bytes or longer.
			return head.length - 7 >= block / 4;
		}

		private void playAudio(byte[] head) {
			if (isPlaying && Thread.currentThread() == playThread && null != audioTrack) {
				// Copies block/4 payload bytes from after the header; the decoder's returned
				// length is written only when it fits blockBuff.
				System.arraycopy(head, 7, adpcmBuff, 0, audioBlock / 4);
				int len = adpcm.decoder(adpcmBuff, blockBuff);
				if (len > 0 && len <= blockBuff.length) {
					audioTrack.write(blockBuff, 0, len);
					audioTrack.flush();
				}
			}
		}

		private void checkAudioTrack(byte[] head) {
			int type = head[0] & 0xFF;
			int cycle = (head[1] & 0xFF) << 8 | (head[2] & 0xFF);
			int bit = head[3] & 0xFF;
			int channel = head[4] & 0xFF;
			int block = (head[5] & 0xFF) << 8 | (head[6] & 0xFF);

			// A change in block size alone does not rebuild the track; it only resizes the buffers
			// below.
			if ((type != audioType) || (cycle != audioCycle)
					|| (bit != audioBit) || (channel != audioChannel)
					|| (null == audioTrack)) {
				audioType = type;
				audioCycle = cycle;
				audioBit = bit;
				audioChannel = channel;
				synchronized (AudioPlay.this) {
					if (null != audioTrack) {
						audioTrack.stop();
						audioTrack.release();
						audioTrack = null;
					}
					// The cycle field is used as the sample rate, and output is 16-bit PCM
					// whatever the bit field says; channel 2 selects stereo and any other value
					// the default.
					int channelConfig = (audioChannel == 2) ? AudioFormat.CHANNEL_OUT_STEREO
							: AudioFormat.CHANNEL_OUT_DEFAULT;
					int sampleFormat = AudioFormat.ENCODING_PCM_16BIT;
					int bufsize = 40000;

					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
							audioCycle, channelConfig, sampleFormat, bufsize,
							AudioTrack.MODE_STREAM);
					audioTrack.play();
				}
			}
			audioBlock = block;
			synchronized (AudioPlay.this) {
				if ((null == blockBuff) || (blockBuff.length != audioBlock)) {
					blockBuff = new byte[audioBlock];
					adpcmBuff = new byte[audioBlock / 4];
				}
			}
		}
	};
}
