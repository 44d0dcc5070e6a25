/*
 * Runs the netty test app's screens against a NettyPlatformServer started on a free port, with one
 * app id and one device that has one sub-device. The first test takes the scheduler screen through
 * getting a token and the device list, applying to watch, starting the relay, sending two PTZ
 * controls, playing video on the second screen, and talking from both. The second test drives
 * SessionManager and RelayServerManager directly and checks that a wrong auth, an unknown device
 * and a wrong room key are refused. The relay's address, room id and key are static fields of
 * SessionManager, read only after a watch request has succeeded.
 */
package com.evmevex.mindeye.mindeye_device;

import static com.evmevex.mindeye.android.AccountKit.await;
import static com.evmevex.mindeye.android.AccountKit.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.evmevex.common.netty.platform.NettyPlatformServer;
import com.evmevex.common.netty.session.MediaHandler;
import com.evmevex.common.netty.session.RelayServerManager;
import com.evmevex.common.netty.session.SessionManager;
import com.evmevex.common.protocol.request.Request1718003;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The netty test app against the camera platform's scheduler, gateway and relay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NettyTestAppTest {

	private NettyPlatformServer platform;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a port. schedulerPort() gives the one actually bound.
		platform = NettyPlatformServer.start(0);
		platform.addApp("YOUR_APP_BASE_ID", "auth-of-the-app");
		platform.addDevice("1000000009001", true, "1000000009001-1");
	}

	@After
	public void tearDown() {
		platform.stop();
	}

	@Test
	public void tokenDevicesWatchRoomRelayVideoAndPtz() throws Exception {
		// commit writes the scheduler address before the screen is built, so the screen can read
		// it on setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("changeAddress", Context.MODE_PRIVATE).edit()
				.putString("scheduleIp", "127.0.0.1").putInt("schedulePort", platform.schedulerPort()).commit();
		// Registers, for the same app id, the auth the scheduler screen logs in with.
		platform.addApp("YOUR_APP_BASE_ID", "czFYScb5pAu+Ze7rXhGh/9uPwdYuglYJFqey4VmhA8TqZT0kIwn8XzIAmUIVEGRg1GQAOX4DoXM=");
		ActivityController<TestTotalSched> controller = Robolectric.buildActivity(TestTotalSched.class).setup();
		TestTotalSched sched = controller.get();
		sched.findViewById(R.id.get_gateway_ip_port).performClick();
		await(() -> text(sched, R.id.text_subdevlist_json).contains("1000000009001-1"));
		assertTrue(text(sched, R.id.text_token).contains("70000001"));
		assertTrue(text(sched, R.id.text_devlist_json).contains("\"deviceId\":\"1000000009001\""));

		sched.findViewById(R.id.application_watch).performClick();
		// startWatch needs the relay, so the test also waits for the private relayServer field to
		// be set.
		await(() -> text(sched, R.id.text_watch).startsWith("第三方申请观看成功")
				&& ReflectionHelpers.getField(sched, "relayServer") != null);
		sched.findViewById(R.id.startWatch).performClick();
		sched.findViewById(R.id.button_left).performClick();
		sched.findViewById(R.id.button_right).performClick();
		// The left and right buttons each send one control, so exactly two arrive.
		await(() -> platform.controls().size() == 2);
		assertTrue(platform.controls().contains("1715002 {\"action\":8,\"time\":0}"));
		assertTrue(platform.controls().contains("1715002 {\"action\":9,\"time\":0}"));

		sched.findViewById(R.id.btnTestVideo).performClick();
		Intent play = shadowOf(sched).getNextStartedActivity();
		// Pauses the scheduler screen as if the video screen had come in front of it.
		controller.pause();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// The video screen's frames can only be seen in what it prints. Auto-flush puts each line
		// in the buffer as it is written.
		System.setOut(new PrintStream(log, true));
		try {
			ActivityController<TestVideoPlay> video = Robolectric.buildActivity(TestVideoPlay.class, play).setup();
			// what TestVideoPlay hands to VideoPlayer, three frames (the first screen's relay is closed by then)
			await(() -> log.toString().split("=====VideoData=====", -1).length > 3);
			video.get().findViewById(R.id.buttonTalk).performClick();
			assertTrue(talking(video.get()));
			video.pause();
		} finally {
			// Restored in finally, so a failure never leaves later output going into the buffer.
			System.setOut(out);
		}
		// a talk room, whose talk logs in on the relay
		sched.findViewById(R.id.image_talk).performClick();
		await(() -> talking(sched));
	}

	/**
	 * Reads the private talkServer field and its bConnected flag. A screen with no talk server yet
	 * counts as not talking.
	 */
	private static boolean talking(Object screen) {
		Object talk = ReflectionHelpers.getField(screen, "talkServer");
		return talk != null && ReflectionHelpers.<Boolean>getField(talk, "bConnected");
	}

	@Test
	public void platformRefusesAWrongAuthAnUnknownDeviceAndAWrongRoomKey() {
		assertFalse(session("wrong-auth").start());
		SessionManager session = session("auth-of-the-app");
		assertTrue(session.start());
		// A valid token with an unknown device id is refused, while the known device is accepted.
		assertFalse(session.getThirdAppliWatch(session.getToken(), watch("1000000009999")));
		assertTrue(session.getThirdAppliWatch(session.getToken(), watch("1000000009001")));

		// Appending a character makes the key differ from the one the platform issued.
		RelayServerManager relay = relay(SessionManager.roomKey + "x");
		assertFalse(relay.start());
		relay = relay(SessionManager.roomKey);
		assertTrue(relay.start());
		relay.stop();
	}

	private SessionManager session(String auth) {
		// Each call builds an unstarted session with the platform's scheduler address, the app id
		// and the given auth.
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
		// The media callbacks do nothing, because these checks only test whether start succeeds.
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
