/*
 * Pressing the button shows a spinner and starts a background thread that asks the setup manager
 * for devices. The thread stores the list in a shared static field, then either opens the device
 * list screen or tells a UI handler to show a "nothing found" toast. The manager is read from a
 * shared temporary map in onCreate, before any search can start.
 */
package com.mirolin.smartlinksdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.protocol.response_entity.Response11231Entity;
import com.evmevex.mindeye.wifisetup.WifiSetUpManager;

/**
 * Screen that searches for devices through the WifiSetUpManager held in Evmevex_TempValue and
 * opens Wifi_DeviceListActivity when any are found.
 */
public class Wifi_SearchDeviceActivity extends Activity {

	private ImageView back, iv_title_right;//标题栏
	private TextView tv_common_title_bar;//标题栏
	private Button btn_Wifi_SearchDevice;

	private WifiSetUpManager wifiSetUpManager;
	private ProgressDialog pDialog;
	/**
	 * The lock is static, so searches from any instance of this screen run one at a time. They all
	 * share Evmevex_TempValue.response11231List.
	 */
	private static final Object SEARCH_LOCK = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_wifi_search_device);

		wifiSetUpManager = (WifiSetUpManager) Evmevex_TempValue.getTempMap().get(
				"wifiSetUpManager");

		initUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (pDialog != null) {
			pDialog.dismiss();
		}
		System.gc();
	}
	
	private void initUI(){
		//标题栏
		back = (ImageView)findViewById(R.id.iv_title_left);
		iv_title_right = (ImageView)findViewById(R.id.iv_title_right);
		tv_common_title_bar = (TextView)findViewById(R.id.tv_common_title_bar);
		
		btn_Wifi_SearchDevice = (Button)findViewById(R.id.btn_Wifi_SearchDevice);
		
		tv_common_title_bar.setText("WIFI配置");
		iv_title_right.setImageResource(R.drawable.evmevex_icon_titlebar_right_transparent);
		
		//标题栏
		back.setOnClickListener(new MainClickListener());
		btn_Wifi_SearchDevice.setOnClickListener(new MainClickListener());
	}
	
	/**
	 * One listener class handles both the back arrow and the search button, choosing by view id.
	 */
	class MainClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				Wifi_SearchDeviceActivity.this.finish();
				break;
			case R.id.btn_Wifi_SearchDevice:
				// The dialog is shown on the UI thread before the search thread starts, so the
				// thread has a dialog to dismiss when it finishes.
				showDialog();
				searchDevice();
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The manager call and the list handling run on a new thread, not on the UI thread. The only
	 * UI work done from that thread is dismissing the dialog and starting an activity; the toast
	 * goes through uiHandler.
	 */
	public void searchDevice() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (SEARCH_LOCK) {
				if (Evmevex_TempValue.response11231List != null) {
					// The old list object is emptied in place, not just replaced by the new one.
					Evmevex_TempValue.response11231List.clear();
				}
				Evmevex_TempValue.response11231List = wifiSetUpManager.send11230();
				System.out.println("=============search_wifi======="
						+ "=======" + Evmevex_TempValue.response11231List);
				for (int i = 0; i < Evmevex_TempValue.response11231List.size(); i++) {
					Response11231Entity entity = Evmevex_TempValue.response11231List
							.get(i);
					if (entity!=null) {
						System.out.println("searchDevice== DeviceId "
								+ entity.getDeviceId());
						System.out.println("searchDevice== ConnectionType "
								+ entity.getConnectionType());
						System.out.println("searchDevice== State "
								+ entity.getState());
						System.out.println("searchDevice== Type "
								+ entity.getType());
					}
				}
				if (pDialog != null) {
					pDialog.dismiss();
				}
				// A non-empty result opens Wifi_DeviceListActivity with no extras, and the results
				// stay in Evmevex_TempValue.response11231List. An empty result sends what = 0 to
				// uiHandler.
				if (Evmevex_TempValue.response11231List.size() > 0) {
					Intent intent = new Intent();
			    	intent.setClass(Wifi_SearchDeviceActivity.this, Wifi_DeviceListActivity.class);
			    	Wifi_SearchDeviceActivity.this.startActivity(intent);
				} else {
					uiHandler.sendEmptyMessage(0);
				}
				}
			}
		}).start();
	}
	
	/**
	 * The handler is created during activity construction, so handleMessage runs on the main
	 * thread. Only what = 0 does anything: it shows the toast.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://没搜索到设备，显示提示框   
				
				showToast("没搜索到设备，再试一次吧");
				
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * Each call creates a new dialog and replaces pDialog, which both onDestroy and the search
	 * thread dismiss. The back key can cancel the dialog, but a touch outside it cannot.
	 */
	private void showDialog() {
		pDialog = new ProgressDialog(Wifi_SearchDeviceActivity.this);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage("正在搜索， 请稍后......");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
	}
	
	/** toast显示内容 */
	public void showToast(String tip) {
		Toast toast = Toast.makeText(this, tip, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0); // 这里是让Toast显示在屏幕中央

		toast.show(); // show()方法会根据你设定的时间显示Toast
	}
}
