package com.evmevex.mindeye.codec;

import com.calnovio.ADPCMCode;

/**
 * 对讲解码
 */
public class ADPCMDecode {
	private ADPCMCode aDPCMCode;
	//解码器id
	private int decodeId=-1;

	/**
	 * Unit 1 is used throughout this decoder, in initUnit, getCoder and releaseCoder alike;
	 * decodeId stays -1 until getCoder returns.
	 */
	public ADPCMDecode(int qqulity){
		initADPCMDecode();
		getCoder(qqulity);
	}
	/**
	 * 初始化ADPCM解码
	 */
	public void initADPCMDecode(){
		if (aDPCMCode==null) {
			aDPCMCode=new ADPCMCode();
			aDPCMCode.initUnit(1);
		}
	}
	/**
	 * @param qqulity 品质
	 * @return 解码器ID
	 */
	public int getCoder(int qqulity){
		if (aDPCMCode!=null) {
			decodeId=aDPCMCode.getCoder(1, qqulity);
		}
		return decodeId;
	}
	/**
	 * 释放解码器
	 */
	public void releaseSpeexDecode(){
		aDPCMCode.releaseCoder(1, decodeId);
	}
	
	/**
	 * 解码数据
	 * @param inData 编码后的数据
	 * @param outData 解码后的数据
	 * @return 解码长度
	 */
	public int decodeData(byte[] inData,byte[] outData){
		// All of inData is passed as the input length, so a null inData throws here.
		return aDPCMCode.decode(decodeId, inData, inData.length, outData);
	}
	/**
	 * 返回解码器ID
	 * @return
	 */
	public int getDecodeId(){
		return decodeId;
	}
}
