/*
 * Stand-in for the cameras on the LAN that answer the app's Wi-Fi set-up over UDP (WifiSetUpManager),
 * which are not to be had. Plain stand-in: one UDP socket on 127.0.0.1 takes each request frame
 * (int32 length, int16 id, int8 type, int8 body protocol, int64 request id, JSON body), waits a moment
 * (the app listens only after it has sent) and lets each simulated camera answer with a type-2 frame
 * (request id echoed, state byte) to the sender's address, on the port the discovery named:
 * 11230 -> one 11231 per camera, 11240 -> one 11241 per camera; 11236 check, 11232 Wi-Fi scan,
 * 11233 set Wi-Fi and 11235 set network are answered by the camera they name, which keeps what it
 * was sent. Tests start it with new LanCamera(0) and point the app's broadcast address (preference
 * "changeAddress" broadcastIp) at 127.0.0.1 and UDPInfo's ports at it.
 */
package com.evmevex.mindeye.wifisetup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LanCamera implements Runnable {

	public static class Camera {
		public final String deviceId;
		public String state;
		public String connectionType = "1";
		public String type = "1";
		/** what the camera's own scan sees: {ssid, encryptType} */
		public final List<String[]> scan = new ArrayList<String[]>();
		/** set by 11233 and 11235 */
		public volatile String ssid, password;
		public volatile JSONObject network;

		Camera(String deviceId, String state) {
			this.deviceId = deviceId;
			this.state = state;
		}
	}

	private final DatagramSocket socket;
	private final List<Camera> cameras = new CopyOnWriteArrayList<Camera>();
	private int replyPort = 58895;

	public LanCamera(int port) throws SocketException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread thread = new Thread(this, "lan-camera");
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** state "0" not activated, "1" activated */
	public Camera addCamera(String deviceId, String state) {
		Camera camera = new Camera(deviceId, state);
		cameras.add(camera);
		return camera;
	}

	public void close() {
		socket.close();
	}

	@Override
	public void run() {
		byte[] buf = new byte[2048];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(packet);
				ByteBuffer in = ByteBuffer.wrap(buf, 0, packet.getLength());
				in.getInt();
				int id = in.getShort() & 0xFFFF;
				byte type = in.get();
				in.get();
				long requestId = type == 1 || type == 2 ? in.getLong() : 0;
				JSONObject body = JSONObject.parseObject(new String(buf, in.position(), in.remaining(), StandardCharsets.UTF_8));
				Thread.sleep(200);
				answer(id, requestId, body, packet.getAddress());
			} catch (Exception e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void answer(int id, long requestId, JSONObject body, InetAddress to) throws Exception {
		if (id == 11230 || id == 11240) {
			boolean smart = id == 11240;
			replyPort = Integer.parseInt(body.getString(smart ? "portSmartLink" : "port"));
			String suffix = smart ? "SmartLink" : "";
			for (Camera c : cameras) {
				JSONObject o = new JSONObject(true);
				o.put("deviceId" + suffix, c.deviceId);
				o.put("connectionType" + suffix, c.connectionType);
				o.put("state" + suffix, c.state);
				if (!smart) {
					o.put("type", c.type);
				}
				send(id + 1, requestId, 0, o, to);
			}
			return;
		}
		for (Camera c : cameras) {
			if (!c.deviceId.equals(body.getString("deviceId"))) {
				continue;
			}
			JSONObject o = new JSONObject(true);
			o.put("deviceId", c.deviceId);
			o.put("type", c.type);
			if (id == 11232) {
				JSONArray list = new JSONArray();
				for (String[] w : c.scan) {
					JSONObject wifi = new JSONObject(true);
					wifi.put("ssid", w[0]);
					wifi.put("encryptType", w[1]);
					list.add(wifi);
				}
				o.put("wifiList", list);
			} else if (id == 11233) {
				c.ssid = body.getString("ssid");
				c.password = body.getString("password");
			} else if (id == 11235) {
				c.network = body;
			}
			send(id, requestId, 0, o, to);
		}
	}

	private void send(int id, long requestId, int state, JSONObject body, InetAddress to) throws Exception {
		byte[] json = body.toJSONString().getBytes(StandardCharsets.UTF_8);
		ByteBuffer out = ByteBuffer.allocate(17 + json.length);
		out.putInt(13 + json.length).putShort((short) id).put((byte) 2).put((byte) 1);
		out.putLong(requestId).put((byte) state).put(json);
		socket.send(new DatagramPacket(out.array(), out.position(), to, replyPort));
	}
}
