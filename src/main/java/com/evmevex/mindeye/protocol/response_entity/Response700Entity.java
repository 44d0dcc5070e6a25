/*
 * Holds the node information of a 700 reply: one root node plus a list of child nodes, the
 * account's rights and several numeric values, all filled from JSON by property name.
 */
package com.evmevex.mindeye.protocol.response_entity;

import com.evmevex.mindeye.protocol.NodeInfo;

import java.util.List;

/**
 * response700返回节点信息
 */
public class Response700Entity {

	/**
	 * Stored as received with no unit applied here; it reads 0 when the reply omits it.
	 */
	private int heartBeatTime;// 心跳周期
	private NodeInfo rootNodeInfo;

	/**
	 * Set by reference, so a caller holding this list sees later changes to it; it is null when
	 * the reply has no children key.
	 */
	private List<NodeInfo> childrenInfo;
	
	private String accountRight; //账号权限
	private int videoViesNo;//可视频数
	private int cwnm;
	
	
	public String getAccountRight() {
		return accountRight;
	}

	public void setAccountRight(String accountRight) {
		this.accountRight = accountRight;
	}
	
	public int getHeartBeatTime() {
		return heartBeatTime;
	}

	public void setHeartBeatTime(int heartBeatTime) {
		this.heartBeatTime = heartBeatTime;
	} 

	public NodeInfo getRootNodeInfo() {
		return rootNodeInfo;
	}

	public void setRootNodeInfo(NodeInfo rootNodeInfo) {
		this.rootNodeInfo = rootNodeInfo;
	}

	public List<NodeInfo> getChildrenInfo() {
		return childrenInfo;
	}

	public void setChildrenInfo(List<NodeInfo> childrenInfo) {
		this.childrenInfo = childrenInfo;
	}

	public int getVideoViesNo() {
		return videoViesNo;
	}

	public void setVideoViesNo(int videoViesNo) {
		this.videoViesNo = videoViesNo;
	}

	public int getCwnm() {
		return cwnm;
	}

	public void setCwnm(int cwnm) {
		this.cwnm = cwnm;
	}




	
	 
}
