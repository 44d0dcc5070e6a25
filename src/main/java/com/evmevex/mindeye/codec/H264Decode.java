package com.evmevex.mindeye.codec;

import me.abitno.vplayer.X264Com;

/**
 * 视频解码
 */
public class H264Decode {
	private X264Com x264Com;
	//解码器id
	private int decodeId=-1;
	/**
	 * @param width 解码宽度
	 * @param height 解码高度
	 * @param decodeId 
	 * @param qqulity 品质
	 * @param speed 帧率
	 */
	public H264Decode(int width,int height,int decodeId,int qqulity,int speed){
		initH264Decode();
		getCoder(width,height,decodeId,qqulity,speed);
	}
	/**
	 * 初始化h264解码
	 */
	public void initH264Decode(){
		if (x264Com==null) {
			x264Com=new X264Com();
			x264Com.initUnit(1);
		}
	}
	/**
	 * @param width 解码宽度
	 * @param height 解码高度
	 * @param decodeId 
	 * @param qqulity 品质
	 * @param speed 帧率
	 */
	public int getCoder(int width,int height,int decodeId,int qqulity,int speed){
		if (x264Com!=null) {
			// The decodeId argument is handed to the native call, and the id it returns replaces
			// the field, so the two can differ.
			this.decodeId=x264Com.getCoder(1, width, height, decodeId, qqulity, speed);
		}
		return this.decodeId;
	}
	/**
	 * 释放解码器
	 */
	public void releaseH264Decode(){
		x264Com.releaseCoder(1, decodeId);
	}
	/**
	 * 解码H264数据
	 * @param inData 编码后的数据
	 * @return 解码后的数据
	 */
	public byte[] decodeData(byte[] inData){
		// The fixed 2 is passed unchanged; output size comes from the returned array, not from a
		// caller buffer.
		return x264Com.decode(decodeId, 2, inData, inData.length);
	}
	/**
	 * 返回解码器ID
	 * @return
	 */
	public int getDecodeId(){
		return decodeId;
	}


	public enum config{
		width,height;
	};
}
