/*
 * Streams a URL to a file on a worker thread and reports progress to a Handler; the setters must
 * supply the handler and download info before run, and setInterceptFlag(true) from another thread
 * stops the copy loop.
 */
package com.evmevex.mindeye.android.utils;

import android.os.Handler;

import com.evmevex.mindeye.android.view.EvmevexDownloadInfos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件: 进度(百分比)写到EvmevexUpdateVersionManager.progress并发what=1, 下完发what=2, 失败发what=3
 */
public class EvmevexDownloadThread implements Runnable {

	/**
	 * Volatile so that a cancel set on another thread is seen by the loop before its next read.
	 */
	private volatile boolean interceptFlag;
	private Handler handler;
	private EvmevexDownloadInfos downloadInfo;

	public void setInterceptFlag(boolean interceptFlag) {
		this.interceptFlag = interceptFlag;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setDownloadInfo(EvmevexDownloadInfos downloadInfo) {
		this.downloadInfo = downloadInfo;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(downloadInfo.getUrl()).openConnection();
			// Is -1 when the server sends no length, which the length > 0 check below skips.
			int length = conn.getContentLength();
			is = conn.getInputStream();
			new File(downloadInfo.getSavePath()).mkdirs();
			fos = new FileOutputStream(downloadInfo.getSaveFileName());
			byte[] buf = new byte[4096];
			int count = 0;
			int numRead;
			while (!interceptFlag && (numRead = is.read(buf)) > 0) {
				fos.write(buf, 0, numRead);
				count += numRead;
				if (length > 0) {
					// Multiplies as long so large files do not overflow an int; for example, 2048
					// of 8192 bytes gives 25.
					EvmevexUpdateVersionManager.progress = (int) (count * 100L / length);
				}
				// Sent once per chunk of up to 4096 bytes, even when the length is unknown and
				// progress is not updated.
				handler.sendEmptyMessage(1);
			}
			fos.close();
			is.close();
			conn.disconnect();
			// 取消的不算下完
			if (!interceptFlag) {
				handler.sendEmptyMessage(2);
			}
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
