/*
 * Builds the main screen from three tabs (video, device, more) under one shared title bar, whose
 * look changes with the chosen tab. onCreate posts two messages to a Handler on the main thread.
 * Message 1 finds the title bar views and picks the starting tab from the "tab_host" extra.
 * Message 2 then builds the tabs and wires their clicks. The messages run in the order sent, so
 * tag_tab and the title views are set before message 2 uses them. The back key opens a logout
 * dialog: both buttons stop LoginActivity.session, send a logout request on a worker thread and
 * finish, and one also reopens login.
 */
package com.evmevex.mindeye.android;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evmevex.mindeye.android.MindeyeInterface.Init;
import com.evmevex.mindeye.android.custom.view.CustomDialog;
import com.evmevex.mindeye.android.server.HttpConnection;

/**
 * Tab主界面
 */
public class MainActivity extends TabActivity implements Init,View.OnClickListener {

	private TabHost tabHost;
	private Handler update_main_ui = null;
	private ImageView back, titlebarRight,addeviceRight;
	private Context context;
	private RelativeLayout relativeLayoutVedio;
	private TextView titlebarTitle;
	private View view;
	private String tab_position;
	private TabWidget mTabWidget;
	/**
	 * Index of the tab shown first: the number parsed from the "tab_host" extra, or 0 when that
	 * extra is missing or empty.
	 */
	private int tag_tab;
	AlertDialog alert_dialog_addevice;
	public static int tag = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Handles what=1 (title bar setup) and what=2 (tab setup); any other value is ignored.
		update_main_ui = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String CMD;// 收到的命令
				CMD = (String) msg.obj;
				switch (msg.what) {
				case 1:
					// context is first set here, so onClick and onKeyDown rely on message 1 having
					// run.
					context = MainActivity.this;
					relativeLayoutVedio = (RelativeLayout) findViewById(R.id.layout_common_titlebars);
					titlebarTitle = (TextView) findViewById(R.id.textView_common_titlebar_title);
					titlebarTitle.setText(R.string.tab_video_activity_titlebar_title);
					back = (ImageView) findViewById(R.id.imageView_common_titlebar_left);
					back.setVisibility(View.GONE);
					addeviceRight = (ImageView) findViewById(R.id.imageView_common_titlebar_rightadd);
					addeviceRight.setVisibility(View.GONE);
					titlebarRight = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
					titlebarRight.setVisibility(View.VISIBLE);
					// Integer.valueOf throws on a non-numeric extra, and setCurrentTab later needs
					// a value from 0 to 2. For example, "0" hides the title bar, while "1" or "2"
					// shows it with the refresh icon.
					tab_position=getIntent().getStringExtra("tab_host");
					if(tab_position!=null&&!tab_position.equals("")){
						tag_tab=Integer.valueOf(tab_position);
						if(tag_tab==0){
							relativeLayoutVedio.setVisibility(View.GONE);
						}else{
							relativeLayoutVedio.setVisibility(View.VISIBLE);
							titlebarRight.setVisibility(View.VISIBLE);
							titlebarRight.setImageResource(R.drawable.selector_title_bar_refresh);
						}
					}else{
						tag_tab=0;
						titlebarRight.setVisibility(View.VISIBLE);
						titlebarRight.setImageResource(R.drawable.selector_title_bar_refresh);
						relativeLayoutVedio.setVisibility(View.GONE);
					}
					
					break;
				case 2:
					tabHost = getTabHost();// 获得标签主机
					mTabWidget = tabHost.getTabWidget();
					view = getLayoutInflater().inflate(
							R.layout.common_tab_main_indicator, null);
					view.findViewById(R.id.ImageView_common_tab_icon)
							.setBackgroundResource(
									R.drawable.selector_main_tab_video);
					TabHost.TabSpec tabVideo = tabHost.newTabSpec("tabVideo");
					tabVideo.setIndicator(view);
					// The "live" flag picks the extra passed to TabVideoActivity: "2" when true,
					// "1" otherwise (including when there are no extras).
					if(getIntent().getExtras()!=null&&getIntent().getExtras().getBoolean("live")){
						Intent tabVideoIntent = new Intent(MainActivity.this,
								TabVideoActivity.class);
						tabVideoIntent.putExtra("tab_host", "2");
						tabVideo.setContent(tabVideoIntent);
					}else{
						Intent tabVideoIntent = new Intent(MainActivity.this,
								TabVideoActivity.class);
						tabVideoIntent.putExtra("tab_host", "1");
						tabVideo.setContent(tabVideoIntent);
					}
				
					view = getLayoutInflater().inflate(
							R.layout.common_tab_main_indicator, null);
					view.findViewById(R.id.ImageView_common_tab_icon)
							.setBackgroundResource(
									R.drawable.selector_main_tab_device);
					TabHost.TabSpec tabDevice = tabHost.newTabSpec("tabDevice");
					tabDevice.setIndicator(view);
					Intent tabMapIntent = new Intent(MainActivity.this,
							TabDeviceActivity.class);
					tabDevice.setContent(tabMapIntent);

					view = getLayoutInflater().inflate(
							R.layout.common_tab_main_indicator, null);
					view.findViewById(R.id.ImageView_common_tab_icon)
							.setBackgroundResource(
									R.drawable.selector_main_tab_more);
					TabHost.TabSpec tabMore = tabHost.newTabSpec("tabMore");
					tabMore.setIndicator(view);
					Intent tabMoreIntent = new Intent(MainActivity.this,
							TabMoreActivity.class);
					tabMore.setContent(tabMoreIntent);
					
					// Add order sets the indices 0, 1 and 2 that tag_tab, setCurrentTab and
					// getChildAt rely on.
					tabHost.addTab(tabVideo);
					tabHost.addTab(tabDevice);
					tabHost.addTab(tabMore);
					tabHost.setCurrentTab(tag_tab);
					
					// getChildAt only works after addTab has created the indicator views. Each
					// indicator's own listener updates the title bar and then switches the tab
					// itself.
					mTabWidget.getChildAt(0).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
	
					        // Tab 0 hides the whole title bar, so the title and refresh icon set
					        // below show only once another tab makes the bar visible.
					        relativeLayoutVedio.setVisibility(View.GONE);
					        titlebarTitle.setText(R.string.tab_video_activity_titlebar_title);
					        titlebarRight.setVisibility(View.VISIBLE);
					        addeviceRight.setVisibility(View.GONE);
					        titlebarRight.setImageResource(R.drawable.selector_title_bar_refresh);
					        relativeLayoutVedio.setVisibility(View.GONE);
					        tabHost.setCurrentTab(0);
						}
					});
					
					mTabWidget.getChildAt(1).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// The device and more tabs show the title bar with a new title and no
							// right-hand icons.
							relativeLayoutVedio.setVisibility(View.VISIBLE);
							titlebarTitle.setText(R.string.tab_device_activity_titlebar_title);
							titlebarRight.setVisibility(View.GONE);
							addeviceRight.setVisibility(View.GONE);
							tabHost.setCurrentTab(1);
						}
					});
					mTabWidget.getChildAt(2).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						
							relativeLayoutVedio.setVisibility(View.VISIBLE);
							titlebarTitle.setText(R.string.tab_more_activity_titlebar_title);
							titlebarRight.setVisibility(View.GONE);
							addeviceRight.setVisibility(View.GONE);
							tabHost.setCurrentTab(2);
						}
					});
				
					//设置tab切换监听事件，当前点击事件即是监听
					tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
						 // Only logs the tab id; the title bar changes are made in the indicator
						 // click listeners above.
						 public void onTabChanged(String tabId){
							System.out.println("Tab==tabId " + tabId);
						 }
					});
					// Clicks on the add icon go to this activity's onClick(View).
					addeviceRight.setOnClickListener(MainActivity.this);
					break;

				default:
					break;
				}
			}
		};

		initView();
		initTab();

	}

	@Override
	public void initView() { // 初始化视图
		// Work is queued rather than done inline, so it runs after onCreate returns, in queue
		// order.
		Message message = new Message();
		message.what = 1;
		update_main_ui.sendMessage(message);
	}

	@Override
	public void myOnClick(View v) {

	}

	@Override
	public void goBack(View v) {
		finish();
	}

	/** 初始化导航条 */
	private void initTab() {
		// Queued after message 1 from initView, so the title views and tag_tab exist when tabs are
		// built.
		Message message = new Message();
		message.what = 2;
		update_main_ui.sendMessage(message);
	}

	@Override
	public void event() {

	}

	/*
	 * 清除LoginActivity.session
	 */
	class CloseOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Closes the dialog stored in CustomDialog.alert_dialog before ending the session and
			// starting the logout request; finish() follows without waiting for that request.
			CustomDialog.alert_dialog.cancel();
			// 退出session
			LoginActivity.session.stop();
			// 请求Http
			new RequestExit().start();
			finish();
		}
	}

	/*
	 * 清除LoginActivity.session并返回登录界面
	 */
	class ExistOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Same steps as CloseOnClickListener, but login is started before the request is sent.
			CustomDialog.alert_dialog.cancel();
			// 退出session
			LoginActivity.session.stop();
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			// 请求Http
			new RequestExit().start();
			finish();
		}
	}

	/*
	 * 注销
	 */
	public class RequestExit extends Thread {
		/**
		 * Filled in by the instance initializer when the thread object is built, so openId is read
		 * on the creating thread and not in run().
		 */
		private String openId;
		private String request;

		{
			// Missing openId falls back to "", and the request is still built and sent.
			openId = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
					.getString("openId", "");
			request = "http://monitor.example:18081/monitor-platform/app/logout?&openId="
					+ openId;
		}

		@Override
		public void run() {
			super.run();
			// The network call runs on this worker thread, keeping it off the UI thread; its
			// result is not used here.
			HttpConnection.connection(request);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.imageView_common_titlebar_rightadd:
			// context comes from message 1; the returned dialog is kept in alert_dialog_addevice.
			alert_dialog_addevice=CustomDialog.addDeviceDialog(context);
			break;

		default:
			break;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; this shows the logout dialog with the two listeners above.
		if (4 == keyCode) {
			CustomDialog.lagoutApp(context, new CloseOnClickListener(),
					new ExistOnClickListener());
		}

		// Returns false for every key without calling the superclass.
		return false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		//关闭Dialog
		if(CustomDialog.alert_dialog!=null){
			CustomDialog.alert_dialog.cancel();
		}
		
		
	}
}
