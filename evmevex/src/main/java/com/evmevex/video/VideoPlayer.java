/*
 * Wraps a native video player whose handle from createPlayer goes into the other native calls to
 * set a surface and feed data, and is released with destroyPlayer. DrawBitmap draws a bitmap onto
 * a surface in Java.
 */
package com.evmevex.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public class VideoPlayer { 
    static {  
        // Missing native library makes class loading throw UnsatisfiedLinkError.
        System.loadLibrary("videoplayer");  
    }
    
    
	/**
	 * Other methods here take this returned handle.
	 */
	public static native long createPlayer();  
	public static native void destroyPlayer(long player);  
	public static native void setSurfaceView(long player, Object surface);  
	public static native void addVideoData(long player,byte[]  data); 

	/**
	 * 把图片缩放画满界面; 拿不到画布时什么也不画
	 */
	public static void DrawBitmap(SurfaceHolder holder, Bitmap bitmap) {
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			return;
		}
		// A null source rect takes the whole bitmap, stretched to the canvas size without keeping
		// its aspect ratio.
		canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
		holder.unlockCanvasAndPost(canvas);
	}
}
