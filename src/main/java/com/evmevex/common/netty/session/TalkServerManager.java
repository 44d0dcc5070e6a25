/*
 * Opens two connections to the same talk relay address, one for media data and one for control,
 * and logs each into the room using the room id and key. Outgoing messages with ID 1517000 or
 * 1517001 go over the data channel and everything else over control. Incoming bodies with those
 * IDs are passed to the MediaHandler as video and audio respectively. The relay address, room id
 * and room key must be set before startTalk(). A close on either connection closes both.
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
import com.evmevex.common.protocol.request.Request1715001;
import com.evmevex.common.protocol.response.Response1014000;

public class TalkServerManager implements EventHandler{

	//datastream communication
	private CommunicationManager dataCommunication;
	private boolean bTalkStoped = false;
	//ctrl communication
	private CommunicationManager ctrlCommunication;

	/**
	 * Static, so every instance and both of its channels share this one thread.
	 */
	private static CommunicationThread thread = new CommunicationThread();
	
	private MediaHandler mediaHandler;
	private boolean bConnected = false;
	private String svrTalkRsIp;
	private int svrTalkRsPort;
	private String roomTalkID;
	private String roomTalkKey;
	private Handler InfoHandler;
	/**
	 * Leaves the handlers and both channels unset; only the two-argument constructor prepares the
	 * channels that startTalk, post and send use.
	 */
	public TalkServerManager() {
		
	}
	
	public TalkServerManager(MediaHandler mediaHandler, Handler InfoHandler) {
		this.InfoHandler = InfoHandler;
		this.mediaHandler = mediaHandler;
		dataCommunication = new CommunicationManager(this, thread);
		ctrlCommunication = new CommunicationManager(this, thread);
	}
	
	public boolean startTalk() {
		bTalkStoped = bTalkStoped;
			
		startRelayTalk();
		
		return bConnected;
	}

	public void stopTalk() {
		bTalkStoped = true;
		dataCommunication.close();
		ctrlCommunication.close();
	}
	
	/**
	 * && short-circuits: the control channel connects only if the data channel connected, and the
	 * control login runs only after the data login succeeded.
	 */
	private void startRelayTalk() {
		bConnected = false;	
		if (dataCommunication.connect(svrTalkRsIp, svrTalkRsPort) && ctrlCommunication.connect(svrTalkRsIp, svrTalkRsPort)) {
			if (loginServer(dataCommunication, 0) && loginServer(ctrlCommunication, 1)) {
				bConnected = true;
			}
		}
	}
	
	
	/**
	 * type 0 is used for the data channel and 1 for control. Success comes from
	 * Response1014000.getRet() being 0, not from the response's request state.
	 */
	private boolean loginServer(CommunicationManager communication, int type) {
		boolean bRet = false;
		Request1014000 req = new Request1014000();
		JsonRequestMessage jsonMsg = new JsonRequestMessage();
		req.setKey(this.roomTalkKey);
		req.setRoom_id(this.roomTalkID);
		req.setType(type);
		jsonMsg.setMsgFrom(10);
		jsonMsg.setMsgTo(14);
		jsonMsg.setJson(req);
		
		JsonResponseMessage response = (JsonResponseMessage)communication.send(jsonMsg);
		if (null != response) {
			Response1014000 res = response.getJson(Response1014000.class);
			System.out.println("########"+response.getJsonData());
			if (res.getRet()==0) {
				bRet = true;
			}
		}
		
		return bRet;
	}
	
	/**
	 * Sends its request over the data channel and discards the reply.
	 */
	public class ThirdRelayTalk extends Thread{
		public void run(){
			Request1715001 req1715001 = new Request1715001();
			JsonRequestMessage jsonMsg = new JsonRequestMessage();
			jsonMsg.setMsgFrom(17);
			jsonMsg.setMsgTo(15);
			jsonMsg.setJson(req1715001);
			JsonResponseMessage message = (JsonResponseMessage)dataCommunication.send(jsonMsg);
		}
    }
     
    public void thirdRelayTalk() {

    	new ThirdRelayTalk().start();

    }

	public void post(Messages msg) {
		// video and audio data go over the data channel, everything else over the control channel
		if (1517000 == msg.getMsgID()
				|| 1517001 == msg.getMsgID()) {
			
			dataCommunication.post(msg);
		} else {
			ctrlCommunication.post(msg);
		}	
	}
	
	/**
	 * Request-reply traffic always uses the control channel.
	 */
	public Messages send(Messages msg) {
		return ctrlCommunication.send(msg);
	}
	
	@Override
	public void onReciveMessage(Messages msg) {
		System.out.println("### onReciveMessage: "+msg.getMsgID());
		// Heartbeat messages (1010999) are skipped entirely.
		if(1010999 != msg.getMsgID())
		{
			if (1517000 == msg.getMsgID()){
				mediaHandler.onRecvVideo(msg.getBody());
			} else if (1517001 == msg.getMsgID()){
				mediaHandler.onRecvAudio(msg.getBody());
			}
			
			// Media messages also reach this check. Body protocol 1 is treated as JSON and only
			// printed.
			if (1 == msg.getBodyProtocol()) {			
				JsonMessage jsonMsg = (JsonMessage)msg;
				System.out.println("### recv: "+jsonMsg.getJsonData());

			}
		}
	}
	
	private void PostInfo(int info, String msg) {
		if (InfoHandler != null) {
			Message im = new Message();
			im.what = info;
			im.obj = msg;
			InfoHandler.sendMessage(im);
		}
	}

	/**
	 * Closing both channels means losing either one ends the whole talk session.
	 */
	@Override
	public void onClose() {
		dataCommunication.close();
		ctrlCommunication.close();
	}

	/**
	 * Heartbeats go only over the control channel, with ID 1010999, which onReciveMessage ignores
	 * when it is received.
	 */
	@Override
	public void onNeedHeart() {
		JsonNormalMessage jsonMsg = new JsonNormalMessage();
		jsonMsg.setMsgFrom(10);
		jsonMsg.setMsgTo(10);
		jsonMsg.setMsgID(1010999);
		ctrlCommunication.post(jsonMsg);
	}
	
	public String getSvrTalkRsIp() {
		return svrTalkRsIp;
	}

	public void setSvrTalkRsIp(String svrTalkRsIp) {
		this.svrTalkRsIp = svrTalkRsIp;
	}

	public int getSvrTalkRsPort() {
		return svrTalkRsPort;
	}

	public void setSvrTalkRsPort(int svrTalkRsPort) {
		this.svrTalkRsPort = svrTalkRsPort;
	}
	
	public String getTalkRoomID()
	{
		return roomTalkID;
	}
	
	public void setRoomTalkID(String roomTalkID) {
		this.roomTalkID = roomTalkID;
	}
	
	public String getRoomTalkKey() {
		return roomTalkKey;
	}

	public void setRoomTalkKey(String roomTalkKey) {
		this.roomTalkKey = roomTalkKey;
	}
	
}
