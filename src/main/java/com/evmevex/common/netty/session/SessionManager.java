/*
 * Connects to a schedule server, asks it for a gateway address, then reconnects to that gateway
 * and logs in with the app credentials to obtain a token. Device listing, watch applications and
 * alarm queries then run over that same CommunicationManager, most of them on their own threads.
 * Progress text and JSON results go back to the Android Handler as Message objects keyed by
 * integer codes. The schedule address and the app credentials must be set before start(), and the
 * login token is needed by the heartbeat and the alarm query. The static room fields hold the
 * outcome of the latest successful watch application and are shared by every instance.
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
	private String svrScheduleIp;
	private int svrSchedulePort;
	private String svrGatewayIp;
	private int svrGatewayPort;
	private boolean bStoped = false;
	private CommunicationManager communication;
	private Handler InfoHandler;
	private boolean bConnected = false;
	/**
	 * Shared by every SessionManager instance; each CommunicationManager is built on this one
	 * thread.
	 */
	private static CommunicationThread thread = new CommunicationThread();
	//login
		private String appBaseId;
		private String appAuth;
		//Token
		private long token;
		
		//获取第三方的房间号，连接秘钥，转发ip，转发port
		
		public static  String roomId;//自己的房间号
		public static String  roomKey;
		public static  int relayPort;
		public static  String  relayIp;
	/**
	 * The handler may be null; PostInfo then silently drops every status message.
	 */
	public SessionManager(Handler InfoHandler)
	{
		this.InfoHandler=InfoHandler;	
		communication = new CommunicationManager(this, thread);
	}
	
	public long getToken()
	{
		return token;
	}
	
	/**
	 * Runs the whole connect-and-login sequence on the calling thread and returns true only when
	 * both the gateway lookup and the login succeeded.
	 */
	public boolean start()
	{
		bStoped = bStoped;
		runSession();
		return bConnected;
	}

	/**
	 * Closes the one shared connection; runSession reuses the same CommunicationManager when
	 * connecting again.
	 */
	public void stop()
	{
		bStoped = true;
		communication.close();
	}
	
	/**
	 * Two phases on one CommunicationManager: schedule server, then gateway. Any failed step posts
	 * a status text and leaves bConnected false.
	 */
	private void runSession()
	{
		bConnected = false;
		
			PostInfo(10210001, "正在连接总调度器");
			if (!communication.connect(svrScheduleIp, svrSchedulePort))
			{
				PostInfo(10210001, "连接总调度器失败");
				
			} else
			{
				//连接总调度器成功后认证
				if (getGatewayInfo())
				{
					// The same CommunicationManager is reused for the gateway, so the schedule
					// connection is closed before connecting to the address just received.
					communication.close();
					PostInfo(10210001, "正在尝试网关Ip和Port连接");
					if (!communication.connect(svrGatewayIp, svrGatewayPort))
					{
						PostInfo(10210001, "网关Ip和Port连接失败");
					} else
					{
						//连接网关后登录
						if (loginGateway())
						{
							bConnected=true;
						
						}
					}
				}
			}
	
	}
	
	/**
	 * 连接总调度器成功后获取网关服务器Ip和Port
	 */
	private boolean getGatewayInfo()
	{
		PostInfo(10210001, "正在连接网关");
		boolean  bRet = false;	
		JsonRequestMessage jsonMsg = new JsonRequestMessage();
		jsonMsg.setMsgID(1021000);
		jsonMsg.setMsgFrom(17);
		jsonMsg.setMsgTo(21);
		// A null reply is treated as failure. Any non-null reply is cast to JsonResponseMessage.
		JsonResponseMessage request = (JsonResponseMessage)communication.send(jsonMsg);
		if(null!=request)
		{
			// The gateway address is stored whatever the request state is, but only state 0 makes
			// this method return true.
			Response1021000 res = request.getJson(Response1021000.class);
			this.svrGatewayIp = res.getIp();
			this.svrGatewayPort=res.getPort();
			
			System.out.println("====网关IP===="+":"+svrGatewayIp+";"+"=====网关PORT====="+":"+svrGatewayPort+";"
			+"网关返回的状态"+":"+request.getRequestState());
		
		
			if(request.getRequestState()==0)
			{
				PostInfo(10210001, "连接网关成功");
			}else
			{
				PostInfo(10210001, "连接网关失败");
			}
			
			if(request.getRequestState()==0)
			{
				bRet=true;
			}
		}
		return bRet;
	}
	
	
	/**
	 * 第三方登录成功后获取Token
	 */
	private boolean loginGateway()
	{		
		PostInfo(10210001, "正在连接第三方登录");
		boolean  bRet = false;
		// The login request carries appBaseId and appAuth as set through the setters; both must be
		// set before start().
		Request1718000 req = new Request1718000();
		req.setAppBaseId(this.appBaseId);
		req.setAuth(this.appAuth);
		JsonRequestMessage jsonMsg = new JsonRequestMessage();
		jsonMsg.setJson(req);
		jsonMsg.setMsgFrom(17);
		jsonMsg.setMsgTo(18);
		JsonResponseMessage request = (JsonResponseMessage)communication.send(jsonMsg);
		if (null!=request)
		{
			Response1718000 res = request.getJson(Response1718000.class);
			// The token is stored and posted as a decimal string under code 333333 before the
			// request state is checked. For example, a token of 42 is sent as "42".
			this.token=res.getToken();
			
			System.out.println("========登录返回的状态========="+":"+request.getRequestState());
			PostInfo(333333, String.valueOf(this.token));
			
			if(request.getRequestState()==0)
			{
				PostInfo(10210001, "第三方登录连接成功");
				
			}else
			{
			
				PostInfo(10210001, "连接第三方登录失败");
			}
			
			if(request.getRequestState()==0)
			{
				bRet=true;
			}
		}
		return bRet;
	}
	
	/**
	 * 获取第三方设备列表(厂家)
	 */
	public void getDevList(final long token)
	{
       // Runs on a new thread so the caller is not blocked; results arrive only through the
       // Handler.
       new GetDevListThread(token).start();
       
	}
	
	public class GetDevListThread  extends Thread
	{
		 private long token;
		 
		public  GetDevListThread(long token)
		{
			this.token=token;
		}
		
		public void run()
		{
			PostInfo(10210001, "正在获取设备列表");
			Request1718009 request1718009 = new Request1718009();
			// Only the first page, holding at most 10 devices, is requested, so devices beyond the
			// tenth are never listed.
			request1718009.setPageNum(1);
			request1718009.setPageSize(10);
			JsonRequestMessage jsonMsg = new JsonRequestMessage();
			jsonMsg.setMsgFrom(token);
			jsonMsg.setMsgTo(18);
			jsonMsg.setJson(request1718009);		
			JsonResponseMessage request = (JsonResponseMessage)communication.send(jsonMsg);
			if(null!=request)
			{
				System.out.println("===设备列表信息==="+":"+request.getJsonData());
			    if(request.getRequestState()==0)
			    {
			    	PostInfo(10210001,"获取第三方设备列表成功");
			    	PostInfo(100000,request.getJsonData());
			    	
					JSONObject object = JSON.parseObject(request.getJsonData());
					
				  // A resultList whose string form is empty skips the per-device loop. The full
				  // list has already been posted under code 100000.
				  if(object.getString("resultList").length()>0)
					{
						JSONArray jsonArray = object.getJSONArray("resultList");
						System.out.println("========设备号aaa===="+object.getJSONArray("resultList"));
						for(int i=0;i<jsonArray.size();i++)
						{
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							
							// online is compared as the string "1"; every other device is skipped.
							if(jsonObject.getString("online").equals("1"))
							{
							  Response1718009.ThirdDeviceList thirdDeviceList = JSONObject.toJavaObject(jsonObject, Response1718009.ThirdDeviceList.class);
							  System.out.println("==========在线的设备号ID=========="+":"+thirdDeviceList.getDeviceId());	
							  PostInfo(10210001,"正在获取子设备列表");
							  
							  // One sub-device request is sent per online device, one after
							  // another on this thread, each asking for page 1 of size 10.
							  Request1718006 request1718006 = new Request1718006();
							  request1718006.setDeviceId(thirdDeviceList.getDeviceId());
							  request1718006.setPageNum(1);
							  request1718006.setPageSize(10);
							  
							  JsonRequestMessage jsonMsgs = new JsonRequestMessage();
							  jsonMsgs.setMsgFrom(token);
							  jsonMsgs.setMsgTo(18);
							  jsonMsgs.setJson(request1718006);
							  JsonResponseMessage requests = (JsonResponseMessage)communication.send(jsonMsgs);
							  // A null reply ends the whole thread, so online devices later in the
							  // list are not queried.
							  if(null==requests)
							  {
								return;							  }else
							  {
								  if(requests.getRequestState()==0)
								  {
									  PostInfo(10210001,"获取子设备列表成功");
									  // Each sub-device result is posted separately under code
									  // 1000001.
									  PostInfo(1000001, requests.getJsonData());
								  }else
								  {
									  PostInfo(10210001,"获取子设备列表失败");
								  }
							  }
							}else
							{
								continue;
							}						
						}
					}
				
			    }else
			    {
			    	PostInfo(10210001, "获取第三方设备列表失败");
			    }			
			}
		}
	}
	
	
	/**
	 * 第三方申请观看
	 */
    public boolean  getThirdAppliWatch(final long token,ArrayList<Request1718003.DevList> devList)
    {
		// Synchronous variant of the watch application. It blocks the caller and returns true only
		// for request state 0.
		boolean bRet=false;
		PostInfo(10210001, "第三方正在申请观看");
		Request1718003 request1718003 = new Request1718003();
		request1718003.setDevList(devList);
		JsonRequestMessage jsonMsg = new JsonRequestMessage();
		jsonMsg.setMsgFrom(token);
		jsonMsg.setMsgTo(18);
		jsonMsg.setJson(request1718003);
		JsonResponseMessage request = (JsonResponseMessage)communication.send(jsonMsg);
		if(null==request)
		{
			PostInfo(10210001, "第三方申请观看失败");
			bRet=false;
			return bRet;
		}
		System.out.println("========响应========"+":"+request.getRequestState()+";"+"返回的json数据"+":"+request.getJsonData());
		Response1718003 res = request.getJson(Response1718003.class);		
		
	
		if(request.getRequestState()==0)
		{
			// On success the state is posted as the text "0" under code 0.
			PostInfo(0,String.valueOf(request.getRequestState()));
			
			// Only the first msgList entry is read, even when devList asked for several devices.
			roomId=res.getMsgList().get(0).getRoomId();
			roomKey=res.getMsgList().get(0).getViewKey();
		    relayPort= res.getMsgList().get(0).getRelayPort();
		    relayIp= res.getMsgList().get(0).getRelayIP();
		    
			System.out.println("=======房间号:====="+":"+roomId+";"+"====转发port===="+":"+
		    relayPort+";"+"=====转发Ip===="+":"+relayIp);	
			bRet=true;
		}else
		{
			bRet=false;
		}
		return bRet;		
}
    
    
    /**
	 * 第三方申请观看
	 */
    public void  getThirdAppliWatch2(final long token,ArrayList<Request1718003.DevList> devList)
    {
       // Asynchronous variant of the watch application. Relay IP, relay port, room id and view key
       // are posted under codes 20000, 20001, 11111 and 22222 respectively.
       new ThirdAppliWatch(token, devList).start();
    }
    
    public class ThirdAppliWatch extends Thread
    {
    	 private long token;
    	 private ArrayList<Request1718003.DevList> devList;
    	public  ThirdAppliWatch(long token,ArrayList<Request1718003.DevList> devList)
    	{
    		this.token=token;
    		this.devList=devList;
    	}
    	public void run()
    	{
    		PostInfo(10210001, "第三方正在申请观看");
    		Request1718003 request1718003 = new Request1718003();
    		request1718003.setDevList(devList);
    		JsonRequestMessage jsonMsg = new JsonRequestMessage();
    		jsonMsg.setMsgFrom(token);
    		jsonMsg.setMsgTo(18);
    		jsonMsg.setJson(request1718003);
    		JsonResponseMessage request = (JsonResponseMessage)communication.send(jsonMsg);
    		if(null==request)
    		{
    			PostInfo(10210001, "第三方申请观看失败");
    			
    		}else
    		{
    			System.out.println("========响应========"+":"+request.getRequestState()+";"+"返回的json数据"+":"+request.getJsonData());
        		Response1718003 res = request.getJson(Response1718003.class);		
        		
        	
        		if(request.getRequestState()==0)
        		{
        			PostInfo(0,String.valueOf(request.getRequestState()));
        			
        			roomId=res.getMsgList().get(0).getRoomId();
        			roomKey=res.getMsgList().get(0).getViewKey();
        		    relayPort= res.getMsgList().get(0).getRelayPort();
        		    relayIp= res.getMsgList().get(0).getRelayIP();
        		    
        			System.out.println("=======房间号:====="+":"+roomId+";"+"====转发port===="+":"+
        		    relayPort+";"+"=====转发Ip===="+":"+relayIp);	
        			PostInfo(10210001, "第三方申请观看成功");
        			PostInfo(20000, res.getMsgList().get(0).getRelayIP());
        			PostInfo(20001, String.valueOf(res.getMsgList().get(0).getRelayPort()));
        			PostInfo(11111,res.getMsgList().get(0).getRoomId());
        			PostInfo(22222,res.getMsgList().get(0).getViewKey());
        		}else
        		{
        			// A failure is reported under code 1111 as well as the usual status code.
        			PostInfo(1111,"第三方申请观看失败");
        			PostInfo(10210001, "第三方申请观看失败");
        		}
    		}
    	}  	
    }
    
    /**
     * 第三方查询历史报警信息
     */
    public class ThirdQueryAlarmThread extends Thread
    {
    	/**
    	 * Reads the outer token field rather than taking one as a parameter, so it must be started
    	 * after login has filled the token.
    	 */
    	private String deviceId;
    	private int channelNo;
    	public  ThirdQueryAlarmThread(String  deviceId,int channelNo)
    	{
    		this.deviceId=deviceId;
    		this.channelNo=channelNo;
    	}
    	public void run()
    	{
    		PostInfo(10210001, "正在第三方查询历史报警信息");
			Request1718002 request1718002 = new Request1718002();
			request1718002.setPageNum(1);
			request1718002.setPageSize(10);
			request1718002.setChannelNo(channelNo);
			request1718002.setDeviceId(deviceId);
			JsonRequestMessage jsonMsg = new JsonRequestMessage();
			jsonMsg.setMsgFrom(token);
			jsonMsg.setMsgTo(18);
			jsonMsg.setJson(request1718002);	
			JsonResponseMessage request = (JsonResponseMessage)communication.send(jsonMsg);
			if(null!=request)
			{
			 System.out.println("===第三方查询历史报警信息==="+":"+request.getJsonData());
			 	if(request.getRequestState()==0)
			 	{
			 		PostInfo(10210001, "第三方查询历史报警信息成功");
			 		PostInfo(111, request.getJsonData());
			 	}else
			 	{
			 		PostInfo(10210001, "第三方查询历史报警信息失败");
			 	}
			}
    	}
    }
    
    
	/**
	 * Incoming messages not matched to a send() are ignored by this session.
	 */
	@Override
	public void onReciveMessage(Messages msg) {

	}


	/**
	 * post hands the message to the connection without waiting; send returns the reply message, or
	 * null, which every caller here treats as failure.
	 */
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
	 * Builds a Message with what set to the code and obj set to the text, and does nothing when no
	 * handler was given.
	 */
	private void PostInfo(int info, String msg) {
		if (InfoHandler != null) {
			Message im = new Message();
			im.what = info;
			im.obj = msg;
			InfoHandler.sendMessage(im);
		}
	}

	@Override
	public void onClose() {
		
	}

	/**
	 * Invoked through EventHandler when the connection needs a keep-alive. Before login, the long
	 * field token still holds its default of 0.
	 */
	@Override
	public void onNeedHeart() {
		
		JsonNormalMessage jsonMsg = new JsonNormalMessage();	
		jsonMsg.setMsgFrom(token);
		jsonMsg.setMsgTo(13);
		jsonMsg.setMsgID(1013000);
		communication.post(jsonMsg);
	}

}
