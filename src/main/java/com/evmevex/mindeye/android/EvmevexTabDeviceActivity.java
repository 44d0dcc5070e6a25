/*
 * Shows the user's device list one page at a time and opens a device's settings or detail screen
 * when a row is tapped. Every server reply arrives as a Message on one Handler, keyed by the codes
 * passed to RequestManger.getDevice; the same Handler also runs list resets, toasts and re-login.
 * The first page is answered with code 1000 and later pages with code 100. Each reply is split
 * into two groups by the first three characters of the type name, and each group is sorted by
 * online status. The groups are then merged into mDeviceInfoList, which is the list given to the
 * adapter. A token-expired reply triggers a login with the stored account and password, and then
 * page 1 is fetched again.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.adapter.EvmevexContainerDeviceAdapter;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;
import com.evmevex.mindeye.android.custom.view.EvmevexVideoLoadingDialog;
import com.evmevex.mindeye.android.listview_util.EvmevexRefreshListView;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.mindeye.android.view.EvmevexDeviceInfo;
import com.evmevex.qysdk.QYLoginReturnInfo;
import com.evmevex.qysdk.QYSession;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EvmevexTabDeviceActivity extends EvmevexBaseActivity implements View.OnClickListener, EvmevexRefreshListView.IOnRefreshListener, EvmevexRefreshListView.IOnLoadMoreListener {
	// Fields
	private String requestUrl = EvmevexConstants.MONITOR_HOST+EvmevexConstants.GET_CONTAINER_DEVICELIST;
	private String openId;
	/**
	 * Page numbers start at 1. Cases 0 and 100100 and a successful re-login set this back to 1,
	 * and OnLoadMore increases it.
	 */
	private int pageNum = 1;//当前页码
	private int pageSize = 10;//每个分页条目
	/**
	 * Total device count taken from the reply's "size" field. OnLoadMore compares it with pageNum
	 * * pageSize to decide whether more pages exist.
	 */
	private int resultSize;
	
	private LinearLayout device_no_device_LinearLayout;
	// 设备列表View
	private EvmevexRefreshListView myXListView;
	private EvmevexContainerDeviceAdapter mAdapter;
	/**
	 * Devices whose type prefix is "音视频" or "SWH" go into tempList_1 and all others into
	 * tempList_2. Case 100 does not clear these lists, so they collect every page loaded so far,
	 * and mDeviceInfoList is rebuilt from both.
	 */
	private List<EvmevexDeviceInfo> tempList_1 =new ArrayList<EvmevexDeviceInfo>();
	private List<EvmevexDeviceInfo> tempList_2 =new ArrayList<EvmevexDeviceInfo>();
	// Context
	private Context mContext;
	private Handler handler;

	// 设备列表实体
	private EvmevexDeviceInfo mDeviceInfo;
	/**
	 * mDeviceInfoList is the list passed to the adapter, and after that it is only cleared and
	 * refilled, never reassigned. tempList collects the first-page results handled by case 1000.
	 */
	private List<EvmevexDeviceInfo> mDeviceInfoList,tempList;
	// file
	private SharedPreferences userInfoPreferences,deviceNamePreferences;
	private SharedPreferences.Editor user_editor,dev_name_editor;
	private EvmevexCToast mCToast;
	private EvmevexVideoLoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI must run before initdata, because initdata uses the handler and the list view
		// that initUI creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_fragment_device_dev);
		mContext = this;
		initUI();
		initdata();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Disposes the "GETDEVICE" connection each time the screen pauses. The back-key handler of
		// the loading dialog does the same.
		VolleyServer.disposeConnect("GETDEVICE");
	}

	@SuppressLint("HandlerLeak")
	private void initUI() {
		mLoadingDialog = new EvmevexVideoLoadingDialog(this);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		// A back press while the dialog is open ends the pull-to-refresh view, disposes the
		// connection and cancels the dialog. The repeat-count check means only the first press of
		// a held key does this. Returning false lets the key event continue to normal handling.
		mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					// 先关闭刷新视图
					if (myXListView != null) {
						myXListView.onRefreshComplete();
					}
					VolleyServer.disposeConnect("GETDEVICE");
					dialog.cancel();
				}
				return false;
			}
		});
		TextView titel = (TextView) findViewById(R.id.textView_common_titlebar_title);
		titel.setText(R.string.evmevex_tab_device_activity_titlebar_title);
		ImageView leftBack = (ImageView) findViewById(R.id.imageView_common_titlebar_left);
		leftBack.setVisibility(View.GONE);

		ImageView rightadd = (ImageView) findViewById(R.id.imageView_common_titlebar_rightadd);
		rightadd.setOnClickListener(this);
		
		device_no_device_LinearLayout = (LinearLayout) findViewById(R.id.device_no_device_LinearLayout);
		// 获取设备列表View
		myXListView = (EvmevexRefreshListView) findViewById(R.id.listView_tab_device_list);
		myXListView.setOnRefreshListener(this);
		
		// When the device ability is "0", the add button and the list are hidden, the empty-state
		// layout is shown and no row-click listener is set. The list request in initdata is still
		// sent.
		if("0".equals(EvmevexMindeyeApplication.getApplication().roleAbility.getDeviceAbility())){
			rightadd.setVisibility(View.GONE);
			myXListView.setVisibility(View.GONE);
			device_no_device_LinearLayout.setVisibility(View.VISIBLE);
		}else{
			rightadd.setVisibility(View.VISIBLE);
			myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Each list position is one higher than its index in mDeviceInfoList, so
					// position 1 is element 0. substring(0, 3) needs type names at least three
					// characters long.
					String name =  mDeviceInfoList.get(position-1).getDeviceTypeName();
					String type = name.substring(0, 3);
					// 如果是音视频
					if ("音视频".equals(type)) {
						Intent intent = new Intent( mContext, EvmevexChannelConfigActivity.class);
						intent.putExtra("openId", openId);

						intent.putExtra("id", mDeviceInfoList.get(position - 1).getId());
						intent.putExtra("deviceId", mDeviceInfoList.get(position - 1).getDeviceId());
						intent.putExtra("deviceName",mDeviceInfoList.get(position - 1).getCalledName());
						startActivity(intent);
					} else if ("SWH".equals(type)) {// 交换机
						Intent intent = new Intent(mContext, EvmevexChannelConfigActivity.class);
						intent.putExtra("openId", openId);
						intent.putExtra("id", mDeviceInfoList.get(position - 1).getId());
						intent.putExtra("deviceId", mDeviceInfoList.get(position - 1).getDeviceId());
						intent.putExtra("deviceName",mDeviceInfoList.get(position - 1).getCalledName());
						intent.putExtra("pageNum",mDeviceInfoList.get(position - 1).getPageNum());
						startActivity(intent);
					} else if ("IPC".equals(type)) {// 类型是IPC,跳到设备详情
						Intent intent = new Intent(mContext,
								EvmevexTabDeviceDetailActivity.class);
						intent.putExtra("openId", openId);
						intent.putExtra("deviceId", mDeviceInfoList.get(
								position - 1).getDeviceId());
						intent.putExtra("id", mDeviceInfoList.get(
								position - 1).getId());
						intent.putExtra("online", mDeviceInfoList.get(
								position - 1).getOnlineStatus());
						intent.putExtra("deviceName", mDeviceInfoList.get(
								position - 1).getCalledName());
						startActivity(intent);
					} else {// 其他设备类型,跳到设备详情
						Intent intent = new Intent(mContext,
								EvmevexTabDeviceDetailActivity.class);
						intent.putExtra("openId", openId);
						intent.putExtra("deviceId", mDeviceInfoList.get(
								position - 1).getDeviceId());
						intent.putExtra("id", mDeviceInfoList.get(
								position - 1).getId());
						intent.putExtra("online", mDeviceInfoList.get(
								position - 1).getOnlineStatus());
						intent.putExtra("deviceName", mDeviceInfoList.get(
								position - 1).getCalledName());
						startActivity(intent);
					}
				}
			});
		}
		
		
		// Created on the thread that runs onCreate, so every case here runs on that thread. This
		// is also why toastInfo and the login callback send their UI work through this handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Pull-to-refresh: empties the shown list and all three working lists, goes back
				// to page 1 and requests it with reply code 1000.
				case 0:// 下拉刷新的handle
					if (mDeviceInfoList.size() > 0) {// 先将设备列表的清空
						mDeviceInfoList.clear();
					}
					if (tempList != null && tempList.size() > 0) {// 将列表值清空
						tempList.clear();
					}
					if (tempList_1 != null && tempList_1.size() > 0) {// 将列表值清空
						tempList_1.clear();
					}
					if (tempList_2 != null && tempList_2.size() > 0) {// 将列表值清空
						tempList_2.clear();
					}
					if (mAdapter != null) {
						// 重新加载数据列表
						mAdapter.notifyDataSetChanged();
					}
					pageNum = 1;
					// 请求一次服务器，获取设备列表
					RequestManger.getDevice("POST",requestUrl, openId, pageNum,pageSize,
							handler, 1000, 200);
					break;
				// Unlike case 0, this keeps pageNum and tempList and requests the current page
				// again with code 100. Case 100 then rebuilds the list from that single page.
				case 1:// 清空列表后按当前页码重新获取
					if (mDeviceInfoList.size() > 0) {// 先将设备列表的清空
						mDeviceInfoList.clear();
					}
					tempList_1.clear();
					tempList_2.clear();
					if (mAdapter != null) {
						// 重新加载数据列表
						mAdapter.notifyDataSetChanged();
					}
					// 请求一次服务器，获取设备列表
					RequestManger.getDevice("POST", requestUrl, openId,
							pageNum, pageSize, handler, 100, 200);
					break;
				case 2:// 刷新列表显示
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 3:// 显示Toast
					// The previous toast is hidden first, so quick successive messages replace
					// each other instead of stacking.
					String minfo = (String) msg.obj;
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = EvmevexCToast.makeText(mContext, minfo, 1500);
					mCToast.show();
					break;
				// 分页获取的设备列表返回
				case 100:
					EvmevexLogManager.LogShow("===EvmevexTabDeviceActivity获取设备列表one===:",msg.obj.toString(),EvmevexLogManager.INFO);
					// Only the JSON parsing and reading inside the try are covered by the
					// JSONException catch. parseObject is called before the try.
					dev_name_editor = deviceNamePreferences.edit();
					JSONObject obj = JSON.parseObject(msg.obj.toString());
					List<EvmevexDeviceInfo> _tempList = new ArrayList<EvmevexDeviceInfo>();
					try {
						//code=0请求返回成功
						if("0".equals(obj.getString("code"))){
							resultSize = obj.getInteger("size");
							List<EvmevexDeviceInfo> list = JSON.parseArray(obj.getString("device_lst"), EvmevexDeviceInfo.class);
							// An empty page tells the list view there is nothing more to load. The
							// code still runs the merge below, so the pages already loaded stay on
							// screen.
							if (list.size() > 0) {
								if (mDeviceInfoList.size() > 0) {
									// 先将设备列表的清空
									mDeviceInfoList.clear();
								}
								mAdapter.notifyDataSetChanged();
								for (int i = 0; i < list.size(); i++) {
									mDeviceInfo = list.get(i);
									mDeviceInfo.setPageNum(pageNum);
									// Stores each device's displayed name in the "DEVICENAME"
									// preferences, keyed by device id, so a later page can
									// overwrite an earlier entry with the same id.
									dev_name_editor.putString(mDeviceInfo.getId(), mDeviceInfo.getCalledName());
									dev_name_editor.apply();
									_tempList.add(mDeviceInfo);
								}
							}else{
								if (myXListView != null) {
									myXListView.onLoadMoreComplete(true);
								}
							}
							if (_tempList.size() > 0) {
								for (int i = 0; i < _tempList.size(); i++) {
									String name = _tempList.get(i).getDeviceTypeName();
									String strs = name.substring(0, 3);
									if ("音视频".equals(strs)|| "SWH".equals(strs)) {
										tempList_1.add(_tempList.get(i));
									} else {
										tempList_2.add(_tempList.get(i));
									}
								}
							}
							// Collections.sort is stable, so the final sort by online status keeps
							// every tempList_1 entry before the tempList_2 entries that have the
							// same status.
							sortList(tempList_1);
							sortList(tempList_2);
							mDeviceInfoList.clear();
							mDeviceInfoList.addAll(tempList_1);
							mDeviceInfoList.addAll(tempList_2);
							sortList(mDeviceInfoList);
							if (myXListView != null) {
								myXListView.onLoadMoreComplete(false);
							}
							mAdapter.notifyDataSetChanged();
						}else{
							toastInfo("暂未获取到设备数据");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Second code passed to every getDevice call. It only stops the refresh and
				// load-more indicators and closes the dialog.
				case 200:
					if (myXListView != null) {
						myXListView.onRefreshComplete();
						myXListView.onLoadMoreComplete(false);
					}
					if (mLoadingDialog != null) {
						mLoadingDialog.cancel();
					}
					break;
				// 首页设备列表返回
				case 1000:
					// Unlike case 100, this adds to tempList and mDeviceInfoList without clearing
					// them. It relies on initdata, case 0 or the re-login path having started from
					// empty lists.
					dev_name_editor = deviceNamePreferences.edit();
					EvmevexLogManager.LogShow("===EvmevexTabDeviceActivity获取设备列表===:",msg.obj.toString(),EvmevexLogManager.INFO);
					JSONObject obj0 = JSON.parseObject(msg.obj.toString());
					if(obj0 !=null){
						//code=0请求返回成功
						if("0".equals(obj0.getString("code"))){
							resultSize = obj0.getInteger("size");
							List<EvmevexDeviceInfo> list = JSON.parseArray(obj0.getString("device_lst"),EvmevexDeviceInfo.class);
							//当请求到的的数据集合的size大于0的时候
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									mDeviceInfo = list.get(i);
									mDeviceInfo.setPageNum(pageNum);
									dev_name_editor.putString(mDeviceInfo.getId(), mDeviceInfo.getCalledName());
									dev_name_editor.apply();
									tempList.add(mDeviceInfo);
								}
							} else {
								// 关闭刷新视图、关闭滚动视图、关闭进度条
								if (myXListView != null) {
									myXListView.onRefreshComplete();
									myXListView.onLoadMoreComplete(false);
								}
								if (mLoadingDialog != null) {
									mLoadingDialog.cancel();
								}
								// With no devices, the list view is hidden. Case 100100 is the
								// only place that makes it visible again.
								if (myXListView != null) {
									myXListView.setVisibility(View.GONE);
								}
							}
							if (tempList.size() > 0) {
								for (int i = 0; i < tempList.size(); i++) {
									String name = tempList.get(i).getDeviceTypeName();
									String strs = name.substring(0, 3);
									if ("音视频".equals(strs) || "SWH".equals(strs)) {// 交换机
										tempList_1.add(tempList.get(i));
									} else {
										tempList_2.add(tempList.get(i));
									}
								}
							}
							sortList(tempList_1);
							sortList(tempList_2);

							mDeviceInfoList.addAll(tempList_1);
							mDeviceInfoList.addAll(tempList_2);
							sortList(mDeviceInfoList);
							mAdapter.notifyDataSetChanged();

							if (myXListView != null) {
								myXListView.onRefreshComplete();
								myXListView.onLoadMoreComplete(false);
							}
							if (mLoadingDialog != null) {
								if (mLoadingDialog.isShowing()) {
									mLoadingDialog.cancel();
								}
							}
							// The load-more listener is set only after a successful first page, so
							// OnLoadMore never runs before resultSize holds a server value.
							myXListView.setOnLoadMoreListener(EvmevexTabDeviceActivity.this);
						}else if ("300080".equals(obj0.getString("code"))) {// 令牌失效
							/** 令牌失效时重新登录，以获取auth和新的openId **/
							userInfoPreferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
							String account = userInfoPreferences.getString("account", "");
							String pwd = userInfoPreferences.getString("password", "");
							String login_path = EvmevexConstants.MONITOR_HOST + EvmevexConstants.LOGIN_URL;
							try {
								RequestManger.loginRequest("POST", login_path,account, pwd, handler, 50000, 50001);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else {
							if (myXListView != null) {
								myXListView.onRefreshComplete();
								myXListView.onLoadMoreComplete(false);
							}
							if (mLoadingDialog != null) {
								mLoadingDialog.cancel();
							}
							toastInfo("查询设备失败");
						}
					}
					break;
				// 重新登录的返回
				case 50000:
					// A successful login needs a non-empty "auth". The session must then reach the
					// video server through SetServer (a non-negative return) before ViewerLogin is
					// tried with that auth.
					JSONObject lObject = JSON.parseObject(msg.obj.toString());
					if ("0".equals(lObject.getString("code"))) {
						if (lObject.getString("auth") != null&& !"".equals(lObject.getString("auth"))) {
							final String auth = lObject.getString("auth");
							// 连接服务器
							if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
								int retState = EvmevexMindeyeApplication.getApplication().getSession().SetServer(	
										EvmevexConstants.SERVER_HOST_IP,EvmevexConstants.SERVER_HOST_PORT);
								if (retState >= 0) {// 直连返回成功，去登录视频服务器
									EvmevexMindeyeApplication.getApplication().getSession().ViewerLogin("evmevex",lObject.getString("auth"),
											new QYSession.OnViewerLogin() {
												
												@Override
												public void on(int ret,QYLoginReturnInfo returnInfo) {
													if (ret >= 0) {// 登录成功
														// The new openId is the login reply's "token". It is
														// saved together with auth so that initdata on a
														// later start reads the refreshed values.
														openId = lObject.getString("token");
														userInfoPreferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
														user_editor = userInfoPreferences.edit();
														user_editor.putString("auth",auth);
														user_editor.putString("openId", openId);
														user_editor.apply();
														// 令牌获取成功后，请求设备列表
														pageNum = 1;
														RequestManger.getDevice("POST", requestUrl,
																openId, pageNum, pageSize,handler, 1000, 200);
													} else {// 登陆失败
														toastInfo("重连失败,请再次刷新尝试");
													}
												}
											});
								} else {
									toastInfo("重连失败,请再次刷新尝试");
								}
							}
						}
					} else {
						// Only code "300001" shows the credential warning. Any other non-zero code
						// is dropped without any feedback on screen.
						if ("300001".equals(lObject.getString("code"))) {
							if (mLoadingDialog != null) {
								mLoadingDialog.cancel();
							}
							toastInfo("账号或密码可能被改，请检查");
						}
					}
					break;
				case 50001:// 重新登录请求失败
					if (mLoadingDialog != null) {
						mLoadingDialog.cancel();
					}
					toastInfo("重连失败,请再次刷新尝试");
					break;
				// Resets everything like case 0 and also shows the list again after case 1000 hid
				// it. It fetches page 1 with GET and reply code 100, and closes the indicators
				// right away instead of waiting for the reply.
				case 100100:// 重置列表并重新获取第一页
					if (myXListView != null) {
						if (myXListView.getVisibility() == View.GONE) {
							myXListView.setVisibility(View.VISIBLE);
						}
					}
					if (mDeviceInfoList.size() > 0) {// 先将设备列表的清空
						mDeviceInfoList.clear();
					}
					if (tempList != null && tempList.size() > 0) {// 将列表值清空
						tempList.clear();
					}
					if (tempList_1 != null && tempList_1.size() > 0) {// 将列表值清空
						tempList_1.clear();
					}
					if (tempList_2 != null && tempList_2.size() > 0) {// 将列表值清空
						tempList_2.clear();
					}
					if (mAdapter != null) {
						// 重新加载数据列表
						mAdapter.notifyDataSetChanged();
					}
					pageNum = 1;
					RequestManger.getDevice("GET", requestUrl, openId,
							pageNum, pageSize, handler, 100, 200);
					if (myXListView != null) {
						myXListView.onRefreshComplete();
						myXListView.onLoadMoreComplete(false);
					}
					if (mLoadingDialog != null) {
						mLoadingDialog.cancel();
					}
					break;
				default:
					break;
				}
			}
		};

	}

	private void initdata() {
		
		userInfoPreferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		// If no openId has been saved yet, the empty string is sent as the openId.
		openId = userInfoPreferences.getString("openId", "");
		deviceNamePreferences = getSharedPreferences("DEVICENAME",Context.MODE_PRIVATE);
		// 设置添加设备的获取数据的handle
		EvmevexManualAddDeviceActivity.setDevHandler(handler);
		EvmevexUpdateDeviceNameActivity.setDeviceHandler(handler);
		mDeviceInfoList = new ArrayList<EvmevexDeviceInfo>();
		tempList = new ArrayList<EvmevexDeviceInfo>();
		mAdapter = new EvmevexContainerDeviceAdapter(mContext, mDeviceInfoList);
		myXListView.setAdapter(mAdapter);
		
		// 请求一次服务器，获取设备列表
		if (mLoadingDialog != null) {
			if (!mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}
		}
		// The first load uses GET with reply codes 1000/200. Refresh and load-more use POST, and
		// case 100100 uses GET with 100.
		RequestManger.getDevice("GET", requestUrl, openId,
				pageNum, pageSize, handler, 1000, 200);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_common_titlebar_rightadd://添加设备对话框
			// Tapping the title-bar add icon opens the add-device dialog. It is the only click
			// this activity handles.
			EvmevexCustomDialog.addDeviceDialog(mContext);
			break;
		default:
			break;
		}
	}

	/**
	 * Online status is compared as strings, with lhs and rhs reversed to give descending order.
	 * For 1 against 0, "0".compareTo("1") is negative, so the 1 comes first. Because the order is
	 * by string, 9 sorts before 10.
	 */
	private void sortList(List<EvmevexDeviceInfo> deviceInfoList) {
		if (!deviceInfoList.isEmpty() && deviceInfoList.size() > 0) {
			Collections.sort(deviceInfoList,new Comparator<EvmevexDeviceInfo>() {
						@Override
						public int compare(EvmevexDeviceInfo lhs,EvmevexDeviceInfo rhs) {
							Integer i = lhs.getOnlineStatus();
							Integer j = rhs.getOnlineStatus();
							return (j.toString()).compareTo(i.toString());
						}
					});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so the base Activity key handling
		// never runs for this screen.
		return false;
	}


	@Override
	public void OnLoadMore() {
		// Example with resultSize 25 and pageSize 10: on page 2, 20 < 25, so page 3 is requested.
		// On page 3, 30 ≥ 25, so after 500 ms the list is told there is nothing more to load.
		if ((pageNum * pageSize) < resultSize) {// 还有未加载的条目时，页码加1再次获取
			pageNum += 1;
			RequestManger.getDevice("POST", requestUrl, openId,
					pageNum, pageSize, handler, 100, 200);
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (myXListView != null) {
						myXListView.onLoadMoreComplete(true);
					}
				}
			}, 500);
		}
	}

	@Override
	public void OnRefresh() {
		// After a 300 ms delay the network is checked. If it is available, the dialog is shown and
		// case 0 is sent. Otherwise the refresh ends with a toast and no request.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 判断网络
				if(EvmevexNetUtils.isAvailableNet(EvmevexTabDeviceActivity.this)){
					// 刷新的时候显示一个loadingLayout
					if (mLoadingDialog != null) {
						if (!mLoadingDialog.isShowing()) {
							mLoadingDialog.show();
						}
					}
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
				}else{
					if (myXListView != null) {
						myXListView.onRefreshComplete();
					}
					toastInfo("网络异常,请重新尝试");
				}
			}
		},300);
	}
	/**
	 * Sends message code 3 so that callers on any thread, such as the login callback, have the
	 * toast shown on the handler's thread.
	 */
	public void toastInfo(String info) {
		Message message = handler.obtainMessage();
		message.what = 3;
		message.obj = info;
		handler.sendMessage(message);//通知主线程更新ui
	}
}
