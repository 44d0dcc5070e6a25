/*
 * Reads values from properties files bundled in the app's assets. On every call each getter
 * reloads the file through loadConfig and stores it in the shared static field. When loading fails
 * it falls back to a default: an empty string for strings and false for booleans.
 */
package com.evmevex.mindeye.android.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class EvmevexConfigUtil {
	private static Properties properties;
	/**
	 * 获取Assets属性文件中属性的值
	 * @param context 
	 * @param propertiesPath 属性文件路径
	 * @param name 属性名称
	 * @return 
	 */
	public static String getStringFromProperties(Context context, String propertiesPath, String name) {
		String string = "";
		properties = loadConfig(context, propertiesPath);
		if (properties != null) {
			// A missing key yields null here, not the empty-string default.
			string = properties.getProperty(name);
		}
		
	    return string;
	}
	/**
	 * 获取Assets属性文件中属性的值
	 * @param context 
	 * @param propertiesPath 属性文件路径
	 * @param name 属性名称
	 * @return 
	 */
	public static boolean getBooleanFromProperties(Context context, String propertiesPath, String name) {
		boolean isOn = false;
		properties = loadConfig(context, propertiesPath);
		if (properties != null) {
			// Only the exact text "true" counts; "TRUE", " true" or a missing key all give false.
			isOn = "true".equals(properties.getProperty(name))?true:false;
		}
		
	    return isOn;
	}
	
	public static Properties loadConfig(Context context, String file) {
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = context.getAssets().open(file);
			properties.load(in);
	    } catch(Exception e) {
	    	e.printStackTrace();
	    	// Null tells callers the load failed, so they keep their defaults; the stream is still
	    	// closed in finally.
	    	properties = null;
	    } finally {
	    	if (in != null) {
	    		try {
	    			in.close();
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
	    }
		
		return properties;
	}
}
