package com.evmevex.mindeye.android.constant;

/**
 * Description:此类为几个安卓登陆方式的
 */
public enum EvmevexEnumeration {
	/**
	 * PC方式
	 */
	PC,
	/**
	 * 安卓方式
	 */
	ANDROID,
	/**
	 * 设备方式
	 */
	DEVICE,
	/**
	 * 低质量的
	 */
	QY_VQ_LOWER;
}
