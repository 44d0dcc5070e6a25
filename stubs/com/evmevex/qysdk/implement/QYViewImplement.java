/*
 * Stand-in for the vendor's native SDK: one live, replay or talk handle on a camera of the
 * in-process platform (QYPlatform). A connected live or replay handle draws the camera's generated
 * picture on its SurfaceHolder every FRAME_MS on the main looper (dropped while the surface gives
 * no canvas) and counts the JPEG bytes of each picture for GetVideoRate. What a live handle
 * watched stays as a recording of the camera.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYTimeIndex;
import com.evmevex.qysdk.QYView;
import com.evmevex.qysdk.QYViewDelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class QYViewImplement extends QYBase implements QYView {
	static final int LIVE = 0;
	static final int REPLAY = 1;
	static final int TALK = 2;
	static final int FRAME_MS = 200;

	private final QYSessionImplement session;
	private final QYPlatform platform;
	private final long channel;
	private final int kind;
	private final boolean created; // false: 创建失败, every call fails
	private SurfaceHolder holder;
	private volatile QYViewDelegate delegate;
	private volatile boolean connected;
	private volatile Bitmap frame;
	private volatile int rate;
	private long[] recording; // 直播: 正在录的片段
	private long playMillis; // 回放: 播放到的时间
	private boolean talking;
	private final Runnable nextFrame = new Runnable() {
		public void run() {
			drawFrame();
		}
	};

	QYViewImplement(QYSessionImplement session, QYPlatform platform, long channel, int kind, boolean created) {
		this.session = session;
		this.platform = platform;
		this.channel = channel;
		this.kind = kind;
		this.created = created;
		Init();
	}

	/** Only one talk per camera: a second one gets -12 (busy). */
	public void StartConnect(final OnStartConnect callback) {
		int ret = QYSessionImplement.FAIL;
		synchronized (platform) {
			if (created && session.loggedIn && platform.isOnline(channel)) {
				ret = QYSessionImplement.OK;
				if (kind == TALK) {
					QYViewImplement talker = platform.talkers.get(channel);
					if (talker != null && talker != this) {
						ret = QYSessionImplement.BUSY;
					} else {
						platform.talkers.put(channel, this);
					}
				}
			}
		}
		connected = ret == QYSessionImplement.OK;
		if (connected) {
			session.views.add(this);
			if (kind == LIVE) {
				recording = platform.startRecording(channel, System.currentTimeMillis() / 1000);
				uiHandler.postDelayed(nextFrame, FRAME_MS);
			}
		}
		final int result = ret;
		uiHandler.post(() -> callback.on(result));
	}

	private void drawFrame() {
		long time = System.currentTimeMillis();
		if (kind == REPLAY) {
			playMillis += FRAME_MS;
			long[] playing = platform.recordingAt(channel, playMillis / 1000);
			if (playing == null) { // 片段播完
				return;
			}
			time = playMillis;
		} else {
			synchronized (platform) {
				recording[1] = time / 1000;
			}
		}
		Bitmap picture = platform.frame(channel, time);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		rate += jpeg.size();
		Bitmap last = frame;
		frame = picture;
		if (holder != null) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawBitmap(picture, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
				holder.unlockCanvasAndPost(canvas);
			}
		}
		QYViewDelegate listener = delegate;
		if (listener != null && (last == null || last.getWidth() != picture.getWidth())) {
			listener.onVideoSizeChange(picture.getWidth(), picture.getHeight());
		}
		if (listener != null && kind == REPLAY) {
			listener.onReplayTimeChange(time);
		}
		uiHandler.postDelayed(nextFrame, FRAME_MS);
	}

	public void SetEventDelegate(QYViewDelegate delegate) {
		this.delegate = delegate;
	}

	public void SetCanvas(SurfaceHolder holder) {
		this.holder = holder;
	}

	public void ResetVideoRate() {
		rate = 0;
	}

	/** Bytes received since the last ResetVideoRate. */
	public int GetVideoRate() {
		return rate;
	}

	/** The program passes false to start talking and true to stop, and is read so here. */
	public int CtrlTalk(boolean bTalk) {
		if (!connected || kind != TALK) {
			return QYSessionImplement.FAIL;
		}
		talking = !bTalk;
		return QYSessionImplement.OK;
	}

	boolean isTalking() {
		return connected && talking;
	}

	// 本地播放声音: the generated cameras have no sound, so there is nothing to switch
	public void CtrlAudio(boolean bAudio) {
	}

	/**
	 * seek_time in epoch seconds; speed 0 pauses, any other value plays from seek_time, which has to
	 * lie in one of the camera's recordings.
	 */
	public void CtrlReplayTime(long seek_time, int speed, final OnCtrlReplayTime callback) {
		int ret = QYSessionImplement.FAIL;
		if (connected && kind == REPLAY) {
			platform.lastReplaySeek = seek_time;
			platform.lastReplaySpeed = speed;
			uiHandler.removeCallbacks(nextFrame);
			if (speed == 0) {
				ret = QYSessionImplement.OK;
			} else if (platform.recordingAt(channel, seek_time) != null) {
				playMillis = seek_time * 1000 - FRAME_MS;
				uiHandler.post(nextFrame);
				ret = QYSessionImplement.OK;
			}
		}
		final int result = ret;
		uiHandler.post(() -> callback.on(result));
	}

	/** The camera's recordings that start on that day. */
	public void GetStoreFileIndex(QYDaysIndex.Day day, final OnGetStoreFileIndex callback) {
		final QYTimeIndex index = new QYTimeIndex();
		final int ret = connected && kind == REPLAY ? QYSessionImplement.OK : QYSessionImplement.FAIL;
		if (ret == QYSessionImplement.OK) {
			long start = QYPlatform.dayStart(day.getYear(), day.getMonth(), day.getDay());
			for (long[] recording : platform.recordings(channel, start, QYPlatform.dayStart(day.getYear(), day.getMonth(), day.getDay() + 1))) {
				QYTimeIndex.TimeBucket bucket = new QYTimeIndex.TimeBucket();
				bucket.setStart(recording[0]);
				bucket.setEnd(recording[1]);
				index.getTimes().add(bucket);
			}
		}
		uiHandler.post(() -> callback.on(ret, index));
	}

	/**
	 * The program passes 0 first and the ACTION_* code second (speed or preset number first), and
	 * is read so here: the action is the second argument.
	 */
	public void CtrlPTZ(int speed, int action, final OnCtrlPTZ callback) {
		int ret = QYSessionImplement.FAIL;
		if (connected && kind == LIVE) {
			platform.lastPtzAction = action;
			ret = QYSessionImplement.OK;
		}
		final int result = ret;
		uiHandler.post(() -> callback.on(result));
	}

	/** Ends the stream; the delegate hears nothing. */
	public void Relase() {
		close();
		session.views.remove(this);
	}

	void close() {
		uiHandler.removeCallbacks(nextFrame);
		if (connected && kind == LIVE) {
			synchronized (platform) {
				recording[1] = System.currentTimeMillis() / 1000;
			}
		}
		synchronized (platform) {
			if (platform.talkers.get(channel) == this) {
				platform.talkers.remove(channel);
			}
		}
		connected = false;
	}

	/** The session's connection dropped. */
	void disconnect() {
		close();
		final QYViewDelegate listener = delegate;
		if (listener != null) {
			uiHandler.post(() -> listener.onDisConnect(QYDisconnectReason.Initiative));
		}
	}

	/** Saves the picture shown now as path + fileName + "_" + time + ".jpg"; 0 when saved. */
	public int Capture(Context context, final String path, final String fileName) {
		return CaptureString(context, path, fileName) == null ? QYSessionImplement.FAIL : QYSessionImplement.OK;
	}

	/** Saves the picture as Capture does; the saved file's path, or null. */
	public String CaptureString(final Context context, final String path, final String fileName) {
		Bitmap picture = frame;
		File file = new File(path, fileName + "_" + System.currentTimeMillis() + ".jpg");
		return picture != null && QYPlatform.writeJpeg(picture, file) ? file.getPath() : null;
	}

	/** A copy of the picture shown now, or null before the first one. */
	public Bitmap Capture() {
		Bitmap picture = frame;
		return picture == null ? null : picture.copy(Bitmap.Config.ARGB_8888, false);
	}

	/** Talk audio goes out only while talking. */
	public int sendAudioData(byte[] sData) {
		return isTalking() ? QYSessionImplement.OK : QYSessionImplement.FAIL;
	}

	// 以下程序未使用
	public void CtrlVideo(int stream, final OnCtrlVideo callback) {
		uiHandler.post(() -> callback.on(QYSessionImplement.NOT_SUPPORTED));
	}

	public int EndRecord() {
		return QYSessionImplement.NOT_SUPPORTED;
	}

	public int StartRecord(int recordStyle) {
		return QYSessionImplement.NOT_SUPPORTED;
	}

	public int GetWidth() {
		return QYSessionImplement.NOT_SUPPORTED;
	}

	public int GetHeight() {
		return QYSessionImplement.NOT_SUPPORTED;
	}
}
