/*
 * Defines a client session with a video-surveillance platform: viewer login and authorization,
 * device and channel listing, recording, alarm, video-quality, orientation and PTZ settings, plus
 * the QYSDK_ account and device-management calls. Most operations return void and report back
 * through a nested single-method listener, whose on method receives an int result code and, for
 * queries, the result object. Devices and views are handed out through callbacks: CreateDeviceView
 * yields a QYDevice, while CreateView, CreateRePlayHandle and CreateTalkHandle all yield a QYView.
 * Session-wide and device events go to delegates that are registered separately.
 */
package com.evmevex.qysdk;

import java.util.ArrayList;

/**
 * Because results arrive through listeners rather than return values, any work that depends on a
 * result has to run inside that listener's on method.
 */
public interface QYSession {

	//类型
	public static final int ALARM_MOTION_DETECT = 0; // 运动侦测
	public static final int ALARM_VIDEO_COVER = 1; // 视频遮挡

	/**
	 * Replay-source codes; CreateRePlayHandle takes an int replayType, and
	 * GetStoreFileListDayIndex documents the cloud and phone-local values for its recordType.
	 */
	public static final int REPLAY_TYPE_CLOUD = 1; // 云录像
	public static final int REPLAY_TYPE_LOCAL = 2; // 手机本地录像
	public static final int REPLAY_TYPE_DEVICE = 3; // 设备本地录像

	//画质分辨率
	public static final int QY_VQ_SUPPER = 4;//超高清(1280*720)
	public static final int QY_VQ_HIGHT = 3;//高清
	public static final int QY_VQ_STANDER = 2;//标清
	public static final int QY_VQ_LOWER = 1;//流畅(320*240)
	
	//画面方向
	public static final int QY_VQ_HORIZONTAL = 0;//水平翻转
	public static final int QY_VQ_VERTICAL = 1;//垂直翻转
	
	//获取授权监听
	public static interface OnGetViewerAuth {

		public abstract void on(int ret, QYRoleAuth auth);

	}

	//获取授权
	public abstract void GetViewerAuth(OnGetViewerAuth callback);

	//登陆监听
	public static interface OnViewerLogin {

		public abstract void on(int ret, QYLoginReturnInfo info);

	}

	//登入网络
	/**
	 * @param viewerAccount 登陆账号
	 * @param viewerPassword 登陆密码
	 * */
	public abstract void ViewerLogin(String viewerAccount,
										   String viewerPassword, OnViewerLogin callback);

	//监听获取设备列表信息
	public static interface OnGetDeviceList {

		/**
		 * Receives the devices for the requested page.
		 */
		public abstract void on(int ret, ArrayList<QYDeviceInfo> list);

	}

	//获取设备列表
	/**
	 * @param pageSize只从1开始
	 */
	public abstract void GetDeviceList(int currentPage, int pageSize,
											 OnGetDeviceList callback);

	//获取通道列表监听
	public static interface OnGetChannelList {

		public abstract void on(int ret, ArrayList<QYChannelInfo> list);

	}

	//获取通道列表
	public abstract void GetChannelList(long whichDevice,
											  OnGetChannelList callback);

	//查询设备录像状态监听
	public static interface OnQueryRecordStatus {

		/**
		 * The status arrives as a bare int next to the result code.
		 */
		public abstract void on(int ret, int recordStatus);

	}

	//查询设备录像状态-查询在云平台抓拍设备的录像是否正在录像
	/**
	 * @param whichChannel 要查询录像状态的设备编号
	 */
	public abstract void QueryRecordStatus(long whichChannel,
												 OnQueryRecordStatus callback);

	//设置录像开关监听
	public static interface OnSetRecordSwitch {

		/**
		 * Only a result code comes back, so the caller must re-query to see the new switch state.
		 */
		public abstract void on(int ret);

	}

	//设置录像开关
	/**
	 * @param recordSwitch 开关 0关1开
	 * @param bCloud是否是云抓拍
	 */
	public abstract void SetRecordSwitch(long whichChannel, int recordSwitch,
												int bCloud, OnSetRecordSwitch callback);

	//设置录像时间监听
	public static interface OnSetRecordSwitchTime {

		/**
		 * Only a result code comes back; the documented recordTime range is 8 to 20 minutes.
		 */
		public abstract void on(int ret);

	}

	//设置录像时间
	/**
	 * @param recordTime抓拍时间（8到20分钟）
	 * @param bCloud是否是云抓拍
	 */
	public abstract void SetRecordSwitchTime(long whichDevice,
													int recordTime, int bCloud, OnSetRecordSwitchTime callback);

	/**
	 * Session-level events go to this delegate, and device events to the one set by
	 * SetDeviceEventDelegate.
	 */
	public abstract void SetEventDelegate(QYSessionDelegate
												  delegate);

	// 设置设备事件代理
	public abstract void SetDeviceEventDelegate(QYSessionDeviceDelegate delegate);

	public abstract void SetLocalRePlayPath(final String path);

	public abstract void Release();

	//设置代理
	public abstract void SetServerProxy(String ip, int port);

	//创建设备回调
	public static interface OnCreateDeviceView {

		/**
		 * Delivers the QYDevice built for the requested platform device id.
		 */
		public abstract void on(int ret, QYDevice device);

	}

	//设备创建
	public abstract void CreateDeviceView(int platFormDeviceId,
										  OnCreateDeviceView callback);

	//创建回放句柄
	public abstract void CreateRePlayHandle(long whichChannel,
											int replayType, OnCreateView callback);

	//创建对讲句柄
	public abstract void CreateTalkHandle(long whichChannel,
			OnCreateView callback);

	/*获取设备抓拍内容回调*/
	public static interface OnGetDeviceCapture {

		/**
		 * No image data is passed back; the picture is written to the path given as pictureName.
		 */
		public abstract void on(int ret);

	}

	/*获取设备抓拍*/
	/**
	 * @param deviceId 需要抓拍的设备id
	 * @param pictureName 需要保存的 图片名 (包括绝对路径 文件名)
	 */
	public abstract void GetDeviceCapture(long deviceId,
											String pictureName, OnGetDeviceCapture callback);

	/*创建视图回调*/
	public static interface OnCreateView {

		/**
		 * Shared by CreateView, CreateRePlayHandle and CreateTalkHandle, so all three deliver a
		 * QYView.
		 */
		public abstract void on(int ret, QYView qyView);

	}

	/*创建视图*/
	public abstract void CreateView(long deviceId, OnCreateView callback);

	//设置服务器地址
	public abstract int SetServer(String ip, int port);

	// 获取设备磁盘信息
	public abstract void GetDeviceDiskInfo(long deviceId,
										   OnGetDeviceDiskInfo callback);

	// 获取设备磁盘信息事件
	public static interface OnGetDeviceDiskInfo {
		public abstract void on(int ret, QYDeviceDiskInfo diskInfo);
	};

	//获取设备运行状态信息
	public abstract void QueryDevRunStatusInfo(long deviceId,
			       OnQueryDevRunStatusInfo callback);

	// 设备运行状态事件
	public static interface OnQueryDevRunStatusInfo {
		public abstract void on(int ret, QYDevRunStatusInfo runStatus);
	};

	/*获取设备报警信息*/
	public abstract void GetAlarmList(long deviceId, int pageIndex,
			int pageSize, OnGetAlarmList callback);

	//获取设备报警信息监听
	public static interface OnGetAlarmList {
		/**
		 * Receives one page of alarm records, selected by pageIndex and pageSize.
		 */
		public abstract void on(int ret, ArrayList<QYAlarmList> list);
	}

	//设置设备报警摘要状态
	public abstract void SetAreraTiemInfo(long deviceId, int status,
			String detailed, int init, OnSetAreraTiemInfo callback);

	/**
	 * Reports only the result code of SetAreraTiemInfo.
	 */
	public static interface OnSetAreraTiemInfo {
		public abstract void on(int ret);
	};

	// 设置通道录像计划时间表
	public abstract void SetCloudOrDevRecordPlan(long channelId,
			QYSetChannelRecordPan qySetChannelRecordPlan,
			OnSetChannelDevRecordPlan callback);

	// 设置设备录像事件
	public static interface OnSetChannelDevRecordPlan {
		public abstract void on(int ret);
	};

	// 查询设备录像类型（云或存本地）
	public abstract void QueryChannelCloudRecordStatus(long channelId,
			int recordType, OnQueryChannelCloudRecordStatus callback);

	// 查询设备录像类型事件
	public static interface OnQueryChannelCloudRecordStatus {
		/**
		 * Returns the same QYSetChannelRecordPan type that SetCloudOrDevRecordPlan accepts, so a
		 * plan can be read, edited and written back.
		 */
		public abstract void on(int ret, QYSetChannelRecordPan qySetChannelRecordPlan);
	};

	// 查询通道录像配置
	public abstract void GetChannelRecordConfig(long channelId,
			OnGetChannelRecordConfig callback);

	// 查询通道录像配置事件
	public static interface OnGetChannelRecordConfig {
		/**
		 * Returns the same QYRecordConfig type that SetChannelRecordConfig accepts, which allows a
		 * read-modify-write round trip.
		 */
		public abstract void on(int ret, QYRecordConfig recordConfig);
	};

	// 设置通道录像配置
	public abstract void SetChannelRecordConfig(long channelId,
			QYRecordConfig recordConfig, OnSetChannelRecordConfig callback);

	// 设置通道录像配置事件
	public static interface OnSetChannelRecordConfig {
		public abstract void on(int ret);
	};

	// 查询通道录像状态
	public abstract void GetChannelRecordStatus(long channelId,
			int recordStatus, OnGetChannelRecordStatus callback);

	// 查询通道录像状态事件
	public static interface OnGetChannelRecordStatus {
		/**
		 * Carries only the result code; no separate status value is passed back.
		 */
		public abstract void on(int ret);
	};

	public abstract void GetVideoQuality(long channelId,OnGetVideoQuality callback);
	// 查询摄像头分辨率事件
	public static interface OnGetVideoQuality {
		/**
		 * The current level and the available levels arrive as ints; the QY_VQ_ constants define
		 * four levels, from 1 to 4.
		 */
		public abstract void on(int ret,int curentquality,ArrayList<Integer> qualitylist);
	}
	
	public abstract void GetVideoOrientation(long channelId,OnGetVideoOrientation callback);
	// 查询视频画面方向事件
	public static interface OnGetVideoOrientation {
		/**
		 * The query returns a QYVideoOrientation object, while SetVideoOrientation takes a plain
		 * int code.
		 */
		public abstract void on(int ret,QYVideoOrientation vo);
	}
	
	public abstract void SetVideoQuality(long channelId,int quality,OnSetVideoQuality callback);
	// 设置视频分辨率事件
	public static interface OnSetVideoQuality {
		public abstract void on(int ret);
	}
	
	public abstract void SetVideoOrientation(long channelId,int orientation,OnSetVideoOrientation callback);
	// 设置视频画面事件
	public static interface OnSetVideoOrientation {
		public abstract void on(int ret);
	}

	// 查询报警配置
	public abstract void GetAlarmConfig(long channelId, int alarmType,
			OnGetAlarmConfig callback);

	// 查询报警配置事件
	public static interface OnGetAlarmConfig {
		/**
		 * Returns the QYAlarmConfig type that SetAlarmConfig takes for the same alarmType.
		 */
		public abstract void on(int ret, QYAlarmConfig alarmConfig);
	}

	// 设置报警配置
	public abstract void SetAlarmConfig(long channelId, int alarmType,
			QYAlarmConfig alarmConfig, OnSetAlarmConfig callback);

	// 设置报警配置事件
	public static interface OnSetAlarmConfig {
		public abstract void on(int ret);
	}

	// 查询通道云台类型
	public abstract void GetChanelPTZConfig(long channelId,
			OnGetChanelPTZConfig callback);

	// 查询通道云台类型事件
	public static interface OnGetChanelPTZConfig {
		/**
		 * This is query-only; this interface has no matching PTZ setter.
		 */
		public abstract void on(int ret, QYPTZConfig ptzConfig);
	};

	/** * 设备创建的监听 */
	public static interface OnDeviceLogin {

		/**
		 * Reports only the result code of DeviceLogin for the given serial number.
		 */
		public abstract void on(int ret);

	}

	/** * 设备登陆 */
	public abstract void DeviceLogin(String serialNumber,
			OnDeviceLogin callback);

	public abstract QYSessionEx GetSesionEx();

	public abstract QYMind GetMind();

	// 获取存储影像列表
	/**
	 * @param recordType
	 *            REPLAY_TYPE_CLOUD云录像,REPLAY_TYPE_LOCAL手机本地录像
	 */
	public abstract void GetStoreFileListDayIndex(long channelId, int year,
			int month, int recordType, OnGetStoreFileListDayIndex callback);

	// 存储影像列表监听
	public static interface OnGetStoreFileListDayIndex {

		/**
		 * A day taken from this month index is what QYView.GetStoreFileIndex takes, to fetch that
		 * day's time index.
		 */
		public abstract void on(int ret, QYDaysIndex index);

	}

	// 获取 角色列表
	public abstract void QYSDK_Get_User_Info(OnQYSDK_UserInfo callback);

	// SDK获取角色列表事件
	public static interface OnQYSDK_UserInfo {
		/**
		 * Delivers the role list that QYSDK_Set_User_Info chooses from.
		 */
		public abstract void on(int ret, QYResGetUserInfoModel UserInfoModel);
	}

	// 登录
	public abstract void QYSDK_Login(QYLoginModel model,
			final OnQYSDK_Login callback);

	// SDK网络登录事件
	public static interface OnQYSDK_Login {
		/**
		 * The response model of the QYSDK_ login flow, which is separate from ViewerLogin.
		 */
		public abstract void on(int ret, QYResLoginModel resloginModel);
	};

	// 更换角色
	public abstract void QYSDK_Set_User_Info(QYSetUserInfoModel model,
			OnQYSDK_SetUserInfo callback);

	// SDK更换角色事件
	public static interface OnQYSDK_SetUserInfo {
		public abstract void on(int ret,
				QYResSetUserInfoModel resSetUserInfoModel);
	}

	// 按用户id获取已数字化设备
	public abstract void QYSDK_Get_All_DeviceList(int currentPage,
			int pageSize, OnQYSDK_GetAllList callback);

	// SDK获取所有列表事件
	public static interface OnQYSDK_GetAllList {
		/**
		 * Receives one page of the user's devices, as requested by currentPage and pageSize.
		 */
		public abstract void on(int ret, QYResAllDevModel getAllDevModel);
	};

	// 获取设备类型id列表
	public abstract void QYSDK_Get_DevType_List(
			OnQYSDK_GetDevTypeList callback);

	// SDK获取设备类型事件
	public static interface OnQYSDK_GetDevTypeList {
		public abstract void on(int ret,
				QYResDevTypeModel getDevTypeModelCallBack);
	};

	// id返回设备类型
	public abstract void QYSDK_DevNum_Get_DevType(long dev_id,
			OnQYSDK_GetDevTypeByDevid callback);

	// SDK通过设备id获取类型事件
	public static interface OnQYSDK_GetDevTypeByDevid {
		/**
		 * Resolves the type of the single dev_id that was passed in.
		 */
		public abstract void on(int ret,
				QYResDevTypeNumModel getDevTypeNumModelCallBack);
	}

	// 添加设备到用户列表
	public abstract void QYSDK_Add_Device(final QYAddDevModel model,
			final OnQYSDK_AddDev callback);

	// SDK添加设备到用户列表事件
	public static interface OnQYSDK_AddDev {
		public abstract void on(int ret, QYResAddDevModel ResAddDevModel);
	}

	// 从用户列表删除设备
	public abstract void QYSDK_Delete_Device(long dev_id,
			OnQYSDK_DelDev callback);

	// SDK从用户列表删除设备事件
	public static interface OnQYSDK_DelDev {
		/**
		 * Shares QYResponseModel with the modify-info listener, since both report only a generic
		 * response.
		 */
		public abstract void on(int ret, QYResponseModel responseModel);
	}

	// 更新设备信息
	public abstract void QYSDK_Update_Device_Info(
			QYModifyDevInfoModel modifyDevInfoModel,
			OnQYSDK_ModifyDevInfo callback);

	// SDK更新设备信息事件
	public static interface OnQYSDK_ModifyDevInfo {
		public abstract void on(int ret, QYResponseModel responseModel);
	}

	// 获取设备所在通道列表
	public abstract void QYSDK_Get_DeviceList_into_ChannelList(long dev_id,
			OnQYSDK_GetChnList callback);

	// SDK获取设备所在通道列表事件
	public static interface OnQYSDK_GetChnList {
		public abstract void on(int ret, QYResDevInChnModel resDevInChnModel);
	}

	// 获取多个设备序列号
	public abstract void QYSDK_Serial_Get_Device_Serial(ArrayList<Long> list,
			OnQYSDK_GetDevSeri callback);

	// SDK获取多个设备序列号事件
	public static interface OnQYSDK_GetDevSeri {
		/**
		 * Answers for the whole list of device ids at once.
		 */
		public abstract void on(int ret, QYResGetDevSeriModel resGetDevSeriModel);
	}

	// 获取组织树
	public abstract void QYSDK_Get_Organized_Tree(final int currentPage,
			int pageSize, OnQYSDK_GetOranize callback);

	// SDK获取组织树事件
	public static interface OnQYSDK_GetOranize {
		/**
		 * Receives one page of the organization tree.
		 */
		public abstract void on(int ret, QYResGetOrganModel resGetOrganModel);
	}

}
