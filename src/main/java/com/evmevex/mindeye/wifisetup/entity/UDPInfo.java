/*
 * Holds the UDP endpoints for Wi-Fi setup as mutable static fields: the port requests are sent to,
 * the port receivers bind, and the multicast group UDPServer joins. A setter affects only sockets
 * opened after it runs.
 */
package com.evmevex.mindeye.wifisetup.entity;

public class UDPInfo {
	
	private static int BROADCAST_PORT = 58893;
	
	private static int BROADCAST_SERVER_PORT = 58895;
	
	private static String BROADCAST_IP = "224.0.0.1";

	public static int getBROADCAST_PORT() {
		return BROADCAST_PORT;
	}

	public static void setBROADCAST_PORT(int bROADCAST_PORT) {
		BROADCAST_PORT = bROADCAST_PORT;
	}

	public static String getBROADCAST_IP() {
		return BROADCAST_IP;
	}

	public static void setBROADCAST_IP(String bROADCAST_IP) {
		BROADCAST_IP = bROADCAST_IP;
	}

	public static int getBROADCAST_SERVER_PORT() {
		return BROADCAST_SERVER_PORT;
	}

	public static void setBROADCAST_SERVER_PORT(int bROADCAST_SERVER_PORT) {
		BROADCAST_SERVER_PORT = bROADCAST_SERVER_PORT;
	}

	
}
