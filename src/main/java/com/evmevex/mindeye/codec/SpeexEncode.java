package com.evmevex.mindeye.codec;

import com.talsalio.SpeexCode;

/**
 * Speex编码
 */
public class SpeexEncode {
	private SpeexCode speexCode;
	//编码器id
	private int encodeId=-1;

	/**
	 * @param qqulity Speex 品质
	 */
	public SpeexEncode(int qqulity){
		// Unit 0 is used throughout this encoder, in initUnit, getCoder and releaseCoder; encodeId
		// stays -1 until getCoder returns.
		initSpeexEncode();
		getCoder(qqulity);
	}
	/**
	 * 初始化Speex编码
	 */
	private void initSpeexEncode(){
		if (speexCode==null) {
			speexCode=new SpeexCode();
			speexCode.initUnit(0);
		}
	}
	/**
	 * @param qqulity Speex 品质
	 * @return 编码器ID
	 */
	public int getCoder(int qqulity){
		if (speexCode!=null) {
			encodeId=speexCode.getCoder(0, qqulity);
		}
		return encodeId;
	}
	/**
	 * 释放编码器
	 */
	public void releaseSpeexEncode(){
		speexCode.releaseCoder(0, encodeId);
	}
	/**
	 * 编码PCM数据
	 * @return 编码长度
	 */
	public int encodeData(byte[] indata,byte[] outdata){
		// All of indata is passed as the input length, so a null indata throws.
		return speexCode.encode(encodeId, indata, indata.length, outdata);
	}
	/**
	 * 返回编码器ID
	 * @return
	 */
	public int getEncodeId(){
		return encodeId;
	}
}
