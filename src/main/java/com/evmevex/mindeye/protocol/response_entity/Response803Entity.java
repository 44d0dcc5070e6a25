/*
 * Carries the media connection details of an 803 reply: which device, channel and stream are
 * meant, the time range, and the address and session to connect with. Every field, port and times
 * included, is kept as a string exactly as parsed; nothing here validates or converts them, so
 * callers must turn viewPort into a number themselves.
 */
package com.evmevex.mindeye.protocol.response_entity;

/**
 * Response803  返回连接媒体服务器信息
 */
public class Response803Entity {

	private String deviceID; // 设备ID
	private String channelNo; // 通道号
	private String streamType; // 是否是主码流
	/**
	 * The time format is whatever the reply sends; this class neither parses nor compares start
	 * and end.
	 */
	private String start; // 开始时间
	private String end; // 结束时间
	private String connectType; // 媒体服务器连接类型
	private String viewIP; // 实况IP地址
	private String viewPort; // 实况端口号
	private String sessionID; // 会话ID
	
	
	
	public String getDeviceID() {
		return deviceID;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	public String getChannelNo() {
		return channelNo;
	}
	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}
	public String getStreamType() {
		return streamType;
	}
	public void setStreamType(String streamType) {
		this.streamType = streamType;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getConnectType() {
		return connectType;
	}
	public void setConnectType(String connectType) {
		this.connectType = connectType;
	}
	public String getViewIP() {
		return viewIP;
	}
	public void setViewIP(String viewIP) {
		this.viewIP = viewIP;
	}
	public String getViewPort() {
		return viewPort;
	}
	public void setViewPort(String viewPort) {
		this.viewPort = viewPort;
	}
	public String getSessionID() {
		return sessionID;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	
	
	

	
}
