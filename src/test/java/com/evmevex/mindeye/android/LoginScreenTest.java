/*
 * Tests the login screen against the platform and SDK run by AccountKit: a good login with its
 * tabs, stored token and role, a timed viewer role ending the live view, the refusal messages,
 * forcing out a login held elsewhere, the saved-account popup, the hidden server dialog, the demo
 * login, the admin and help dialogs, and the update offer with its download. Each test gets a
 * fresh kit with one account, and tearDown stops it.
 */
package com.evmevex.mindeye.android;

import static com.evmevex.mindeye.android.AccountKit.await;
import static com.evmevex.mindeye.android.AccountKit.click;
import static com.evmevex.mindeye.android.AccountKit.dialog;
import static com.evmevex.mindeye.android.AccountKit.text;
import static com.evmevex.mindeye.android.AccountKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.ProgressBar;

import com.bravarex.mindeyesdk.platform.MonitorPlatformServer;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.qysdk.QYRoleAuth;
import com.evmevex.qysdk.implement.QYSessionImplement;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen, a viewer's role in the live view against the HTTP and SDK stand-ins, and the refusals it explains. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
public class LoginScreenTest {

	private AccountKit kit;

	@Before
	public void setUp() throws Exception {
		kit = new AccountKit();
		kit.platform.addAccount("alice", "secret1", "13800000001");
	}

	@After
	public void tearDown() {
		kit.stop();
	}

	@Test
	public void loginOpensTheMainScreenWithItsTabs() {
		// Role 5 gives the account a role the SDK knows, so the role name check below has
		// something to read.
		kit.platform.account("alice").rid = "5"; // a role whose abilities the SDK gives
		EvmevexMainActivity main = kit.logIn(kit.loginScreen(), "alice", "secret1");
		TabWidget tabs = main.getTabHost().getTabWidget();
		// All four tabs are present and each shows an icon.
		assertEquals(4, tabs.getTabCount());
		for (int tab = 0; tab < 4; tab++) {
			assertNotNull(tabs.getChildTabViewAt(tab).findViewById(R.id.ImageView_common_tab_icon).getBackground());
		}
		assertTrue(main.getLocalActivityManager().getActivity("tabVideo") instanceof EvmevexVideoActivity);
		// The token the platform issued is saved as openId in the userInfo preferences.
		assertEquals(kit.platform.account("alice").token, prefs("userInfo").getString("openId", ""));
		assertEquals("127.0.0.1", EvmevexConstants.SERVER_HOST_IP);
		// The role name comes from the SDK's role for rid 5.
		assertEquals("观看者", EvmevexMindeyeApplication.getApplication().roleAbility.getRoleName());
	}

	@Test
	public void aViewersWatchLengthEndsTheLiveViewWhenItRunsOut() {
		kit.platform.account("alice").rid = "5";
		kit.platform.addDevice("alice", 0, "1100", "大门", "1");
		QYRoleAuth role = new QYRoleAuth();
		role.setRoleName("限时观看者");
		role.setAbility_gksc("2"); // 秒
		// The account gets a viewer role limited to two seconds of watching in the SDK session.
		QYSessionImplement.setViewerRole(kit.app, "alice", role);
		EvmevexMainActivity main = kit.logIn(kit.loginScreen(), "alice", "secret1");
		ListView tree = (ListView) main.getLocalActivityManager().getActivity("tabVideo").findViewById(R.id.listView_remote_list);
		await(() -> tree.getAdapter().getCount() > 1);
		// Row 1 of the video tree is the account's only device; clicking it opens the live view.
		tree.performItemClick(tree.getAdapter().getView(1, null, tree), 1, 1);
		EvmevexVideoControlActivity live = AccountKit.next(main, EvmevexVideoControlActivity.class);
		await(() -> live.findViewById(R.id.linear_watch_linear).isShown());
		// The countdown shows between 0 and 2 seconds, depending on how far it has run when read.
		assertTrue(text(live, R.id.watch_time_arera_text).matches("[0-2]秒"));
		// When the time runs out the countdown panel is replaced by the end-of-watching text.
		await(() -> live.findViewById(R.id.text_watch_text).isShown());
		assertFalse(live.findViewById(R.id.linear_watch_linear).isShown());
		// The title bar's speed reads zero once the view has ended.
		assertEquals("0.0KB/S", text(live, R.id.textView_video_titlebar_title));
	}

	@Test
	public void refusedLoginsSayWhy() {
		EvmevexLoginActivity login = kit.loginScreen();
		type(login, R.id.edit_LoginActivity_username, "alice");
		type(login, R.id.edit_LoginActivity_passwords, "wrong");
		login.findViewById(R.id.relative_LoginActivity_login).performClick();
		// A wrong password gives the failed-login dialog, and the login button's text is shown
		// again so another try can be made.
		assertEquals("登录失败\r\n\r\n请重新填写您的账号或密码", text(dialog(), R.id.button_info_error_dialog));
		assertTrue(login.findViewById(R.id.textview_LoginActivity_login_text).isShown());

		// Dismissed first, so the dialog read next is the one from the second attempt.
		dialog().dismiss();
		// A disabled account gives its own message with the correct password.
		kit.platform.account("alice").disabled = true;
		type(login, R.id.edit_LoginActivity_passwords, "secret1");
		login.findViewById(R.id.relative_LoginActivity_login).performClick();
		assertEquals("登录失败,该账号被停用\r\n\r\n请重新填写您的账号或密码", text(dialog(), R.id.button_info_error_dialog));
	}

	@Test
	public void accountInUseElsewhereLogsInWhenForced() throws Exception {
		// Another session already holds the account, so logging in here must ask whether to force
		// it out.
		kit.loginElsewhere("alice", "secret1");
		EvmevexLoginActivity login = kit.loginScreen();
		type(login, R.id.edit_LoginActivity_username, "alice");
		type(login, R.id.edit_LoginActivity_passwords, "secret1");
		login.findViewById(R.id.relative_LoginActivity_login).performClick();
		AlertDialog warning = dialog();
		assertEquals("账号已在另一台手机上登录,是否强制它下线", text(warning, R.id.text_user));
		click(warning, R.id.button_user_warm_dialog_ok);
		AccountKit.next(login, EvmevexMainActivity.class);
		// After forcing, the stored token is the platform's current token for the account.
		assertEquals(kit.platform.account("alice").token, prefs("userInfo").getString("openId", ""));
	}

	@Test
	public void savedAccountsFillTheFieldsOrAreForgotten() {
		// Saved accounts live in two preference files keyed by account name: USER_NAME for names,
		// ACCOUNT_PWD for passwords.
		prefs("USER_NAME").edit().putString("alice", "alice").putString("bob", "bob").commit();
		prefs("ACCOUNT_PWD").edit().putString("alice", "secret1").putString("bob", "pw-bob").commit();
		EvmevexLoginActivity login = kit.loginScreen();
		login.findViewById(R.id.image_LoginActivity_userpop).performClick();
		PopupWindow popup = shadowOf(kit.app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.list_LoginActivity_pop);
		shadowOf(list).populateItems();
		// The popup's row order is not fixed, so the second saved account's row is found by its
		// text.
		int bob = "bob".equals(rowText(list, 0)) ? 0 : 1;
		list.getChildAt(bob).findViewById(R.id.text_LoginPopup_account_text).performClick();
		await(() -> !popup.isShowing());
		assertEquals("bob", text(login, R.id.edit_LoginActivity_username));
		assertEquals("pw-bob", text(login, R.id.edit_LoginActivity_passwords));

		login.findViewById(R.id.image_LoginActivity_userpop).performClick();
		PopupWindow again = shadowOf(kit.app).getLatestPopupWindow();
		ListView list2 = (ListView) again.getContentView().findViewById(R.id.list_LoginActivity_pop);
		shadowOf(list2).populateItems();
		// The same row index is used in the reopened popup; its delete icon removes that account.
		list2.getChildAt(bob).findViewById(R.id.image_LoginPopup_del_image).performClick();
		await(() -> list2.getAdapter().getCount() == 1);
		// Deleting clears the account from both preference files and empties the username field
		// that held it.
		assertFalse(prefs("USER_NAME").contains("bob"));
		assertFalse(prefs("ACCOUNT_PWD").contains("bob"));
		assertEquals("", text(login, R.id.edit_LoginActivity_username));
	}

	@Test
	public void serverDialogSendsTheNextLoginToTheAddressAndProxyGiven() throws Exception {
		// A second platform on its own port has the account this test logs in with, so only a
		// login sent to it can succeed.
		MonitorPlatformServer other = MonitorPlatformServer.start(0);
		try {
			other.addAccount("carol", "secret3", "13800000003");
			EvmevexLoginActivity login = kit.loginScreen();
			// Five taps on the logo open the server dialog.
			for (int tap = 0; tap < 5; tap++) {
				login.findViewById(R.id.login_activity_logo).performClick();
			}
			AlertDialog server = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(((CheckBox) server.findViewById(R.id.checkBox_TabMoreActivity_order)).isChecked());
			// The dialog starts with the current platform's port.
			assertEquals(String.valueOf(kit.platform.port()), text(server, R.id.server_port_edit));
			typeIn(server, R.id.server_port_edit, String.valueOf(other.port()));
			((CheckBox) server.findViewById(R.id.checkBox_TabMoreActivity_proxy)).setChecked(true);
			click(server, R.id.button_TabMoreActivity_confirm);
			assertFalse(server.isShowing());
			// Confirming saves the new base URL in changeAddress preferences, points MONITOR_HOST
			// at it and saves the proxy flag in IP_PROXY.
			assertEquals(other.baseUrl(), prefs("changeAddress").getString("address", ""));
			assertEquals(other.baseUrl(), EvmevexConstants.MONITOR_HOST);
			assertTrue(prefs("IP_PROXY").getBoolean("ipProxy", false));

			// The account exists only on the second platform, so this login proves the address
			// change took effect.
			kit.logIn(login, "carol", "secret3");
			assertEquals(other.account("carol").token, prefs("userInfo").getString("openId", ""));
		} finally {
			other.stop();
		}
	}

	@Test
	public void globalDemoLogsInTheDemoAccountAndOpensTheVideoScreen() {
		EvmevexLoginActivity login = kit.loginScreen();
		login.findViewById(R.id.linear_LoginActivity_global_show).performClick();
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent video = shadowOf(login).getNextStartedActivity();
		assertEquals(EvmevexVideoActivity.class.getName(), video.getComponent().getClassName());
		// The demo login opens the video screen directly, with the globle extra set to true.
		assertTrue(video.getBooleanExtra("globle", false));
		assertEquals(kit.platform.demo().token, prefs("userInfo").getString("openId", ""));
	}

	@Test
	public void adminDialogDialsTheNumberAndHelpExplains() {
		// The device id set here is the one the admin dialog must show.
		shadowOf((TelephonyManager) kit.app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		EvmevexLoginActivity login = kit.loginScreen();
		// shown instead of "register" and "forgotten password" when setting.properties turns those off
		login.findViewById(R.id.text_login_connect_admin).performClick();
		AlertDialog admin = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("860000000000001", text(admin, R.id.telephone_imei_text));
		click(admin, R.id.button_LoginActivity_call);
		Intent dial = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent uses the number shown in the dialog, and the dialog closes after the
		// call button.
		assertEquals("tel:" + text(admin, R.id.text_phone_text), dial.getDataString());
		assertFalse(admin.isShowing());

		login.findViewById(R.id.tv_cannot_login).performClick();
		AlertDialog help = dialog();
		click(help, R.id.button_cannot_login_dialog_cancel);
		assertFalse(help.isShowing());
	}

	@Test
	public void newerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
		// Bytes served as the new package; the saved file must hold exactly these.
		byte[] apk = "a newer build".getBytes("UTF-8");
		// A loopback HTTP server on any free port serves the package; the finally block stops it.
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/mindeye.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		files.start();
		try {
			// With a newer version on the platform, opening the login screen offers the update at
			// once.
			kit.platform.setLatestVersion("2.0.0", "http://127.0.0.1:" + files.getAddress().getPort() + "/mindeye.apk", "修复了登录问题");
			EvmevexLoginActivity login = kit.loginScreen();
			AlertDialog offer = dialog();
			assertEquals("发现新版本 V2.0.0", text(offer, R.id.text_dialog_version_update_title));
			assertEquals("修复了登录问题", text(offer, R.id.text_dialog_version_update_text));
			click(offer, R.id.button_dialog_version_update_update);
			AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
			ProgressBar progress = (ProgressBar) download.findViewById(R.id.progress);
			// The download dialog closes when the transfer ends, with its progress at 100.
			await(() -> !download.isShowing());
			assertEquals(100, progress.getProgress());
			File saved = new File(EvmevexUtils.SDCARD_PATH + "/mindeye-android-new/mindeye-android-new.apk");
			assertEquals("a newer build", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		} finally {
			files.stop(0);
		}
	}

	@Test
	public void aDownloadThatFailsClosesItsDialogAndSaysSo() {
		// Port 1 is used so that the download fails; the dialog must still close and a failure
		// toast must appear.
		kit.platform.setLatestVersion("2.0.0", "http://127.0.0.1:1/mindeye.apk", "");
		kit.loginScreen();
		click(dialog(), R.id.button_dialog_version_update_update);
		AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
		await(() -> !download.isShowing());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}

	// Opens the app's private preference file of the given name.
	private SharedPreferences prefs(String name) {
		return kit.app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	// Reads the account name from a laid-out popup row.
	private static String rowText(ListView list, int row) {
		return ((android.widget.TextView) list.getChildAt(row).findViewById(R.id.text_LoginPopup_account_text)).getText().toString();
	}

	private static void typeIn(AlertDialog dialog, int id, String text) {
		((android.widget.EditText) dialog.findViewById(id)).setText(text);
	}
}
