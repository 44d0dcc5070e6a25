/*
 * Exercises registration, forgotten-password reset and refused codes through real screens against
 * the kit's platform, which records the codes the app asks for under their phone numbers. askCode
 * is the shared step: it types a phone, taps for a code and waits for the success toast. The
 * register and recovery tests then follow the screens with next, answer and returnTo, reading each
 * code back with codeFor. The recovery test also listens on the SDK's shared Volley queue to
 * collect the URL of every finished request.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.android.volley.RequestQueue;
import com.bravarex.mindeyesdk.instance.SdkInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Registering and recovering a forgotten password by SMS code, then logging in; refused codes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
public class RegisterAndPasswordTest {

	private AccountKit kit;

	@Before
	public void setUp() throws Exception {
		kit = new AccountKit();
		// The only account present at the start; registration adds another and recovery resets
		// this one.
		kit.platform.addAccount("alice", "secret1", "13800000001");
	}

	@After
	public void tearDown() {
		kit.stop();
	}

	@Test
	public void registeredAccountLogsIn() {
		EvmevexLoginActivity login = kit.loginScreen();
		login.findViewById(R.id.text_LoginActivity_register).performClick();
		EvmevexRegisterActivity register = next(login, EvmevexRegisterActivity.class);
		askCode(register, "13900000002");
		register.findViewById(R.id.text_RegisterActivity_readxieyi).performClick();
		// The agreement screen is opened for a result; tapping agree and returning is expected to
		// tick the register checkbox.
		Activity agreement = answer(register, EvmevexRegisterAgreeMentActivity.class);
		agreement.findViewById(R.id.text_common_titlebar_agree).performClick();
		returnTo(register, agreement);
		assertTrue(((CheckBox) register.findViewById(R.id.check_RegisterActivity_check)).isChecked());
		// The code the platform recorded for this phone is the one accepted.
		type(register, R.id.edit_RegisterActivity_inputcode, kit.platform.codeFor("13900000002"));
		register.findViewById(R.id.text_common_titlebar_verification).performClick();

		EvmevexRegisterFinishActivity finish = next(register, EvmevexRegisterFinishActivity.class);
		type(finish, R.id.edit_RegisterFinishActivity_account, "dave01");
		type(finish, R.id.edit_RegisterFinishActivity_nick, "dave");
		type(finish, R.id.edit_RegisterFinishActivity_password, "secret2");
		type(finish, R.id.edit_RegisterFinishActivity_confirmpassword, "secret2");
		finish.findViewById(R.id.button_RegisterFinishActivity_button).performClick();
		// After registering, the app returns to the login screen with the new account name filled
		// in.
		EvmevexLoginActivity again = next(finish, EvmevexLoginActivity.class);
		// The platform record of the new account carries the phone verified in the first step.
		assertEquals("13900000002", kit.platform.account("dave01").phone);
		assertEquals("dave01", text(again, R.id.edit_LoginActivity_username));

		// the registration's own automatic login holds the account: logging in asks to force it
		type(again, R.id.edit_LoginActivity_passwords, "secret2");
		again.findViewById(R.id.relative_LoginActivity_login).performClick();
		// Confirms the dialog's OK so the forced login goes through to the main activity.
		click(dialog(), R.id.button_user_warm_dialog_ok);
		next(again, EvmevexMainActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetByCodeAndTheNewOneLogsIn() {
		List<String> urls = new ArrayList<String>();
		// Collects the URL of every request the SDK's queue finishes during the recovery flow.
		RequestQueue.RequestFinishedListener<Object> sent = request -> urls.add(request.getUrl());
		// The queue belongs to the SdkInstance singleton and outlives the test, so the listener is
		// removed again below.
		SdkInstance.getInstance().getRequestQueue().addRequestFinishedListener(sent);
		EvmevexLoginActivity login = kit.loginScreen();
		type(login, R.id.edit_LoginActivity_username, "alice");
		login.findViewById(R.id.login_forget_pwd_tv).performClick();
		EvmevexGetAuthCodeActivity code = next(login, EvmevexGetAuthCodeActivity.class);
		type(code, R.id.edit_getcodeActivity_inputaccount, "alice");
		type(code, R.id.edit_getcodeActivity_inputphones, "13800000001");
		code.findViewById(R.id.linear_getcodeActivity_getcode).performClick();
		// The code exists on the platform only once the app's request has been handled.
		await(() -> kit.platform.codeFor("13800000001") != null);
		type(code, R.id.edit_getcodeActivity_inputcode, kit.platform.codeFor("13800000001"));
		code.findViewById(R.id.button_getcodeActivity_button).performClick();

		EvmevexResetPasswordActivity reset = next(code, EvmevexResetPasswordActivity.class);
		type(reset, R.id.edit_reset_pwd_Activity_input_pwd, "secret9");
		type(reset, R.id.edit_reset_pwd_Activity_again_pwd, "secret9");
		reset.findViewById(R.id.button_reset_pwd_activity_button).performClick();
		// The reset counts as done when the success layout is shown; only then is the login screen
		// taken.
		await(() -> reset.findViewById(R.id.reset_success_LinearLayout).isShown());
		kit.logIn(next(reset, EvmevexLoginActivity.class), "alice", "secret9");
		SdkInstance.getInstance().getRequestQueue().removeRequestFinishedListener(sent);
		// the new password and the login's go in the request's body, not in its address
		assertTrue(urls.size() > 3);
		for (String url : urls) {
			assertFalse(url, url.contains("password"));
		}
	}

	@Test
	public void wrongOrExpiredCodesAndAnotherPhoneAreRefused() {
		// The register screen is opened alone, and its checkbox is ticked directly instead of
		// through the agreement screen.
		EvmevexRegisterActivity register = org.robolectric.Robolectric.setupActivity(EvmevexRegisterActivity.class);
		((CheckBox) register.findViewById(R.id.check_RegisterActivity_check)).setChecked(true);
		askCode(register, "13900000004");
		// Picks a code that always differs from the issued one: 000000, unless that is the real
		// code, then 111111.
		type(register, R.id.edit_RegisterActivity_inputcode, "000000".equals(kit.platform.codeFor("13900000004")) ? "111111" : "000000");
		register.findViewById(R.id.text_common_titlebar_verification).performClick();
		await(() -> "验证码无效".equals(ShadowToast.getTextOfLatestToast()));
		// Moves the platform's clock 11 minutes (660000 ms) ahead, past the code's validity
		// window.
		kit.platform.passTime(11 * 60 * 1000L);
		// The correct code, now expired, must be refused with the expiry toast.
		type(register, R.id.edit_RegisterActivity_inputcode, kit.platform.codeFor("13900000004"));
		register.findViewById(R.id.text_common_titlebar_verification).performClick();
		await(() -> "验证码已过期,请重新获取".equals(ShadowToast.getTextOfLatestToast()));

		EvmevexGetAuthCodeActivity code = org.robolectric.Robolectric.setupActivity(EvmevexGetAuthCodeActivity.class);
		type(code, R.id.edit_getcodeActivity_inputaccount, "alice");
		// A phone that is not the one bound to the account, so the error text is expected instead
		// of a code.
		type(code, R.id.edit_getcodeActivity_inputphones, "13900000004");
		code.findViewById(R.id.linear_getcodeActivity_getcode).performClick();
		await(() -> "输入的手机号与账号的绑定手机号不一致!".equals(text(code, R.id.getcode_not_correct_tv)));
	}

	/** Types the phone and taps 获取验证码; the stand-in then holds the code it sent. */
	private void askCode(EvmevexRegisterActivity register, String phone) {
		type(register, R.id.edit_RegisterActivity_inputphones, phone);
		register.findViewById(R.id.linear_RegisterActivity_getcode).performClick();
		// The code request is confirmed by its success toast.
		await(() -> "获取验证码成功,请在10分钟内进行验证".equals(ShadowToast.getTextOfLatestToast()));
		// The platform must then hold a code for this phone, which the callers type in next.
		assertNotNull(kit.platform.codeFor(phone));
	}
}
