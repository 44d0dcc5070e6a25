/*
 * Turns a server host name into a dotted address string, caching results in a caller-supplied map
 * that CommunicationManager clears for a host after a failed connect.
 */
package com.evmevex.mindeye.communication;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

public class HandlerUserHost {

	private Map<String,String> hostMap;
	
	/**
	 * Numeric input, or any input when no map is set, is returned unchanged; a lookup failure
	 * returns null and caches nothing.
	 */
	public String handleServerIP(String serverIP){
		if(serverIP==null){
			return null;
		}
		String ip = null;
		System.out.println("handleServerIP==serverIP "+serverIP);
		if(!isNumeric(serverIP) && hostMap!=null){
			if(hostMap.containsKey(serverIP)){				
				ip = hostMap.get(serverIP);
				System.out.println("handleServerIP==ip0: "+ip);
			}else{
				try {					
					ip = getIpAddr(serverIP);
					hostMap.put(serverIP, ip);
					System.out.println("handleServerIP==ip1: "+ip);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}
		}else{
			ip = serverIP;
			System.out.println("handleServerIP==ip2: "+ip);
		}
		return ip;
	}
	

	/**
	 * 判断是否为数字形式的IP地址（而非域名）
	 */
    public boolean isNumeric(String serverIP) {
		if(serverIP==null || serverIP.equals("")){
			return false;		
		}
		String[] serverIpArr=serverIP.split("\\.");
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
    	if(hostMap!=null && hostMap.containsKey(key)){
    		hostMap.remove(key);
    	}
    }
	
	public static final String getIpAddr(String host) throws UnknownHostException {
		InetAddress inetAddr = InetAddress.getByName(host);
        byte[] addr = inetAddr.getAddress();
        String ipAddr = "";
        for (int i = 0; i < addr.length; i++) {
                 if (i > 0) {
                     ipAddr += ".";
                 }
                 // Masking makes each byte unsigned, so byte -64 becomes 192; an IPv6 address
                 // yields sixteen dotted groups.
                 ipAddr += addr[i] & 0xFF;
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
