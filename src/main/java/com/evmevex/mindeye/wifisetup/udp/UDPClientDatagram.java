package com.evmevex.mindeye.wifisetup.udp;

import android.content.Context;

import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.wifisetup.entity.UDPInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPClientDatagram {

	/**
	 * Every runnable started by send writes this field, so when sends overlap it holds whichever
	 * socket was opened last.
	 */
	private DatagramSocket datagramSocket;
	
	public void send(byte[] data) {
		new Thread(new UDPClientRunnable(data)).start();
	}
	
	class UDPClientRunnable implements Runnable {
		
		private byte[] data;
		
		public UDPClientRunnable(byte[] data) {
			this.data = data;
		}
		
        @Override
        public void run() {
        	
        	System.out.println("UDPClientRunnable");
			try {
				// No port is given, so the socket binds to any free local port.
				datagramSocket = new DatagramSocket();
				DatagramPacket dataPacket = new DatagramPacket(data, data.length,
						InetAddress.getByName(EvmevexMindeyeApplication.getContext().getSharedPreferences("changeAddress", Context.MODE_PRIVATE).getString("broadcastIp", "255.255.255.255")), UDPInfo.getBROADCAST_PORT());
				datagramSocket.send(dataPacket);
				datagramSocket.disconnect();
				datagramSocket.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// This close covers the exception path; closing an already closed socket has no
				// effect.
				if (datagramSocket != null) {
					datagramSocket.close();
				}
			}
        }
    }
}
