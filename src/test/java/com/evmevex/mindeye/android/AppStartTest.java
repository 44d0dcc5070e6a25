package com.evmevex.mindeye.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the app starts as Android starts it (the manifest's Application,
 * then the launcher), with the HTTP stand-in up and "changeAddress" pointed at it, and prints what the
 * first screens show: loading, the welcome pages on the first run, then login; the next start goes
 * straight to login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private AccountKit kit;

	@Before
	public void setUp() throws Exception {
		kit = new AccountKit();
		System.out.println("monitor platform stand-in at " + kit.platform.baseUrl());
	}

	@After
	public void tearDown() {
		kit.stop();
	}

	@Test
	public void firstRunShowsTheWelcomePagesThenLoginLaterRunsGoToLogin() {
		Activity loading = launch();
		EvmevexWelcomeActivity welcome = AccountKit.next(loading, EvmevexWelcomeActivity.class);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
		int pages = pager.getAdapter().getCount();
		pager.setCurrentItem(pages - 1, false);
		AccountKit.await(() -> true);
		View tiyan = null;
		for (int page = 0; page < pager.getChildCount(); page++) {
			View button = pager.getChildAt(page).findViewById(R.id.relative_WelcomeActivity_tiyan);
			tiyan = button.isShown() ? button : tiyan;
		}
		print(welcome, pages + " pages, the last");
		tiyan.performClick();
		List<String> shown = print(AccountKit.next(welcome, EvmevexLoginActivity.class), "");
		assertTrue(shown.contains("登录") && shown.contains("立即注册") && shown.contains("全球演示"));

		AccountKit.next(launch(), EvmevexLoginActivity.class);
		System.out.println("second start: loading -> login");
	}

	/** The launcher of the manifest, opened with the intent Android gives it. */
	private Activity launch() {
		Intent intent = kit.app.getPackageManager().getLaunchIntentForPackage(kit.app.getPackageName());
		assertEquals(EvmevexLoadingActivity.class.getName(), intent.getComponent().getClassName());
		Activity loading = Robolectric.buildActivity(EvmevexLoadingActivity.class, intent).setup().get();
		print(loading, "");
		return loading;
	}

	/** Prints the texts the screen shows (fields as [hint: text]) and returns them. */
	private static List<String> print(Activity activity, String note) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println(activity.getClass().getSimpleName() + (note.isEmpty() ? "" : " " + note) + ": " + texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof EditText) {
			texts.add("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
