/*
 * Converts between objects and JSON text with fastjson.
 */
package com.evmevex.mindeye.protocol.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class JsonUtils {

	// 将javabean转为json
	public String javaBean2json(Object javaBean) {
		return JSON.toJSONString(javaBean);
	}

	// 将json转为javaBean
	public Object json2JavaBean(String jsonString, Class<?> clazz) {

		// Stays null and is returned as null when fastjson throws a JSONException, so callers must
		// null-check before using the cast result.
		Object javaBean = null;
		try {
			javaBean = JSON.parseObject(jsonString, clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return javaBean;
	}

}
