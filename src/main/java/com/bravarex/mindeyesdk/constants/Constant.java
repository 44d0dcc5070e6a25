/*
 * Holds shared configuration as static fields: the app key, the server address and port, relative
 * endpoint paths for the platform's HTTP API, string keys naming each request kind, and names of
 * branding images for the loading, welcome and login screens. The public non-final Strings can be
 * reassigned at run time. The final ones are compile-time constants that Java copies into every
 * class using them, so changing a final value needs those classes rebuilt.
 */
package com.bravarex.mindeyesdk.constants;

/**
 * 功能介绍:存放一些常量
 */
public class Constant {
	/**
	 * Non-final, so the key can be set at startup before any request reads it.
	 */
	public static String APP_KEY = "YOUR_APP_KEY_16B";
	
	/**
	 * Bare host name without scheme or port; HOST repeats it in URL form, so both need changing
	 * together when the server moves.
	 */
	public static String SERVER_HOST_IP = "server.example";
	/**
	 * Ends with a slash while the paths below start without one, so HOST followed by a path gives
	 * exactly one separator between them.
	 */
	public static String HOST = "http://server.example:18081/";
	/**
	 * Separate from the 18081 port inside HOST, so the two ports are configured independently.
	 */
	public final static int SERVER_HOST_PORT = 39100;// 主机端口号

	/**
	 * Every path here except SDK_GLOBEL_SHOW_URL ends with '?', so a query string of key=value
	 * pairs can be appended directly; SDK_GLOBEL_SHOW_URL has no '?' and needs one added before
	 * any parameters.
	 */
	public static String SDK_LOGIN_URL = "monitor-platform/app/login?";//登录接口
	public static String SDK_GET_USERINFO_URL = "monitor-platform/app/getUserInfo?";//用户信息
	public static String SDK_CHECT_VERSION_URL = "monitor-platform/app/checkVersion?";//版本更新
	public static String SDK_GET_ALL_VIDEOLIVE_PLAN_URL = "monitor-platform/app/organization/select?";// 查询部门
	public static String GET_REMOTE_BY_CONDITION = "monitor-platform/app/organization/selectByCondition?";//组织树下设备
	public static String SDK_GET_PHONE_VERIFICAT_CODE_URL = "monitor-platform/app/randCode?";//获取手机验证码
	public static String SDK_VERIFICAT_PHONE_CODE_URL = "monitor-platform/app/chkRandCode?";//验证手机验证码
	public static String SDK_REGISTER_ACCOUNT_URL = "monitor-platform/app/register?";//注册账户
	public static String SDK_RESET_PWD_URL = "monitor-platform/app/forgetPwd?";//重置密码
	public static String SDK_GET_CONTAINER_DEVICELIST_URL = "monitor-platform/app/device/selectByCondition?";//条件查询设备
	public static String SDK_GET_CHANNEL_LIST_URL = "monitor-platform/app/device/select?";//设备通道
	public static String SDK_UPDATE_DEVICE_NAME_URL = "monitor-platform/app/device/updateDevName?";//设备重命名
	public static String SDK_UPDATE_HEAD_URL = "monitor-platform/app/uploadHeadImg?";//更新头像
	public static String SDK_UPDATE_NIKNAME_URL = "monitor-platform/app/updateNick?";//更新昵称
	public static String SDK_UPDATE_REALNAME_URL = "monitor-platform/app/updateRealName?";//更新姓名
	public static String SDK_UPDATE_EMAIL_URL = "monitor-platform/app/updateEmail?";//更新邮箱
	public static String SDK_UPDATE_PHONE_URL = "monitor-platform/app/updateMobile?";//更新手机号
	public static String SDK_UPDATE_PWD_URL = "monitor-platform/app/updatePwd?";//更新密码
	public static String SDK_COMMIT_OPINION_URL = "monitor-platform/app/feedback?";//意见提交
	public static String SDK_GET_DEVICER_LOCATION_URL = "monitor-platform/app/device/getLocation?";//获取位置
	public static String SDK_ADD_DEVICE_URL = "monitor-platform/app/device/addDev?";//添加设备
	public static String SDK_LOGOUT_URL = "monitor-platform/app/logout?";//注销
	public static String SDK_HEART_INTERFACE_URL = "monitor-platform/app/monitor?";//心跳
	public static String SDK_GLOBEL_SHOW_URL = "monitor-platform/app/demoShow";//企业简介
	public static String SDK_GETWATCHRECOD_URL = "monitor-platform/app/recordLog?";//记录
	public static String SDK_GETDEVICENAME_URL = "monitor-platform/app/device/queryDeviceName?";//获取设备名
	
	/**
	 * Keys for organization-tree and video-page results; code compares the string values, not the
	 * field names.
	 */
	public final static String SDK_GET_ORGANIZATION_CONDITION_VEDIO = "GET_ORGANIZATION_CONDITION_VEDIO"; // 权限客户视频发下
	public final static String SDK_GET_ORGANIZATION_CONDITION = "GET_ORGANIZATION_CONDITION"; // 权限客户按组织树发下
	public final static String SDK_GET_ORGANIZATION_PAGE_VEDIO = "GET_ORGANIZATION_PAGE_VEDIO"; // 权限客户视频页发下
	public final static String SDK_GET_ALL_PLAN = "GET_ALL_VIDEOLIVE_PLAN"; //普通接受部门设备返回
	
	
	/**
	 * For these keys the value is the field name with the SDK_ prefix dropped, so the value can be
	 * read off the name.
	 */
	public final static String SDK_LOGIN = "LOGIN";
	
	public final static String SDK_USERINFO = "USERINFO";//"用户信息
	public final static String SDK_CHECKVERSION = "CHECKVERSION";// 版本更新
	public final static String SDK_GETCODE = "GETCODE";//取验证码
	public final static String SDK_CHECKCODE = "CHECKCODE";//验证手机验证码
	public final static String SDK_REGISTER = "REGISTER";//注册账户
	public final static String SDK_RESETPWD = "RESETPWD";//重置密码
	public final static String SDK_ADDDEVICE = "ADDDEVICE";//添加设备
	public final static String SDK_RENAMEDEVICE = "RENAMEDEVICE";//设备重名
	public final static String SDK_GETCHANNEL = "GETCHANNEL";//获取通道
	public final static String SDK_UPDATAPHONE = "UPDATAPHONE";// 目前帐号联系电话
	public final static String SDK_UPDATAEMAIL = "UPDATAEMAIL";//更新邮箱
	public final static String SDK_UPDATAREALNAME = "UPDATAREALNAME";//更新真实姓名
	public final static String SDK_UPDATAPWD = "UPDATAPWD";//密码
	public final static String SDK_RENIKNAME = "RENIKNAME";//修改昵称 
	public final static String SDK_COMMITOPINION = "COMMITOPINION";//意见提交 
	public final static String SDK_DEVICELOCATION = "DEVICELOCATION";//地址位置
	public final static String SDK_LOGOUT = "LOGOUT";//退出应用

	/** HTTP 常量  */
	public final static String SDK_GETDEVICE = "GETDEVICE";// 用户所有设备			
	public final static String SDK_GETDEVICENAME = "GETDEVICENAME";//获取设备名
	/**
	 * The value drops the GET part of the field name, so lookups have to use the field rather than
	 * a string built from its name.
	 */
	public final static String SDK_GETDEVICETYPE = "DEVICETYPE";//设备类型	
	public final static String SDK_HEART = "HEART";// 心跳		
	public final static String SDK_GLOBLE = "GLOBLE";// 首页全球展示	
	/**
	 * Holds the same value as SDK_GLOBLE, so the two keys compare equal and a check against one
	 * also matches the other.
	 */
	public final static String SDK_DEVTYPE = "GLOBLE";// 设备类型	
	public final static String SDK_GETWATCHLONGTIME = "WATCHLONGTIME"; // 记观看有效时间	


	//程序启动Loading页面背景图片设计
	public static final String LOADING_ACTIVITY_IMAGE_CHANGE = "示例公司";//loading页面Logo图片名称
	/**
	 * All branding fields share one value, so the loading, welcome and login screens resolve to
	 * the same image name unless a field is changed separately.
	 */
	public static final String LOADING_ACTIVITY_IMAGE_DOWN_CHANGE = "示例公司";//Loading页面下Logo图片名称
	public static final String LOADING_ACTIVITY_BUTTOM_TEXT_CHANGE = "示例公司";//Loading页面图片名称

	//程序设计闪屏页面设计
	public static final String WELCOME_ACTIVITY_FOUR_IMAGE_CHANGE = "示例公司";//欢迎页面四张图片名称（从左到右）

	//程序登录页面Logo设计
	public static final String LOGIN_ACTIVITY_LOGO_IMAGE_CHANGE = "示例公司";//LOGIN登录页面Logo图片名称
}
