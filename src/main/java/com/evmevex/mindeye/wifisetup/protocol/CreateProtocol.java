/*
 * Serializes Wi-Fi setup requests into raw byte arrays for UDP sending. Each method fills a
 * request entity from its string arguments, wraps it in the matching request message, and passes
 * it to the ProtocalManager held in pm. It then takes pm's IoBuffer, flips it and copies the
 * readable bytes out. All six methods share pm, so each call replaces the message set by the one
 * before. getIoBuffer is read right after setMessage, so the bytes returned come from the message
 * just set.
 */
package com.evmevex.mindeye.wifisetup.protocol;

import com.evmevex.mindeye.protocol.ProtocalManager;
import com.evmevex.mindeye.protocol.request_entity.Request11230Entity;
import com.evmevex.mindeye.protocol.request_entity.Request11232Entity;
import com.evmevex.mindeye.protocol.request_entity.Request11233Entity;
import com.evmevex.mindeye.protocol.request_entity.Request11235Entity;
import com.evmevex.mindeye.protocol.request_entity.Request11236Entity;
import com.evmevex.mindeye.protocol.request_entity.Request11240Entity;
import com.evmevex.mindeye.protocol.request_message.Request11230Message;
import com.evmevex.mindeye.protocol.request_message.Request11232Message;
import com.evmevex.mindeye.protocol.request_message.Request11233Message;
import com.evmevex.mindeye.protocol.request_message.Request11235Message;
import com.evmevex.mindeye.protocol.request_message.Request11236Message;
import com.evmevex.mindeye.protocol.request_message.Request11240Message;

import org.apache.mina.core.buffer.IoBuffer;

public class CreateProtocol {

	/**
	 * One manager per instance, reused by every create method rather than built per request.
	 */
	private ProtocalManager pm = new ProtocalManager();
	
	/**
	 * Builds request 11230 from a broadcast name, type and port, all passed as strings and stored
	 * unchanged in the entity.
	 */
	@SuppressWarnings("static-access")
	public byte[] createRequest11230Byte(String broadcastName,String type, String port) {
		
		Request11230Entity r11230e = new Request11230Entity();
		r11230e.setBroadcastName(broadcastName);
		r11230e.setType(type);
		r11230e.setPort(port);
		Request11230Message r11230m = new Request11230Message();
		r11230m.setRequest11230Entity(r11230e);
		pm.setMessage(r11230m);
		
		IoBuffer ioBuffer = pm.getIoBuffer();
		// flip sets the limit to the number of bytes written and the position to zero, so limit()
		// gives the encoded length; a 40-byte encoding leaves limit 40 and yields a 40-byte array.
		ioBuffer.flip();
		System.out.println("ib_11230.flip=== " + ioBuffer);
		
		byte[] b = new byte[ioBuffer.limit()];
		// get(b) copies exactly limit bytes starting at position zero, which leaves the buffer
		// fully read.
		ioBuffer.get(b);
		
		return b;
	}
	
	/**
	 * Same steps as 11230, but the three values go into the SmartLink fields of the 11240 entity.
	 */
	@SuppressWarnings("static-access")
	public byte[] createRequest11240Byte(String broadcastName,String type, String port) {

		Request11240Entity r11240e = new Request11240Entity();
		r11240e.setBroadcastNameSmartLink(broadcastName);
		r11240e.setTypeSmartLink(type);
		r11240e.setPortSmartLink(port);
		Request11240Message r11240m = new Request11240Message();
		r11240m.setRequest11240Entity(r11240e);
		pm.setMessage(r11240m);
		IoBuffer ioBuffer = pm.getIoBuffer();
		ioBuffer.flip();
		System.out.println("ib_11240.flip=== " + ioBuffer);
		byte[] b = new byte[ioBuffer.limit()];
		ioBuffer.get(b);
		
		return b;
	}
	
	/**
	 * Encodes request 11232, which carries only a device ID.
	 */
	@SuppressWarnings("static-access")
	public byte[] createRequest11232Byte(String deviceId) {

		Request11232Entity r11232e = new Request11232Entity();
		r11232e.setDeviceId(deviceId);
		Request11232Message r11232m = new Request11232Message();
		r11232m.setRequest11232Entity(r11232e);
		pm.setMessage(r11232m);
		IoBuffer ioBuffer = pm.getIoBuffer();
		ioBuffer.flip();
		System.out.println("ib_11232.flip=== " + ioBuffer);
		byte[] b = new byte[ioBuffer.limit()];
		ioBuffer.get(b);
		
		return b;
	}
	
	/**
	 * Encodes request 11233 with a device ID plus the SSID and password the entity carries; the
	 * password goes into the payload as given.
	 */
	@SuppressWarnings("static-access")
	public byte[] createRequest11233Byte(String deviceId ,String ssid,String password) {

		Request11233Entity r11233e = new Request11233Entity();
		r11233e.setDeviceId(deviceId);
		r11233e.setSsid(ssid);
		r11233e.setPassword(password);
		Request11233Message r11233m = new Request11233Message();
		r11233m.setRequest11233Entity(r11233e);
		pm.setMessage(r11233m);
		IoBuffer ioBuffer = pm.getIoBuffer();
		ioBuffer.flip();
		System.out.println("ib_11233.flip=== " + ioBuffer);
		byte[] b = new byte[ioBuffer.limit()];
		ioBuffer.get(b);
		
		return b;
	}
	
	/**
	 * Encodes request 11235 from a device ID, a type and the addressing values ip, mask, gateway
	 * and mac, all as strings.
	 */
	@SuppressWarnings("static-access")
	public byte[] createRequest11235Byte(String deviceId, String type, String ip, 
			String mask, String gateway, String mac) {

		Request11235Entity r11235e = new Request11235Entity();
		r11235e.setDeviceId(deviceId);
		r11235e.setType(type);
		r11235e.setIp(ip);
		r11235e.setMask(mask);
		r11235e.setGateway(gateway);
		r11235e.setMac(mac);
		Request11235Message r11235m = new Request11235Message();
		r11235m.setRequest11235Entity(r11235e);
		pm.setMessage(r11235m);
		IoBuffer ioBuffer = pm.getIoBuffer();
		ioBuffer.flip();
		System.out.println("ib_11235.flip=== " + ioBuffer);
		
		byte[] b = new byte[ioBuffer.limit()];
		ioBuffer.get(b);
		
		return b;
	}
	
	/**
	 * Encodes request 11236 from a device ID and a type; like the others it returns a new array,
	 * so later calls do not change earlier results.
	 */
	@SuppressWarnings("static-access")
	public byte[] createRequest11236Byte(String deviceId, String type) {

		Request11236Entity r11236e = new Request11236Entity();
		r11236e.setDeviceId(deviceId);
		r11236e.setType(type);
		Request11236Message r11236m = new Request11236Message();
		r11236m.setRequest11236Entity(r11236e);
		pm.setMessage(r11236m);
		IoBuffer ioBuffer = pm.getIoBuffer();
		ioBuffer.flip();
		System.out.println("ib_11236.flip=== " + ioBuffer);
		
		byte[] b = new byte[ioBuffer.limit()];
		ioBuffer.get(b);
		
		return b;
	}
	
}
