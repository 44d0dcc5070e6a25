/*
 * Lists the channels of one container device page by page from the server, marks which ones have
 * an IP camera bound, and lets the user bind a channel, unbind one channel or unbind them all.
 * Each list request reports back to ChannelConfigHandler with a message code. The handler parses
 * the JSON and appends one row per device to channelList. It then asks the SDK session for the
 * device's IPC list and marks matching rows as bound, storing their IP. The rows, clickPosition,
 * IPCList, pageNum and the unBind flag are shared by the click listeners, the handler and the SDK
 * callbacks. onCreate must run initView before initData, because initView creates the context,
 * views, dialogs and handler that initData uses.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.adapter.EvmevexChannelListAdapter;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexBindDeviceLoadingDialog;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.view.EvmevexChannelListInfo;
import com.evmevex.mindeye.android.view.EvmevexDeviceInfo;
import com.evmevex.qysdk.QYIPCInfo;
import com.evmevex.qysdk.QYMind;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主容器设备，通道配置
 */

public class EvmevexChannelConfigActivity extends EvmevexBaseActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in initView; the adapter, the dialogs and the toasts are built with it.
	 */
	private Context context;
	private RelativeLayout relative_channel_binding_login;// 一键绑定
	private RelativeLayout relative_channel_nobinding_login;//一键解绑定
	private RelativeLayout relative_channel_device_head;//设备名称栏
	private ListView listView;

	/**
	 * The adapter wraps the same list instance that the handler appends to, so adding rows and
	 * then calling notifyDataSetChanged is enough to redraw them.
	 */
	EvmevexChannelListAdapter channelAdapter;
	/**
	 * Each row holds a channel name, a device id, a status (1 means bound) and the bound IP, which
	 * is stored through setIPCType.
	 */
	List<EvmevexChannelListInfo> channelList;
	EvmevexBindDeviceLoadingDialog loadingData;//加载数据提示
	private String id;//设备在服务器上的唯一标识
	private String openId;
	private Handler updateUiHandler;
	ProgressBar pb_load_progress;
	TextView tv_load_more;
	/**
	 * The index of the last tapped row. The single unbind, the bind result in onActivityResult and
	 * the unbind-all message all read the row at this index.
	 */
	private int clickPosition;//点击位置
	private AlertDialog alertDialog;//解绑提示的对话框

	private EvmevexChannelListInfo channelInfo;//保存ip和通道的实体
	private TextView text_tab_device_channel_devicename;//设备名称

	/**
	 * Shown in the header, used as the fallback name after a rename, and parsed with Long.valueOf
	 * for every SDK call, so it must be numeric once a session exists.
	 */
	private String deviceId;
	private QYIPCInfo ipcListInfo;//单个解绑
	/**
	 * Cleared and rebuilt before every unbind: it holds only the tapped row for a single unbind,
	 * or every row with status 1 for unbind-all.
	 */
	private ArrayList<QYIPCInfo> IPCList = new ArrayList<QYIPCInfo>();//待解绑的IPC列表

	private String deviceName="设备名称";
	private Handler handler;
	/**
	 * The total count from the first page's "size" field; loadMoreData compares it with
	 * pageNum*pageSize. It stays 0 until a first page succeeds.
	 */
	private int resultSize;
	/**
	 * May start above 1 if the intent supplies it. loadMoreData raises it by one and message 2000
	 * lowers it again.
	 */
	private int pageNum = 1;

	private int pageSize = 10;
	private String requestUrl = EvmevexConstants.MONITOR_HOST+ EvmevexConstants.GET_CONTAINER_DEVICELIST;
	/**
	 * Shown while an unbind is in progress and closed in every unbind outcome.
	 */
	EvmevexBindDeviceLoadingDialog unDialogs;
	/**
	 * Starts true in initData and is set false whenever the first page fails to load, so the
	 * unbind-all button does nothing until channels have loaded.
	 */
	boolean unBind = false;//是否能进行解绑,true:能进行解绑操作，false:不能进行解绑操作


/**
 * The toast on screen, if any; it is hidden before a new one appears and when the activity pauses.
 */
private EvmevexCToast mCToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_channel_config_activity);
		// Extras are read only when the intent has them; otherwise deviceName keeps its default
		// and deviceId stays null.
		if(getIntent().getExtras()!=null){
			getIntent().getIntExtra("size", 0);
			deviceId=getIntent().getStringExtra("deviceId");
			deviceName=getIntent().getStringExtra("deviceName");
			openId=getIntent().getStringExtra("openId");
			id=getIntent().getStringExtra("id");
			pageNum=getIntent().getIntExtra("pageNum", 1);
		}
		// initHandler runs after initData, so updateUiHandler, which toastInfo relies on, exists
		// only once onCreate finishes.
		initView();
		initData();
		initHandler();
		event();
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Created on the main thread in onCreate, so it runs on the main looper. Only what 0 (show
		// the text in obj as a toast) is handled; any other code is ignored.
		updateUiHandler= new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 0://toast提示
					String str = (String) msg.obj;
					
					// Hides the previous toast first so quick messages replace each other instead
					// of stacking; 1500 is the duration given to makeText.
					if(mCToast!=null){
						mCToast.hide();
					}
					mCToast = EvmevexCToast.makeText(context,
							str, 1500);
					mCToast.show();
					
					break;
				}
			}

		};
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		VolleyServer.disposeConnect("GET_ORGANIZATION_CONDITION");
		if(mCToast!=null){
			mCToast.hide();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// loadingData is nulled here, which is why every handler branch checks it for null before
		// cancelling it.
		if (loadingData!=null) {
			loadingData.cancel();
			loadingData=null;
		}
	}

	/**
	 * 初始化列表并请求通道数据
	 */
	private void initData() {
		unBind = true;
		// Hands this screen's handler to EvmevexIpcDeviceActivity through a static setter; the
		// handler must already exist, which is why initView runs first.
		EvmevexIpcDeviceActivity.setChanHandler(handler);
		channelList = new ArrayList<EvmevexChannelListInfo>();
		channelAdapter = new EvmevexChannelListAdapter(context, channelList);
		if(listView!=null){
			listView.setAdapter(channelAdapter);
		}
		// The dialog stays up until a message 100 or 200 branch, or a later IPC callback, cancels
		// it.
		if (loadingData!=null) {
			if (!loadingData.isShowing()) {
				loadingData.show();
			}
		}
			// 100 and 200 are the message codes the handler treats as success and failure for the
			// first page. loadMoreData passes 1000 and 2000 instead, so later pages go through the
			// load-more branches.
			RequestManger.getOrganizationByCondition("GET", requestUrl,openId, id, pageNum, pageSize, handler, 100, 200);

	}

	public void initView() {
		super.initView();
		context=this;

		TextView text_channel_configs=(TextView) findViewById(R.id.text_channel_config);
		text_channel_configs.setText(context.getResources().getString(
				R.string.evmevex_toast_channel_config_yes));

		listView = (ListView) findViewById(R.id.channel_config_listview);
		// Footer row under the channels. Tapping it reaches the else branch in onItemClick, which
		// loads the next page, and handler messages 201, 1000 and 2000 change its text and
		// spinner.
		View moreView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.evmevex_footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);
		listView.addFooterView(moreView);
		// Two dialogs, one for loading and one for unbinding; neither closes when touched outside.
		loadingData = new EvmevexBindDeviceLoadingDialog(context, "加载数据...");
		loadingData.setCanceledOnTouchOutside(false);
		unDialogs = new EvmevexBindDeviceLoadingDialog(context, "正在解绑...");
		unDialogs.setCanceledOnTouchOutside(false);
		((TextView) findViewById(R.id.textView_common_titlebar_title))
				.setText("通道配置");

		ImageView rightImage = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		rightImage.setVisibility(View.GONE);

		relative_channel_binding_login = (RelativeLayout) findViewById(R.id.relative_channel_binding_login);
		relative_channel_nobinding_login=(RelativeLayout) findViewById(R.id.relative_channel_nobinding_login);
		relative_channel_device_head=(RelativeLayout) findViewById(R.id.relative_channel_device_head);
		
		text_tab_device_channel_devicename= (TextView) findViewById(R.id.text_tab_device_channel_devicename);
		text_tab_device_channel_devicename.setText(deviceName);
		TextView text_tab_device_channel_deviceid= (TextView) findViewById(R.id.text_tab_device_channel_deviceid);
		text_tab_device_channel_deviceid.setText(deviceId);
		
		// Holds only a weak reference, so it cannot keep this activity alive after the activity is
		// gone.
		handler = new ChannelConfigHandler(this);
	}
	
	/**
	 * Static and holding only a weak reference to the activity, so queued messages and SDK
	 * callbacks do not keep a finished activity alive. It handles 10010 reload, 100 first page,
	 * 1000 next page, 200 request failure, 2000 next page failure, 201 end of list, 0 refresh,
	 * 1 clear one channel and 20020 unbind all.
	 */
	static class ChannelConfigHandler extends Handler{

		
		WeakReference<EvmevexChannelConfigActivity> mActivity;
		
		public ChannelConfigHandler(EvmevexChannelConfigActivity activity){
			mActivity=new WeakReference<EvmevexChannelConfigActivity>(activity);
		}
		
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// When the activity has been collected, the message is dropped.
			EvmevexChannelConfigActivity activity=mActivity.get();
			if (activity==null) {
				return;
			}
			switch (msg.what) {
			// Clears the rows and asks again with the current pageNum and codes 100 and 200, so
			// the answer goes through the first-page branch.
			case 10010://重新加载通道列表
				activity.channelList.clear();
				activity.channelAdapter.notifyDataSetChanged();
				activity.requestUrl=EvmevexConstants.MONITOR_HOST+EvmevexConstants.GET_CONTAINER_DEVICELIST;
				RequestManger.getOrganizationByCondition("GET", activity.requestUrl,activity.openId, activity.id, activity.pageNum, activity.pageSize,activity.handler, 100, 200);

				break;
			case 100://成功
				JSONObject obj1 = JSON
				.parseObject(msg.obj.toString());
		EvmevexLogManager.LogShow("===EvmevexChannelConfigActivity获取思维盒IPC通道设备:", msg.obj.toString(), EvmevexLogManager.INFO);
		
				// A "code" of "0" means success. "size" is kept as the total used for paging.
				if ("0".equals(obj1.getString("code"))) {					
					activity.resultSize = obj1.getInteger("size");
					// Each entry of "device_lst" becomes one row, taking its calledName as the
					// channel name and its subDeviceId as the row id.
					List<EvmevexDeviceInfo> list = JSON.parseArray(
							obj1.getString("device_lst"), EvmevexDeviceInfo.class);
					if (list!=null) {
						if(list.size()>0){
							for (int i = 0; i < list.size(); i++) {
								activity.channelInfo=new EvmevexChannelListInfo();
								activity.channelInfo.setChannelName(list.get(i).getCalledName());
								activity.channelInfo.setDeviceId(list.get(i).getSubDeviceId());
								// Rows are appended to channelList; 10010 clears it before asking again.
								activity.channelList.add(activity.channelInfo);
							}
							// With no session there is nothing to match against, so rows stay
							// unbound and the dialog is simply closed.
							if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
								EvmevexMindeyeApplication.getApplication()
								.getSession().GetMind()
								.MindGetIpcList(Long.valueOf(activity.deviceId),
										new QYMind.OnMindGetIpcList() {
											@Override
											public void on(int paramInt,
													ArrayList<QYIPCInfo> paramList) {
												EvmevexLogManager.LogShow("===EvmevexChannelConfigActivity获取通道IPC匹配的IP地址:", String.valueOf(paramInt), EvmevexLogManager.INFO);
												// A non-negative result means success. Every row,
												// including rows from earlier pages, is compared
												// with every IPC entry by sub-device id; only
												// entries with state 1 mark the row bound and copy
												// their IP. For example, with rows "a" and "b" and
												// IPC entries b(state 1) and a(state 0), only "b" is
												// marked bound. Rows without a match keep their old
												// status.
												if (paramInt>=0) {
													for (int i = 0; i < activity.channelList.size(); i++) {
														for (int j = 0; j < paramList.size(); j++) {
															if (activity.channelList.get(i).getDeviceId().equals(paramList.get(j).getSubDevId())) {
																if (paramList.get(j).getState()==1) {
																	activity.channelList.get(i).setStatue(1);
																	activity.channelList.get(i).setIPCType(paramList.get(j).getIp());
																}
															}
														}
													}
													// Channels are loaded and matched, so unbind-all is
													// allowed again.
													activity.unBind = true;
													activity.channelAdapter.notifyDataSetChanged();
													if (activity.loadingData!=null) {
														if (activity.loadingData.isShowing()) {
															activity.loadingData.cancel();
														}
													}
												}else{
													// Matching failed, so unbind-all stays off until a
													// later load succeeds.
													activity.unBind = false;
													activity.toastInfo("获取IPC列表失败,通道未能匹配");
													activity.channelAdapter.notifyDataSetChanged();
													if (activity.loadingData!=null) {
														if (activity.loadingData.isShowing()) {
															activity.loadingData.cancel();
														}
													}
												}
											}
										});
							}else{
								if (activity.loadingData!=null) {
									activity.loadingData.cancel();
								}
								activity.channelAdapter.notifyDataSetChanged();
							}
						}
						else{
							// An empty first page leaves nothing to unbind, so unbind-all is
							// switched off.
							activity.unBind = false;
							if (activity.loadingData!=null) {
								if (activity.loadingData.isShowing()) {
									activity.loadingData.cancel();
								}
							}
									activity.toastInfo(activity.context.getResources().getString(
											R.string.evmevex_toast_channel_config_no));
									
						}
					}
					
				}else{
					activity.unBind = false;
					if (activity.loadingData!=null) {
						if (activity.loadingData.isShowing()) {
							activity.loadingData.cancel();
						}
					}
					activity.toastInfo("未获取到通道数据");
				}
				break;
			case 200://失败
				activity.unBind = false;
				if (activity.loadingData!=null) {
					if (activity.loadingData.isShowing()) {
						activity.loadingData.cancel();
					}
				}
				activity.toastInfo("未获取到通道数据");
				break;
			// The footer row's text changes to "no more channels" and its spinner hides.
			case 201://无更多通道
				if (activity.tv_load_more!=null) {
					activity.tv_load_more.setText("无更多通道");
				}
				if (activity.tv_load_more!=null) {
					activity.pb_load_progress.setVisibility(View.GONE);
				}
				break;
			// Like message 100, but it neither updates resultSize nor touches unBind, so an IPC
			// failure on a later page leaves unbind-all as it was.
			case 1000://加载更多成功
				EvmevexLogManager.LogShow("===EvmevexChannelConfigActivity加载更多:",msg.obj.toString(), EvmevexLogManager.INFO);
				JSONObject obj4 = JSON
						.parseObject(msg.obj.toString());
					if ("0".equals(obj4.getString("code"))) {
						List<EvmevexDeviceInfo> list2 = JSON.parseArray(
								obj4.getString("device_lst"), EvmevexDeviceInfo.class);
						if (list2!=null) {
							if(list2.size()>0){
								for (int i = 0; i < list2.size(); i++) {
									activity.channelInfo=new EvmevexChannelListInfo();
									
									activity.channelInfo.setChannelName(list2.get(i).getCalledName());
									activity.channelInfo.setDeviceId(list2.get(i).getSubDeviceId());
									
									activity.channelList.add(activity.channelInfo);
								}
								if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
									EvmevexMindeyeApplication.getApplication()
									.getSession().GetMind()
									.MindGetIpcList(Long.valueOf(activity.deviceId),
											new QYMind.OnMindGetIpcList() {
												@Override
												public void on(int paramInt,
														ArrayList<QYIPCInfo> paramList) {
													EvmevexLogManager.LogShow("===EvmevexChannelConfigActivity通道IP地址匹配:", String.valueOf(paramInt), EvmevexLogManager.INFO);
													if (paramInt>=0) {
														for (int i = 0; i < paramList.size(); i++) {
															paramList.get(i).getSubDevId();
														}
														for (int i = 0; i < activity.channelList.size(); i++) {
															for (int j = 0; j < paramList.size(); j++) {
																if (activity.channelList.get(i).getDeviceId().equals(paramList.get(j).getSubDevId())) {
																	if (paramList.get(j).getState()==1) {
																		activity.channelList.get(i).setStatue(1);
																		activity.channelList.get(i).setIPCType(paramList.get(j).getIp());
																	}
																}
															}
														}
														if (activity.loadingData!=null) {
															if (activity.loadingData.isShowing()) {
																activity.loadingData.cancel();
															}
														}
														activity.channelAdapter.notifyDataSetChanged();
													}else{
														activity.toastInfo("获取IPC列表失败,通道未能匹配");
														activity.channelAdapter.notifyDataSetChanged();
														if (activity.loadingData!=null) {
															if (activity.loadingData.isShowing()) {
																activity.loadingData.cancel();
															}
														}
													}
												}
											});
								}
								
								// The footer is reset straight away, before the IPC callback
								// arrives; the rows redraw again once it has matched them.
								activity.tv_load_more.setText("加载更多");
								activity.pb_load_progress.setVisibility(View.GONE);
								if (activity.channelAdapter != null) {
									activity.channelAdapter.notifyDataSetChanged();
								}
							}else{
								// An empty later page shows "no more channels" after a one-second
								// delay, which mirrors the same case in loadMoreData.
								activity.handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										activity.tv_load_more.setText("无更多通道");
										activity.pb_load_progress.setVisibility(View.GONE);
									}
								}, 1000);
								
							}
						}
						
						
					}else{
						activity.toastInfo("暂无通道数据");
					}
					
				
				break;
				
			case 2000://加载更多失败
				// Undoes the increment made in loadMoreData so the next tap asks for the same page
				// again. For example, page 2 goes to 3 on the tap and back to 2 on failure.
				activity.pageNum--;
				activity.tv_load_more.setText("加载更多");
				activity.pb_load_progress.setVisibility(View.GONE);
				activity.toastInfo("未获取到通道数据");
				break;
			case 0://刷新
				if (activity.channelAdapter!=null) {
					activity.channelAdapter.notifyDataSetChanged();
				}
				break;
			// msg.obj carries a channel device id. Each row with that id gets an empty IP and
			// status 0, and the list is redrawn.
			case 1://清除指定通道的绑定状态
				String chanName = msg.obj.toString();
				if (chanName!=null) {
					if (activity.channelList!=null) {
						for (int i = 0; i < activity.channelList.size(); i++) {
							if (chanName.equals(activity.channelList.get(i).getDeviceId())) {
									activity.channelList.get(i).setIPCType("");
									activity.channelList.get(i).setStatue(0);
							}}
						if (activity.channelAdapter!=null) {
							activity.channelAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			
		
			// Sent by the unbind-all button after it has filled IPCList with the bound rows. The
			// first argument is the device id of the row at clickPosition, which is 0 if no row
			// was tapped. On success every row's status becomes 0 while its IP is kept. Every
			// outcome turns unBind back on and closes the unbinding dialog.
			case 20020://一键解绑
				if(EvmevexMindeyeApplication.getApplication().getSession() != null){
					// With no rows there is nothing to send, so the button is simply enabled
					// again.
					if (activity.channelList.size()>0) {
						EvmevexMindeyeApplication
						.getApplication()
						.getSession()
						.GetMind()
						.MindIpcUBind(Long.valueOf(activity.channelList.get(activity.clickPosition)
								.getDeviceId()), 1, activity.IPCList,
								new QYMind.OnMindIpcUBind() {						
									@Override
									public void on(int paramInt) {
										EvmevexLogManager.LogShow("===EvmevexChannelConfigActivity一键解绑指令_ret:", String.valueOf(paramInt), EvmevexLogManager.INFO);
										if (paramInt>=0) {
											activity.toastInfo("发送一键解绑指令成功");
											activity.unBind = true;
											for (int i = 0; i < activity.channelList.size(); i++) {
												activity.channelList.get(i).setStatue(0);
											}
											if (activity.channelAdapter!=null) {
												activity.channelAdapter.notifyDataSetChanged();
											}
											if (activity.unDialogs!=null) {
												activity.unDialogs.cancel();
											}
										}else{
											activity.unBind = true;
											if (activity.channelAdapter!=null) {
												activity.channelAdapter.notifyDataSetChanged();
											}
											if (activity.unDialogs!=null) {
												activity.unDialogs.cancel();
											}
										}
									}
								});
					}else{
						activity.unBind = true;
						if (activity.unDialogs!=null) {
							activity.unDialogs.cancel();
						}
					}
					
				}else{
					activity.unBind = true;
					if (activity.unDialogs!=null) {
						activity.unDialogs.cancel();
					}
				}
				
				break;
			}
			
		}
		
	}
	public void event() {
		super.event();
		relative_channel_binding_login.setOnClickListener(this);
		relative_channel_nobinding_login.setOnClickListener(this);
		relative_channel_device_head.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No list headers are added, so positions 0 to count-1 are channel rows and the
				// next position is the footer.
				if(position<=channelAdapter.getCount()-1){
					clickPosition = position;
					// A bound row opens the confirmation dialog for a single unbind. An unbound
					// row opens EvmevexIpcDeviceActivity with request code 0 so an IP can be
					// picked for it.
					if (channelList.get(position).getStatue()==1) {
							ipcListInfo = new QYIPCInfo();
							ipcListInfo.setIp(channelList.get(position).getIPCType());
							ipcListInfo.setSubDevId(channelList.get(position).getDeviceId());
							// IPCList then holds only the clicked channel, which EnsureRelieve
							// passes to MindIpcUBind with 0 as the second argument. The unbind-all
							// path passes 1.
							IPCList.clear();
							IPCList.add(ipcListInfo);
						 alertDialog = EvmevexCustomDialog.relieveChannelDialog(context, 
								 "解除绑定", "通道"+channelList.get(position).getDeviceId()+"已绑定"+channelList.get(position).getIPCType()+",是否解除绑定?", 
								 new EnsureRelieve());
						 alertDialog.show();
					}else {
						  Intent intent = new Intent(EvmevexChannelConfigActivity.this,
						  EvmevexIpcDeviceActivity.class);
						  // The IP extra is sent only when the row has a non-empty IP.
						  if (!"".equals(channelList.get(position).getIPCType())) {
							  intent.putExtra("ip", channelList.get(position).getIPCType());
						  }
						  intent.putExtra("channel", channelList.get(position).getChannelName());
						  intent.putExtra("deviceId", deviceId);
						  intent.putExtra("subDeviceId", channelList.get(clickPosition).getDeviceId());
						  startActivityForResult(intent, 0);
					}
				}else{
					loadMoreData();
				}
				
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relative_channel_device_head:
				Intent intent1 = new Intent(context,EvmevexUpdateDeviceNameActivity.class);
				intent1.putExtra("id", id);
				intent1.putExtra("openId", openId);
				startActivityForResult(intent1, 1);
				break;
			  case R.id.relative_channel_nobinding_login:
				  // The flag blocks repeated taps: it stays false from here until the 20020 branch
				  // turns it back on. The work is posted as a message so it runs in the handler.
				  if (unBind) {
					 unBind = false;
					 unDialogs.show();
						IPCList.clear();
						for (int i = 0; i < channelList.size(); i++) {
							if (channelList.get(i).getStatue()==1) {
								ipcListInfo = new QYIPCInfo();
								ipcListInfo.setIp(channelList.get(i).getIPCType());
								ipcListInfo.setSubDevId(channelList.get(i).getDeviceId());
								IPCList.add(ipcListInfo);
							}
								
						}
						Message message = handler.obtainMessage();
						message.what = 20020;
						handler.sendMessage(message);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that carry no data intent are ignored.
		if (data!=null) {
			// Request code 0 comes from tapping an unbound row, and request code 1 comes from the
			// device-name header.
			if(requestCode==0){
				if (resultCode==RESULT_OK) {
					boolean select = data.getExtras().getBoolean("isSelect");
					if (select) {
						String ip = data.getExtras().getString("IP");
						// Applies the IP chosen in EvmevexIpcDeviceActivity to the row that was
						// clicked, then posts message 0 so the list redraws.
						channelList.get(clickPosition).setIPCType(ip);
						channelList.get(clickPosition).setStatue(1);
						Message message = handler.obtainMessage();
						message.what = 0;
						handler.sendMessage(message);
						
					}
				}
			}else if (requestCode==1) {
				if (resultCode==RESULT_OK) {
					// The new name is read from the "DEVICENAME" preferences under the returned
					// id, falling back to deviceId when that key has no value.
					SharedPreferences preferences = getSharedPreferences("DEVICENAME", Context.MODE_PRIVATE);
					String deviceIdName = preferences.getString(data.getExtras().getString("id"), deviceId);
					text_tab_device_channel_devicename.setText(deviceIdName);
				}
			}
		}
		
	}
	
	/**
	 * Click handler for the confirm button of the single-unbind dialog; it unbinds the row at
	 * clickPosition using the one-entry IPCList built in onItemClick.
	 */
	class EnsureRelieve implements View.OnClickListener {

		@Override
		public void onClick(View paramView) {
			// With an empty list the tap does nothing and the dialog stays open.
			if (channelList.size() > 0) {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			
				unDialogs.show();
				if (EvmevexMindeyeApplication.getApplication()
						.getSession() != null) {
					EvmevexMindeyeApplication
							.getApplication()
							.getSession()
							.GetMind()
							.MindIpcUBind(
									Long.valueOf(channelList.get(clickPosition)
											.getDeviceId()), 0, IPCList,
									new QYMind.OnMindIpcUBind() {

										@Override
										public void on(int paramInt) {
											EvmevexLogManager.LogShow("===EvmevexChannelConfigActivity单个IPC解绑_ret:", String.valueOf(paramInt), EvmevexLogManager.INFO);
											// On success only the row's status is reset; its IP
											// text is left as it was.
											if(paramInt>=0){
												channelList.get(clickPosition).setStatue(0);
												toastInfo("解绑成功");
												if (unDialogs!=null) {
													unDialogs.dismiss();
												}
												if (channelAdapter!=null) {
													channelAdapter.notifyDataSetChanged();
												}
											}else{
												toastInfo("解绑失败");
												if (unDialogs!=null) {
													unDialogs.dismiss();
												}
											}

										}
									});
				} else {
					toastInfo("解绑失败");
					if (unDialogs!=null) {
						unDialogs.dismiss();
					}
				}

			}
		}
	}
	
	private void loadMoreData() {
		tv_load_more.setText("加载中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		// Asks for another page only while the total exceeds the rows already requested. With
		// resultSize 25 and pageSize 10, page 1 leads to page 2 (25>10) and then page 3 (25>20).
		// At page 3, 25>30 is false, so "no more channels" appears after one second.
		if (resultSize>pageNum*pageSize) {
			pageNum++;
			requestUrl = EvmevexConstants.MONITOR_HOST
					+ EvmevexConstants.GET_CONTAINER_DEVICELIST;
			RequestManger.getOrganizationByCondition("GET", requestUrl, openId, id, pageNum, pageSize, handler, 1000, 2000);
		}else{
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tv_load_more.setText("无更多通道");
					pb_load_progress.setVisibility(View.GONE);
				}
			}, 1000);
		}
		
		
	}
	
	
	/**
	 * Posts to updateUiHandler rather than showing the toast directly, so the toast is always
	 * shown from the main looper, even when this is called from an SDK callback.
	 */
	public void toastInfo(String str){
		Message message = updateUiHandler.obtainMessage();
		message.what = 0;
		message.obj = str;
		updateUiHandler.sendMessage(message);
	}

}
