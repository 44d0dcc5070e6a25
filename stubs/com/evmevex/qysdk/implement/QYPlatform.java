/*
 * Stand-in for the camera platform and its cameras that the vendor's native SDK talks to: their
 * state, kept in memory for as long as the app's process (its Application) lives. Cameras show a
 * generated picture; what a live view watched is kept as the camera's recordings.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.evmevex.qysdk.QYChannelAbility;
import com.evmevex.qysdk.QYIPCInfo;
import com.evmevex.qysdk.QYRoleAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

class QYPlatform {
	// 画质 1-4 的分辨率, in the width bands the live view tells the qualities by (<640, <1280, <1920, more)
	private static final int[] WIDTHS = {0, 320, 640, 1280, 1920};
	private static final int[] HEIGHTS = {0, 240, 360, 720, 1080};
	private static final WeakHashMap<Context, QYPlatform> platforms = new WeakHashMap<Context, QYPlatform>();

	private final HashMap<String, Integer> alarms = new HashMap<String, Integer>(); // "通道:类型" -> enable
	private final HashMap<Long, Integer> qualities = new HashMap<Long, Integer>();
	private final HashMap<Long, Integer> flips = new HashMap<Long, Integer>(); // bit 1<<QY_VQ_HORIZONTAL / VERTICAL
	private final HashSet<Long> offline = new HashSet<Long>();
	private final HashMap<Long, ArrayList<long[]>> recordings = new HashMap<Long, ArrayList<long[]>>(); // {start, end} 秒
	private final HashMap<Long, ArrayList<QYIPCInfo>> ipcs = new HashMap<Long, ArrayList<QYIPCInfo>>(); // 盒子 -> IPC
	final HashMap<Long, QYViewImplement> talkers = new HashMap<Long, QYViewImplement>();
	// 平台管理员设的观看者角色 (账号 -> 角色) 与通道能力; 没设的按默认回答
	final Map<String, QYRoleAuth> roles = Collections.synchronizedMap(new HashMap<String, QYRoleAuth>());
	final Map<Long, QYChannelAbility> abilities = Collections.synchronizedMap(new HashMap<Long, QYChannelAbility>());
	// 最后收到的控制, 供测试查看
	int lastPtzAction = -1;
	long lastReplaySeek = -1;
	int lastReplaySpeed = -1;

	static QYPlatform of(Context app) {
		synchronized (platforms) {
			QYPlatform platform = platforms.get(app);
			if (platform == null) {
				platform = new QYPlatform();
				platforms.put(app, platform);
			}
			return platform;
		}
	}

	synchronized int alarm(long channel, int type) {
		Integer enable = alarms.get(channel + ":" + type);
		return enable == null ? 0 : enable;
	}

	synchronized void setAlarm(long channel, int type, int enable) {
		alarms.put(channel + ":" + type, enable);
	}

	synchronized int quality(long channel) {
		Integer quality = qualities.get(channel);
		return quality == null ? 2 : quality;
	}

	synchronized boolean setQuality(long channel, int quality) {
		if (quality < 1 || quality >= WIDTHS.length) {
			return false;
		}
		qualities.put(channel, quality);
		return true;
	}

	/** Each call turns the picture over once more along that axis. */
	synchronized boolean flip(long channel, int orientation) {
		if (orientation != 0 && orientation != 1) {
			return false;
		}
		Integer bits = flips.get(channel);
		flips.put(channel, (bits == null ? 0 : bits) ^ (1 << orientation));
		return true;
	}

	synchronized boolean isOnline(long channel) {
		return !offline.contains(channel);
	}

	synchronized void setOnline(long channel, boolean online) {
		if (online) {
			offline.remove(channel);
		} else {
			offline.add(channel);
		}
	}

	/** Starts a recording at the given second; the live view moves its end on. */
	synchronized long[] startRecording(long channel, long second) {
		ArrayList<long[]> list = recordings.get(channel);
		if (list == null) {
			list = new ArrayList<long[]>();
			recordings.put(channel, list);
		}
		long[] recording = {second, second};
		list.add(recording);
		return recording;
	}

	/** The recordings of a channel that start between from and to (seconds, to excluded). */
	synchronized ArrayList<long[]> recordings(long channel, long from, long to) {
		ArrayList<long[]> found = new ArrayList<long[]>();
		ArrayList<long[]> list = recordings.get(channel);
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i)[0] >= from && list.get(i)[0] < to) {
				found.add(list.get(i).clone());
			}
		}
		return found;
	}

	/** The recording of a channel that holds the given second, or null. */
	synchronized long[] recordingAt(long channel, long second) {
		ArrayList<long[]> list = recordings.get(channel);
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i)[0] <= second && second <= list.get(i)[1]) {
				return list.get(i);
			}
		}
		return null;
	}

	/** Seconds of local midnight starting the given day; month and day count from 1. */
	static long dayStart(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTimeInMillis() / 1000;
	}

	/** The IP cameras on a mind box's network: four, found the first time the box is asked. */
	synchronized ArrayList<QYIPCInfo> ipcs(long mind) {
		ArrayList<QYIPCInfo> list = ipcs.get(mind);
		if (list == null) {
			list = new ArrayList<QYIPCInfo>();
			for (int i = 1; i <= 4; i++) {
				QYIPCInfo ipc = new QYIPCInfo();
				ipc.setIp("192.168." + (mind & 0xff) + "." + (100 + i));
				ipc.setSubDevId("");
				list.add(ipc);
			}
			ipcs.put(mind, list);
		}
		return list;
	}

	/** The camera with that IP on any mind box already asked, or null. */
	synchronized QYIPCInfo ipc(String ip) {
		for (ArrayList<QYIPCInfo> list : ipcs.values()) {
			for (QYIPCInfo ipc : list) {
				if (ipc.getIp().equals(ip)) {
					return ipc;
				}
			}
		}
		return null;
	}

	/** The cameras bound to a channel, or with all set, every camera of the box of that channel. */
	synchronized void unbind(String channel, boolean all) {
		for (ArrayList<QYIPCInfo> list : ipcs.values()) {
			boolean box = false;
			for (QYIPCInfo ipc : list) {
				box |= channel.equals(ipc.getSubDevId());
			}
			for (QYIPCInfo ipc : list) {
				if (channel.equals(ipc.getSubDevId()) || (all && box)) {
					ipc.setSubDevId("");
					ipc.setState(0);
				}
			}
		}
	}

	/** The picture a camera shows at a time: its number and the time on its own colour. */
	synchronized Bitmap frame(long channel, long timeMillis) {
		int quality = quality(channel);
		int width = WIDTHS[quality];
		int height = HEIGHTS[quality];
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff000000 | (int) ((channel * 0x9E3779B1L) & 0x7f7f7f));
		Canvas canvas = new Canvas(bitmap);
		Integer bits = flips.get(channel);
		int flip = bits == null ? 0 : bits;
		canvas.scale((flip & 1) != 0 ? -1 : 1, (flip & 2) != 0 ? -1 : 1, width / 2f, height / 2f);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(height / 10f);
		canvas.drawText(String.valueOf(channel), width / 20f, height / 4f, paint);
		canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeMillis)), width / 20f, height * 3 / 4f, paint);
		return bitmap;
	}

	static boolean writeJpeg(Bitmap bitmap, File file) {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return false;
		}
	}
}
