/*
 * Loads, shrinks and stores bitmaps: getBitmaps reads a file, comp3 narrows a wide image to at
 * most MAX_WIDTH pixels, and saveBitmap writes a bitmap as a PNG.
 */
package com.evmevex.mindeye.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EvmevexBitmapUtil {

	/** 截图保存的最大宽度 */
	private static final int MAX_WIDTH = 480;

	/**
	 * 读图片文件, 文件不存在返回null
	 */
	public static Bitmap getBitmaps(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 截图缩小到宽度不超过480, 保持比例
	 */
	public static Bitmap comp3(Bitmap image) {
		if (image.getWidth() <= MAX_WIDTH) {
			return image;
		}
		// Height is scaled by the same ratio with integer division, so a 1920x1080 image becomes
		// 480x270.
		return Bitmap.createScaledBitmap(image, MAX_WIDTH, image.getHeight() * MAX_WIDTH / image.getWidth(), true);
	}

	/**
	 * 以PNG保存到path
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String path) {
		File file = new File(path);
		// Creates any missing parent directories so the output stream can open the file.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
