/*
 * Builds a 1507 control request and writes it to a shared connection. sendYunCtlMessage turns its
 * int arguments into strings and wraps them with opCmdParam in a Request1507Entity. The
 * ProtocalManager converts that entity to an IoBuffer, which is written only when the injected
 * CommunicationManager has an active connector. setCommunicationManager702 must run first,
 * otherwise each buffer is built and then dropped. isNeedSmooth is reset on each send and reflects
 * only the latest call.
 */
package com.evmevex.mindeye.YunTaiControl;

import com.evmevex.mindeye.communication.CommunicationManager;
import com.evmevex.mindeye.protocol.ProtocalManager;
import com.evmevex.mindeye.protocol.request_entity.Request1507Entity;
import com.evmevex.mindeye.protocol.request_message.Request1507Message;

import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;

public class YunTaiControlManager {
	/**
	 * This single instance is reused for every message, and setMessage has to precede getIoBuffer.
	 */
	private ProtocalManager pm= new ProtocalManager();
	private int deviceType;
	private int channelNo;
	private int opCmd ; 
	private Map opCmdParam;
	private boolean isNeedSmooth;//是否需要平滑消息过滤
	
	private CommunicationManager communicationManager702;
	
	//1507云台控制
	private IoBuffer createRequest1507IoBuffer(int deviceID,int channelNo,int opCmd,Map opCmdParam)
	{
		Request1507Entity r1507e= new Request1507Entity(String.valueOf(deviceID),String.valueOf(channelNo),String.valueOf(opCmd),opCmdParam);
		Request1507Message r1507m = new Request1507Message();
		r1507m.setRequest1507Entity(r1507e);
		pm.setMessage(r1507m); 
		IoBuffer ioBuffer = pm.getIoBuffer();
		System.out.println("===ioBuffer 1507=== " + ioBuffer);
		return ioBuffer;
	}
	
	/**
	 * The first argument is passed as the deviceID of the request. opCmdParam must be non-null,
	 * because containsKey runs on it after the send and throws otherwise.
	 */
	public void sendYunCtlMessage(int deviceType,int channelNo,int opCmd,Map opCmdParam)
	{
		isNeedSmooth = false;
		IoBuffer ib1507 = createRequest1507IoBuffer(deviceType,channelNo,opCmd,opCmdParam);
		
		// If any link in this chain is null or inactive, the send is skipped with no exception or
		// retry.
		if(communicationManager702!=null && communicationManager702.getConnector()!=null && communicationManager702.getConnector().isActive())
			communicationManager702.sendData(ib1507);
		
		if(opCmdParam.containsKey("")){
			isNeedSmooth = true;
		}
		
		
	}
	
	
	
	public int getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	public int getChannelNo() {
		return channelNo;
	}
	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}
	public int getOpCmd() {
		return opCmd;
	}
	public void setOpCmd(int opCmd) {
		this.opCmd = opCmd;
	}
	public Map getOpCmdParam() {
		return opCmdParam;
	}
	public void setOpCmdParam(Map opCmdParam) {
		this.opCmdParam = opCmdParam;
	}

	public CommunicationManager getCommunicationManager702() {
		return communicationManager702;
	}

	public void setCommunicationManager702(CommunicationManager communicationManager702) {
		this.communicationManager702 = communicationManager702;
	}

	public boolean isNeedSmooth() {
		return isNeedSmooth;
	}

	public void setNeedSmooth(boolean isNeedSmooth) {
		this.isNeedSmooth = isNeedSmooth;
	}
}
