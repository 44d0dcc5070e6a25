/*
 * Declares a single video view: connecting it, drawing to an Android SurfaceHolder, audio and talk
 * control, replay seeking, PTZ commands, local recording and snapshots. Replay navigation takes a
 * QYDaysIndex.Day, which comes from QYSession's month index, and returns a QYTimeIndex for that
 * day, after which CtrlReplayTime seeks by timestamp. PTZ is driven by the ACTION_ codes together
 * with a speed argument whose meaning depends on the action.
 */
package com.evmevex.qysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

public interface QYView {

	/**
	 * Action codes for CtrlPTZ, whose speed argument changes meaning with the action chosen.
	 */
	public static final int ACTION_ZOOM_IN = 0; // 焦距变大(倍率变大time)
	public static final int ACTION_ZOOM_OUT = 1; // 焦距变小(倍率变小)
	public static final int ACTION_IRIS_IN = 2; // 光圈扩大(画面变亮)
	public static final int ACTION_IRIS_OUT = 3; // 光圈缩小(画面变暗)

	public static final int ACTION_FOCUS_NEAR = 4; // 焦点前移(focus近几..)
	public static final int ACTION_FOCUS_FAR = 5; // 焦点后移(focus远)

	public static final int ACTION_MOVE_UP = 6; // 向上移动
	public static final int ACTION_MOVE_DOWN = 7; // 向下移动
	public static final int ACTION_MOVE_LEFT = 8; // 向左移动
	public static final int ACTION_MOVE_RIGHT = 9; // 向右移动

	public static final int ACTION_MOVE_LEFTUP = 10; // 向左上角移动
	public static final int ACTION_MOVE_RIGHTUP = 11; // 向右上角移动
	public static final int ACTION_MOVE_LEFTDOWN = 12; // 向左下角移动
	public static final int ACTION_MOVE_RIGHTDOWN = 13; // 向右下角移动

	public static final int ACTION_STOP = 14; // 自动停止，全部停下 发送此命令不用传速度

	public static final int ACTION_SET_SPEED = 15; // 设置速度(speed参数,1-7)0关闭了。

	public static final int ACTION_MOVE_CENTER = 16; // 回中

	/**
	 * For codes 17 to 19, the speed argument of CtrlPTZ carries the preset number instead of a
	 * speed.
	 */
	public static final int ACTION_SET_PRESET = 17; // 预置点编号设置speed
	public static final int ACTION_INVOKE_PRESET = 18; // 激活预置点speed

	public static final int ACTION_DELETE_PRESET = 19; // 删除一个预置点（speed 这个就是预置点编号）

	public static interface OnStartConnect {

		public abstract void on(int ret);

	}

	/**
	 * Connection is asynchronous, and its outcome arrives only as the result code passed to the
	 * callback.
	 */
	public abstract void StartConnect(OnStartConnect callback);

	public abstract void SetEventDelegate(QYViewDelegate delegate);

	/**
	 * Video frames are drawn onto the surface behind the given holder.
	 */
	public abstract void SetCanvas(SurfaceHolder holder);

	public abstract void ResetVideoRate();

	/**
	 * Pairs with ResetVideoRate, which restarts the measurement this method reports.
	 */
	public abstract int GetVideoRate();

	/**
	 * Unlike CtrlAudio, this call returns a status code directly.
	 */
	public abstract int CtrlTalk(boolean bTalk);

	// 开启音频的播放，将用于播放直播或者回放时候
	public abstract void CtrlAudio(boolean bAudio);

	// 控制视频流
	public abstract void CtrlVideo(int stream, OnCtrlVideo callback);

	public static interface OnCtrlVideo {

		public abstract void on(int ret);

	}

	// 时间戳流媒体录像回放
	public abstract void CtrlReplayTime(long seek_time, int speed,
			OnCtrlReplayTime callback);

	public static interface OnCtrlReplayTime {

		public abstract void on(int ret);

	}

	public static interface OnGetStoreFileIndex {

		public abstract void on(int ret, QYTimeIndex index);

	}

	public abstract void GetStoreFileIndex(QYDaysIndex.Day day,
			OnGetStoreFileIndex callback);

	public static interface OnCtrlPTZ {

		public abstract void on(int ret);

	}

	// 控制云台转动
	public abstract void CtrlPTZ(int action, int speed, OnCtrlPTZ callback);

	// 停止本地录制
	public abstract int EndRecord();

	// 获取的录播类型 1：云录播，2：手机本地录播(未支持)，3：设备录播
	public abstract int StartRecord(int recordStyle);

	// 释放
	public abstract void Relase();

	/**
	 * Writes a snapshot to the path and fileName given, and reports the outcome as an int.
	 */
	public abstract int Capture(Context context, final String path,
			final String fileName);

	// 采用Capture函数后，没法使用MediaScannerConnection.scanFile函数进行通知系统多媒体文件库的跟新，
	// 我们需要通过MediaStore.Images.Media.insertImage函数才可以通知系统多媒体文件库的更新
	public abstract String CaptureString(final Context context,
			final String path, final String fileName);

	// Android sdk 不需要特殊处理
	/** *********Android sdk用Surface****************** */
	public abstract Bitmap Capture();

	/**
	 * Together with GetHeight, gives the dimensions of the view's video.
	 */
	public abstract int GetWidth();

	public abstract int GetHeight();

	// Android sdk 不需要特殊处理
	public abstract int sendAudioData(byte[] sData);

}
