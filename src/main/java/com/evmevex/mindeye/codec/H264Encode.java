package com.evmevex.mindeye.codec;

import me.abitno.vplayer.X264Com;

/**
 * 视频编码
 */
public class H264Encode {
	private X264Com x264Com;
	//编码器id
	private int encodeId=-1;
	/**
	 * @param width 编码宽度
	 * @param height 编码高度
	 * @param encodeId 
	 * @param qqulity 品质
	 * @param speed 帧率
	 */
	public H264Encode(int width,int height,int encodeId,int qqulity,int speed){
		initH264Encode();
		getCoder(width,height,encodeId,qqulity,speed);
	}
	/**
	 * 初始化编码器
	 */
	public void initH264Encode(){
		if (x264Com==null) {
			x264Com=new X264Com();
			x264Com.initUnit(0);
		}
	}
	/**
	 * @param width 编码宽度
	 * @param height 编码高度
	 * @param encodeId 
	 * @param qqulity 品质
	 * @param speed 帧率
	 */
	public int getCoder(int width,int height,int encodeId,int qqulity,int speed){
		if (x264Com!=null) {
			// The encodeId argument is handed to the native call, and the id it returns replaces
			// the field, so the two can differ.
			this.encodeId=x264Com.getCoder(0, width, height, encodeId, qqulity, speed);
		}
		return this.encodeId;
	}
	/**
	 * 释放编码器
	 */
	public void releaseH264Encode(){
		x264Com.releaseCoder(0, encodeId);
	}
	/**
	 * 编码视频数据
	 * @param inData 原始数据
	 * @return 编码后的数据
	 */
	public byte[] encodeData(byte[] inData){
		// The fixed 1 and 0 are passed unchanged; all of inData is used, so a null inData throws.
		return x264Com.encodeN(encodeId, 1, inData, inData.length, 0);
	}
	/**
	 * 是否是关键帧
	 * @param isKey 是否是关键帧
	 * @return true：是   false：否
	 */
	public boolean isKey(int isKey){
		// Only forwards the int to the native check; no encoder id is involved.
		return x264Com.isKey(isKey);
	}
	/**
	 * 返回编码器ID
	 * @return
	 */
	public int getEncodeId(){
		return encodeId;
	}


	public enum config{
		width,height;
	};
}
