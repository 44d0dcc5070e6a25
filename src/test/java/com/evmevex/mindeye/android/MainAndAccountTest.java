/*
 * Drives the logged-in app end to end under Robolectric, through the AccountKit helpers and its
 * platform. setUp builds a fresh kit with one account and logs in, so every test starts on the
 * main activity with the video tab's empty-device view shown. The tests then reach screens through
 * the tab helpers below, where RealTabs starts each tab's activity. They check results both on
 * screen and on the platform's account record, which the app's requests change. nextIntent and
 * viewerAuth poll with await because heartbeats, logouts and SDK callbacks finish asynchronously.
 * tearDown stops the kit after each test.
 */
package com.evmevex.mindeye.android;

import static com.evmevex.mindeye.android.AccountKit.answer;
import static com.evmevex.mindeye.android.AccountKit.await;
import static com.evmevex.mindeye.android.AccountKit.click;
import static com.evmevex.mindeye.android.AccountKit.dialog;
import static com.evmevex.mindeye.android.AccountKit.next;
import static com.evmevex.mindeye.android.AccountKit.returnTo;
import static com.evmevex.mindeye.android.AccountKit.text;
import static com.evmevex.mindeye.android.AccountKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.bravarex.mindeyesdk.platform.MonitorPlatformServer.Account;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.implement.QYSessionImplement;
import com.mediatek.elian.Evmevex_SmartLinkActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** After login: the "more" tab's rows, the account screens, about, staying connected, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
public class MainAndAccountTest {

	// Recreated for every test in setUp and stopped in tearDown, so no platform or application
	// state carries over between tests.
	private AccountKit kit;
	// The platform's record of the logged-in account; tests read its nick, phone, head and token
	// fields to see what the app actually sent.
	private Account alice;
	private EvmevexLoginActivity login;
	// Holds the activity from the latest logIn; the logout test logs in again and replaces it.
	private EvmevexMainActivity main;

	@Before
	public void setUp() throws Exception {
		kit = new AccountKit();
		// Added before the login screen is built, so the login in setUp can authenticate with
		// exactly these credentials.
		alice = kit.platform.addAccount("alice", "secret1", "13800000001");
		login = kit.loginScreen();
		logIn();
	}

	@After
	public void tearDown() {
		kit.stop();
	}

	@Test
	public void moreTabRowsOpenTheirScreens() {
		// One device with id "5000" that carries coordinates, so the map intent is expected to
		// hold one-element latitude and longitude lists with these values.
		kit.platform.addDevice("alice", 0, "5000", "门口", "1");
		kit.platform.device("5000").latitude = "39.9";
		kit.platform.device("5000").longitude = "116.4";
		// A latest version of 9.0, which the update dialog's title is expected to quote after the
		// update row is tapped.
		kit.platform.setLatestVersion("9.0", "http://127.0.0.1:1/none.apk", "");
		EvmevexTabMoreActivity more = moreTab();
		more.findViewById(R.id.relative_TabMoreActivity_aboutwe).performClick();
		WebView about = (WebView) next(more, EvmevexAboutWeActivity.class).findViewById(R.id.webview_html);
		assertEquals("file:///android_asset/about.html", shadowOf(about).getLastLoadedUrl());

		more.findViewById(R.id.relative_TabMoreActivity_map).performClick();
		// The map activity is started asynchronously, so the intent is only peeked while waiting
		// and consumed once it exists.
		await(() -> shadowOf(more).peekNextStartedActivity() != null);
		Intent map = shadowOf(more).getNextStartedActivity();
		assertEquals(EvmevexBaiduMapOverlayItemsActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(Arrays.asList("39.9"), map.getStringArrayListExtra("latitudeList"));
		assertEquals(Arrays.asList("116.4"), map.getStringArrayListExtra("longitudeList"));

		more.findViewById(R.id.relative_TabMoreActivity_wifi).performClick();
		// The wifi row is expected to start the SmartLink activity at once, so no wait is needed
		// before reading the intent.
		assertEquals(Evmevex_SmartLinkActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.relative_TabMoreActivity_update).performClick();
		assertEquals("发现新版本 V9.0", text(dialog(), R.id.text_dialog_version_update_title));
	}

	@Test
	public void profileFieldsAndPhoneChangeOnThePlatform() {
		EvmevexAccountManagerActivity account = accountScreen();
		assertEquals("alice", text(account, R.id.nik_tv));
		// Three parallel arrays indexed by i: the row to tap, the text view that shows the value,
		// and the value typed; nick and real name share one edit field and email uses another,
		// hence i < 2 below.
		int[] rows = {R.id.relative_AccountManagerActivity_nick, R.id.relative_AccountManagerActivity_name, R.id.relative_AccountManagerActivity_email};
		int[] shown = {R.id.nik_tv, R.id.name_tv, R.id.mail_tv};
		String[] values = {"小爱", "爱丽丝", "alice@example.com"};
		for (int i = 0; i < rows.length; i++) {
			account.findViewById(rows[i]).performClick();
			// The edit screen is reached through answer and left through returnTo; the account
			// screen is expected to show the new value only after that return.
			EvmevexNickNameMailActivity edit = (EvmevexNickNameMailActivity) answer(account, EvmevexNickNameMailActivity.class);
			type(edit, i < 2 ? R.id.edit_NickNameMailActivity_public : R.id.edit_MailActivity_public, values[i]);
			edit.findViewById(R.id.relative_NickNameMailActivity_public).performClick();
			returnTo(account, edit);
			assertEquals(values[i], text(account, shown[i]));
		}
		// The same three values must also be on the platform's record, in the order nick, real
		// name, email.
		assertEquals(Arrays.asList(values), Arrays.asList(alice.nick, alice.realName, alice.email));

		account.findViewById(R.id.relative_AccountManagerActivity_telephone).performClick();
		Activity phone = answer(account, EvmevexUpdateMoblieActivity.class);
		type(phone, R.id.edit_updatePhoneActivity_inputphones, "13800000009");
		phone.findViewById(R.id.linear_updatePhoneActivity_getcode).performClick();
		// The platform holds no code for the number until the app's request arrives, so codeFor
		// stays null until then.
		await(() -> kit.platform.codeFor("13800000009") != null);
		type(phone, R.id.edit_updatePhoneActivity_inputcode, kit.platform.codeFor("13800000009"));
		phone.findViewById(R.id.text_common_titlebar_verification).performClick();
		returnTo(account, phone);
		assertEquals("13800000009", text(account, R.id.tele_tv));
		assertEquals("13800000009", alice.phone);
	}

	@Test
	public void headImageIsUploadedAndANewPasswordLogsInAgain() {
		// its folders hang off the storage root seen when the class was loaded: an earlier test's, under Robolectric
		new File((String) ReflectionHelpers.getStaticField(EvmevexAccountManagerActivity.class, "ALBUM_PATH")).getParentFile().mkdirs();
		EvmevexAccountManagerActivity account = accountScreen();
		account.findViewById(R.id.relative_AccountManagerActivity_head).performClick();
		click(dialog(), R.id.text_update_head_dialog_photochoose);
		IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Feeds a picked image URI back as the pick's result; the activity is then expected to ask
		// for a crop of it.
		shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		// A 120 by 120 bitmap in the "data" extra stands for the crop result, which is then
		// uploaded asynchronously.
		shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// Clears the pick and crop intents so the later next call for the password screen finds no
		// leftovers.
		shadowOf(account).clearNextStartedActivities();
		await(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		// A non-empty head on the platform proves that the cropped image bytes reached it.
		assertTrue(alice.head.length > 0);

		account.findViewById(R.id.relative_AccountManagerActivity_updatepassword).performClick();
		EvmevexUpdatePasswordActivity password = next(account, EvmevexUpdatePasswordActivity.class);
		type(password, R.id.old_pwd_et, "secret1");
		type(password, R.id.new_pwd_et, "secret7");
		type(password, R.id.onfirm_pwd_et, "secret7");
		password.findViewById(R.id.relative_UpdatePasswrodActivity_confirm).performClick();
		// The app is expected to return to the login screen, where only the new password is used
		// to log in.
		kit.logIn(next(password, EvmevexLoginActivity.class), "alice", "secret7");
	}

	@Test
	public void heartbeatLogsOutWhenTheAccountLogsInElsewhere() throws Exception {
		// Taken before the kick, so the same session object can be checked for refusal afterwards.
		QYSession session = EvmevexMindeyeApplication.getApplication().getSession();
		// A second login of the same account from elsewhere, which the app's next heartbeat is
		// expected to notice.
		kit.loginElsewhere("alice", "secret1");
		// 11000 ms allows one 10 s heartbeat interval plus one second of slack.
		long kicked = System.currentTimeMillis();
		Intent restart = nextIntent();
		assertEquals(EvmevexLoadingActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue("the next heartbeat, 10 s after the first", System.currentTimeMillis() - kicked < 11000);
		assertEquals("账号在另一台手机上登录", ShadowToast.getTextOfLatestToast());
		assertTrue(EvmevexMindeyeApplication.mustCreateSession);
		// The session that was in use when the account was taken over must now be refused.
		assertEquals(QYSessionImplement.FAIL, viewerAuth(session));
	}

	@Test
	public void droppedSdkConnectionGetsANewLoggedInSession() {
		// Timestamp for the one-second wait below.
		long start = System.currentTimeMillis();
		await(() -> System.currentTimeMillis() - start > 1000); // the first heartbeat hands the SDK its delegate
		QYSession dropped = EvmevexMindeyeApplication.getApplication().getSession();
		// Simulates the SDK losing its connection.
		QYSessionImplement.fireDisConnect();
		// Both a different session object and FLAG_SESSION must hold before the new session is
		// checked.
		await(() -> EvmevexMindeyeApplication.getApplication().getSession() != dropped
				&& EvmevexMindeyeApplication.getApplication().FLAG_SESSION);
		assertNotSame(dropped, EvmevexMindeyeApplication.getApplication().getSession());
		// The replacement session must be logged in, so viewer authorisation succeeds on it.
		assertEquals(QYSessionImplement.OK, viewerAuth(EvmevexMindeyeApplication.getApplication().getSession()));
	}

	@Test
	public void backLogsOutToLoginAndMoreExitLeavesTheApp() {
		// Token before logout; logging out is expected to change it on the platform.
		String first = alice.token;
		// Calls onKeyDown directly with a back-key press, which opens the exit dialog tapped next.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(dialog(), R.id.linearLayout_exit_login);
		assertTrue(main.isFinishing());
		await(() -> !first.equals(alice.token));
		// Logging out this way must leave remember_pwd set in the REMEMBER_PWD preferences.
		assertTrue(kit.app.getSharedPreferences("REMEMBER_PWD", Context.MODE_PRIVATE).getBoolean("remember_pwd", false));

		// Logs in again through the login screen kept from setUp, then exits from the more tab.
		logIn();
		String second = alice.token;
		moreTab().findViewById(R.id.relative_TabMoreActivity_exit).performClick();
		Intent exit = nextIntent();
		assertEquals(EvmevexLoginActivity.class.getName(), exit.getComponent().getClassName());
		// The exit path starts the login screen with the "exist" extra true; a plain logout does
		// not go through this check.
		assertTrue(exit.getBooleanExtra("exist", false));
		// Exiting also ends the platform session, so the token changes again.
		assertNotEquals(second, alice.token);
	}

	private void logIn() {
		// Keeps the resulting main activity in the field for the tab helpers.
		main = kit.logIn(login, "alice", "secret1");
		// as a user would, let the video tab read its (empty) organisation tree first
		await(main.getLocalActivityManager().getActivity("tabVideo").findViewById(R.id.video_no_device_LinearLayout)::isShown);
	}

	private EvmevexTabMoreActivity moreTab() {
		// The fourth tab, index 3, is the more tab; clicking its indicator makes the RealTabs
		// shadow start or reuse that tab's activity and record it as current.
		main.getTabHost().getTabWidget().getChildAt(3).performClick();
		return (EvmevexTabMoreActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	private EvmevexAccountManagerActivity accountScreen() {
		EvmevexTabMoreActivity more = moreTab();
		more.findViewById(R.id.relative_TabMoreActivity_account).performClick();
		// The account screen is a separate activity started from the more tab, not a tab of its
		// own.
		EvmevexAccountManagerActivity account = next(more, EvmevexAccountManagerActivity.class);
		// Awaits a condition that is already true, so whatever await processes before testing its
		// condition happens before the caller reads the screen.
		await(() -> true);
		return account;
	}

	private Intent nextIntent() {
		// Reads the application's record of started activities, so intents are found whichever
		// component started them.
		await(() -> shadowOf(kit.app).peekNextStartedActivity() != null);
		return shadowOf(kit.app).getNextStartedActivity();
	}

	private static int viewerAuth(QYSession session) {
		// A one-element array lets the callback lambda write the result; 1 marks that no answer
		// has come yet.
		int[] ret = {1};
		session.GetViewerAuth((r, info) -> ret[0] = r);
		await(() -> ret[0] != 1);
		return ret[0];
	}
}
