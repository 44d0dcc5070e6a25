/*
 * Shares one static map of values, which starts as a ConcurrentHashMap; setTempMap swaps in any
 * Map, and later getTempMap callers see that new instance.
 */
package com.evmevex.mindeye.android.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//保存临时数据
public class EvmevexTempValue {
	
	public static Map<String, Object> tempMap = new ConcurrentHashMap<String, Object>();

	public static Map<String, Object> getTempMap() {
		return tempMap;
	}

	public static void setTempMap(Map<String, Object> tempMap) {
		EvmevexTempValue.tempMap = tempMap;
	}
	

}
