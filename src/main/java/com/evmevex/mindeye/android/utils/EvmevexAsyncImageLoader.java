/*
 * Loads local image files into ImageViews. Bitmaps already in the cache are returned at once;
 * misses are decoded one at a time on a single shared background thread. The LRU cache is static,
 * sized in bytes and shared by every instance.
 */
package com.evmevex.mindeye.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台读本地图片(通道截图), 读到的放进内存缓存
 */
public class EvmevexAsyncImageLoader {

	/** 路径对应的图片, 登录、退出时清空 */
	public static LruCache<String, Bitmap> memCache;

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	private Activity activity;

	public EvmevexAsyncImageLoader(Activity activity) {
		this.activity = activity;
		if (memCache == null) {
			// 用可用内存的八分之一
			memCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Returns bytes to match the limit, which is an eighth of maxMemory in bytes.
					return value.getByteCount();
				}
			};
		}
	}

	/**
	 * 缓存里有就返回; 没有就返回null并在后台读文件, 读到后若imageView的tag仍是这个路径就显示出来
	 */
	public Bitmap loadImage(final ImageView imageView, final String localPath) {
		Bitmap bitmap = memCache.get(localPath);
		// A missing file returns null and schedules nothing; two calls for the same uncached path
		// before the first finishes each queue a decode.
		if (bitmap != null || !new File(localPath).exists()) {
			return bitmap;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = BitmapFactory.decodeFile(localPath);
				if (loaded == null) {
					return;
				}
				memCache.put(localPath, loaded);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The caller must set the ImageView tag to localPath; a view that was
						// reused for another path keeps its new image.
						if (localPath.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
		return null;
	}
}
