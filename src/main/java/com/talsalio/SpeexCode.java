/*
 * Java front end for a native Speex codec library, loaded when the class is first used. Setup,
 * teardown, and getting or releasing a coder are serialized on one lock. encode and decode call
 * native code directly, without the lock, using a coder id returned by getCoder.
 */
package com.talsalio;

public class SpeexCode {
	static {
		System.loadLibrary("SpeexCode");
	}
	
	/**
	 * The lock belongs to each instance, so two SpeexCode objects do not block each other.
	 */
	Object speexMutex = new Object();
	public int initUnit(int nType){
		synchronized(speexMutex){
			return init(nType);
		}
	}
	public void releaseUnit(int nType){
		synchronized (speexMutex) {
			release(nType);
		}
	}
	public int getCoder(int nType, int nQuality){
		synchronized (speexMutex) {
			return getCodeObj(nType, nQuality);
		}
	}
	public void releaseCoder(int nType, int coder){
		synchronized (speexMutex) {
			releaseCodeObj(nType, coder);
		}
	}
	
	private native int init(int nType);
	private native void release(int nType);
	private native int getCodeObj(int nType, int nQuality);//获取编码解码器
	private native void releaseCodeObj(int nType, int coder);
	
//	编码
//    coder:编码器id
//    data: 待编码的数据
//    size: 表示data开辟空间大小
//    n_encoder_data: 已编码好的数据.
	public native int encode(int coder, byte data[], int size, byte n_encoder_data[]);
//    解码
//    coder:解码器id
//    data: 待解码的数据
//    size: 表示data开辟空间大小
//    n_decode_data: 已解码好的数据.
	public native int decode(int coder, byte data[],int size,byte n_decode_data[]);
}
