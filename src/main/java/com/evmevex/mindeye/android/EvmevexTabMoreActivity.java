/*
 * Builds the "more" menu: account, Wi-Fi setup, device map, about, update check and logout. Taps
 * either open a screen directly or send a request whose reply reaches the single Handler made in
 * initView. Update-check results arrive as VERSION_REQUEST_UPDATE_SUCCESS or FAIL, the location
 * reply as 22, and the logout result as 30 or 31. onCreate reads openId from the "userInfo"
 * preferences and the app version before initView, and both are used later by the requests.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;
import com.evmevex.mindeye.android.custom.view.EvmevexToastUtils;
import com.evmevex.mindeye.android.server.EvmevexHttpConnection;
import com.evmevex.mindeye.android.utils.EvmevexCurrentVersionUtil;
import com.evmevex.mindeye.android.utils.EvmevexUpdateVersionManager;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.bravarex.mindeyesdk.request.RequestManger;
import com.mediatek.elian.Evmevex_SmartLinkActivity;

import java.util.ArrayList;

/**
 * 更多: 账号管理、Wi-Fi设置、设备地图、关于我们、检查更新、退出
 */
public class EvmevexTabMoreActivity extends EvmevexBaseActivity implements View.OnClickListener {

	private Context context;
	private String openId;
	private String version;
	private Handler handler;
	/**
	 * Kept in a field so the dialog's own download button can dismiss it.
	 */
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_tab_more);
		context = this;
		openId = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("openId", "");
		version = EvmevexCurrentVersionUtil.getVersion(context);
		initView();
		event();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.version_textview)).setText("V" + version);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 检查更新: code 为 0 表示有新版本
				case EvmevexConstants.VERSION_REQUEST_UPDATE_SUCCESS:
					// Parsed without the isJson check used in case 22, so this message is expected
					// to carry a JSON body.
					final JSONObject object = JSON.parseObject(msg.obj.toString());
					// The dialog title joins a string resource with "versionNo". Its download
					// button closes the dialog first, then passes "url" to the update manager.
					if ("0".equals(object.getString("code"))) {
						alertDialog = EvmevexCustomDialog.versionUpdateDialog(context,
								getResources().getString(R.string.evmevex_version_update_name) + object.getString("versionNo"),
								object.getString("versionDesc"), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alertDialog.dismiss();
										// object is final so the listener can still read "url"
										// when it is tapped later.
										new EvmevexUpdateVersionManager(context, object.getString("url")).showDownloadDialog();
									}
								});
					} else {
						EvmevexToastUtils.showToast(context, "已是最新版本");
					}
					break;
				case EvmevexConstants.VERSION_REQUEST_UPDATE_FAIL:
					EvmevexToastUtils.showToast(context, "检查更新失败");
					break;
				// 设备位置
				case 22:
					ArrayList<String> latitudeList = new ArrayList<String>();
					ArrayList<String> longitudeList = new ArrayList<String>();
					// A reply that is not JSON, or one with no "locationList", still opens the map
					// with two empty lists.
					if (EvmevexUtils.isJson((String) msg.obj)) {
						JSONArray list = JSON.parseObject((String) msg.obj).getJSONArray("locationList");
						// The null check sits in the loop condition, so a missing array skips the
						// loop. Latitude and longitude are added in pairs, so index i in both
						// lists refers to the same entry. For example, two entries give two lists
						// of two elements each.
						for (int i = 0; list != null && i < list.size(); i++) {
							latitudeList.add(list.getJSONObject(i).getString("latitude"));
							longitudeList.add(list.getJSONObject(i).getString("longitude"));
						}
					}
					Intent map = new Intent(context, EvmevexBaiduMapOverlayItemsActivity.class);
					map.putStringArrayListExtra("latitudeList", latitudeList);
					map.putStringArrayListExtra("longitudeList", longitudeList);
					startActivity(map);
					break;
				// 注销完成(成败都一样), 回到登录界面, 登录界面见 exist 即退出程序
				case 30:
				case 31:
					Intent login = new Intent(context, EvmevexLoginActivity.class);
					// CLEAR_TOP finishes any activities above a login screen already in the task
					// instead of stacking a new one on top.
					login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					login.putExtra("exist", true);
					startActivity(login);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void event() {
		super.event();
		findViewById(R.id.relative_TabMoreActivity_account).setOnClickListener(this);
		findViewById(R.id.relative_TabMoreActivity_wifi).setOnClickListener(this);
		findViewById(R.id.relative_TabMoreActivity_map).setOnClickListener(this);
		findViewById(R.id.relative_TabMoreActivity_aboutwe).setOnClickListener(this);
		findViewById(R.id.relative_TabMoreActivity_update).setOnClickListener(this);
		findViewById(R.id.relative_TabMoreActivity_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_TabMoreActivity_account:
			startActivity(new Intent(context, EvmevexAccountManagerActivity.class));
			break;
		case R.id.relative_TabMoreActivity_wifi:
			startActivity(new Intent(context, Evmevex_SmartLinkActivity.class));
			break;
		case R.id.relative_TabMoreActivity_map:
			// 阻塞的 GET, 在子线程里取设备位置
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = EvmevexHttpConnection.connection(EvmevexConstants.MONITOR_HOST
							+ EvmevexConstants.GET_DEVICER_LOCATION + "openId=" + openId);
					// what 22 routes the raw reply, carried in obj, to the location case on the UI
					// thread.
					handler.sendMessage(handler.obtainMessage(22, result));
				}
			}).start();
			break;
		case R.id.relative_TabMoreActivity_aboutwe:
			startActivity(new Intent(context, EvmevexAboutWeActivity.class));
			break;
		case R.id.relative_TabMoreActivity_update:
			// The current version string is passed along. The result comes back on the handler
			// under the SUCCESS or FAIL code given here.
			RequestManger.checkVersion("GET", EvmevexConstants.MONITOR_HOST + EvmevexConstants.CHECT_VERSION, version,
					handler, EvmevexConstants.VERSION_REQUEST_UPDATE_SUCCESS, EvmevexConstants.VERSION_REQUEST_UPDATE_FAIL);
			break;
		case R.id.relative_TabMoreActivity_exit:
			// The timers stop and the session is released before the logout request goes out.
			// Because 30 and 31 are handled alike, the exit to the login screen happens whether or
			// not the request succeeds.
			EvmevexMainActivity.stopTimer();
			EvmevexMainActivity.stopSessionTimer();
			if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
				EvmevexMindeyeApplication.getApplication().getSession().Release();
			}
			EvmevexMindeyeApplication.mustCreateSession = true;
			RequestManger.logout("POST", EvmevexConstants.MONITOR_HOST + EvmevexConstants.LOGOUT, openId, handler, 30, 31);
			break;
		default:
			break;
		}
	}
}
