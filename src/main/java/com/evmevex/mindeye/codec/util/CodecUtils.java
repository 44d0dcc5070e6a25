/*
 * Converts raw video frame bytes between pixel layouts: bottom-up BGR to ARGB ints, planar YUV420
 * to interleaved NV21, and interleaved back to planar. A private helper turns YUV420 into a Bitmap
 * through an NV21 JPEG round trip.
 */
package com.evmevex.mindeye.codec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public class CodecUtils {
	// 原始rgb数据转为像素数据
	public int[] getPixelsFromByte(byte[] b, int w, int h) {
		int pixels[] = new int[w * h];
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				// Rows are read bottom-up, since output row i takes source row h-i-1, and each
				// pixel's bytes run B, G, R. For example, with w=2, h=2, i=0 and j=1, it reads
				// bytes 9 to 11.
				int b1 = b[3 * ((h - i - 1) * w + j)]
						& 0xff;
				int g1 = b[3 * ((h - i - 1) * w + j)
						+ 1] & 0xff;
				int r1 = b[3 * ((h - i - 1) * w + j)
						+ 2] & 0xff;
				// Alpha is fixed at 255, so every pixel is opaque.
				int pix = 255 << 24 | r1 << 16
						| g1 << 8 | b1;
				pixels[i * w + j] = pix;
			}
		}
		return pixels;
	}

	// 将YUV420转化为YUV420SP数据
	public void YUV4202YUV420SP(byte[] yuv420, byte[] yuv420sp, int width,
			int height) {
		if (yuv420 == null || yuv420sp == null)
			return;
		int framesize = width * height;
		int i = 0;
		int yframesize = framesize / 2;
		int uframesize = framesize * 5 / 4;
		for (i = 0; i < framesize; i++) {
			yuv420sp[i] = yuv420[i];
			if (i < yframesize) {
				// Only the first framesize/2 steps fill the chroma area. Even offsets take bytes
				// from the plane at 5/4 framesize and odd offsets from the plane at framesize; for
				// example, i=2 copies yuv420[1+uframesize].
				if (i % 2 == 0) {
					yuv420sp[i + framesize] = yuv420[i / 2 + uframesize];
				} else {
					yuv420sp[i + framesize] = yuv420[i / 2 + framesize];
				}
			}
		}
	}

	private Bitmap changeYUV4202Bitmap(int width, int height, byte[] yData) {
		Bitmap BitmapImg = null;
		if (yData != null) {
			// NV21 needs 3/2 bytes per pixel.
			byte[] yuv420sp = new byte[width * height * 3 / 2];
			new CodecUtils().YUV4202YUV420SP(yData, yuv420sp, width, height);
			YuvImage img = new YuvImage(yuv420sp, ImageFormat.NV21, width,
					height, null);
			if (img != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				img.compressToJpeg(new Rect(0, 0, width, height), 80, stream);
				BitmapImg = BitmapFactory.decodeByteArray(stream.toByteArray(),
						0, stream.size());
			}
		}
		return BitmapImg;
	}

	// 将YUV420SP数据转化为YUV420P数据
	private byte[] changeYUV420SP2P(byte[] data, int data_length, int width,
			int height) {
		byte[] y = new byte[data_length];
		System.arraycopy(data, 0, y, 0, width * height);
		int V_start = width * height;
		int U_start = width * height + 1;
		int index = V_start;
		// 先取奇数位的色度数据，再取偶数位的色度数据
		for (int i = U_start; i < data_length; i += 2, index += 1) {
			y[index] = data[i];
		}
		for (int j = V_start; j < data_length; j += 2, index += 1) {
			y[index] = data[j];
		}
		return y;
	}
}
