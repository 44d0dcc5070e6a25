/*
 * Holds no state; its constructor ignores the given context.
 */
package com.evmevex.mindeye.android.imageload;

import android.content.Context;

/**
 * 直播列表的图片加载器; 列表用固定图片, 不调用它的方法
 */
public class EvmevexImageLoader {

	public EvmevexImageLoader(Context context) {
	}
}
