/*
 * Routes messages by level: ERROR, DEBUG and WARN go to Android's Log, while INFO and VERBOSE go
 * to standard output as tag followed by message. LogOFF silences all levels, and LogOFF_VERBOSE or
 * LogOFF_DEBUG, when true, silence only their own level.
 */
package com.evmevex.mindeye.android.utils;

import android.util.Log;

/**
 * 日志管理类
 * 
 */
public class EvmevexLogManager {
	//是否关闭全部日志
	public static boolean LogOFF = false;
	
	//是否开启最VERBOSE日志信息开关
	public static boolean LogOFF_VERBOSE = false;
	//是否开启DEBUG日志信息开关
	public static boolean LogOFF_DEBUG = false;
	//普通日志
	public static final int DEBUG = 0x6f;
	//严重错误日志
	public static final int ERROR = 0x70;
	//普通信息日志
	public static final int INFO = 0x71;
	//最详细的日志
	public static final int VERBOSE = 0x72;
	//警告信息日志
	public static final int WARN = 0x73;
	
	public static void LogShow(String Tag,String Message, int Style)
	{
		// A null message is dropped, and a Style value outside the five constants matches no case,
		// so nothing is logged.
		if(Message==null)
			return;
		
		if(LogOFF==true)
			return;
		
		switch(Style)
		{
			case ERROR:
			{
				Log.e(Tag, Message);
				break;
			}	
			case INFO:
			{
				System.out.println(Tag+Message);
				break;
			}	
			case VERBOSE:
			{
				if(LogOFF_VERBOSE==false)
					System.out.println(Tag+Message);
				break;
			}
			case DEBUG:
			{
				if(LogOFF_DEBUG==false)
					Log.d(Tag, Message);
				break;
			}
			case WARN:
			{
				Log.w(Tag, Message);
				break;
			}	
		}
	}
	
	
}
