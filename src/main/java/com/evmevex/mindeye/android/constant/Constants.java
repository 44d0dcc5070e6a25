/*
 * Shared static values for the app: server endpoint URLs, a Handler message code, storage folder
 * names, a platform type and a key. Most endpoints are HOST joined with a path under the
 * platform's app API. Most of them end in "?", so callers append query parameters directly. The
 * version-update URL and the device-version URL are full strings that do not use HOST, so changing
 * HOST does not move them.
 */
package com.evmevex.mindeye.android.constant;

/**
 * All members are static. APP_KEY is the only field that is not final, so it can be reassigned at
 * runtime. The final String constants are compile-time constants and are inlined into the classes
 * that use them, so changing HOST means those classes must be recompiled.
 */
public class Constants {
	/**
	 * 服务器网址端口址
	 */
	public static final String HOST = "http://monitor.example:18081/";

	/**
	 * Message.what code that classes can share when they post to a Handler; being a compile-time
	 * constant, it is copied into each user.
	 */
	public static final int HANDLER_WHAT = 1;

	/**
	 * A bare folder name with no separator, so callers must join it to a parent path themselves.
	 */
	public final static String FOLDER_NAME_RECORD_AUDIO = "RecordAudio";

	 /**
	  * A bare root folder name with no separator; any path under it has to be built by the caller.
	  */
	 public final static String FOLDER_NAME_ROOT = "mindeye_new";

	/**
	 * 登陆
	 */
	public final static String LOGIN_URL = HOST
			+ "monitor-platform/app/login?";
	/**
	 * 注销
	 */
	public final static String LOGOUT = HOST + "monitor-platform/app/logout?";

	/**
	 * 注册
	 */
	public final static String REGISTER_ACCOUNT = HOST
			+ "monitor-platform/app/register?";

	/***
	 * 添加设备
	 */
	public final static String ADD_DEVICE = HOST
			+ "monitor-platform/app/device/addDev?";
	/**
	 * 获取手机验证码
	 */
	public final static String GET_PHONE_VERIFICAT_CODE = HOST
			+ "monitor-platform/app/randCode?";

	/**
	 * 验证手机验证码
	 */
	public final static String VERIFICAT_PHONE_CODE = HOST
			+ "monitor-platform/app/chkRandCode?";
	/**
	 * 上传头像
	 */
	public final static String UPDATE_HEAD = HOST
			+ "monitor-platform/app/uploadHeadImg?";
	/**
	 * 个人信息获取
	 */
	public final static String GET_USERINFO_URL = HOST
			+ "monitor-platform/app/getUserInfo?";
	/**
	 * 修改昵称
	 */
	public final static String UPDATE_NIKNAME_URL = HOST
			+ "monitor-platform/app/updateNick?";
	/**
	 * 修改电话
	 */
	public final static String UPDATE_PHONE_URL = HOST
			+ "monitor-platform/app/updateMobile?";
	/**
	 * 修改真实名字
	 */
	public final static String UPDATE_REALNAME_URL = HOST
			+ "monitor-platform/app/updateRealName?";
	/**
	 * 修改邮箱
	 */
	public final static String UPDATE_EMAIL_URL = HOST
			+ "monitor-platform/app/updateEmail?";
	/**
	 * 修改密码
	 */
	public final static String UPDATE_PWD_URL = HOST
			+ "monitor-platform/app/updatePwd?";

	/**
	 * 提交意见文字信息
	 */
	public final static String COMMIT_OPINION = HOST
			+ "monitor-platform/app/feedback?";

	/**
	 * 提交意见截图信息
	 */
	public final static String COMMIT_OPINION_IMAGE = HOST + "monitor-platform/app/uploadFeedbackImg?";

	/***
	 * 获取设备列表
	 */
	public final static String GET_DEVICELIST = HOST
			+ "monitor-platform/app/device/select?";

	/***
	 * 获取云代理组织机构
	 */
	public final static String GET_REMOTE = HOST
			+ "monitor-platform/app/organization/select?";

	/**
	 * 获取云代理组织机构By条件查询
	 */
	public final static String GET_REMOTE_BY_CONDITION = HOST
			+ "monitor-platform/app/organization/selectByCondition?";


	/**
	 * 更新软件版本
	 */
	public final static String UPDATE_VERSION =

	"http://192.168.0.20:8080/maintenance/version/fetch?";

	/**
	 * 检测版本
	 */
	public final static String CHECT_VERSION = HOST
			+ "monitor-platform/app/checkVersion?";

	// 更新设备名称
	public final static String UPDATE_DEVICE_NAME = HOST
			+ "monitor-platform/app/device/updateDevName?";

	/**
	 * 平台登陆
	 */
	public final static String PLATFORM_TYPE = "2";
	/**
	 * 密钥
	 */
	public static String APP_KEY = "APP_KEY_16_CHARS";

	/**
	 * 全球展示
	 */
	public static final String GLOBEL_SHOW = HOST + "monitor-platform/app/demoShow";
	/**
	 * 提交直播评论信息
	 */
	public final static String COMMIT_VIDEOLIVE_COMMENT = HOST + "monitor-platform/app/device/commitLiveComment?";

	/**
	 * Read counterpart of COMMIT_VIDEOLIVE_COMMENT; both sit under the device path and end in "?"
	 * so query parameters can be appended.
	 */
	public final static String GET_VIDEOLIVE_COMMENT = HOST + "monitor-platform/app/device/getLiveComment?";

	/**
	 * Device-path endpoint for live plans; the trailing "?" expects callers to add query
	 * parameters.
	 */
	public final static String GET_VIDEOLIVE_PLAN = HOST + "monitor-platform/app/device/getLivePlan?";

	/**
	 * The path requests getLiveDevice, so the server call is the live-device query even though the
	 * constant is named for channels.
	 */
	public final static String GET_VIDEOLIVE_CHANNEL = HOST + "monitor-platform/app/device/getLiveDevice?";

	/**
	 * 获取设备的位置信息
	 */
	public static final String GET_DEVICER_LOCATION = HOST + "monitor-platform/app/device/getLocation?";

	/**
	 * 向服务器更新设备版本
	 */
	public static final String GET_DEVICE_VERSION_INFO = "http://192.168.0.20:8080/maintenance/device/version/fetch?";
	
	
}
