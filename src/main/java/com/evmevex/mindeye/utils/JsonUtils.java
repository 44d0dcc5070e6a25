/*
 * Converts between objects and JSON with fastjson, and keeps the last string javaBean2json
 * produced so that getBodyData can return it; that value is per instance and stays null until the
 * first conversion.
 */
package com.evmevex.mindeye.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class JsonUtils {

	public String body_length;
	
	// 将javabean转为json
	public String javaBean2json(Object javaBean) {
		body_length = JSON.toJSONString(javaBean);
		return body_length;
	}

	public String getBodyData(){
		return body_length;
	}
	
	// 将json转为javaBean
	public Object json2JavaBean(String jsonString, Class<?> clazz) {

		Object javaBean = null;
		try {
			javaBean = JSON.parseObject(jsonString, clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return javaBean;
	}

}
