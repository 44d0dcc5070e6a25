/*
 * Manages a relay session of two connections to the same server, a data one and a control one,
 * both driven by one static CommunicationThread. start connects both and logs each in with the
 * room id and key, blocking until done. Received media frames go to the MediaHandler. Control
 * commands run on short-lived threads so their blocking send does not hold the caller, and
 * heartbeats go out on the control connection.
 */
package com.evmevex.common.netty.session;

import android.os.Handler;
import android.os.Message;

import com.evmevex.common.netty.coder.JsonMessage;
import com.evmevex.common.netty.coder.JsonNormalMessage;
import com.evmevex.common.netty.coder.JsonRequestMessage;
import com.evmevex.common.netty.coder.JsonResponseMessage;
import com.evmevex.common.netty.coder.Messages;
import com.evmevex.common.protocol.request.Request1014000;
import com.evmevex.common.protocol.request.Request1715002;
import com.evmevex.common.protocol.request.Request1715003;
import com.evmevex.common.protocol.response.Response1014000;

public class RelayServerManager implements EventHandler {
	private MediaHandler mediaHandler;
	private boolean bStoped = false;
	private String svrRsIp;
	private int svrRsPort;
	private CommunicationManager dataCommunication;
	private CommunicationManager ctrlCommunication;
	private boolean bConnected = false;
	private String roomID;
	private String roomKey;
	private Handler InfoHandler;
	/**
	 * Shared by all instances, so the connects, closes and writes of every manager run one at a
	 * time in queue order.
	 */
	private static CommunicationThread thread = new CommunicationThread();
	
	public RelayServerManager(){
	}
	
	public RelayServerManager(MediaHandler mediaHandler, Handler InfoHandler){
		this.InfoHandler = InfoHandler;
		this.mediaHandler = mediaHandler;
		
		dataCommunication = new CommunicationManager(this, thread);
		ctrlCommunication = new CommunicationManager(this, thread);
	}
	
	public boolean start(){		
		bStoped = bStoped;
		// Blocks: each of the two connects and two logins may wait up to 15 s, so start can take
		// about a minute.
		startRelay();

		return bConnected;
	}
	
	public void stop(){
		bStoped = true;
		dataCommunication.close();
		ctrlCommunication.close();
	}

	private void startRelay(){
		bConnected = false;
		// The && chain stops at the first failure, so the control connection is not tried if the
		// data one fails, and logins start only once both are connected.
		if (dataCommunication.connect(svrRsIp, svrRsPort) && ctrlCommunication.connect(svrRsIp, svrRsPort)){
			// The data connection logs in with type 0, the control connection with type 1.
			if(loginServer(dataCommunication, 0) && loginServer(ctrlCommunication, 1))
				bConnected = true;
		}	
	}
	
	private boolean loginServer(CommunicationManager communication, int type){
		Response1014000 res = null;
		Request1014000 req = new Request1014000();
		JsonRequestMessage jsonMsg = new JsonRequestMessage();
		JsonResponseMessage response = null;
		
		req.setKey(roomKey);
		req.setRoom_id(roomID);
		req.setType(type);
		
		jsonMsg.setMsgFrom(10L);
		jsonMsg.setMsgTo(14L);
		jsonMsg.setJson(req);

		// Blocks for up to 15 s. Null means no response came, and success also needs ret to be 0.
		response =  (JsonResponseMessage)communication.send(jsonMsg);
		if (response != null){
			res = response.getJson(Response1014000.class);
			System.out.println("########" + response.getJsonData());
			if (0 == res.getRet())
				return true;
		}
		
		return false;
	}
	
	public class CloudControl extends Thread {
		private int operateAction;
		private int operateTime;
		
		public CloudControl(int operateAction, int operateTime) {
			this.operateAction = operateAction;
			this.operateTime = operateTime;
		}
		
		public void run() {
			Request1715002 req1715002 = new Request1715002();
			JsonRequestMessage jsonMsg = new JsonRequestMessage();
			
			req1715002.setAction(operateAction);
			req1715002.setTime(operateTime);
			
			jsonMsg.setMsgFrom(17L);
			jsonMsg.setMsgTo(15L);
			jsonMsg.setJson(req1715002);
			
			// Sent from this thread because send blocks for up to 15 s, and the reply is not used.
			JsonResponseMessage message = (JsonResponseMessage)ctrlCommunication.send(jsonMsg);
		}
	}
	
	public class AudioVideoSwitch extends Thread {
		private int channel;

		public AudioVideoSwitch(int channel) {
			this.channel = channel;
		}

		public void run() {
			Request1715003 req1715003 = new Request1715003();
			JsonRequestMessage jsonMsg = new JsonRequestMessage();

			req1715003.setChannel(channel);

			jsonMsg.setMsgFrom(17L);
			jsonMsg.setMsgTo(15L);
			jsonMsg.setJson(req1715003);

			JsonResponseMessage response = (JsonResponseMessage)ctrlCommunication.send(jsonMsg);
			if (response != null)
				System.out.println("########" + response.getJsonData());
		}
	}
	
	public void operateCloudControl(int operateAction, int operateTime){
		new CloudControl(operateAction, operateTime).start();
	}
	
	public void operateAudioVideoSwitch(int channel){
		new AudioVideoSwitch(channel).start();
	}
	
	public void post(Messages msg){
		// media frames go over the data connection, everything else over the control one
		if (1517001 == msg.getMsgID() ||
			1517000 == msg.getMsgID()){
			// The ids 1517000 and 1517001 are the ones onReciveMessage hands to the MediaHandler
			// as video and audio.
			dataCommunication.post(msg);
		}else {
			ctrlCommunication.post(msg);
		}
	}
	
	public Messages send(Messages msg){
		// Always uses the control connection and its 15 s default timeout.
		return ctrlCommunication.send(msg);
	}
	
	@Override
	public void onReciveMessage(Messages msg) {
		System.out.println("### onReciveMessage: " + msg.getMsgID());
		// Id 1010999 is the one onNeedHeart sends, and such messages are ignored here.
		if (1010999 != msg.getMsgID()){
			if (1517000 == msg.getMsgID()){
				mediaHandler.onRecvVideo(msg.getBody());
			}else if (1517001 == msg.getMsgID()){
				mediaHandler.onRecvAudio(msg.getBody());
			}

			// Body protocol 1 is treated as a JsonMessage, only to print its JSON.
			if (1 == msg.getBodyProtocol()){
				JsonMessage jsonMsg = (JsonMessage)msg;
				System.out.println("### recv: " + jsonMsg.getJsonData());
			}
		}
	}
	
	private void PostInfo(int info, String msg)
	{
		if (InfoHandler != null)
		{
			Message im = new Message();
			im.what = info;
			im.obj = msg;
			InfoHandler.sendMessage(im);
		}
	}
	
	public String getSvrRsIp() {
		return svrRsIp;
	}
	public void setSvrRsIp(String svrRsIp) {
		this.svrRsIp = svrRsIp;
	}
	public int getSvrRsPort() {
		return svrRsPort;
	}
	public void setSvrRsPort(int svrRsPort) {
		this.svrRsPort = svrRsPort;
	}
	
	public String getRoomID() {
		return roomID;
	}
	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}
	public String getRoomKey() {
		return roomKey;
	}
	public void setRoomKey(String roomKey) {
		this.roomKey = roomKey;
	}

	@Override
	public void onClose() {
		// This manager is the event handler of both connections, so either one going inactive
		// closes both.
		dataCommunication.close();
		ctrlCommunication.close();
	}

	@Override
	public void onNeedHeart() {
		// Called on writer idle of either connection, but the heartbeat, with id 1010999, is
		// always posted on the control connection.
		JsonNormalMessage jsonMsg = new JsonNormalMessage();
		jsonMsg.setMsgFrom(10L);
		jsonMsg.setMsgTo(10L);
		jsonMsg.setMsgID(1010999);
		ctrlCommunication.post(jsonMsg);
	}
}
