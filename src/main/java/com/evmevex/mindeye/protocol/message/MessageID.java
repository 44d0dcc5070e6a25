package com.evmevex.mindeye.protocol.message;

/**
 * 消息ID类
 */
public final class MessageID {


	/** 给媒体服务器发保活消息ID */
	public static final short KEEP_ALIVE_MSG_ID = 9999;

	/** 将视频数据发送给媒体服务器消息ID */
	public static final short VIDEO_DATA_MSG_ID = 1504;
	
	/** 将音频数据发给媒体服务器消息ID*/
	public static final short AUDIO_DATA_MSG_ID = 1505;
	
	/** 请求观看消息ID*/
	public static final short RS_Viewer_MSG_ID = 1502;
	
	/** 请求声音说话消息ID*/
	public static final short RS_Talker_MSG_ID = 1503;

	/** 云台控制消息ID*/
	public static final short YT_CTL_MSG_ID = 1507;
	/** APP发送CS认证消息ID*/
	public static final short VIEW_LOGIN_CS_MSG_ID = 700;

	/** 数字对讲*/
	public static final short APPLY_INTERCOM_MSG_ID=703;
	
	/** 请求询问观看消息ID*/
	public static final short APPLY_VIEW_CAMERA_MSG_ID=702;
	
	/** 请求历史数据消息ID*/
	public static final short VIDEO_PLAY_BACK_MSG_ID=803;
	
	/** 查询子节点消息ID*/
	public static final short QUERY_CHILD_NODE_MSG_ID=701;


	/**视频直通*/
	public static final short VIDEO_DIRECT_MEG_ID=1508;
	
		
	/** 调度服务器返回媒体服务器个数变化消息ID*/
	public static final short TRANSFER_NUM_OF_PEOPLE_CHANGE_MSG_ID = 1501;
	
	/** 视频保活认证*/
	public static final short VIEW_APPLY_CS_MSG_ID = 60;
	
	/** 视频保活认证回复*/
	public static final short VIEW_APPLY_CS_DISPACT_MSG_ID = 20;
	
	/** 获取wifi信息*/
	public static final short WIFI_MSG_ID_11230 = 11230;
	/** 发起模拟短连接*/
	public static final short WIFI_MSG_ID_11240 = 11240;
	/** 获取IPC ID和密码*/
	public static final short WIFI_MSG_ID_11220 = 11220;
	/** 获取焦点工具信息*/
	public static final short WIFI_MSG_ID_11236 = 11236;
	/** 设置焦点工具信息*/
	public static final short WIFI_MSG_ID_11235 = 11235;
	/** 设置成功回传信息*/
	public static final short WIFI_MSG_ID_11232 = 11232;
	/** 获取SSID*/
	public static final short WIFI_MSG_ID_11233 = 11233;
	/** 设置ssid*/
	public static final short WIFI_MSG_ID_11234 = 11234;
	
	/**
	 * IDs are shorts, so a new value must stay within 32767. encodeHead leaves the request ID out
	 * of keep-alive, video data and audio data messages, and of any message reusing their IDs.
	 */
	public static final short REGISTER_MSG_ID_20003 = 20003;
	public static final short REGISTER_MSG_ID_5006 = 5006;
	public static final short REGISTER_MSG_ID_20006 = 20006;

	public static final short APPLY_MSG_ID_510 = 510;
	public static final short APPLY_MSG_ID_516 = 516;
	public static final short APPLY_MSG_ID_1512 = 1512;
	public static final short APPLY_MSG_ID_3000 = 3000;
	public static final short APPLY_MSG_ID_800 = 800;
	public static final short APPLY_MSG_ID_801 = 801;
	public static final short APPLY_MSG_ID_1539 = 1539;
	//视频对讲的标识
	public static final short voice_talker_MSG_ID = 1530;
	/**
	 * Ends what voice_talker_MSG_ID (1530) starts.
	 */
	public static final short voice_stopTalker_MSG_ID = 1531;
	public static final short activate_device_MSG_ID = 5004;
	public static final short user_resetpwd_MSG_ID = 5002;
	
	public static final short APPLY_Filter_DATA_MEG_ID = 1552;
	
	//视频联席
	public static final short APPLY_CREATE_TEM_VIDEO_MEETING_MEG_ID = 1550;
	/**
	 * Used with 1550, which creates the meeting this one joins.
	 */
	public static final short APPLY_JOIN_VIDEO_MEETING_MEG_ID = 1551;
}
