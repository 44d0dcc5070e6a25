/*
 * Turns a server address into a dotted numeric IP, resolving host names through DNS and caching
 * the results in a map the caller supplies through setHostMap. Input that passes isNumeric, or any
 * input while no map is set, comes back unchanged. removeKeyFromHostMap drops a cached entry so
 * the next lookup resolves again.
 */
package com.evmevex.mindeye.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

public class HandlerUserHost {
	
	private Map<String, String> hostMap; //保存转换好的IP
	/**处理服务器IP
	 * @param serverIP
	 * @return 转换后的IP
	 */
	public String handleServerIP(String serverIP ){
		String ip = null;
		
		
		if(serverIP == null){
			return null;
		}

		System.out.println("handleServerIP==serverIP "+serverIP);
		// 非点分十进制地址且有缓存集合时才转换，否则直接使用
		if (!this.isNumeric(serverIP) && hostMap != null) {
			if (hostMap.containsKey(serverIP)) {
				// 如果集合中存在，则直接获取
				ip = hostMap.get(serverIP);
				System.out.println("handleServerIP==ip0: "+ip);
			} else {
				// 集合中不存在才请求域名解析
				try {
					// If resolution throws, ip stays null and nothing is cached, so null is
					// returned and the next call tries DNS again.
					ip = getIpAddr(serverIP);
					hostMap.put(serverIP, ip);
					System.out.println("handleServerIP==ip1: "+ip);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}
		} else {
			ip = serverIP;
			System.out.println("handleServerIP==ip2: "+ip);
		}
		
		return ip;
		
	}
	
	
	/**
	 * 判断是否是IP类型 
	 * @param serverIP
	 * @return
	 */
	public boolean isNumeric(String serverIP){
		if(serverIP==null || serverIP.equals("")){
			return false;
		}
		
		String[] serverIpArr = serverIP.split("\\.");
		
		for(int i=0;i<serverIpArr.length;i++){
			for(int j=0;j<serverIpArr[i].length();j++){
				if(!Character.isDigit(serverIpArr[i].charAt(j))){
					return false;
				}
			}
		}
		return true;
		
	}
	
	public void removeKeyFromHostMap(String key){
		if(this.hostMap!=null && this.hostMap.containsKey(key)){
			this.hostMap.remove(key);
		}
	}

	
	/**
	 * 根据域名获取IP
	 * @param host
	 * @return
	 * @throws UnknownHostException
	 */
	public static final String getIpAddr(String host)
			throws UnknownHostException{
		InetAddress inetAddr = InetAddress.getByName(host);
		byte[] addr = inetAddr.getAddress();
		String ipAddr =  "";
		for(int i = 0; i < addr.length; i++){
			if(i>0){
				ipAddr += ".";
			}
			// Masking with 0xff turns the signed byte into 0 to 255, so a byte of -64 prints as
			// 192.
			ipAddr += addr[i]&0xff;
		}
		System.out.println("ipAddr== "+ipAddr);
		return ipAddr;
	}
	
	public Map<String, String> getHostMap() {
		return hostMap;
	}


	public void setHostMap(Map<String, String> hostMap) {
		this.hostMap = hostMap;
	}
	
}
