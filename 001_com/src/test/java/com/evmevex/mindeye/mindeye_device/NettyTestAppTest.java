package com.evmevex.mindeye.mindeye_device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmevex.common.netty.platform.NettyPlatformServer;
import com.evmevex.common.netty.session.MediaHandler;
import com.evmevex.common.netty.session.RelayServerManager;
import com.evmevex.common.netty.session.SessionManager;
import com.evmevex.common.protocol.request.Request1718003;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The netty test app against the camera platform's scheduler, gateway and relay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NettyTestAppTest {

	private NettyPlatformServer platform;

	@Before
	public void setUp() throws Exception {
		platform = NettyPlatformServer.start(0);
		platform.addApp("YOUR_APP_BASE_ID", "auth-of-the-app");
		platform.addDevice("1000000009001", true, "1000000009001-1");
	}

	@After
	public void tearDown() {
		platform.stop();
	}

	@Test
	public void platformRefusesAWrongAuthAnUnknownDeviceAndAWrongRoomKey() {
		assertFalse(session("wrong-auth").start());
		SessionManager session = session("auth-of-the-app");
		assertTrue(session.start());
		assertFalse(session.getThirdAppliWatch(session.getToken(), watch("1000000009999")));
		assertTrue(session.getThirdAppliWatch(session.getToken(), watch("1000000009001")));

		RelayServerManager relay = relay(SessionManager.roomKey + "x");
		assertFalse(relay.start());
		relay = relay(SessionManager.roomKey);
		assertTrue(relay.start());
		relay.stop();
	}

	private SessionManager session(String auth) {
		SessionManager session = new SessionManager(null);
		session.setSvrScheduleIp("127.0.0.1");
		session.setSvrSchedulePort(platform.schedulerPort());
		session.setAppBaseId("YOUR_APP_BASE_ID");
		session.setAppAuth(auth);
		return session;
	}

	private static ArrayList<Request1718003.DevList> watch(String devId) {
		Request1718003.DevList dev = new Request1718003.DevList();
		dev.setDevId(devId);
		dev.setType(2);
		ArrayList<Request1718003.DevList> devList = new ArrayList<Request1718003.DevList>();
		devList.add(dev);
		return devList;
	}

	private static RelayServerManager relay(String key) {
		RelayServerManager relay = new RelayServerManager(new MediaHandler() {
			public void onRecvVideo(byte[] data) { }
			public void onRecvAudio(byte[] data) { }
		}, null);
		relay.setSvrRsIp(SessionManager.relayIp);
		relay.setSvrRsPort(SessionManager.relayPort);
		relay.setRoomID(SessionManager.roomId);
		relay.setRoomKey(key);
		return relay;
	}
}
