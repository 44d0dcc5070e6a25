/*
 * Checks that the network service reports connectivity changes only after it is created. A sticky
 * broadcast sent before creation gives the screen's handler no message. A broadcast flagged with
 * no connectivity, then a plain one, give whats 27 and 31 in that order, and nothing else. The
 * handler is set through a static setter before the service is built, and the main looper is idled
 * so posted messages get delivered.
 */
package com.evmevex.mindeye.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The live-view screen hears of a lost network (27) and of its return (31), not of the state at start. */
@RunWith(RobolectricTestRunner.class)
public class EvmevexNetworkStateServiceTest {

	@Test
	public void connectivityChangesReachTheScreensHandler() {
		final List<Integer> whats = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				whats.add(msg.what);
			}
		};
		Intent state = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// Because the broadcast is sticky, a receiver registered later gets it at once. The empty
		// list afterwards shows the service ignores this initial delivery.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(state);
		EvmevexNetworkStateService.setNetConnetHandler(handler);
		Robolectric.buildService(EvmevexNetworkStateService.class).create();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new ArrayList<Integer>(), whats);

		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(27, (int) whats.get(0));
		assertEquals(31, (int) whats.get(1));
		assertFalse(whats.size() > 2);
	}
}
