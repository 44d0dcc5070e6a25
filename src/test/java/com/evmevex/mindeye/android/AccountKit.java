package com.evmevex.mindeye.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravarex.mindeyesdk.platform.MonitorPlatformServer;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;
import com.evmevex.mindeye.android.server.EvmevexHttpConnection;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Set-up of the tests that start from the login screen: the HTTP stand-in, the app pointed at it,
 * screen steps; and the one wait of every test.
 */
public class AccountKit {

	final Application app = RuntimeEnvironment.getApplication();
	final MonitorPlatformServer platform;

	/** Starts the stand-in and points the app at it as the login screen's server dialog does. */
	AccountKit() throws Exception {
		platform = MonitorPlatformServer.start(0);
		// the phone: its user granted the manifest's phone permission, an SD card is in
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pointAt(platform);
		// what a finished test leaves in the process
		EvmevexMainActivity.stopTimer();
		EvmevexMainActivity.stopSessionTimer();
		EvmevexMindeyeApplication.mustCreateSession = true;
		EvmevexCustomDialog.alert_dialog = null;
	}

	void pointAt(MonitorPlatformServer server) {
		app.getSharedPreferences("changeAddress", Context.MODE_PRIVATE).edit()
				.putString("ip", "127.0.0.1").putString("port", String.valueOf(server.port()))
				.putString("addressG", "127.0.0.1").putString("address", server.baseUrl()).commit();
		app.getSharedPreferences("IP_First", Context.MODE_PRIVATE).edit().putBoolean("default", false).commit();
		EvmevexConstants.MONITOR_HOST = server.baseUrl();
	}

	void stop() {
		EvmevexMainActivity.stopTimer();
		EvmevexMainActivity.stopSessionTimer();
		platform.stop();
	}

	/**
	 * Runs the main looper until the condition holds, at most 40 s (answers come from the stand-ins'
	 * threads and timers).
	 */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 40000;
		while (true) {
			idle(20);
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	/** Lets the given time pass, for the looper's clock as for the real one, and runs what fell due. */
	static void idle(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the screen the activity starts, and opens it as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent.getComponent());
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Opens the screen the caller started for a result. */
	static Activity answer(Activity caller, Class<? extends Activity> type) {
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the screen finishes and hands its result to the caller, as Android does. */
	static void returnTo(Activity caller, Activity finished) {
		await(finished::isFinishing);
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** The login screen as the welcome page or the loading screen opens it. */
	EvmevexLoginActivity loginScreen() {
		EvmevexLoginActivity login = Robolectric.buildActivity(EvmevexLoginActivity.class).setup().get();
		await(() -> true);
		return login;
	}

	/** Types the account and password and taps 登录; returns the main screen once it is started. */
	EvmevexMainActivity logIn(EvmevexLoginActivity login, String account, String password) {
		type(login, R.id.edit_LoginActivity_username, account);
		type(login, R.id.edit_LoginActivity_passwords, password);
		login.findViewById(R.id.relative_LoginActivity_login).performClick();
		EvmevexMainActivity main = next(login, EvmevexMainActivity.class);
		await(() -> main.getTabHost().getTabWidget() != null && main.getTabHost().getTabWidget().getTabCount() > 0);
		return main;
	}

	/** Taps the main screen's tab and returns the screen it shows. */
	static Activity tab(EvmevexMainActivity main, int index) {
		main.getTabHost().getTabWidget().getChildAt(index).performClick();
		await(() -> true);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Another phone logs the account in (forcing), as the platform sees it. */
	void loginElsewhere(String account, String password) throws Exception {
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))));
		assertNotNull(EvmevexHttpConnection.connection(platform.baseUrl() + "app/login?force=1&account=" + account + "&password=" + md5));
	}

	/** Replaces the field's text as the keyboard does (in its Editable, which the screens' watchers read). */
	static void type(Activity activity, int id, String text) {
		Editable field = ((EditText) activity.findViewById(id)).getText();
		field.replace(0, field.length(), text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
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

	/** The dialog EvmevexCustomDialog showed last, once it is up. */
	static AlertDialog dialog() {
		await(() -> EvmevexCustomDialog.alert_dialog != null && EvmevexCustomDialog.alert_dialog.isShowing());
		return EvmevexCustomDialog.alert_dialog;
	}

	static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.getWindow().findViewById(id)).getText().toString();
	}

	static void click(AlertDialog dialog, int id) {
		View view = dialog.getWindow().findViewById(id);
		view.performClick();
	}
}
