package com.evmevex.mindeye.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmevex.qysdk.QYSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts the SDK; its session logs in to the camera platform with an auth only. */
@RunWith(RobolectricTestRunner.class)
public class EvmevexMindeyeApplicationTest {

	@Test
	public void sessionLogsInOnlyWithAnAuth() {
		EvmevexMindeyeApplication app = (EvmevexMindeyeApplication) RuntimeEnvironment.getApplication();
		assertSame(app, EvmevexMindeyeApplication.getApplication());
		app.createSession(app);
		QYSession session = app.getSession();
		int[] rets = {1, 1};
		assertEquals(0, session.SetServer("127.0.0.1", 39100));
		session.ViewerLogin("evmevex", "auth-token", (ret, info) -> rets[0] = ret);
		session.ViewerLogin("evmevex", "", (ret, info) -> rets[1] = ret);
		assertEquals("answers come on the main looper", 1, rets[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rets[0]);
		assertNotEquals(0, rets[1]);
	}
}
