/*
 * A fragment that takes a Wi-Fi SSID and password and starts or stops an ElianNative smart
 * connection. The work runs through a Handler built in initUI: message what=1 starts the
 * connection with the typed values and schedules smartLinkInit on a Timer, and what=2 stops it.
 * StartConnectThread and StopConnectThread post those two messages. smartLinkInit replaces the
 * shared static Evmevex_TempValue.response11231List with wifiSetUpManager.send11230() results, and
 * every access to that list locks on the Evmevex_TempValue class. onPause and onDestroy cancel the
 * polling.
 */
package com.evmevex.mindeye.android.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mediatek.elian.ElianNative;
import com.mirolin.smartlinksdk.Evmevex_TempValue;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.WifiNetActivity;
import com.evmevex.mindeye.protocol.response_entity.Response11231Entity;
import com.evmevex.mindeye.wifisetup.WifiSetUpManager;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentNetUnunited extends Fragment implements View.OnClickListener {

	/**
	 * Authentication mode codes 0x00 to 0x09. The start handler always passes mode 0 (open) to
	 * StartSmartConnection.
	 */
	private byte AuthModeOpen = 0x00;// 开放
	private byte AuthModeShared = 0x01;// 共享密钥
	private byte AuthModeAutoSwitch = 0x02;// 自动
	private byte AuthModeWPA = 0x03;// WPA
	private byte AuthModeWPAPSK = 0x04;// WPA-PSK
	private byte AuthModeWPANone = 0x05;// WPA-None
	private byte AuthModeWPA2 = 0x06;// WPA2
	private byte AuthModeWPA2PSK = 0x07;// WPA2-PSK
	private byte AuthModeWPA1WPA2 = 0x08;// WPA1WPA2
	private byte AuthModeWPA1PSKWPA2PSK = 0x09;// WPA1PSKWPA2PSK
	private WifiNetActivity mWifiNetActivity;
	// 创建handle
	Handler wifi_connect_handle = null;

	String mConnectedSsid;
	private FragmentActivity activity;
	private View view;

	private EditText text_WifiNetActivity_wifitexts;
	private EditText text_WifiNetActivity_wifipasstexts;
	private RelativeLayout relative_WifiNetActivity_wifilinks;
	private ElianNative elian;
	byte mAuthMode = 0x00;// 开放
	private Timer mTimer;// 定时器
	private TimerTask mTimerTask;
	WifiManager mWifiManager;
	private ProgressDialog smart_dialog;
	private WifiSetUpManager wifiSetUpManager;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not a WifiNetActivity.
		mWifiNetActivity = (WifiNetActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view must be assigned before initUI runs, because initUI finds its child widgets through
		// view.
		view = inflater.inflate(R.layout.fragment_wifi_not_connect, null);
		initUI();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This is the Toast context in onClick, and it stays null until this callback runs.
		activity = this.getActivity();
	}

	private void initUI() {
		elian = new ElianNative();
		mWifiManager = getSystemService("wifi");
		// The manager is read from the shared temp map by key. If nothing is stored under that key
		// it stays null, and the polling thread fails when it calls send11230.
		wifiSetUpManager=(WifiSetUpManager) Evmevex_TempValue.getTempMap().get("wifiSetUpManager");
		// The native library is loaded here, before any of the elian calls made from the handler.
		ElianNative.LoadLib();

		text_WifiNetActivity_wifitexts = (EditText) view
				.findViewById(R.id.text_WifiNet_wifitext);

		text_WifiNetActivity_wifipasstexts = (EditText) view
				.findViewById(R.id.text_WifiNet_wifipasstext);
		relative_WifiNetActivity_wifilinks = (RelativeLayout) view
				.findViewById(R.id.relative_WifiNet_wifilink);
		relative_WifiNetActivity_wifilinks.setOnClickListener(this);

		// The Handler binds to the thread running initUI, so both cases run there even when the
		// message comes from a worker thread.
		wifi_connect_handle = new Handler() {
			public void handleMessage(Message msg) {
				// 通过msg的what判断是哪个线程传来的消息
				switch (msg.what) {
				// 启动智联程序
				case 1:
					String ssid_wifi_name = text_WifiNetActivity_wifitexts
							.getText().toString();
					String ssid_wifi_password = text_WifiNetActivity_wifipasstexts
							.getText().toString();
					// The mode string is fixed at "0", so the parse yields 0, and the
					// NumberFormatException fallback is also 0.
					String str_authmode = "0";
					byte authmode = 0;
					try {
						authmode = (byte) Integer.parseInt(str_authmode);
					} catch (NumberFormatException e) {
						authmode = 0;
					}

					// Initialisation is repeated before every start.
					elian.InitSmartConnection(null, 1, 1);

					elian.StartSmartConnection(ssid_wifi_name,
							ssid_wifi_password, "0", authmode);

					// A previous Timer is cancelled first, so repeated starts do not stack several
					// polling schedules.
					if (mTimer != null) {
						mTimer.cancel();
					}
					mTimer = new Timer();
					mTimerTask = new TimerTask() {
						@Override
						public void run() {
							smartLinkInit();
						}
					};
					// The first poll runs 3000 ms after the start and then every 20000 ms, on the
					// Timer's own thread.
					mTimer.schedule(mTimerTask, 3 * 1000, 20 * 1000);

					break;
				// 停止智联程序
				case 2:
					elian.StopSmartConnection();
					break;
				}
			}
		};
	}

	// Local stand-in for a system service lookup; always yields null
	private WifiManager getSystemService(String wifiService) {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_WifiNet_wifilink:
			Toast.makeText(activity, "去连接", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the task is cancelled here. The Timer itself is cancelled in onDestroy or when the
		// next start replaces it.
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}

	 @Override
	 public void onDestroy() {
		 if (mTimerTask != null) {
			 mTimerTask.cancel();
		 }
		 if (mTimer != null) {
			 mTimer.cancel();
		 }
	 super.onDestroy();
	 if (pDialog != null) {
	 pDialog.dismiss();
	 if (mTimerTask != null) {
		 mTimerTask.cancel();
	 }
	 }
	 System.gc();
	 }

	private ProgressDialog pDialog;
	public void smartLinkInit() {
		// The list is cleared under the same class lock the worker holds while replacing and
		// reading it, so neither sees the other's partial work.
		synchronized (Evmevex_TempValue.class) {
			if (Evmevex_TempValue.response11231List != null) {
				Evmevex_TempValue.response11231List.clear();
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (Evmevex_TempValue.class) {
				// The list reference is replaced with a new one. If send11230 returns null, the
				// size() call below throws.
				Evmevex_TempValue.response11231List = wifiSetUpManager
						.send11230();
				for (int i = 0; i < Evmevex_TempValue.response11231List
						.size(); i++) {
					Response11231Entity r = Evmevex_TempValue.response11231List
							.get(i);
					if (r != null) {
						System.out.println("searchDevice== DeviceId "
								+ r.getDeviceId());
						System.out.println("searchDevice== ConnectionType "
								+ r.getConnectionType());
						System.out
								.println("searchDevice== State " + r.getState());
						System.out.println("searchDevice== Type " + r.getType());
					}
				}
				}
				// The dialog is dismissed after the lock is released, on the worker thread.
				if (pDialog != null) {
					pDialog.dismiss();
				}
			}
		}).start();

	}

	private void closeDialog() {
		if (smart_dialog != null) {
			smart_dialog.dismiss();
		}
	}

	/**
	 * Posts what=1, so the start steps run on the Handler's thread rather than this one.
	 */
	public class StartConnectThread extends Thread {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			wifi_connect_handle.sendMessage(message);		}
	}

	/**
	 * Posts what=2, which stops the smart connection on the Handler's thread.
	 */
	public class StopConnectThread extends Thread {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 2;
			wifi_connect_handle.sendMessage(message);
		}
	}

}
