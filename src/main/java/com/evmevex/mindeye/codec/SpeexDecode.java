package com.evmevex.mindeye.codec;

import com.talsalio.SpeexCode;

/**
 * Speex解码
 */
public class SpeexDecode {
	private SpeexCode speexCode;
	//解码器id
	private int decodeId=-1;

	/**
	 * @param qqulity Speex 品质
	 */
	public SpeexDecode(int qqulity){
		initSpeexDecode();
		getCoder(qqulity);
	}
	/**
	 * 初始化Speex解码
	 */
	public void initSpeexDecode(){
		// Unit 1 is used throughout this decoder, in initUnit, getCoder and releaseCoder; decodeId
		// stays -1 until getCoder returns.
		if (speexCode==null) {
			speexCode=new SpeexCode();
			speexCode.initUnit(1);
		}
	}
	/**
	 * @param qqulity Speex 品质
	 * @return 解码器ID
	 */
	public int getCoder(int qqulity){
		if (speexCode!=null) {
			decodeId=speexCode.getCoder(1, qqulity);
		}
		return decodeId;
	}
	/**
	 * 释放解码器
	 */
	public void releaseSpeexDecode(){
		speexCode.releaseCoder(1, decodeId);
	}
	/**
	 * 解码数据
	 * @param inData 编码后的数据
	 * @param outData 解码后的数据
	 * @return 解码长度
	 */
	public int decodeData(byte[] inData,byte[] outData){
		// All of inData is passed as the input length, so a null inData throws.
		return speexCode.decode(decodeId, inData, inData.length, outData);
	}
	/**
	 * 返回解码器ID
	 * @return
	 */
	public int getDecodeId(){
		return decodeId;
	}
}
