/*
 * Exposes a native 90-degree YUV420p rotation, loading qysdk at class initialization.
 */
package com.evmevex.util;

/**
 * 功能介绍: ．使用native 方法调用JNI代码进行YUV数据旋转
 */
public class ConvertYUV {

    public native static boolean YUV420pRotate90(byte[] yuv, int width, int height);

    static {
        System.loadLibrary("qysdk");
    }
}
