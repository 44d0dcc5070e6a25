/*
 * Wraps native calls from a library that is loaded when the class initializes. The unit and coder
 * setup and release wrappers each take the same per-instance lock, so these calls on one instance
 * run one at a time. encode and decode are public native methods that run without that lock.
 */
package com.calnovio;

public class ADPCMCode {

    /**
     * The lock is per instance, so two instances do not block each other's native calls.
     */
    Object lock = new Object();

    static {
        System.loadLibrary("ADPCMCode");
    }

    public int initUnit(int nSampleRate) {
        int ret = -1;
        synchronized (lock) {
            ret = init(nSampleRate);
        }
        return ret;
    }

    public void releaseUnit(int nID) {
        synchronized (lock) {
            release(nID);
        }
    }

    public int getCoder(int nID, int byDir) {
        int ret = -1;
        synchronized (lock) {
            ret = getCodeObj(nID, byDir);
        }
        return ret;
    }

    public void releaseCoder(int nID, int nObjID) {
        synchronized (lock) {
            releaseCodeObj(nID, nObjID);
        }
    }


    private native int init(int nSampleRate);

    private native void release(int nID);

    private native int getCodeObj(int nID, int byDir);

    private native void releaseCodeObj(int nID, int nObjID);

    public native int encode(int nObjID, byte[] pData, int nLen, byte[] pStream);

    public native int decode(int nObjID, byte[] pData, int nLen, byte[] pStream);

}
