/*
 * Declares three native methods from a library loaded at class initialization: one takes a byte
 * array, and two return ints.
 */
package com.example.h264spsjni;

public class H264SpsParserJni {

    static {
        System.loadLibrary("H264SpsParser");
    }

    public native void setH264SpsData(byte[] h264SpsBytes);

    public native int getWidthH264Sps();

    public native int getHeightH264Sps();

}
