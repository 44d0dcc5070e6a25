/*
 * Stand-in for the vendor's native SDK (libqysdk): a viewer session on the in-process camera
 * platform (QYPlatform) instead of the network. SetServer takes any address; ViewerLogin needs a
 * server set and a non-empty auth; the monitor platform tells it whose auth that is (addViewer).
 * Settings are kept by the platform and read back; every result is posted to the main looper.
 * Calls the program never makes answer NOT_SUPPORTED.
 *
 * Test hooks (static): setViewerRole and setChannelAbility set what the platform's admin gives an
 * account's viewers and a channel; acting on the session that logged in last, fireAlarm,
 * fireDeviceStatus, fireDisConnect post the platform's pushes to its delegate; lastPtzAction,
 * isTalking, lastReplaySeek, lastReplaySpeed tell what the cameras were sent.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;

import com.evmevex.qysdk.QYAddDevModel;
import com.evmevex.qysdk.QYAlarmConfig;
import com.evmevex.qysdk.QYAlarmList;
import com.evmevex.qysdk.QYChannelAbility;
import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYIPCInfo;
import com.evmevex.qysdk.QYLoginModel;
import com.evmevex.qysdk.QYLoginReturnInfo;
import com.evmevex.qysdk.QYMind;
import com.evmevex.qysdk.QYModifyDevInfoModel;
import com.evmevex.qysdk.QYRecordConfig;
import com.evmevex.qysdk.QYRoleAuth;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSessionDelegate;
import com.evmevex.qysdk.QYSessionDeviceDelegate;
import com.evmevex.qysdk.QYSessionEx;
import com.evmevex.qysdk.QYSetChannelRecordPan;
import com.evmevex.qysdk.QYSetUserInfoModel;
import com.evmevex.qysdk.QYVideoOrientation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class QYSessionImplement extends QYBase implements QYSession, QYSessionEx, QYMind {
	public static final int OK = 0;
	public static final int FAIL = -1;
	public static final int AUTH_FAIL = -2;
	public static final int BUSY = -12; // 被其他账号占用
	public static final int IPC_LOGIN = 204101; // 需要IPC账号密码
	public static final int NOT_SUPPORTED = -100;

	private static volatile QYSessionImplement current; // 最后登录的会话
	private static final Map<String, String> viewers = Collections.synchronizedMap(new HashMap<String, String>()); // auth -> 账号, 账号平台登录时发出

	private final QYPlatform platform;
	private String server;
	private volatile String viewer; // 登录的账号, 由 auth 得知
	volatile boolean loggedIn;
	private volatile QYSessionDelegate delegate;
	final CopyOnWriteArrayList<QYViewImplement> views = new CopyOnWriteArrayList<QYViewImplement>();

	public QYSessionImplement(Context context) {
		platform = QYPlatform.of(context.getApplicationContext());
		Init();
	}

	public int SetServer(String ip, int port) {
		if (ip == null || ip.isEmpty() || port <= 0 || port > 65535) {
			return FAIL;
		}
		server = ip + ":" + port;
		return OK;
	}

	// The platform is reached in-process, so a proxy changes nothing.
	public void SetServerProxy(String ip, int port) {
	}

	public void ViewerLogin(String viewerAccount, String viewerPassword, final OnViewerLogin callback) {
		final QYLoginReturnInfo info = new QYLoginReturnInfo();
		info.setVersion("1.0");
		info.setVersionCode(1);
		int ret;
		if (server == null) {
			ret = FAIL;
			info.setStateInfo("未设置服务器");
		} else if (viewerPassword == null || viewerPassword.isEmpty()) {
			ret = AUTH_FAIL;
			info.setStateInfo("认证失败");
		} else {
			ret = OK;
			info.setStateInfo("登录成功");
			loggedIn = true;
			viewer = viewers.get(viewerPassword);
			current = this;
		}
		final int result = ret;
		uiHandler.post(() -> callback.on(result, info));
	}

	/** The role the platform's admin gave the viewer's account; else one that may do everything, with no watch time limit. */
	public void GetViewerAuth(final OnGetViewerAuth callback) {
		final QYRoleAuth role = platform.roles.get(viewer);
		final QYRoleAuth auth = loggedIn && role != null ? role : new QYRoleAuth();
		if (loggedIn && role == null) {
			auth.setRoleName("观看者");
			auth.setAbility_yunTai("1");
			auth.setAbility_jieTu("1");
			auth.setAbility_fenBianLv("1");
			auth.setAbility_talk("1");
			auth.setAbility_voice("1");
			auth.setAbility_flip("1");
			auth.setAbility_hmzd("1");
			auth.setAbility_playback("1");
			auth.setAbility_alarm("1");
			auth.setAbility_recordplan("1");
			auth.setAbility_devmanage("1");
			auth.setAbility_eventmange("1");
			auth.setAbility_log("1");
			auth.setAbility_bufang("1");
			auth.setAbility_lunxun("1");
			auth.setAbility_gksc("0");
		}
		final int ret = loggedIn ? OK : FAIL;
		uiHandler.post(() -> callback.on(ret, auth));
	}

	public void SetEventDelegate(QYSessionDelegate delegate) {
		this.delegate = delegate;
	}

	/** Logs out and ends every stream of the session; no delegate hears of it. */
	public void Release() {
		loggedIn = false;
		delegate = null;
		if (current == this) {
			current = null;
		}
		for (QYViewImplement view : views) {
			view.close();
		}
		views.clear();
	}

	public void CreateView(long deviceId, OnCreateView callback) {
		createView(deviceId, QYViewImplement.LIVE, callback);
	}

	/** Every replayType, the program's 0 among them, replays the camera's own recordings. */
	public void CreateRePlayHandle(long whichChannel, int replayType, OnCreateView callback) {
		createView(whichChannel, QYViewImplement.REPLAY, callback);
	}

	public void CreateTalkHandle(long whichChannel, OnCreateView callback) {
		createView(whichChannel, QYViewImplement.TALK, callback);
	}

	// A handle comes back even on failure; it then fails every call.
	private void createView(long channel, int kind, final OnCreateView callback) {
		final QYViewImplement view = new QYViewImplement(this, platform, channel, kind, loggedIn);
		final int ret = loggedIn ? OK : FAIL;
		uiHandler.post(() -> callback.on(ret, view));
	}

	/** Writes the camera's picture of now as a JPEG to pictureName. */
	public void GetDeviceCapture(final long deviceId, final String pictureName, final OnGetDeviceCapture callback) {
		uiHandler.post(() -> callback.on(loggedIn && platform.isOnline(deviceId)
				&& QYPlatform.writeJpeg(platform.frame(deviceId, System.currentTimeMillis()), new File(pictureName)) ? OK : FAIL));
	}

	public void GetVideoQuality(long channelId, final OnGetVideoQuality callback) {
		final int ret = loggedIn ? OK : FAIL;
		final int quality = loggedIn ? platform.quality(channelId) : 0;
		final ArrayList<Integer> list = new ArrayList<Integer>();
		if (loggedIn) {
			list.addAll(Arrays.asList(QY_VQ_LOWER, QY_VQ_STANDER, QY_VQ_HIGHT, QY_VQ_SUPPER));
		}
		uiHandler.post(() -> callback.on(ret, quality, list));
	}

	public void SetVideoQuality(long channelId, int quality, final OnSetVideoQuality callback) {
		final int ret = loggedIn && platform.setQuality(channelId, quality) ? OK : FAIL;
		uiHandler.post(() -> callback.on(ret));
	}

	public void GetVideoOrientation(long channelId, final OnGetVideoOrientation callback) {
		final int ret = loggedIn ? OK : FAIL;
		uiHandler.post(() -> callback.on(ret, new QYVideoOrientation()));
	}

	/** Turns the camera's picture over along that axis (QY_VQ_HORIZONTAL or QY_VQ_VERTICAL). */
	public void SetVideoOrientation(long channelId, int orientation, final OnSetVideoOrientation callback) {
		final int ret = loggedIn && platform.flip(channelId, orientation) ? OK : FAIL;
		uiHandler.post(() -> callback.on(ret));
	}

	public void GetAlarmConfig(long channelId, int alarmType, final OnGetAlarmConfig callback) {
		final QYAlarmConfig config = new QYAlarmConfig();
		config.setEnable(platform.alarm(channelId, alarmType));
		final int ret = loggedIn ? OK : FAIL;
		uiHandler.post(() -> callback.on(ret, config));
	}

	public void SetAlarmConfig(long channelId, int alarmType, QYAlarmConfig alarmConfig, final OnSetAlarmConfig callback) {
		if (loggedIn) {
			platform.setAlarm(channelId, alarmType, alarmConfig.getEnable());
		}
		final int ret = loggedIn ? OK : FAIL;
		uiHandler.post(() -> callback.on(ret));
	}

	public QYSessionEx GetSesionEx() {
		return this;
	}

	public QYMind GetMind() {
		return this;
	}

	/** What the platform's admin set for the channel; else the channel can do everything. */
	public void GetChanelAbility(long channelId, final OnGetChanelAbility callback) {
		final QYChannelAbility set = platform.abilities.get(channelId);
		final QYChannelAbility ability = set != null ? set : new QYChannelAbility();
		if (set == null) {
			ability.setVenc(1);
			ability.setFlip(1);
			ability.setTalk(1);
			ability.setPtz(1);
			ability.setFocus(1);
			ability.setZoom(1);
			ability.setAperture(1);
			ability.setReplay(1);
			ability.setWarnPlan(1);
			ability.setRecPlan(1);
			ability.setVideo(1);
			ability.setAudio(1);
		}
		final int ret = loggedIn ? OK : FAIL;
		uiHandler.post(() -> callback.on(ret, ability));
	}

	/** Succeeds when the camera has recordings in that month (from 1); every recordType alike. */
	public void GetStoreFileListDayIndex(long channelId, int year, int month, int recordType, final OnGetStoreFileListDayIndex callback) {
		final QYDaysIndex index = new QYDaysIndex();
		if (loggedIn) {
			for (int d = 1; QYPlatform.dayStart(year, month, d) < QYPlatform.dayStart(year, month + 1, 1); d++) {
				if (!platform.recordings(channelId, QYPlatform.dayStart(year, month, d), QYPlatform.dayStart(year, month, d + 1)).isEmpty()) {
					QYDaysIndex.Day day = new QYDaysIndex.Day();
					day.setYear(year);
					day.setMonth(month);
					day.setDay(d);
					index.getDays().add(day);
				}
			}
		}
		final int ret = index.getDays().isEmpty() ? FAIL : OK;
		uiHandler.post(() -> callback.on(ret, index));
	}

	public void MindGetIpcList(long deviceId, final OnMindGetIpcList callback) {
		final ArrayList<QYIPCInfo> list = new ArrayList<QYIPCInfo>();
		if (loggedIn) {
			synchronized (platform) {
				for (QYIPCInfo ipc : platform.ipcs(deviceId)) {
					QYIPCInfo copy = new QYIPCInfo();
					copy.setIp(ipc.getIp());
					copy.setSubDevId(ipc.getSubDevId());
					copy.setState(ipc.getState());
					list.add(copy);
				}
			}
		}
		final int ret = loggedIn ? OK : FAIL;
		uiHandler.post(() -> callback.on(ret, list));
	}

	/** The cameras want an account: an empty one gets IPC_LOGIN, any other binds. */
	public void MindIpcBind(long subDeviceId, QYIPCInfo ipcInfo, String account, String password, final OnMindIpcBind callback) {
		int ret = FAIL;
		if (loggedIn && (account == null || account.isEmpty())) {
			ret = IPC_LOGIN;
		} else if (loggedIn) {
			synchronized (platform) {
				QYIPCInfo ipc = platform.ipc(ipcInfo.getIp());
				if (ipc != null && ipc.getState() == 0) {
					platform.unbind(String.valueOf(subDeviceId), false);
					ipc.setSubDevId(String.valueOf(subDeviceId));
					ipc.setState(1);
					ret = OK;
				}
			}
		}
		final int result = ret;
		uiHandler.post(() -> callback.on(result));
	}

	/** Mode 0 frees the channel's camera, mode 1 every camera of that channel's mind box. */
	public void MindIpcUBind(long subDeviceId, int mode, ArrayList<QYIPCInfo> list, final OnMindIpcUBind callback) {
		if (loggedIn) {
			platform.unbind(String.valueOf(subDeviceId), mode == 1);
		}
		final int ret = loggedIn ? OK : FAIL;
		uiHandler.post(() -> callback.on(ret));
	}

	/** The monitor platform gave this auth to the account at its login; a ViewerLogin with it is that account's. */
	public static void addViewer(String auth, String account) {
		viewers.put(auth, account);
	}

	// 测试用: 平台管理员的设置, 平台推送与摄像头收到的控制

	/** The role that the account's viewers get from GetViewerAuth. */
	public static void setViewerRole(Context app, String account, QYRoleAuth role) {
		QYPlatform.of(app.getApplicationContext()).roles.put(account, role);
	}

	/** What GetChanelAbility answers for the channel. */
	public static void setChannelAbility(Context app, long channelId, QYChannelAbility ability) {
		QYPlatform.of(app.getApplicationContext()).abilities.put(channelId, ability);
	}

	/** Posts an alarm of that channel to the delegate, time as "2017-3-5 8:5:3". */
	public static void fireAlarm(long channelId, int type, String content) {
		final QYSessionImplement session = current;
		if (session != null) {
			final QYAlarmList alarm = new QYAlarmList();
			alarm.setTime(new SimpleDateFormat("yyyy-M-d H:m:s").format(new Date(System.currentTimeMillis())));
			alarm.setContent(content);
			alarm.setChannelID(channelId);
			alarm.setType(type);
			session.uiHandler.post(() -> {
				if (session.delegate != null) {
					session.delegate.onAlarm(alarm);
				}
			});
		}
	}

	/** Sets a camera on (1) or off (0) line and posts it to the delegate; an offline camera fails to connect. */
	public static void fireDeviceStatus(final long uid, final int status) {
		final QYSessionImplement session = current;
		if (session != null) {
			session.platform.setOnline(uid, status == 1);
			session.uiHandler.post(() -> {
				if (session.delegate != null) {
					session.delegate.onDeviceStatus(uid, status);
				}
			});
		}
	}

	/** Drops the connection: logged out, streams ended, onDisConnect(Initiative) posted to all delegates. */
	public static void fireDisConnect() {
		final QYSessionImplement session = current;
		if (session != null) {
			session.loggedIn = false;
			current = null;
			for (QYViewImplement view : session.views) {
				view.disconnect();
			}
			session.views.clear();
			session.uiHandler.post(() -> {
				if (session.delegate != null) {
					session.delegate.onDisConnect(QYDisconnectReason.Initiative);
				}
			});
		}
	}

	/** The QYView.ACTION_* of the last CtrlPTZ a camera took, or -1. */
	public static int lastPtzAction() {
		return current == null ? -1 : current.platform.lastPtzAction;
	}

	/** Whether any talk handle is talking now. */
	public static boolean isTalking() {
		if (current != null) {
			for (QYViewImplement view : current.views) {
				if (view.isTalking()) {
					return true;
				}
			}
		}
		return false;
	}

	/** seek_time (seconds) of the last CtrlReplayTime a camera took, or -1. */
	public static long lastReplaySeek() {
		return current == null ? -1 : current.platform.lastReplaySeek;
	}

	/** speed of the last CtrlReplayTime a camera took (0 pause, 1 play), or -1. */
	public static int lastReplaySpeed() {
		return current == null ? -1 : current.platform.lastReplaySpeed;
	}

	// 以下程序未使用
	public void GetDeviceList(int currentPage, int pageSize, final OnGetDeviceList callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void GetChannelList(long whichDevice, final OnGetChannelList callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QueryRecordStatus(long whichChannel, final OnQueryRecordStatus callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, 0));
	}

	public void SetRecordSwitch(long whichChannel, int recordSwitch, int bCloud, final OnSetRecordSwitch callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED));
	}

	public void SetRecordSwitchTime(long whichDevice, int recordTime, int bCloud, final OnSetRecordSwitchTime callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED));
	}

	public void SetDeviceEventDelegate(QYSessionDeviceDelegate delegate) {
	}

	public void SetLocalRePlayPath(final String path) {
	}

	public void CreateDeviceView(int platFormDeviceId, final OnCreateDeviceView callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void GetDeviceDiskInfo(long deviceId, final OnGetDeviceDiskInfo callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QueryDevRunStatusInfo(long deviceId, final OnQueryDevRunStatusInfo callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void GetAlarmList(long deviceId, int pageIndex, int pageSize, final OnGetAlarmList callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void SetAreraTiemInfo(long deviceId, int status, String detailed, int init, final OnSetAreraTiemInfo callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED));
	}

	public void SetCloudOrDevRecordPlan(long channelId, QYSetChannelRecordPan plan, final OnSetChannelDevRecordPlan callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED));
	}

	public void QueryChannelCloudRecordStatus(long channelId, int recordType, final OnQueryChannelCloudRecordStatus callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void GetChannelRecordConfig(long channelId, final OnGetChannelRecordConfig callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void SetChannelRecordConfig(long channelId, QYRecordConfig recordConfig, final OnSetChannelRecordConfig callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED));
	}

	public void GetChannelRecordStatus(long channelId, int recordStatus, final OnGetChannelRecordStatus callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED));
	}

	public void GetChanelPTZConfig(long channelId, final OnGetChanelPTZConfig callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void DeviceLogin(String serialNumber, final OnDeviceLogin callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED));
	}

	public void QYSDK_Get_User_Info(final OnQYSDK_UserInfo callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QYSDK_Login(QYLoginModel model, final OnQYSDK_Login callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QYSDK_Set_User_Info(QYSetUserInfoModel model, final OnQYSDK_SetUserInfo callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QYSDK_Get_All_DeviceList(int currentPage, int pageSize, final OnQYSDK_GetAllList callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QYSDK_Get_DevType_List(final OnQYSDK_GetDevTypeList callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QYSDK_DevNum_Get_DevType(long dev_id, final OnQYSDK_GetDevTypeByDevid callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QYSDK_Add_Device(QYAddDevModel model, final OnQYSDK_AddDev callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QYSDK_Delete_Device(long dev_id, final OnQYSDK_DelDev callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QYSDK_Update_Device_Info(QYModifyDevInfoModel model, final OnQYSDK_ModifyDevInfo callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QYSDK_Get_DeviceList_into_ChannelList(long dev_id, final OnQYSDK_GetChnList callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QYSDK_Serial_Get_Device_Serial(ArrayList<Long> list, final OnQYSDK_GetDevSeri callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}

	public void QYSDK_Get_Organized_Tree(final int currentPage, int pageSize, final OnQYSDK_GetOranize callback) {
		uiHandler.post(() -> callback.on(NOT_SUPPORTED, null));
	}
}
