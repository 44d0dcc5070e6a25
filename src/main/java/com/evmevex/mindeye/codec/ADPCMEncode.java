/*
 * Wraps an ADPCMCode unit used in mode 0 for encoding. The constructor starts the unit, then asks
 * it for a coder of the given quality, and the returned id is passed to every later encode and
 * release call.
 */
package com.evmevex.mindeye.codec;

import com.calnovio.ADPCMCode;

/**
 * 对讲编码
 */
public class ADPCMEncode {
	private ADPCMCode aDPCMCode;
	//编码器id
	private int encodeId=-1;

	public ADPCMEncode(int qqulity){
		initADPCMEncode();
		getCoder(qqulity);
	}
	/**
	 * 初始化ADPCM编码
	 */
	private void initADPCMEncode(){
		if (aDPCMCode==null) {
			aDPCMCode=new ADPCMCode();
			aDPCMCode.initUnit(0);
		}
	}
	/**
	 * @param qqulity 品质
	 * @return 编码器ID
	 */
	public int getCoder(int qqulity){
		if (aDPCMCode!=null) {
			encodeId=aDPCMCode.getCoder(0, qqulity);
		}
		return encodeId;
	}
	/**
	 * 释放编码器
	 */
	public void releaseSpeexEncode(){
		aDPCMCode.releaseCoder(0, encodeId);
	}
	/**
	 * 编码PCM数据
	 * @return 编码长度
	 */
	public int encodeData(byte[] indata,byte[] outdata){
		// The whole input array is encoded; the caller must size outdata, and the result is the
		// encoded length.
		return aDPCMCode.encode(encodeId, indata, indata.length, outdata);
	}
	/**
	 * 返回编码器ID
	 * @return
	 */
	public int getEncodeId(){
		return encodeId;
	}
}
