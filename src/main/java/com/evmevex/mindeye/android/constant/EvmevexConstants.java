/*
 * Groups process-wide constants: integer message codes used as Handler what values and result
 * flags, folder names, server host settings and request paths. Besides the finals, several public
 * static fields are mutable and act as shared state: video-playback flags, screenshot path
 * holders, the expand flag, server host and port, and every URL string, so any code can reassign
 * them at runtime. Codes are grouped by feature rather than kept unique.
 */
package com.evmevex.mindeye.android.constant;

import android.util.SparseArray;

public class EvmevexConstants {

	/**
	 * Values repeat across groups: 1 is also LOGIN_FLAG_LOGIN_FLAG and START_REQUEST_LOGIN, so a
	 * handler can tell them apart only if it receives codes from one group.
	 */
	public static final int HANDLER_WHAT = 1;// handler接受时必须传的参数
	public static final String FOLDER_NAME_ROOT = "mindeye_new";// 根目录名称
	public static final String FOLDER_NAME_RECORD_AUDIO = "RecordAudio";// 根目录下录音的文件夹名称

	public static final int TOAST_MARK_WORDS = 9; // 提示消息标示
	public static final int VISIBLE_AND_GONE_LOADING00 = 10; // 设置move01消失时间標識
	public static final int VISIBLE_AND_GONE_LOADING01 = 8; // 设置move01消失时间標識
	public static final int WATCH_LINK_SUCCESS = 11; // 视频连接成功标识
	public static final int WATCH_STREAM_KB = 5; // 计算流的标识
	public static final int VIDEO_PLAY_LOADING_FAIL = 18; // 播放失败标识
	public static final int YUNTAI_CONTROL_LEFT_VISIBLE = 19; // 云台控制
	/**
	 * 20 and 21 are reused below by VERSION_REQUEST_UPDATE_SUCCESS and
	 * VERSION_REQUEST_UPDATE_FAIL, so a message with what 20 is ambiguous if both groups share a
	 * handler.
	 */
	public static final int YUNTAI_CONTROL_RIGHT_VISIBLE = 20; // 云台控制
	public static final int YUNTAI_CONTROL_TOP_VISIBLE = 21; // 云台控制
	public static final int YUNTAI_CONTROL_BOTTOM_VISIBLE = 22; // 云台控制
	public static final int YUNTAI_CONTROL_ALL_GONE = 23; // 云台控制
	public static final int WATCH_FLAG_MARK = 24; // 设置标识
	public static final int WATCH_FLAG_MARK25 = 25; // 设置标识
	public static final int WATCH_FLAG_MARK26 = 26; // 设置标识
	public static final int WATCH_FLAG_MARK27 = 27; // 设置标识
	public static final int WATCH_FLAG_MARK28 = 28; // 设置标识
	public static final int WATCH_FLAG_MARK29 = 29; // 设置标识
	public static final int WATCH_FLAG_MARK31 = 31; // 设置标识
	public static final int WATCH_FLAG_MARK32 = 32; // 设置标识
	/**
	 * Declared out of numeric order: 35 follows 32, while 33 and 34 are the screenshot results
	 * below.
	 */
	public static final int YUNTAI_CONTROL_BACK = 35; // 点击屏幕回退标识
	public static final int SCREEN_SHOT_SUCCESS = 33; // 截图成功
	public static final int SCREEN_SHOT_FAIL = 34; // 截图失败
	public static final int START_ALL_BOTTOM_BUTTON = 36; // 开始载入四个按钮

	public static final int LOGIN_FLAG_LOGIN_FLAG = 1;
	public static final int LOGIN_FLAG_TWO = 2;
	public static final int START_REQUEST_LOGIN = 1;
	public static final int TI_REN_OFFLINE_SUCCESS = 100;
	public static final int TI_REN_OFFLINE_FAIL = 101;
	public static final int VERSION_REQUEST_UPDATE_SUCCESS = 20;
	public static final int VERSION_REQUEST_UPDATE_FAIL = 21;

	// ====================视频播放参数====================
	public static boolean FLAGVIDEO = false;// 标示是否点击视频播放
	/**
	 * Shared, reassignable flags; every screen reads and writes the same values.
	 */
	public static boolean INTO_VIDEO = false;

	// ==截图参数
	public static StringBuffer pathSB = new StringBuffer();
	/**
	 * pathSB, pathIndex and pathS are static and shared, so their contents persist across screens
	 * until some code resets them.
	 */
	public static int pathIndex = 0;

	public static SparseArray<String> pathS = new SparseArray<String>();

	/***************************** 消息open flag 标识码开始====================== **************/
	public static final int LOGIN_REQUEST_SUCCESS = 10000; // 登录成功
	/**
	 * Login and timing result codes start at 10000, above the small codes used earlier in this
	 * class.
	 */
	public static final int LOGIN_REQUEST_FAIL = 10001; // 登录失败
	public static final int WATCH_START_WNEN_LONG_OK = 10002; // 开始计时
	public static final int WATCH_START_WNEN_LONG_FAIL = 10003; // 计时失败
	public static final int RECORD_WATCH_WHEN_LONG_END_OK = 10004; // 取消计时成功
	public static final int RECORD_WATCH_WHEN_LONG_END_FAIL = 10005; // 取消计时失败
												
	public static final int DEVICE_DOWN_MESSAGE = 10006;
	public static final int DEVICE_UP_MESSAGE = 10007;

	public static final int CLOSE_WATCH_DAOJISHI = 121212;
	public static final int GET_USER_INFO_SUCCESS = 200;
	public static final int GET_USER_INFO_FAIL = 201;
	public static boolean isExpand = true;
	public static final String PLATFORM_TYPE = "2";
	public static final int CREATE_TALK_FLAG_SUCCESS = 30; // 江对讲命令发送命令成功
	/**
	 * 设备端 服务器IP地址及端口号
	 */

	public static String SERVER_HOST_IP = "203.0.113.16";
	/**
	 * Host and port of the device-side server are non-final and may be replaced at runtime.
	 */
	public static int SERVER_HOST_PORT = 39100;

	/*******************************
	 * 地址后缀
	 ********************************/

	public static String MONITOR_HOST = "http://monitor.example:18081/monitor-platform/";

	/**
	 * Unlike most entries, this and GET_DEVICE_VERSION_INFO are complete URLs rather than relative
	 * paths.
	 */
	public static String UPDATE_VERSION = "http://192.168.0.20:8080/maintenance/version/fetch?";



	/**
	 * Relative request paths end with '?' so query parameters can be appended directly.
	 */
	public static String RECORD_WATCH = "app/recordLog?";

	public static String HEART_INTERFACE = "app/monitor?";
	
	
	public static String GET_PHONE_VERIFICAT_CODE = "app/randCode?";// 获取验证码
	public static String VERIFICAT_PHONE_CODE = "app/chkRandCode?";// 验证验证码
	
	public static String REGISTER_ACCOUNT = "app/register?";// 注册账号

	public static String FORGET_PASSWORD = "app/forgetPwd?";// 忘记登陆密码

	public static String GET_DEVICE_VERSION_INFO = "http://192.168.0.20:8080/maintenance/device/version/fetch?";
	
	public static String LOGIN_URL = "app/login?";// 登陆接口类
	
	public static String GET_USERINFO_URL="app/getUserInfo?"; //获取用户信息
	
	public static String UPDATE_NIKNAME_URL = "app/updateNick?";// 修改昵称

	public static String UPDATE_REALNAME_URL = "app/updateRealName?";// 修改真实姓名

	public static String UPDATE_EMAIL_URL = "app/updateEmail?";

	public static String UPDATE_PHONE_URL = "app/updateMobile?";
	
	public static String UPDATE_PWD_URL = "app/updatePwd?";
	
	/**
	 * Same path as FORGET_PASSWORD.
	 */
	public static String RESET_PWD_URL = "app/forgetPwd?";// 重置登陆密码

	public static String UPDATE_HEAD = "app/uploadHeadImg?";// 修改头像

	public static String COMMIT_OPINION = "app/feedback?";// 提交意见

	public static String COMMIT_OPINION_IMAGE = "app/uploadFeedbackImg?";// 上传意见图片

	public static String ADD_DEVICE = "app/device/addDev?";// 添加设备

	public static String DEVICE_TYPE_COMPARE="app/device/recognitionDevType?";// 设备类型比对
	
	public static String LOGOUT = "app/logout?";//退出登陆

	public static String CHECT_VERSION = "app/checkVersion?";// 版本号更新
	
	/*******************************
	 * 视频
	 ********************************/

	public static String GET_VIDEOLIVE_PLAN = "app/device/getLivePlan?";// 取直播方案

	public static String GET_VIDEOLIVE_CHANNEL = "app/device/getLiveDevice?";// 根据方案
																				// 取直播的通道列表

	public static String GET_VIDEOLIVE_COMMENT = "app/device/getLiveComment?";// 获取直播的评论
	
	public static String COMMIT_VIDEOLIVE_COMMENT = "app/device/commitLiveComment?";// 提交直播评论

	public static String GET_ALL_VIDEOLIVE_PLAN = "app/organization/select?";// 获取所有的直播方案

	public static String GET_REMOTE_BY_CONDITION = "app/organization/selectByCondition?";// 根据机构id
																							// 获得远程方案

	public static String GET_REMOTE_BY_PAGE="app/organization/queryOrgByPage?";
	
	public static String GET_DEVICER_LOCATION="app/device/getLocation?";// 获取设备可远程查看地址
	
	public static String GET_DEVICELIST="app/device/select?";// 获取设备列表
	
	public static String GET_CONTAINER_DEVICELIST="app/device/selectByCondition?";//根据条件获取设备列表
	
	public static String UPDATE_DEVICE_NAME="app/device/updateDevName?";// 修改设备名称

	/**
	 * Ends with "loginType=", so the login type value is appended directly to complete the query.
	 */
	public static String GLOBEL_SHOW = "app/demoShow?loginType=";// 演示

	public static String DEVICE_TYPY="app/device/getDevType?";// 获取设备类型

	public static String GETDEVICENAME_URL = "app/device/queryDeviceName?";// 获取设备名称

	
	/**
	 * app key
	 */
	public static String APP_KEY = "1234567812345678";
	public static int LOGIN_TYPE = 3;


	/**
	 * 300 and 301 collide with no other code in this class.
	 */
	public final static  int GET_GLOBLE_SUCCESS=300;
	public final static  int GET_GLOBLE_FAIL=301;

	public static String VERSION_DZ = "dz808";//开始单子设备型号
	public static String VERSION_NULL = "";
}
