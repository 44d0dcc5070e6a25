/*
 * Serializable record for one node of a remote tree, holding its identity, path, status and
 * capability data. Child nodes of the same type sit in resultList and orgInfos. Getters and
 * setters only read or write fields, with no checks or derived values. getOrganizationList and
 * setOrganizationList are second names for orgInfos.
 */
package com.evmevex.mindeye.android.view;

import java.io.Serializable;
import java.util.List;

public class EvmevexRemoteInfo implements Serializable {
	private int id;
	private String name;
	private int nodeType;
	private String nodePath;
	private String deviceId;
	private String comment;
	private int online;
	private String deviceTypeId;
	private String dpid;
	private String parentId;
	/**
	 * getAbilities and setAbilities hand out and take the array itself, so a caller who changes
	 * its elements changes this object's state.
	 */
	private int[] abilities;
	/**
	 * Both child lists start null and nothing here creates them, so callers must check for null
	 * before iterating.
	 */
	private List<EvmevexRemoteInfo> resultList;
    private List<EvmevexRemoteInfo> orgInfos;
    /**
     * online and onlineStatus are separate fields with separate defaults, 0 and -1; setting one
     * never changes the other.
     */
    private int onlineStatus = -1;//-1:初始值
    private String deviceType;
    private int chaNum;
	
	public int[] getAbilities() {
		return abilities;
	}
	
	/**
	 * devType (int), deviceType (String) and deviceTypeId (String) are independent fields; none is
	 * derived from another, so each must be set on its own.
	 */
	private int devType;
	
	public int getDevType() {
		return devType;
	}
	public void setDevType(int devType) {
		this.devType = devType;
	}
	
	public List<EvmevexRemoteInfo> getResultList() {
		return resultList;
	}
	public void setResultList(List<EvmevexRemoteInfo> resultList) {
		this.resultList = resultList;
	}
	public List<EvmevexRemoteInfo> getOrgInfos() {
		return orgInfos;
	}
	public void setOrgInfos(List<EvmevexRemoteInfo> orgInfos) {
		this.orgInfos = orgInfos;
	}

	/**
	 * Reads the same field as getOrgInfos, so a list set through either setter is returned by both
	 * getters.
	 */
	public List<EvmevexRemoteInfo> getOrganizationList() {
		return orgInfos;
	}
	public void setOrganizationList(List<EvmevexRemoteInfo> organizationList) {
		this.orgInfos = organizationList;
	}
	public void setAbilities(int[] abilities) {
		this.abilities = abilities;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNodeType() {
		return nodeType;
	}
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
	public String getNodePath() {
		return nodePath;
	}
	public void setNodePath(String nodePath) {
		this.nodePath = nodePath;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getOnline() {
		return online;
	}
	public void setOnline(int online) {
		this.online = online;
	}
	public String getDeviceTypeId() {
		return deviceTypeId;
	}
	public void setDeviceTypeId(String deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}
	public String getDpid() {
		return dpid;
	}
	public void setDpid(String dpid) {
		this.dpid = dpid;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public int getChaNum() {
		return chaNum;
	}

	public void setChaNum(int chaNum) {
		this.chaNum = chaNum;
	}
}
