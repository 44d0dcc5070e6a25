/*
 * Main tabbed screen shown after login: it builds the title bar and up to four tabs, runs a
 * ten-second heartbeat to the monitor platform, and records alarms and device online/offline
 * events from the SDK session into per-user database tables. Most of the work goes through the
 * update_main_ui handler, keyed on msg.what: onCreate posts codes 1 (view setup), 2 (tabs) and 10
 * (start heartbeat), and they run in that order on the main looper. Each heartbeat tick also
 * re-registers the session delegate. Its callbacks store records, forward them to handlers that
 * other screens register through the static setters, and then post code 6 to refresh the unread
 * badge. A heartbeat reply with code 300081 forces a logout through code 9, and an Initiative
 * session disconnect starts a five-second reconnect timer.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.DB.MessageDBManager;
import com.evmevex.mindeye.android.MindeyeInterface.EvmevexInit;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;
import com.evmevex.mindeye.android.fragments.EvmevexFragmentMessageEvent;
import com.evmevex.mindeye.android.fragments.EvmevexFragmentMessageSystem;
import com.evmevex.mindeye.android.sharepreference.EvmevexMyShared;
import com.evmevex.mindeye.android.utils.EvmevexAsyncImageLoader;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;
import com.evmevex.mindeye.android.utils.EvmevexFileUtil;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.qysdk.QYAlarmList;
import com.evmevex.qysdk.QYDisconnectReason;
import com.evmevex.qysdk.QYLoginReturnInfo;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSessionDelegate;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing EvmevexInit obliges initView, event, myOnClick and goBack; the activity also
 * listens for clicks on the add icon in the title bar.
 */
public class EvmevexMainActivity extends TabActivity implements EvmevexInit, View.OnClickListener{
	
	private TabHost tabHost;
	private TabWidget mTabWidget;
	private TabHost.TabSpec tabVideo;
	
	private View view;
	private Context context;
	
	private TextView titlebarTitle;

	private ImageView back;
	private ImageView addeviceRight;
	private ImageView titlebarRight;
	private ImageView messageImageView;
	
	/**
	 * Static and set by handler code 1; the reconnect task passes it to the network check, so it
	 * is shared by every instance of this activity.
	 */
	private static Activity mActivity;
	
	private RelativeLayout relativeLayoutVedio;
	
	private String tab_position;
	public static int tag = 1;
	
	/**
	 * Index of the tab opened first, parsed from the "tab_host" intent extra; 0 when the extra is
	 * null or empty.
	 */
	private int tag_tab;
	
	private String openId;
	
	/**
	 * Heartbeat timer and task; static so stopTimer can be called without an instance, leaving at
	 * most one heartbeat per process.
	 */
	private static Timer mTimer = null;
	private static TimerTask mTimerTask = null;

	/**
	 * Session reconnect timer and task, created by startSessionReconnect and torn down by
	 * stopSessionTimer.
	 */
	private static Timer reconnectTimer = null;
	private static TimerTask reconnectTask = null;
	
	private EvmevexCToast mCToast;
	
	private String heart_path = "";
	
	/**
	 * Main-thread dispatcher for every UI, heartbeat, database and logout step; it must exist
	 * before initView, initTab and initTimer post to it.
	 */
	private Handler update_main_ui = null;
	
	private static SharedPreferences user_info_preferences;
	
	/**
	 * Last parsed heartbeat reply; only its "code" field is read.
	 */
	private JSONObject lObject;

	/**
	 * Device uid and status copied in by the device-name reply handler just before it runs cases
	 * 20 or 21, which read them.
	 */
	private String mUid;
	
	private String mStatus;
	
	private String deviceName;
	
	/**
	 * Handlers registered by other screens through the setters below; each stays null until
	 * registered, and the callers check for null before sending to them.
	 */
	private static Handler messageHandler;
	private static Handler eventHandler;
	private static Handler videoHandler;
	private static Handler treeHandler;
	
	private String url = EvmevexConstants.MONITOR_HOST + EvmevexConstants.LOGOUT;
	
	private MessageDBManager mDBManager;
	
	private String userName;
	
	private SharedPreferences deviceName_preferences;
	
	/**
	 * Alarm waiting for a device-name reply; cases 7 and 8 read it after the reply handler assigns
	 * it.
	 */
	private QYAlarmList mAlarmInfo;
	
	/**
	 * Result of the unread scan in case 6: true if any stored alarm or system row has the flag
	 * "0".
	 */
	private boolean isUnRead;
	
	/**
	 * True while the message tab is selected; case 6 then always shows the plain message icon.
	 */
	private boolean isSelectMessageTab;
	
	/**
	 * Stored auth string, reused for the SDK ViewerLogin during session reconnect.
	 */
	private String authShared;
	
	@SuppressLint("HandlerLeak")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wholeallys_activity_main);
		// openId is sent with every logout request made by this activity.
		openId = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("openId", "");
		/**获取用户账号、鉴权信息、设备名称信息*/
		SharedPreferences userInfoPreference = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userName = userInfoPreference.getString("account", "");
		authShared = userInfoPreference.getString("auth", "");
		// Per-user preferences keyed by device or channel id as a string, with the device name as
		// the value; the session callbacks search its keys.
		deviceName_preferences = getSharedPreferences(userName + "_DeviceName",Context.MODE_PRIVATE);
	
		// Cached message lists and unread flags are wiped each time the activity is created,
		// before any callback can add to them.
		EvmevexMyShared.clearAlarmMessage(userName + "_MessageEvent");
		EvmevexMyShared.clearStatusMessage(userName + "_MessageSystem");
		EvmevexMyShared.clearStatusMessage("SystemIsUnRead");
		EvmevexMyShared.clearStatusMessage("EventIsUnRead");
		mDBManager = new MessageDBManager(this);
		
		EvmevexLogManager.LogShow("===EvmevexMainActivity鉴权auth===:", authShared, EvmevexLogManager.INFO);
		
		// Built without a Looper argument on the main thread during onCreate, so it is bound to
		// the main looper and all cases run on the UI thread.
		update_main_ui = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Binds the title bar views and chooses its state from the "tab_host" extra.
				case 1://update_UI
					mActivity = EvmevexMainActivity.this;
					context = EvmevexMainActivity.this;
					EvmevexMindeyeApplication.getApplication().addActivity(mActivity);
					relativeLayoutVedio = (RelativeLayout) findViewById(R.id.layout_common_titlebars);
					titlebarTitle = (TextView) findViewById(R.id.textView_common_titlebar_title);
		  			titlebarTitle.setText(R.string.evmevex_tab_video_activity_titlebar_title);
		  			back = (ImageView) findViewById(R.id.imageView_common_titlebar_left);
		  			back.setVisibility(View.GONE);
		  			addeviceRight = (ImageView) findViewById(R.id.imageView_common_titlebar_rightadd); 
		  			addeviceRight.setVisibility(View.GONE);
		  			titlebarRight = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		  			titlebarRight.setVisibility(View.GONE);
		  			tab_position = getIntent().getStringExtra("tab_host");
		  			// No tab requested: the video tab shows a refresh button and the titlebar
		  			// layout is hidden.
		  			if(tab_position == null||"".equals(tab_position)){
		  				tag_tab = 0;
		  				titlebarRight.setVisibility(View.VISIBLE);
		  				titlebarRight.setImageResource(R.drawable.evmevex_selector_title_bar_refresh);
		  				relativeLayoutVedio.setVisibility(View.GONE);
	  				}else{
		  				// A non-numeric extra makes valueOf throw. Values 0, 1 and 2 hide the
		  				// titlebar layout; any other value, e.g. 3, shows it with the device title
		  				// and the add icon.
		  				tag_tab = Integer.valueOf(tab_position);
		  				if(tag_tab == 0 || tag_tab == 1 || tag_tab == 2){
		  					relativeLayoutVedio.setVisibility(View.GONE);
	  					}else{
	  						relativeLayoutVedio.setVisibility(View.VISIBLE);
	  						titlebarTitle.setText("设备");
	  						addeviceRight.setVisibility(View.VISIBLE);
	  					}
	  				}
		  			// The heartbeat task reads this static field, and code 1 is queued before code
		  			// 10, so it is set before the first tick.
		  			user_info_preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					break;
				// Builds the tabs; each indicator is a fresh inflation of the same layout with its
				// own icon.
				case 2://initTab
					tabHost = getTabHost();
			    	mTabWidget = tabHost.getTabWidget();
			    	isSelectMessageTab = false;
			    	//视图
			    	view = getLayoutInflater().inflate(R.layout.evmevex_common_tab_main_indicator, null);
			    	view.findViewById(R.id.ImageView_common_tab_icon).setBackgroundResource(R.drawable.evmevex_selector_main_tab_video);
			    	tabVideo = tabHost.newTabSpec("tabVideo");
			    	tabVideo.setIndicator(view);
					
			    	//根据live参数设置视频页的tab_host
			    	if(getIntent().getExtras() != null && getIntent().getExtras().getBoolean("live")){
					    Intent tabVideoIntent = new Intent(EvmevexMainActivity.this, EvmevexVideoActivity.class);
					    tabVideoIntent.putExtra("tab_host", "2");
				    	tabVideo.setContent(tabVideoIntent);
			    	}else{
			    		Intent tabVideoIntent = new Intent(EvmevexMainActivity.this, EvmevexVideoActivity.class);
					    tabVideoIntent.putExtra("tab_host", "1");
				    	tabVideo.setContent(tabVideoIntent);
			    	}
			    	
			    	//消息
			    	view = getLayoutInflater().inflate(R.layout.evmevex_common_tab_main_indicator, null);
			    	messageImageView = (ImageView)view.findViewById(R.id.ImageView_common_tab_icon);
			    	TabHost.TabSpec tabMessage = tabHost.newTabSpec("tabMessage");
			    	tabMessage.setIndicator(view);
			    	Intent tabMessageIntent = new Intent(EvmevexMainActivity.this,EvmevexTabMessageActivity.class);
			    	tabMessage.setContent(tabMessageIntent);
				    	
				    //设备
			    	view = getLayoutInflater().inflate(R.layout.evmevex_common_tab_main_indicator, null);
			    	view.findViewById(R.id.ImageView_common_tab_icon).setBackgroundResource(R.drawable.evmevex_selector_main_tab_device);
			    	TabHost.TabSpec tabDevice = tabHost.newTabSpec("tabDevice");
			    	tabDevice.setIndicator(view);
			    	Intent tabDeviceIntent = new Intent(EvmevexMainActivity.this,EvmevexTabDeviceActivity.class);
			    	tabDevice.setContent(tabDeviceIntent);
				    	
				    //更多
			    	view = getLayoutInflater().inflate(R.layout.evmevex_common_tab_main_indicator, null);
			    	view.findViewById(R.id.ImageView_common_tab_icon).setBackgroundResource(R.drawable.evmevex_selector_main_tab_more);
			    	TabHost.TabSpec tabMore = tabHost.newTabSpec("tabMore");
			    	tabMore.setIndicator(view);
			    	Intent tabMoreIntent = new Intent(EvmevexMainActivity.this,EvmevexTabMoreActivity.class);
			    	tabMore.setContent(tabMoreIntent);
			    	
			    	// Tab order is video, message, device, more. When isHideMessageAndDevice is
			    	// true only video and more are added, so the more tab sits at index 1.
			    	tabHost.addTab(tabVideo);
			    	if(!EvmevexConfigUtil.getBooleanFromProperties(context, "setting.properties", "isHideMessageAndDevice")){
			    		tabHost.addTab(tabMessage);
				    	tabHost.addTab(tabDevice);
			    	}
			    	tabHost.addTab(tabMore);
			    	tabHost.setCurrentTab(tag_tab);
			    	// These listeners replace the tab widget's default click handling, so each one
			    	// must call setCurrentTab itself as well as reset the title bar.
			    	mTabWidget.getChildAt(0).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							relativeLayoutVedio.setVisibility(View.GONE);
							titlebarTitle.setText(R.string.evmevex_tab_video_activity_titlebar_title);
							titlebarRight.setVisibility(View.VISIBLE);
							addeviceRight.setVisibility(View.GONE);
							titlebarRight.setImageResource(R.drawable.evmevex_selector_title_bar_refresh);
							relativeLayoutVedio.setVisibility(View.GONE);
							tabHost.setCurrentTab(0);
							isSelectMessageTab = false;
						}
					});
			    	// With the message and device tabs hidden, child 1 is the more tab; the else
			    	// branch below sets a new listener on it, replacing this one.
			    	mTabWidget.getChildAt(1).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							relativeLayoutVedio.setVisibility(View.GONE);
							tabHost.setCurrentTab(1);
							messageImageView.setBackgroundResource(R.drawable.evmevex_selector_main_tab_message);
							isSelectMessageTab = true;
						}
					});
			    	// The same property is read again, so the listener indices match the tabs that
			    	// were actually added.
			    	if(!EvmevexConfigUtil.getBooleanFromProperties(context, "setting.properties", "isHideMessageAndDevice")){
			    		mTabWidget.getChildAt(2).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								relativeLayoutVedio.setVisibility(View.GONE);
								tabHost.setCurrentTab(2);
								isSelectMessageTab = false;
							}
						});
					    mTabWidget.getChildAt(3).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							relativeLayoutVedio.setVisibility(View.VISIBLE);
							titlebarTitle.setText(R.string.evmevex_tab_more_activity_titlebar_title);
							titlebarRight.setVisibility(View.GONE);
							addeviceRight.setVisibility(View.GONE);
							
							tabHost.setCurrentTab(3);
							isSelectMessageTab = false;
						}
					});
			    	}else{
			    		mTabWidget.getChildAt(1).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								relativeLayoutVedio.setVisibility(View.VISIBLE);
								titlebarTitle.setText(R.string.evmevex_tab_more_activity_titlebar_title);
								titlebarRight.setVisibility(View.GONE);
								addeviceRight.setVisibility(View.GONE);
								tabHost.setCurrentTab(1);
								isSelectMessageTab = false;
							}
						});
			    	}
			    	addeviceRight.setOnClickListener(EvmevexMainActivity.this);
					break;
				// Lost connection: stops both timers, clears the cached device lists, sends a
				// logout and returns to the login screen. The logout reply comes back as code
				// 10000, the same code used for heartbeat replies.
				case 3:
					toastInfo("与平台断开连接");
					stopTimer();
					stopSessionTimer();
					EvmevexMyShared.clearAllSubDevice();
					EvmevexMyShared.clearAllDevice();
					RequestManger.logout("POST",url, openId, update_main_ui, 10000, 10001);
					Intent ints = new Intent();
                    ints.setClass(EvmevexMainActivity.this, EvmevexLoginActivity.class);
                    startActivity(ints);
                    finish();
					break;
				// Hides any toast still showing so that only one is visible, then shows the new
				// text for 1500 ms.
				case 5:
					String msgInfo = (String) msg.obj;
					if(mCToast != null){
						mCToast.hide();
					}
					mCToast = EvmevexCToast.makeText(context, msgInfo, 1500);
					mCToast.show();
					break;
				// Recomputes the unread badge by reading every stored alarm row and every device
				// status row.
				case 6:
					isUnRead = false;
					int pageNum = 0;
					List<String> results = new ArrayList<String>();
					try {
						//报警信息
						do {
							results.addAll(mDBManager.selectDataByPageOrder("table_" + userName + "_message", pageNum, 10));
							pageNum++;
						} while(mDBManager.selectDataByPageOrder("table_" + userName + "_message", pageNum, 10).size() > 0);
						// Field 6 of an alarm row and field 4 of a system row are compared with
						// "0", the unread value passed to insertDataToTable.
						for(String s : results){
							String[] strArr = s.split(";");
							if("0".equals(strArr[6])){
								isUnRead = true;
								break;
							}
						}
						//设备上下线信息
						int pageN_ = 0;
						List<String> resultSystem_ = new ArrayList<String>();
						do {
							resultSystem_.addAll(mDBManager.selectDataByPage("table_" + userName + "_system", pageN_, 10));
							pageN_++;
						} while(mDBManager.selectDataByPageOrder("table_" + userName + "_system", pageN_, 10).size() > 0);
						for(String s : resultSystem_){
							String[] strArr = s.split(";");
							if("0".equals(strArr[4])){
								isUnRead = true;
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(isSelectMessageTab){
						messageImageView.setBackgroundResource(R.drawable.evmevex_selector_main_tab_message);
					}else{
						if(isUnRead){
							//用角色权限控制
							if("1".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getAlarmAbility())){
								messageImageView.setBackgroundResource(R.drawable.evmevex_selector_main_tab_message_unread);
							}else{
								messageImageView.setBackgroundResource(R.drawable.evmevex_selector_main_tab_message);
							}
						}else{
							messageImageView.setBackgroundResource(R.drawable.evmevex_selector_main_tab_message);
						}
					}
					break;
					/**与平台判断心跳*/
				case 10:
					startTimer();
					break;
					/**报警信息*/
				case 7:
					String info_ = "";
					JSONObject object = JSON.parseObject(msg.obj.toString());
					if(object != null){
						info_ = object.getString("info");
					}
					if(info_ == null){
						info_ = "未知";
					}
					// The millisecond timestamp is both the row key and the stored time, and it is
					// also the fifth field of the record.
					String currentTime = String.valueOf(System.currentTimeMillis());
					String info = mAlarmInfo.getTime() + ";" + mAlarmInfo.getContent() + ";" + mAlarmInfo.getChannelID() + ";" + mAlarmInfo.getType() + ";" + currentTime + ";" + info_;
					mDBManager.insertDataToTable("table_" + userName + "_message", String.valueOf(currentTime), info, currentTime , "0");
					EvmevexLogManager.LogShow("===EvmevexMainActivity报警回调===7:", "设备号:" + info, EvmevexLogManager.INFO);
					//在消息界面动态更新
					if(messageHandler != null){
						Message message = messageHandler.obtainMessage();
						message.obj = info + ";" + "0";
						message.what = 0;
						messageHandler.sendMessage(message);
					}
					// Posted rather than called, so the badge rescan runs after the current
					// message has been handled.
					Message message = update_main_ui.obtainMessage();
					message.what = 6;
					update_main_ui.sendMessage(message);
					
					break;
					/**报警信息*/
				case 8:
					String currentTime2 = String.valueOf(System.currentTimeMillis());
					String info2 = mAlarmInfo.getTime() + ";" + mAlarmInfo.getContent() + ";" + mAlarmInfo.getChannelID() + ";" + mAlarmInfo.getType() + ";" + currentTime2 + ";" + "未知";
					mDBManager.insertDataToTable("table_" + userName + "_message", String.valueOf(currentTime2), info2, currentTime2 , "0");
					EvmevexLogManager.LogShow("===EvmevexMainActivity报警回调===8:", "设备号:" + info2, EvmevexLogManager.INFO);
						//在消息界面动态更新
					if(messageHandler != null){
						Message message2 = messageHandler.obtainMessage();
						message2.obj = info2 + ";" + "0";
						message2.what = 0;
						messageHandler.sendMessage(message2);
					}
					Message message2 = update_main_ui.obtainMessage();
					message2.what = 6;
					update_main_ui.sendMessage(message2);
					
					break;
					/**设备上下线*/
				case 20:
					String info_sourse = "";
					JSONObject nameReply = JSON.parseObject(msg.obj.toString());
					if(nameReply != null){
						info_sourse = nameReply.getString("info");
					}
					if(info_sourse == null){
						info_sourse = "未知";
					}
					String currentTime_ = String.valueOf(System.currentTimeMillis());
					String msgInfo_ = mUid + ";" + mStatus + ";" + currentTime_ + ";" + info_sourse;
					mDBManager.insertDataToTable("table_" + userName + "_system", String.valueOf(currentTime_), msgInfo_, currentTime_ , "0");
					EvmevexLogManager.LogShow("===EvmevexMainActivity设备上下线===20:", "设备号:" + String.valueOf(mUid) + ";状态:" + String.valueOf(mStatus) + ";" + info_sourse, EvmevexLogManager.INFO);
					//在消息界面动态更新
					if(eventHandler != null){
						Message messageDataOut = eventHandler.obtainMessage();
						messageDataOut.obj = msgInfo_ + ";" + "0";
						messageDataOut.what = 0;
						eventHandler.sendMessage(messageDataOut);
					}
					Message messageDataOut_ = update_main_ui.obtainMessage();
					messageDataOut_.what = 6;
					update_main_ui.sendMessage(messageDataOut_);
					break;
				// Failure variant of case 20, stored with the unknown-name fallback.
				case 21:
					String currentTime_2 = String.valueOf(System.currentTimeMillis());
					String msgInfo_2 = mUid + ";" + mStatus + ";" + currentTime_2 + ";" + "未知";
					mDBManager.insertDataToTable("table_" + userName + "_system", String.valueOf(currentTime_2), msgInfo_2, currentTime_2 , "0");
					EvmevexLogManager.LogShow("===EvmevexMainActivity设备上下线===:", "设备号21:" + String.valueOf(mUid) + ";状态:" + String.valueOf(mStatus), EvmevexLogManager.INFO);
					//在消息界面动态更新
					if(eventHandler != null){
						Message messageDataOut = eventHandler.obtainMessage();
						messageDataOut.obj = msgInfo_2 + ";" + "0";
						messageDataOut.what = 0;
						eventHandler.sendMessage(messageDataOut);
					}
					Message messageDataOut2 = update_main_ui.obtainMessage();
					messageDataOut2.what = 6;
					update_main_ui.sendMessage(messageDataOut2);
					break;
					/**session重连*/
				case 105:
					EvmevexMindeyeApplication.getApplication().createSession(context);
					break;
				case 10000 ://心跳反馈
					lObject = JSON.parseObject(msg.obj.toString());
					EvmevexLogManager.LogShow("===EvmevexMainActivity监控平台返回心跳状态===:", msg.obj.toString(), EvmevexLogManager.INFO);
					// Reply code 300081 leads to case 9, which tells the user the account was
					// signed in on another phone.
					if("300081".equals(lObject.getString("code"))){
						Message message_m = update_main_ui.obtainMessage();
						message_m.what = 9;
						update_main_ui.sendMessage(message_m);
					}
					break;
				// Forced logout: stops timers, releases the session, clears cached devices and
				// messages, logs out, sets remember_pwd to true and restarts the launch activity
				// with CLEAR_TOP.
				case 9:
					stopTimer();
					stopSessionTimer();
					if(EvmevexMindeyeApplication.getApplication().getSession() != null){
						EvmevexMindeyeApplication.getApplication().getSession().Release();
					}
					EvmevexMyShared.clearAllSubDevice();
					EvmevexMyShared.clearAllDevice();
					EvmevexMyShared.clearBuFangStatue();
					EvmevexMyShared.clearAlarmMessage(userName + "_MessageEvent");
					EvmevexMyShared.clearStatusMessage(userName + "_MessageSystem");
					EvmevexMyShared.clearStatusMessage("SystemIsUnRead");
					EvmevexMyShared.clearStatusMessage("EventIsUnRead");
					RequestManger.logout("POST",url, openId, update_main_ui, 10000, 10001);
					SharedPreferences preferences_ = getSharedPreferences("REMEMBER_PWD", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor_ = preferences_.edit();
					editor_.putBoolean("remember_pwd", true);
					editor_.apply();
					toastInfo("账号在另一台手机上登录");
					EvmevexMindeyeApplication.mustCreateSession = true;
					Intent launchIntent = EvmevexMainActivity.this.getBaseContext().getPackageManager()
		                    .getLaunchIntentForPackage(EvmevexMainActivity.this.getBaseContext().getPackageName());
		            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            startActivity(launchIntent);
					break;
					/**网络状态判断*/
				case 103:
					toastInfo("网络连接失败");
					break;
				default:
					break;}
			}
		};
		
		initView();
		initTab();
		initTimer();
	}
	
	/**Session回调*/
	private void qySessionCallback(){
		System.out.println("========qySessionCallback_test===============");
		// Called on the heartbeat timer thread every tick, so a new delegate is registered each
		// time; nothing happens while the application has no session.
		if(EvmevexMindeyeApplication.getApplication().getSession() != null){
			EvmevexMindeyeApplication.getApplication().getSession().SetEventDelegate(new QYSessionDelegate() {
					//监听报警
					@Override
					public void onAlarm(QYAlarmList alarmInfo) {
						final QYAlarmList alarm = alarmInfo;
						// Scans every cached key for the alarm's channel id; the matching value
						// becomes the device name.
						Map<String, ?> allInfo = deviceName_preferences.getAll();
						boolean isContainer = false;
						for (String key :allInfo.keySet()) {
							if(key.equals(String.valueOf(alarm.getChannelID()))){
								deviceName = allInfo.get(key).toString();
								isContainer = true;
								break;
							}
						}
						// Known channel: the alarm is stored at once. Otherwise the name is
						// fetched, and the reply handler stashes the alarm and calls
						// update_main_ui.handleMessage directly with code 7 or 8.
						if(isContainer){
							String currentTime = String.valueOf(System.currentTimeMillis());
							String info = alarm.getTime() + ";" + alarm.getContent() + ";" + alarm.getChannelID() + ";" + alarm.getType() + ";" + currentTime + ";" + deviceName;
							mDBManager.insertDataToTable("table_" + userName + "_message", String.valueOf(currentTime), info, currentTime , "0");
							EvmevexLogManager.LogShow("===EvmevexMainActivity报警回调===:", "设备号:--" + info, EvmevexLogManager.INFO);
							//在消息界面动态更新
							if(messageHandler != null){
								Message message = messageHandler.obtainMessage();
								message.obj = info + ";" + "0";
								message.what = 0;
								messageHandler.sendMessage(message);
							}
							Message message_ = update_main_ui.obtainMessage();
							message_.what = 6;
							update_main_ui.sendMessage(message_);
						}else{
							// 获取设备名称接口
							final String path = EvmevexConstants.MONITOR_HOST + EvmevexConstants.GETDEVICENAME_URL;
							try {
								RequestManger.getDeviceNameRequest("GET", path, userName, String.valueOf(alarm.getChannelID()), new Handler(Looper.getMainLooper()){
									@Override
									public void handleMessage(Message msg) {
										mAlarmInfo = alarm;
										update_main_ui.handleMessage(msg);
									}
								}, 7, 8);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
				}
				//监听session是否断开
				@Override
				public void onDisConnect(QYDisconnectReason reason) {
					// Only the Initiative reason is handled, and only after the video screen has
					// registered its handler. That screen gets code 0, the session is released and
					// cleared, and reconnect starts.
					switch (reason) {
					case Initiative:
						System.out.println("===WholeallyMainActivity============:" + reason);
						if(videoHandler != null){
							Message message = videoHandler.obtainMessage();
							message.what = 0;
							videoHandler.sendMessage(message);
							if(EvmevexMindeyeApplication.getApplication().getSession() != null){
								EvmevexMindeyeApplication.getApplication().getSession().Release();
								EvmevexMindeyeApplication.getApplication().qySession = null;
								EvmevexMindeyeApplication.getApplication().FLAG_SESSION = false;
							}
							startSessionReconnect();
						}
						break;
					default:
						break;
					}
				}

				@Override
				public void onDeviceStatus(long uid, int status) {
					final String uidText = String.valueOf(uid);
					final String statusText = String.valueOf(status);
					Map<String, ?> allInfo = deviceName_preferences.getAll();
					boolean isContainer = false;
					//判断设备是否已保存
					for (String key :allInfo.keySet()) {
						if(String.valueOf(uid).equals(key)){
							deviceName = allInfo.get(key).toString();
							isContainer = true;
							break;
						}
					}
					Log.e("devlog", "==当前是否在观看页面" + EvmevexConstants.INTO_VIDEO + ";" + statusText);
					//1在线，0不在线
					if(EvmevexConstants.INTO_VIDEO){
						if(statusText.equals("1") && eventHandler != null){
							Message messageDataOut = eventHandler.obtainMessage();
							messageDataOut.obj = uidText ;
							messageDataOut.what = EvmevexConstants.DEVICE_UP_MESSAGE;
							eventHandler.sendMessage(messageDataOut);
						}
						if(statusText.equals("0") && eventHandler != null){
							Message messageDataOut = eventHandler.obtainMessage();
							long id = Long.parseLong(uidText);
							messageDataOut.obj = String.valueOf(id + 1);
							messageDataOut.what = EvmevexConstants.DEVICE_DOWN_MESSAGE;
							eventHandler.sendMessage(messageDataOut);
						}
					}
					// Known device: the record is stored, sent to the event screen, the device
					// tree is told to refresh with 30003, and the badge is rescanned.
					if(isContainer){
						String currentTime = String.valueOf(System.currentTimeMillis());
						String info = String.valueOf(uid) + ";" + status + ";" + currentTime + ";" + deviceName;
						mDBManager.insertDataToTable("table_" + userName + "_system", String.valueOf(currentTime), info, currentTime , "0");
						//在消息界面动态更新
						if(eventHandler != null){
							Message message = eventHandler.obtainMessage();
							message.obj = info + ";" + "0"; 
							message.what = 0;
							eventHandler.sendMessage(message);
						}
						EvmevexLogManager.LogShow("===EvmevexMainActivity设备上下线===:", "设备号:--" + info + ";状态:" + String.valueOf(status), EvmevexLogManager.INFO);
						//在设备界面动态更新
						if(treeHandler != null){
							Message message = treeHandler.obtainMessage();
							message.what = 30003;
							treeHandler.sendMessage(message);
						}
						Message message = update_main_ui.obtainMessage();
						message.what = 6;
						update_main_ui.sendMessage(message);
					}else{
						//获取设备名称接口
						final String path = EvmevexConstants.MONITOR_HOST + EvmevexConstants.GETDEVICENAME_URL;
						try {
							// Unknown device: the reply handler copies uid and status into fields,
							// then runs case 20 or 21 synchronously.
							RequestManger.getDeviceNameRequest("GET", path, userName, String.valueOf(uid), new Handler(Looper.getMainLooper()){
								@Override
								public void handleMessage(Message msg) {
									mUid = uidText;
									mStatus = statusText;
									update_main_ui.handleMessage(msg);
								}
							}, 20, 21);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}});
		}
	}

	public void initTimer() {
		// Posts code 10 instead of starting the timer here, so the timer starts after codes 1 and
		// 2 have set up the state it reads.
		Message message = update_main_ui.obtainMessage();
		message.what = 10;
		update_main_ui.sendMessage(message);
	}

	@Override
	public void initView() {
		// Queues view setup and gives the two message fragments this handler so they can post to
		// it.
		Message message = update_main_ui.obtainMessage();
		message.what = 1;
		update_main_ui.sendMessage(message);
		
		EvmevexFragmentMessageEvent.setMainActivityHandler(update_main_ui);
		EvmevexFragmentMessageSystem.setMainActivityHandler(update_main_ui);
	}
	
	/**通过消息通知TabHost初始化*/
	private void initTab(){
		// Tab setup runs from the handler, after code 1 has bound the title bar views that the tab
		// listeners use.
		Message message = update_main_ui.obtainMessage();
		message.what = 2;
		update_main_ui.sendMessage(message);
	}

	@Override
	public void event() {
	}

	@Override
	public void myOnClick(View v) {
		// Posts code 2 again, so the whole tab setup runs once more.
		Message message = update_main_ui.obtainMessage();
		message.what = 2;
		update_main_ui.sendMessage(message);
	}

	@Override
	public void goBack(View v) {
		finish();
	}
	
	/**断开重连 SESSION*/
	public void startSessionReconnect() {
		// First run after 100 ms, then every 5 s. Each run sleeps 5 s and, when the network is up,
		// either posts 105 for a null session or sleeps 5 s more and calls SetServer followed by
		// ViewerLogin. Timer uses one thread, so these sleeps also delay later runs.
		System.out.println("===testSession_01");
		if (reconnectTimer == null) {
			reconnectTimer = new Timer();
		}
		// Any earlier task is cancelled, so only one reconnect task is scheduled at a time.
		if (reconnectTask != null) {
			reconnectTask.cancel();
			reconnectTask = null;
		}

		reconnectTask = new TimerTask() {
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if(EvmevexNetUtils.isAvailableNet(mActivity)){
					//判断session是否完全被销毁
					if(EvmevexMindeyeApplication.getApplication().getSession() == null){
						Message message_ = update_main_ui.obtainMessage();
						message_.what = 105;
						update_main_ui.sendMessage(message_);
					}else{
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(EvmevexMindeyeApplication.getApplication().getSession() != null){
							int retState = EvmevexMindeyeApplication.getApplication().getSession().SetServer(EvmevexConstants.SERVER_HOST_IP, EvmevexConstants.SERVER_HOST_PORT);
							EvmevexLogManager.LogShow("===EvmevexMainActivity会话session重连是否成功===:", "状态:" + String.valueOf(retState), EvmevexLogManager.INFO);
							// A non-negative SetServer result counts as success; only then is
							// ViewerLogin called with the stored auth.
							if(retState >= 0){
								EvmevexMindeyeApplication.getApplication().getSession().ViewerLogin("evmevex", authShared,new QYSession.OnViewerLogin() {
									  @Override
									  public void on(int state, QYLoginReturnInfo qyLoginReturnInfo) {
										  EvmevexLogManager.LogShow("===EvmevexMainActivity重连SDK登录是否成功===:", "状态:" + String.valueOf(state), EvmevexLogManager.INFO);
										  // On login success the video screen gets code 1,
										  // FLAG_SESSION is set to true and the reconnect timer
										  // stops itself.
										  if(state >= 0){
											  Message message_ = videoHandler.obtainMessage();
											  message_.what = 1;
											  videoHandler.sendMessage(message_);
											  EvmevexMindeyeApplication.getApplication().FLAG_SESSION = true;
											  stopSessionTimer();
											  }
										  }});
							}
						}
					}
				}else{
					// No network: posts code 11 and retries on the next run.
					Message message = update_main_ui.obtainMessage();
					message.what = 11;
					update_main_ui.sendMessage(message);
				}
			}
		};

		if (reconnectTimer != null) {
			reconnectTimer.schedule(reconnectTask, 100, 5000);
		}
	}
	
	/**停止session重连*/
	public static void stopSessionTimer() {
		// A cancelled Timer cannot schedule again, so both fields are nulled and the next start
		// creates a new timer.
		if (reconnectTimer != null) {
			reconnectTimer.cancel();
			reconnectTimer = null;
		}
		if (reconnectTask != null) {
			reconnectTask.cancel();
			reconnectTask = null;
		}
	}
	
	public void startTimer() {
		// Heartbeat every 10 s after a 100 ms delay. Token and account are re-read from
		// preferences on every tick, and replies come back to update_main_ui as 10000 or 10001.
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		//10秒和监控平台进行心跳通讯
		mTimerTask = new TimerTask() {
			public void run() {
				String token = user_info_preferences.getString("openId", "");
				String userName = user_info_preferences.getString("account", "");
				heart_path = EvmevexConstants.MONITOR_HOST + EvmevexConstants.HEART_INTERFACE;
				RequestManger.heartRequest("POST", heart_path, token, userName, update_main_ui, 10000, 10001);
				qySessionCallback();
			}
		};
		
		if (mTimer != null) {
			mTimer.schedule(mTimerTask, 100, 10000);
		}
	}
	
	/**停止与监控平台的心跳*/
	public static void stopTimer(){
		// Static so the handler cases and the exit listeners can stop the heartbeat; nulling lets
		// startTimer build a new Timer.
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the shared dialog when the activity is no longer visible.
		if (EvmevexCustomDialog.alert_dialog != null) {
			EvmevexCustomDialog.alert_dialog.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_common_titlebar_right:
			break;
		default:
			break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back opens the exit dialog with a close option and an exit option; the method returns
       // false for every key.
       if(KeyEvent.KEYCODE_BACK == keyCode){
    	   EvmevexCustomDialog.lagoutApp(context, new CloseOnClickListener(), new ExistOnClickListener());
        }
        return false;
    }
	
	/**
	 * Close option: releases the session, logs out on a background thread, stops both timers,
	 * deletes the snapshot folder and empties the image cache, clears cached devices and names,
	 * then exits the application.
	 */
	class CloseOnClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			EvmevexCustomDialog.alert_dialog.cancel();
			if(EvmevexMindeyeApplication.getApplication().getSession() != null){
				EvmevexMindeyeApplication.getApplication().getSession().Release();
			}
			new Thread(new Runnable(){
				@Override
				public void run() {
					RequestManger.logout("POST",url, openId, update_main_ui, 10000, 10001);
				}
				
			}).start();
			EvmevexMindeyeApplication.mustCreateSession = true;
			stopTimer();
			stopSessionTimer();
			File file = new File(EvmevexVideoActivity.Second_PATH);
			if(file.exists()){
				EvmevexFileUtil.DeleteFile(file);
				if(EvmevexAsyncImageLoader.memCache != null){
					EvmevexAsyncImageLoader.memCache.evictAll();
				}
			}
			EvmevexMyShared.clearAllSubDevice();
			EvmevexMyShared.clearAllDevice();
			EvmevexMyShared.clearStatusMessage(userName + "_DeviceName");
			EvmevexMindeyeApplication.getApplication().exit();
			finish();
		}
	}
	
	/**
	 * Exit option: same teardown, but it also clears the BuFang status, stores remember_pwd as
	 * true, and finishes only this activity instead of calling the application's exit.
	 */
	class ExistOnClickListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(EvmevexMindeyeApplication.getApplication().getSession() != null){
				EvmevexMindeyeApplication.getApplication().getSession().Release();
			}
			EvmevexMindeyeApplication.mustCreateSession = true;
			new Thread(new Runnable(){
				@Override
				public void run() {
					RequestManger.logout("POST",url, openId, update_main_ui, 10000, 10001);
				}
				
			}).start();
			EvmevexCustomDialog.alert_dialog.cancel();
			stopTimer();
			stopSessionTimer();
			File file = new File(EvmevexVideoActivity.Second_PATH);
			if(file.exists()){
				EvmevexFileUtil.DeleteFile(file);
				if(EvmevexAsyncImageLoader.memCache != null){
					EvmevexAsyncImageLoader.memCache.evictAll();
				}
			}
			EvmevexMyShared.clearAllSubDevice();
			EvmevexMyShared.clearAllDevice();
			EvmevexMyShared.clearBuFangStatue();
			EvmevexMyShared.clearStatusMessage(userName + "_DeviceName");
			SharedPreferences preferences = getSharedPreferences("REMEMBER_PWD", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("remember_pwd", true);
			editor.apply();
			finish();
		}
	}
	
	/**
	 * Registers the message screen's handler; alarm records are sent to it with what 0.
	 */
	public static void setMessageHandler(Handler handler){
    	messageHandler = handler;
    }
	
	/**
	 * Registers the event screen's handler, which receives status records and, while the video
	 * page is open, up/down notices.
	 */
	public static void setEventHandler(Handler handler){
		eventHandler = handler;
   }
	
	/**
	 * Registers the video screen's handler, used for disconnect (0) and successful re-login (1).
	 */
	public static void setVideoHandler(Handler handler){
		videoHandler = handler;
   }
	
	/**
	 * Registers the device tree handler, which receives 30003 on status changes of cached devices.
	 */
	public static void setTreeHandler(Handler handler){
		treeHandler = handler;
	}
	
	public void toastInfo(String info){
		// Only posts code 5 to the handler, so the toast itself is always shown on the main
		// thread.
		Message message = update_main_ui.obtainMessage();
		message.what = 5;
		message.obj = info;
		update_main_ui.sendMessage(message);
	}
	
}
