package com.evmevex.mindeye.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravarex.mindeyesdk.platform.MonitorPlatformServer;
import com.bravarex.mindeyesdk.request.RequestManger;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.qysdk.QYLoginReturnInfo;
import com.evmevex.qysdk.QYSession;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Start of the video jobs: the platform stand-in with the account "video", logged in as the login
 * screen leaves it (server address, SDK session, prefs "userInfo", role), and the video tab as the
 * main screen starts it (Robolectric's TabHost starts no tab content itself).
 */
final class VideoLogin {

	static MonitorPlatformServer login() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MonitorPlatformServer server = MonitorPlatformServer.start(0);
		server.addAccount("video", "123456", "13800000001");
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("changeAddress", 0).edit().putString("address", server.baseUrl()).apply();
		EvmevexConstants.MONITOR_HOST = server.baseUrl();
		final String[] reply = new String[1];
		RequestManger.loginRequest("GET", EvmevexConstants.MONITOR_HOST + EvmevexConstants.LOGIN_URL, "video", "123456",
				new Handler(Looper.getMainLooper()) {
					public void handleMessage(Message msg) {
						reply[0] = String.valueOf(msg.obj);
					}
				}, 1, 2);
		AccountKit.await(() -> reply[0] != null);
		JSONObject login = JSON.parseObject(reply[0]);
		EvmevexMindeyeApplication application = EvmevexMindeyeApplication.getApplication();
		application.createSession(app);
		application.getSession().SetServer(login.getString("dpIP"), login.getInteger("dpPORT"));
		final int[] viewer = {-1};
		application.getSession().ViewerLogin("evmevex", login.getString("auth"), new QYSession.OnViewerLogin() {
			public void on(int ret, QYLoginReturnInfo info) {
				viewer[0] = ret;
			}
		});
		AccountKit.await(() -> viewer[0] == 0);
		app.getSharedPreferences("userInfo", 0).edit().putString("account", "video").putString("password", "123456")
				.putString("auth", login.getString("auth")).putString("openId", login.getString("token")).apply();
		application.roleAbility.setWatchTimeLeng("0");
		return server;
	}

	private static ActivityController<EvmevexVideoActivity> tab;

	/** The video tab with its tree loaded; rows from 1 (0 is the pull-to-refresh head). */
	static EvmevexVideoActivity videoTab() {
		tab = Robolectric.buildActivity(EvmevexVideoActivity.class, new Intent().putExtra("tab_host", "1")).setup();
		ListView list = (ListView) tab.get().findViewById(R.id.listView_remote_list);
		AccountKit.await(() -> list.getAdapter().getCount() > 1);
		return tab.get();
	}

	static String title(ListView list, int position) {
		return AccountKit.text(list, position, R.id.textView_listitem_tab_video_activity_title);
	}

	/** Clicks a row of the video tab and opens the live view it starts, connected. */
	static ActivityController<EvmevexVideoControlActivity> open(int position) {
		ListView list = (ListView) tab.get().findViewById(R.id.listView_remote_list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		tab.pause();
		ActivityController<EvmevexVideoControlActivity> live = Robolectric.buildActivity(EvmevexVideoControlActivity.class,
				shadowOf(tab.get()).getNextStartedActivity()).setup();
		AccountKit.await(() -> live.get().findViewById(R.id.bright_video_linear_layout).isShown()
				&& !"0.0KB/S".equals(AccountKit.text(live.get(), R.id.textView_video_titlebar_title)));
		return live;
	}

	/** Leaves the live view: the video tab is in front again. */
	static void close(ActivityController<EvmevexVideoControlActivity> live) {
		live.pause().stop().destroy();
		tab.resume();
	}

	/** What the last popup window shows. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Whether a toast (plain, or a view of texts) showed the text. */
	static boolean toasted(String text) {
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (toast.getView() != null && shows(toast.getView(), text)) {
				return true;
			}
		}
		return ShadowToast.showedToast(text);
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
