/*
 * Opens a client session against a schedule server and then a gateway, and runs third-party
 * requests on worker threads, reporting progress and results as Android Handler messages. start
 * runs synchronously: it connects to the schedule server, asks it for the gateway address, closes,
 * connects to the gateway and logs in to get a token. It returns true only if every step succeeds.
 * The schedule address, app base id and auth setters must be called before start, because
 * runSession and loginGateway read them. The device-list, watch and alarm threads send their
 * requests through the same CommunicationManager, and the watch thread stores relay details in
 * static fields.
 */
package com.evmevex.common.netty.session;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.common.netty.coder.JsonNormalMessage;
import com.evmevex.common.netty.coder.JsonRequestMessage;
import com.evmevex.common.netty.coder.JsonResponseMessage;
import com.evmevex.common.netty.coder.Messages;
import com.evmevex.common.protocol.request.Request1718000;
import com.evmevex.common.protocol.request.Request1718002;
import com.evmevex.common.protocol.request.Request1718003;
import com.evmevex.common.protocol.request.Request1718006;
import com.evmevex.common.protocol.request.Request1718009;
import com.evmevex.common.protocol.response.Response1021000;
import com.evmevex.common.protocol.response.Response1718000;
import com.evmevex.common.protocol.response.Response1718003;
import com.evmevex.common.protocol.response.Response1718009;

import java.util.ArrayList;

public class SessionManager implements EventHandler {
	// App常驻网络工作线程
	private static CommunicationThread thread = new CommunicationThread();
	private CommunicationManager communication;

	private boolean bStoped = false;
	private Handler InfoHandler;
	private String svrScheduleIp;
	private int svrSchedulePort;
	private String appBaseId;
	private String appAuth;
	private String svrGatewayIp;
	private int svrGatewayPort;
	/**
	 * token
	 **/
	private long token;
	/**
	 * 客户端已连接
	 */
	private boolean bConnected = false;

	/**
	 * These four are static and written by ThirdAppliWatch on success, so the last successful
	 * watch request from any instance wins.
	 */
	public static String roomId;
	public static String relayIp;
	public static int relayPort;
	public static String roomKey;

	public long getToken() {
		return token;
	}

	public SessionManager(Handler InfoHandler) {
		this.InfoHandler = InfoHandler;
		communication = new CommunicationManager(this, thread);
	}

	public boolean start() {
		bStoped = bStoped;

		runSession();

		return bConnected;
	}

	public void stop() {
		bStoped = true;
		communication.close();
	}

	private void runSession() {
		// Reset first so that a failed attempt leaves start returning false.
		bConnected = false;
		PostInfo(10210001, "正在连接总调度器");
		if (!communication.connect(svrScheduleIp, svrSchedulePort)) {
			PostInfo(10210001, "连接总调度器失败");
			return;
		}
		// 获取网关信息
		if (!getGatewayInfo()) {
			return;
		}
		// The schedule connection is needed only for the gateway lookup, so it is closed before
		// communication connects to the gateway.
		communication.close();

		PostInfo(10210001, "正在尝试网关Ip和Port连接");
		if (!communication.connect(svrGatewayIp, svrGatewayPort)) {
			PostInfo(10210001, "网关Ip和Port连接失败");
			return;
		}
		if (!loginGateway()) {
			return;
		}
		bConnected = true;
	}

	private boolean getGatewayInfo() {
		PostInfo(10210001, "正在连接网关");
		JsonRequestMessage jsonMsg = new JsonRequestMessage();
		// Message 1021000 goes from endpoint 17 to 21; the reply's ip and port are stored before
		// its state is checked, so a nonzero state still overwrites the gateway address.
		jsonMsg.setMsgID(1021000);
		jsonMsg.setMsgFrom(17);
		jsonMsg.setMsgTo(21);
		JsonResponseMessage request = (JsonResponseMessage) communication
				.send(jsonMsg);

		if (request != null) {
			Response1021000 res = request.getJson(Response1021000.class);
			svrGatewayIp = res.getIp();
			svrGatewayPort = res.getPort();

			System.out.println("====网关IP====:" + svrGatewayIp + ";=====网关PORT=====:"
					+ svrGatewayPort + ";网关返回的状态:" + request.getRequestState());
			if (request != null && request.getRequestState() == 0) {
				PostInfo(10210001, "连接网关成功");
			} else {
				PostInfo(10210001, "连接网关失败");
			}
			return request.getRequestState() == 0;
		}
		return false;
	}

	private boolean loginGateway() {
		PostInfo(10210001, "正在连接第三方登录");
		Request1718000 req = new Request1718000();
		req.setAppBaseId(appBaseId);
		req.setAuth(appAuth);

		JsonRequestMessage jsonMsg = new JsonRequestMessage();
		jsonMsg.setJson(req);
		jsonMsg.setMsgFrom(17);
		jsonMsg.setMsgTo(18);

		JsonResponseMessage request = (JsonResponseMessage) communication
				.send(jsonMsg);

		if (request != null) {
			Response1718000 res = request.getJson(Response1718000.class);
			// The token is stored and posted under code 333333 even when the state is nonzero;
			// only a zero state counts as a successful login.
			token = res.getToken();
			System.out.println("========登录返回的状态=========:" + request.getRequestState());
			PostInfo(333333, String.valueOf(token));
			if (request != null && request.getRequestState() == 0) {
				PostInfo(10210001, "第三方登录连接成功");
			} else {
				PostInfo(10210001, "连接第三方登录失败");
			}
			return request.getRequestState() == 0;
		}
		return false;
	}

	/**
	 * Returns at once; results arrive on the Handler from GetDevListThread.
	 */
	public void getDevList(long token) {
		new GetDevListThread(token).start();
	}

	/**
	 * 第三方申请观看
	 */
	public void getThirdAppliWatch(long token,
			ArrayList<Request1718003.DevList> devList) {
		System.out.println("======申请观看======");
		new ThirdAppliWatch(token, devList).start();

	}

	@Override
	public void onNeedHeart() {
		// 发送心跳消息
		JsonNormalMessage jsonMsg = new JsonNormalMessage();

		// Heartbeats carry the login token as sender and go out through post, which returns
		// nothing, unlike send.
		jsonMsg.setMsgFrom(token);
		jsonMsg.setMsgTo(13);
		jsonMsg.setMsgID(1013000);
		communication.post(jsonMsg);
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onReciveMessage(Messages msg) {
	}

	public void post(Messages msg) {
		communication.post(msg);
	}

	public Messages send(Messages msg) {
		return communication.send(msg);
	}

	public String getSvrScheduleIp() {
		return svrScheduleIp;
	}

	public void setSvrScheduleIp(String svrScheduleIp) {
		this.svrScheduleIp = svrScheduleIp;
	}

	public int getSvrSchedulePort() {
		return svrSchedulePort;
	}

	public void setSvrSchedulePort(int svrSchedulePort) {
		this.svrSchedulePort = svrSchedulePort;
	}

	public String getAppBaseId() {
		return appBaseId;
	}

	public void setAppBaseId(String appBaseId) {
		this.appBaseId = appBaseId;
	}

	public String getAppAuth() {
		return appAuth;
	}

	public void setAppAuth(String appAuth) {
		this.appAuth = appAuth;
	}

	/**
	 * Each report is a Message whose what is the code and whose obj is the text or JSON; with no
	 * Handler the report is dropped. Code 10210001 carries status text, while other codes carry
	 * data such as the device list JSON under 100000.
	 */
	private void PostInfo(int info, String msg) {
		if (InfoHandler != null) {
			Message im = new Message();
			im.what = info;
			im.obj = msg;
			InfoHandler.sendMessage(im);
		}
	}

	/**
	 * 获取设备列表及在线设备的子设备列表
	 **/
	public class GetDevListThread extends Thread {
		private long token;

		public GetDevListThread(long token) {
			super();
			this.token = token;
		}

		@Override
		public void run() {
			PostInfo(10210001, "正在获取设备列表");
			Request1718009 request1718009 = new Request1718009();
			// Only the first page, of up to 10 devices, is requested.
			request1718009.setPageNum(1);
			request1718009.setPageSize(10);
			JsonRequestMessage jsonMsg = new JsonRequestMessage();

			jsonMsg.setMsgFrom(token);
			jsonMsg.setMsgTo(18);
			jsonMsg.setJson(request1718009);
			JsonResponseMessage request = (JsonResponseMessage) communication
					.send(jsonMsg);
			if (request != null) {
				System.out.println("===设备列表信息===:" + request.getJsonData());

				if (request.getRequestState() == 0) {
					PostInfo(10210001, "获取第三方设备列表成功");
					PostInfo(100000, request.getJsonData());
					JSONObject object = JSON.parseObject(request.getJsonData());
					if (object.getString("resultList").length() > 0) {
						JSONArray jsonArray = object.getJSONArray("resultList");
						System.out.println("========设备号aaa====" + object.getJSONArray("resultList"));
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray
									.get(i);
							// Each device whose online field is "1" gets a sub-device request for
							// its first page of 10, and a successful reply's JSON is posted under
							// code 1000001.
							if (jsonObject.getString("online").equals("1")) {
								Response1718009.ThirdDeviceList thirdDeviceList = JSONObject
										.toJavaObject(jsonObject,
												Response1718009.ThirdDeviceList.class);
								System.out
										.println("==========在线的设备号ID=========="
												+ thirdDeviceList.getDeviceId());
								PostInfo(10210001, "正在获取子设备列表");
								Request1718006 request1718006 = new Request1718006();
								request1718006.setDeviceId(thirdDeviceList
										.getDeviceId());
								request1718006.setPageNum(1);
								request1718006.setPageSize(10);
								JsonRequestMessage jsonMsgs = new JsonRequestMessage();
								jsonMsgs.setMsgFrom(token);
								jsonMsgs.setMsgTo(18);
								jsonMsgs.setJson(request1718006);
								JsonResponseMessage requests = (JsonResponseMessage) communication
										.send(jsonMsgs);
								// A null reply for one device ends the whole thread, so later
								// online devices get no sub-device request.
								if (requests == null) {
									return;
								}
								if (requests.getRequestState() == 0) {
									PostInfo(10210001, "获取子设备列表成功");
									PostInfo(1000001,
											requests.getJsonData());
								} else {
									PostInfo(10210001, "获取子设备列表失败");
								}
							}
						}
					}
				} else {
					PostInfo(10210001, "获取第三方设备列表失败");
				}
			}
		}
	}

	/**
	 * 第三方申请监控
	 */
	public class ThirdAppliWatch extends Thread {
		/**
		 * 设备信息集合
		 */
		private ArrayList<Request1718003.DevList> devList;
		/**
		 * 第三方的Token
		 **/
		private long token;

		public ThirdAppliWatch(long token, ArrayList<Request1718003.DevList> devList) {
			super();
			this.token = token;
			this.devList = devList;
		}

		@Override
		public void run() {
			PostInfo(10210001, "第三方正在申请观看");
			Request1718003 request1718003 = new Request1718003();
			request1718003.setDevList(devList);
			JsonRequestMessage jsonMsg = new JsonRequestMessage();
			jsonMsg.setMsgFrom(token);
			jsonMsg.setMsgTo(18);
			jsonMsg.setJson(request1718003);
			JsonResponseMessage request = (JsonResponseMessage) communication
					.send(jsonMsg);
			if (request == null) {
				PostInfo(10210001, "第三方申请观看失败");
			} else {
				System.out.println("========响应========:"
						+ request.getRequestState());
				Response1718003 res = request
						.getJson(Response1718003.class);
				// On success only the first msgList entry is used: its relay IP, relay port, room
				// id and view key go to the static fields and are posted under codes 20000, 20001,
				// 11111 and 22222.
				if (request.getRequestState() == 0) {
					PostInfo(0, String.valueOf(request.getRequestState()));
					roomId = res.getMsgList().get(0).getRoomId();
					roomKey = res.getMsgList().get(0).getViewKey();
					relayPort = res.getMsgList().get(0).getRelayPort();
					relayIp = res.getMsgList().get(0).getRelayIP();
					System.out.println("=======房间号:=====:" + roomId
							+ ";====转发port====:" + relayPort+";=====转发Ip====:"
							+ relayIp);
					PostInfo(10210001, "第三方申请观看成功");
					PostInfo(20000, res.getMsgList().get(0).getRelayIP());
					PostInfo(20001,
							String.valueOf(res.getMsgList().get(0)
									.getRelayPort()));
					PostInfo(11111, res.getMsgList().get(0).getRoomId());
					PostInfo(22222, res.getMsgList().get(0).getViewKey());
					
				} else {
					// Failure is posted twice: under code 1111 as a signal and under 10210001 as
					// status text.
					PostInfo(1111, "第三方申请观看失败");
					PostInfo(10210001, "第三方申请观看失败");
				}
			}
		}
	}

	/**
	 * 第三方查询报警信息
	 */
	public class ThirdQueryAlarmThread extends Thread {
		/**
		 * 设备号
		 **/
		private String deviceId;
		/**
		 * 通道号
		 **/
		private int channelNo;

		public ThirdQueryAlarmThread(String deviceId, int channelNo) {
			super();
			this.deviceId = deviceId;
			this.channelNo = channelNo;
		}

		@Override
		public void run() {
			PostInfo(10210001, "正在第三方查询历史报警信息");
			Request1718002 request1718002 = new Request1718002();
			request1718002.setPageNum(1);
			request1718002.setPageSize(10);
			request1718002.setChannelNo(channelNo);
			request1718002.setDeviceId(deviceId);
			JsonRequestMessage jsonMsg = new JsonRequestMessage();
			// The sender is the outer session's login token, not a value passed to this thread.
			jsonMsg.setMsgFrom(token);
			jsonMsg.setMsgTo(18);
			jsonMsg.setJson(request1718002);
			JsonResponseMessage request = (JsonResponseMessage) communication
					.send(jsonMsg);
			if (request != null) {
				System.out.println("===第三方查询历史报警信息===:"
						+ request.getJsonData());
				if (request.getRequestState() == 0) {
					PostInfo(10210001, "第三方查询历史报警信息成功");
					// Alarm history JSON is posted under code 111; a null reply posts nothing.
					PostInfo(111, request.getJsonData());
				} else {
					PostInfo(10210001, "第三方查询历史报警信息失败");
				}
			}
		}
	}
}
