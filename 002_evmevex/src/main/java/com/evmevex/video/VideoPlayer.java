package com.evmevex.video;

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
}
