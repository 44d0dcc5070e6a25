/*
 * Runs device network setup over UDP. Each send method builds a request with CreateProtocol and
 * sends it through the client datagram, then reads replies from the queue the server datagram
 * returns and parses their JSON bodies into response entities. The two broadcast calls, send11230
 * and send11240, wait with receiveDelay and keep every queued reply, while the per-device calls
 * use receive and read only the first. getResult reads the response state held by the server
 * datagram, so it reflects whichever reply that object last stored.
 */
package com.evmevex.mindeye.wifisetup;

import com.evmevex.mindeye.protocol.WifiInfoEvmevex;
import com.evmevex.mindeye.protocol.message.ResponseJsonMessage;
import com.evmevex.mindeye.protocol.response_entity.Response11231Entity;
import com.evmevex.mindeye.protocol.response_entity.Response11232Entity;
import com.evmevex.mindeye.protocol.response_entity.Response11233Entity;
import com.evmevex.mindeye.protocol.response_entity.Response11236Entity;
import com.evmevex.mindeye.protocol.response_entity.Response11241Entity;
import com.evmevex.mindeye.protocol.util.JsonUtils;
import com.evmevex.mindeye.wifisetup.entity.UDPInfo;
import com.evmevex.mindeye.wifisetup.protocol.CreateProtocol;
import com.evmevex.mindeye.wifisetup.udp.UDPClientDatagram;
import com.evmevex.mindeye.wifisetup.udp.UDPServerDatagram;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class WifiSetUpManager {

	/**
	 * Reused across calls: send11230 clears and refills this same list and returns it, so a list a
	 * caller kept changes on the next call; response11241List works the same way with send11240.
	 */
	private ArrayList<Response11231Entity> response11231List;
	private ArrayList<Response11241Entity> response11241List;
	private CreateProtocol createProtocol;
	private UDPClientDatagram uDPClientDatagram;
	private UDPServerDatagram uDPServerDatagram;

	/**
	 * Each manager builds its own protocol builder and its own client and server datagram objects,
	 * so two managers share none of these.
	 */
	public WifiSetUpManager() {
		response11231List = new ArrayList<Response11231Entity>();
		response11241List = new ArrayList<Response11241Entity>();
		createProtocol = new CreateProtocol();
		uDPClientDatagram = new UDPClientDatagram();
		uDPServerDatagram = new UDPServerDatagram();
	}

	public ArrayList<Response11231Entity> send11230(){
		// 清空
		response11231List.clear();

		/** 配网发送广播帧*/
		byte[] data = createProtocol.createRequest11230Byte("evmevex", "0",
				String.valueOf(UDPInfo.getBROADCAST_SERVER_PORT()));
		// Sends the request built just above, whose last argument is the broadcast server port
		// from UDPInfo as a decimal string; replies are gathered only after this send.
		uDPClientDatagram.send(data);
		
		
		/** 接收广播报文列表 */ 
		LinkedBlockingQueue<ResponseJsonMessage> jsonMsgQueue = uDPServerDatagram
				.receiveDelay();


		JsonUtils jsonUtils = new JsonUtils();
		if (jsonMsgQueue.size() > 0) {
			// The size is read once, so the loop takes exactly the replies that are queued at this
			// point.
			int size = jsonMsgQueue.size();
			for (int i = 0; i < size; i++) {
				try {

					// A body that fails to parse comes back as null and is still added, so the
					// list can hold null entries; an interruption skips that reply and the loop
					// goes on.
					Response11231Entity response11231Entity = (Response11231Entity) jsonUtils
							.json2JavaBean(jsonMsgQueue.take().getBody(),
									Response11231Entity.class);
					response11231List.add(response11231Entity);

				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

		}

		// Returns the shared field list, which is empty when no device answered.
		return response11231List;
	}
	
	/**
	 * Same flow as send11230 but with the 11240 request, filling response11241List with one parsed
	 * entry per queued reply, null entries included when a body does not parse.
	 */
	public ArrayList<Response11241Entity> send11240(){
		// 清空
		response11241List.clear();

		/** 发送广播帧*/
		byte[] data = createProtocol.createRequest11240Byte("evmevex", "0",
				String.valueOf(UDPInfo.getBROADCAST_SERVER_PORT()));
		uDPClientDatagram.send(data);
		
		
		/** 接收广播报文列表 */ 
		LinkedBlockingQueue<ResponseJsonMessage> jsonMsgQueue = uDPServerDatagram
				.receiveDelay();


		JsonUtils jsonUtils = new JsonUtils();
		if (jsonMsgQueue.size() > 0) {
			int size = jsonMsgQueue.size();
			for (int i = 0; i < size; i++) {
				try {

					Response11241Entity response11241Entity = (Response11241Entity) jsonUtils
							.json2JavaBean(jsonMsgQueue.take().getBody(),
									Response11241Entity.class);
					response11241List.add(response11241Entity);

				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

		}

		return response11241List;
	}
	
	
	// json解析的数据
	public Response11236Entity send11236(String deviceID,String type) {

		System.out.println("send11236===type "+type);
		/** 终端入网校验 */
		byte[] data = createProtocol.createRequest11236Byte(deviceID, type);
		// Sends the 11236 check for deviceID with the given type, then waits on the single-reply
		// receive.
		uDPClientDatagram.send(data);

		LinkedBlockingQueue<ResponseJsonMessage> jsonMsgQueue = uDPServerDatagram
				.receive();
		JsonUtils jsonUtils = new JsonUtils();
		Response11236Entity response11236Entity = null;
		// Only the first queued reply is parsed; null is returned when none arrived, when the body
		// fails to parse or when the take is interrupted.
		if (jsonMsgQueue.size() > 0) {
			try {
				response11236Entity = (Response11236Entity) jsonUtils
						.json2JavaBean(jsonMsgQueue.take().getBody(),
								Response11236Entity.class);
				if (response11236Entity != null) {
					System.out.println("response11236Entity==="
							+ response11236Entity.getDeviceId());
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return response11236Entity;
	}

	/** 获取wifi列表 */
	public List<WifiInfoEvmevex> send11232(String deviceID) {
		byte[] data = createProtocol.createRequest11232Byte(deviceID);
		uDPClientDatagram.send(data);

		LinkedBlockingQueue<ResponseJsonMessage> jsonMsgQueue = uDPServerDatagram
				.receive();
		JsonUtils jsonUtils = new JsonUtils();
		// Returns null unless a reply arrived, parsed and carried a wifi list; an empty list is
		// returned as it is.
		int size = jsonMsgQueue.size();
		try {
			if (size > 0) {
				Response11232Entity response11232Entity = (Response11232Entity) jsonUtils
						.json2JavaBean(jsonMsgQueue.take().getBody(),
								Response11232Entity.class);

				if (response11232Entity != null
						&& response11232Entity.getWifiList() != null) {
					// Logs each network's encryption type and SSID before the list is returned by
					// reference.
					for (int i = 0; i < response11232Entity.getWifiList()
							.size(); i++) {
						System.out
								.println("response11232Entity===wifi[" + i
										+ "] EncryptType:"
										+ response11232Entity.getWifiList()
												.get(i).getEncryptType());

						System.out.println("response11232Entity===wifi["
								+ i
								+ "] Ssid:"
								+ response11232Entity.getWifiList().get(i)
										.getSsid());
					}
					return response11232Entity.getWifiList();
				}

			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return null;
	}

	
	/**Wifi信息下发*/
	public Response11233Entity send11233(String deviceID, String Ssid,
			String password) {
		byte[] data = createProtocol
				.createRequest11233Byte(deviceID, Ssid, password);
		// Sends the SSID and password for deviceID in one 11233 request; the reply's device ID and
		// type are logged.
		uDPClientDatagram.send(data);

		LinkedBlockingQueue<ResponseJsonMessage> jsonMsgQueue = uDPServerDatagram
				.receive();
		JsonUtils jsonUtils = new JsonUtils();
		// Stays null unless a reply arrived and its body parsed.
		Response11233Entity response11233Entity = null;
		if (jsonMsgQueue.size() > 0) {
			try {
				response11233Entity = (Response11233Entity) jsonUtils
						.json2JavaBean(jsonMsgQueue.take().getBody(),
								Response11233Entity.class);
				if (response11233Entity != null) {
					System.out.println("response11233Entity===DeviceId "
							+ response11233Entity.getDeviceId());
					System.out.println("response11233Entity===Type "
							+ response11233Entity.getType());
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return response11233Entity;

	}
	
	/** 网络配置项下发*/
	public int send11235(String deviceID, String IP, String Mask,
			String Gateway, String mac,String type) {

		// The caller gets 0 when no reply is queued or when the take is interrupted.
		int responseState = 0;

		// Here type goes second, ahead of the address fields, which follows
		// createRequest11235Byte's parameter order rather than this method's.
		byte[] data = createProtocol.createRequest11235Byte(deviceID, type,
				IP, Mask, Gateway, mac);
		uDPClientDatagram.send(data);

		LinkedBlockingQueue<ResponseJsonMessage> jsonMsgQueue = uDPServerDatagram
				.receive();

		ResponseJsonMessage responseJsonMessage = null;

		if (jsonMsgQueue.size() > 0) {
			try {
				responseJsonMessage = jsonMsgQueue.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (responseJsonMessage != null) {
				System.out.println("responseJsonMessage.getResponseState()== "+(int) responseJsonMessage.getResponseState());
				// The state comes from the message itself and not from a parsed body, so this
				// method never uses JsonUtils.
				responseState = responseJsonMessage.getResponseState();
				return responseJsonMessage.getResponseState();
			}

		}

		return responseState;

	}
	
	/**
	 * 返回最近一次收到的应答状态
	 */
	public int getResult() {
		

		// Reads the message field the server datagram holds, so the value follows whichever reply
		// that object last stored during a send call.
		return uDPServerDatagram.responseJsonMessage
				.getResponseState();

	}

}
