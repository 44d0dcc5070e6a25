package com.evmevex.mindeye.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravarex.mindeyesdk.platform.MonitorPlatformServer;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Set-up of the message and device tests: the HTTP stand-in with account zhang/123456, a login
 * through the login screen, and the main screen's tabs (the tests run them with RealTabs).
 */
class DeviceKit {
	static final String ACCOUNT = "zhang";

	final Application app = RuntimeEnvironment.getApplication();
	final MonitorPlatformServer platform;

	DeviceKit() throws Exception {
		platform = MonitorPlatformServer.start(0);
		platform.addAccount(ACCOUNT, "123456", "13800000000");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.getSharedPreferences("changeAddress", Context.MODE_PRIVATE).edit()
				.putString("address", platform.baseUrl()).commit();
		EvmevexMindeyeApplication.mustCreateSession = true;
		EvmevexCustomDialog.alert_dialog = null;
	}

	void stop() {
		EvmevexMainActivity.stopTimer();
		EvmevexMainActivity.stopSessionTimer();
		platform.stop();
	}

	/** Logs in on the login screen; returns the main screen it opens. */
	EvmevexMainActivity logIn() {
		EvmevexLoginActivity login = Robolectric.buildActivity(EvmevexLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_LoginActivity_username)).setText(ACCOUNT);
		((EditText) login.findViewById(R.id.edit_LoginActivity_passwords)).setText("123456");
		login.findViewById(R.id.relative_LoginActivity_login).performClick();
		return next(login, EvmevexMainActivity.class);
	}

	/** Taps the main screen's tab and returns the screen it shows. */
	static Activity tab(EvmevexMainActivity main, int index) {
		main.getTabHost().getTabWidget().getChildAt(index).performClick();
		await(() -> true);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Runs the main looper (and lets time pass) until the condition holds. */
	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the screen the activity starts and opens it as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Hands the screen's result to the activity that asked for it. */
	static void returnResult(Activity from, Activity to) {
		Intent asked = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A view's text in the list's row at that position. */
	static String text(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** Whether a row of the list shows the text in that view. */
	static boolean shows(ListView list, int id, String text) {
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			if (text.equals(text(list, i, id))) {
				return true;
			}
		}
		return false;
	}

	/** The data rows of a list with a pull header (row 0) and a load-more footer. */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
