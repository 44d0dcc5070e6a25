/*
 * Registers a device with the server from a form holding account, device ID, name, coordinates and
 * a device type picked in a spinner. onCreate starts the location client and then calls initView,
 * event and initData in that order. Server replies come back on add_devices_handler under the what
 * codes passed to each request: 100 for the type list, 4 for the type matched to a device ID, 200
 * or 201 for the add result. The location listener and the location page update the shared
 * latitude and longitude fields. After a successful add, any static handlers set by other screens
 * get message 100100, a bus event is posted and the screen closes.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexToastUtils;
import com.evmevex.mindeye.android.ottoevent.EvmevexAddDeviceEvent;
import com.evmevex.mindeye.android.server.EvmevexBusProvider;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.mindeye.android.utils.EvmevexViewUtils;
import com.evmevex.mindeye.android.view.EvmevexDeviceTypeInfo;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手动添加设备页面
 */
@SuppressLint("HandlerLeak")
public class EvmevexManualAddDeviceActivity extends EvmevexBaseActivity
		implements OnClickListener, OnTouchListener {

	private TextView text_common_titlebar_textadds;
	private EditText edit_ManualAddDeviceAct_deviceids;

	private EditText edit_ManualAddDeviceAct_devicenames;
	private TextView edit_ManualAddDeviceAct_longitudes;
	private TextView edit_ManualAddDeviceAct_latitudes;
	private Spinner spinner_ManualAddDeviceAct_device_type;

	private RelativeLayout relative_layout_longitude;
	private RelativeLayout relative_layout_latitude;

	private Context context;

	/**
	 * Index of the chosen device type in id_list and data_list. It is set by the spinner listener
	 * and by the type-match reply (case 4), and read when Done is pressed.
	 */
	private int clickPosition;

	// 定义Spinner的数据源
	private List<String> data_list;
	/**
	 * Runs parallel to data_list: entry i is the id of the type whose name is data_list entry i,
	 * because case 100 appends to both lists in the same loop.
	 */
	private List<String> id_list;
	private ArrayAdapter<String> arrayAdapter;
	private EditText edit_ManualAddDevAct_accounts;
	private SharedPreferences preferences;
	private List<EvmevexDeviceTypeInfo> evmevexDevTypeList;

	/**
	 * Built in initView and used as the callback for every request made here, so initData must not
	 * run before initView. handleMessage dismisses the progress dialog first, whatever the
	 * message.
	 */
	Handler add_devices_handler = null;
	private String url;
	private LocationClient mLocationClient;
	private MyLocationListener myListener;
	/**
	 * Start at 0 until a location fix or a result from the location page replaces them. They are
	 * also passed to the location page as its starting point.
	 */
	private double latitude = 0;
	private double longitude = 0;

	/**
	 * Static, so other screens can register them through the setters below without holding this
	 * activity. Each one that is non-null is sent what 100100 after a successful add.
	 */
	private static Handler videoHandler;
	private static Handler deviceHandler;
	private static Handler channelHandler;
	/**
	 * Type id from the server's type-match reply, compared against id_list to preselect the
	 * spinner row.
	 */
	private String dtid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_manual_add_device);
		// 定位获取
		mLocationClient = new LocationClient(getApplicationContext());

		// Options come from setUp: GPS on, high accuracy, bd09ll coordinates, address and
		// direction requested.
		mLocationClient.setLocOption(EvmevexManualAddDeviceActivity.setUp());
		myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener);

		// initView, event and initData run only inside this block, and their order matters: event
		// uses views found by initView, and initData needs the spinner and the handler that
		// initView creates.
		if (null != mLocationClient) {
			if (mLocationClient.isStarted()) {
				mLocationClient.stop();
			} else {
				mLocationClient.start();
				mLocationClient.requestLocation();
			}
			initView();
			event();
			initData();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void initView() {
		super.initView();
		context = this;
		Bundle extras = this.getIntent().getExtras();
		// The userInfo preferences supply the stored account, which pre-fills the account field,
		// and the openId that is sent with the add request.
		preferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.textView_common_titlebar_title))
				.setText(R.string.evmevex_manual_add_device_activity_title);
		((ImageView) findViewById(R.id.imageView_common_titlebar_right))
				.setVisibility(View.INVISIBLE);

		((ImageView) findViewById(R.id.imageView_common_titlebar_rightadd))
				.setVisibility(View.GONE);
		text_common_titlebar_textadds = ((TextView) findViewById(R.id.text_common_titlebar_textadd));
		// Done starts disabled. The TextWatcher enables it once the required fields pass its
		// checks.
		text_common_titlebar_textadds.setEnabled(false);
		text_common_titlebar_textadds.setVisibility(View.VISIBLE);

		edit_ManualAddDevAct_accounts = (EditText) findViewById(R.id.edit_ManualAddDevAct_account);
		// A missing stored account leaves the field empty, which keeps Done disabled until the
		// user types one.
		edit_ManualAddDevAct_accounts.setText(preferences.getString(
				"account", ""));
		edit_ManualAddDevAct_accounts.setTextColor(context.getResources()
				.getColor(R.color.evmevex_black));

		edit_ManualAddDeviceAct_deviceids = ((EditText) findViewById(R.id.edit_ManualAddDeviceAct_deviceid));
		// If the activity was started with a "result" extra, that string pre-fills the device ID
		// field.
		if (extras != null) {
			edit_ManualAddDeviceAct_deviceids
					.setText(extras.getString("result"));
		}
		edit_ManualAddDeviceAct_devicenames = ((EditText) findViewById(R.id.edit_ManualAddDeviceAct_devicename));
		edit_ManualAddDeviceAct_longitudes = (TextView) findViewById(R.id.edit_ManualAddDeviceAct_longitude);
		// No fix exists yet here, so both coordinate views show "0.0". They are refreshed later by
		// case 2, by onActivityResult and by each location fix.
		edit_ManualAddDeviceAct_longitudes.setText(String.valueOf(latitude));
		edit_ManualAddDeviceAct_longitudes.setTextColor(context.getResources()
				.getColor(R.color.evmevex_black));
		edit_ManualAddDeviceAct_latitudes = (TextView) findViewById(R.id.edit_ManualAddDeviceAct_latitude);
		edit_ManualAddDeviceAct_latitudes.setText(String.valueOf(longitude));
		edit_ManualAddDeviceAct_latitudes.setTextColor(context.getResources()
				.getColor(R.color.evmevex_black));

		// 相对布局
		relative_layout_longitude = (RelativeLayout) findViewById(R.id.relative_layout_longitude);
		relative_layout_latitude = (RelativeLayout) findViewById(R.id.relative_layout_latitude);

		// 获取到相应的下拉表的控件
		spinner_ManualAddDeviceAct_device_type = (Spinner) findViewById(R.id.spinner_ManualAddDeviceAct_device_type);

		spinner_ManualAddDeviceAct_device_type
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Records the row the user picked. The type-match reply can overwrite it
						// later.
						clickPosition = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		listenDeviceAddFinishButton(); // 这个是完成按钮，就是添加设备
		add_devices_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dismissProgressDialog();
				switch (msg.what) {
				case 200:
					JSONObject add_device_result = JSON.parseObject(msg.obj
							.toString());
					EvmevexLogManager.LogShow(
							"===EvmevexManualAddDeviceActivity添加设备返回码===:",
							msg.obj.toString(),
							EvmevexLogManager.INFO);
					// Only code "0" counts as success. It notifies the registered handlers, shows
					// a toast, posts the add event and finishes. Each other code only shows a
					// message and leaves the form open so the user can retry.
					if ("0".equals(add_device_result.getString("code"))) {
						if (videoHandler != null) {// 这个一查询实时视频列表的
							Message videoM = videoHandler.obtainMessage();
							videoM.what = 100100;
							videoHandler.sendMessage(videoM);
						}
						if (deviceHandler != null) {// 这个是请求设备列表的（设备）
							Message videoM = deviceHandler.obtainMessage();
							videoM.what = 100100;
							deviceHandler.sendMessage(videoM);
						}
						if (channelHandler != null) {// 这个是请求设备列表的（通道）
							Message videoM = channelHandler.obtainMessage();
							videoM.what = 100100;
							channelHandler.sendMessage(videoM);
						}
						new EvmevexViewUtils(
								EvmevexManualAddDeviceActivity.this)
								.showToastCustom("添加成功");
						// The event is posted before finish, so listeners learn of the new device
						// even though this screen then closes.
						EvmevexBusProvider.getInstance().post(
								new EvmevexAddDeviceEvent(true));
						finish();
					} else if (add_device_result.getString("code").equals(
							"300028")) {
						// Codes 300028 and 300027 both show the already-activated message. 300024
						// to 300026 show permission or limit messages. Any other code falls
						// through to a generic failure toast.
						new EvmevexViewUtils(
								EvmevexManualAddDeviceActivity.this)
								.showToastCustom("设备已激活,无法重复添加...");
					} else if (add_device_result.getString("code").equals(
							"300027")) {
						new EvmevexViewUtils(
								EvmevexManualAddDeviceActivity.this)
								.showToastCustom("设备已激活,无法重复添加...");
					}else if (add_device_result.getString("code").equals(
							"300024")) {
						EvmevexToastUtils.showToast(context, "该帐号无权限添加设备");
					}else if (add_device_result.getString("code").equals(
							"300025")) {
						EvmevexToastUtils.showToast(context, "通道数量超出限制");
					}else if (add_device_result.getString("code").equals(
							"300026")) {
						EvmevexToastUtils.showToast(context, "绑定数量超出限制");
					} else {
						EvmevexToastUtils.showToast(context, "添加设备失败");
					}

					break;
				case 201:
					new EvmevexViewUtils(EvmevexManualAddDeviceActivity.this)
							.showToastCustom("添加失败...");
					break;
				// Cases 1 and 3 show a success or already-activated toast, and only case 1 closes
				// the screen.
				case 1:
					new EvmevexViewUtils(EvmevexManualAddDeviceActivity.this)
							.showToastCustom("添加设备成功");
					finish();
					break;
				case 3:
					new EvmevexViewUtils(EvmevexManualAddDeviceActivity.this)
							.showToastCustom("设备已激活,无法重复添加...");

					break;
				case 100:

					String device_type_code = msg.obj.toString();
					EvmevexLogManager.LogShow(
							"===EvmevexManualAddDeviceActivity设备类型列表===:",
							device_type_code,
							EvmevexLogManager.INFO);
					JSONObject jsonObject_device_type = JSON
							.parseObject(device_type_code);
					// Names and ids are appended in list order, which keeps data_list and id_list
					// index-aligned. A second case 100 message would append the whole list again
					// rather than replace it.
					evmevexDevTypeList = JSON.parseArray(
							jsonObject_device_type.getString("deviceTypeLst"),
							EvmevexDeviceTypeInfo.class);

					for (int i = 0; i < evmevexDevTypeList.size(); i++) {
						data_list.add(evmevexDevTypeList.get(i).getName());
						id_list.add(evmevexDevTypeList.get(i).getId());
						System.out.println("devicetype:"
								+ evmevexDevTypeList.get(i).getName());
					}
					// 通知适配器更新数据(数据data_list已经发生改变)
					arrayAdapter.notifyDataSetChanged();
					break;
				case 4:
					EvmevexLogManager.LogShow(
							"===EvmevexManualAddDeviceActivity设备匹配类型===:",
							msg.obj.toString(),
							EvmevexLogManager.INFO);
					JSONObject camera_type_device = JSON.parseObject(msg.obj.toString());

					if ("0".equals(camera_type_device.getString("code"))) {

						// Walks id_list looking for dtid. On a match, the spinner row and
						// clickPosition move to that index; with no match, the current selection
						// stays. For example, with id_list ["a","b"] and dtid "b", row 1 is
						// selected.
						dtid = camera_type_device.getString("dtid");
						if (id_list.size() != 0)
							for (int i = 0; i < id_list.size(); i++) {
								EvmevexLogManager.LogShow(
										"===EvmevexManualAddDeviceActivity设备匹配s类型===:",
										id_list.get(i),
										EvmevexLogManager.INFO);
								// 选中与设备类型匹配的下拉项
								if (dtid.equals(id_list.get(i))) {
									EvmevexLogManager.LogShow(
											"===EvmevexManualAddDeviceActivity默认值spanner===:",
											id_list.get(i) + ";===position===:"
													+ String.valueOf(i),
											EvmevexLogManager.INFO);
									spinner_ManualAddDeviceAct_device_type
											.setSelection(i);
									// Set directly as well, because setSelection reports through
									// onItemSelected later, and Done could be pressed before that
									// callback runs.
									clickPosition = i;
								}
							}
					}
					break;
				case 0:
					new EvmevexViewUtils(EvmevexManualAddDeviceActivity.this)
							.showToastCustom("");
					break;
				case -2:
					new EvmevexViewUtils(EvmevexManualAddDeviceActivity.this)
							.showToastCustom("");
					break;
				case 2:

					// Copies the current coordinate fields into the two text views.
					edit_ManualAddDeviceAct_longitudes.setText((String
							.valueOf(latitude)));
					edit_ManualAddDeviceAct_latitudes.setText(String
							.valueOf(longitude));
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
		text_common_titlebar_textadds.setOnClickListener(this);
		relative_layout_longitude.setOnClickListener(this);
		relative_layout_latitude.setOnClickListener(this);
		edit_ManualAddDeviceAct_devicenames.setOnTouchListener(this);
	}

	/**
	 * 1:初始化数据源2：添加adaptorspanner
	 */
	private void initData() {

		// The lists are created only here, after the handler exists. The adapter wraps data_list
		// itself, so case 100 can append names and then call notifyDataSetChanged to show the new
		// rows.
		data_list = new ArrayList<String>();
		id_list = new ArrayList<String>();

		// 适配器
		arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, data_list);
		// 设置样式
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		spinner_ManualAddDeviceAct_device_type.setAdapter(arrayAdapter);
		// 填充设备类型
		String url = EvmevexConstants.MONITOR_HOST + EvmevexConstants.DEVICE_TYPY;
		// The type list reply arrives as what 100. The failure code 101 has no case, so the
		// handler only dismisses the dialog for it.
		RequestManger.getDevTypeList("POST", url,
				add_devices_handler, 100, 101);

	}

	/**
	 * 销毁方法
	 * 
	 * @see com.evmevex.mindeye.android.EvmevexBaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// The listener is only unregistered, and the client stopped and cleared, while the client
		// is running. A client that is not running is left as it is.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			// 退出时销毁定位
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroy();

	}

	// 点击事件
	@Override
	public void onClick(View view) {
		Intent intent;

		switch (view.getId()) {
		// 经度
		case R.id.relative_layout_longitude:
			// Both coordinate rows open the same location page seeded with the current
			// coordinates. The request codes differ (1 and 0), but onActivityResult ignores the
			// request code and checks only the result code.
			intent = new Intent(this, EvmevexDeviceLocationActivity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			startActivityForResult(intent, 1);
			break;
		// 纬度
		case R.id.relative_layout_latitude:
			intent = new Intent(this, EvmevexDeviceLocationActivity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			startActivityForResult(intent, 0);
			break;
		// 完成
		case R.id.text_common_titlebar_textadd:
			// Without a network the request is never built, and only a toast is shown.
			if (EvmevexNetUtils.isAvailableNet(this)) {
				String openIds = preferences.getString("openId",
						null);
				String DevIds = edit_ManualAddDeviceAct_deviceids.getText()
						.toString();
				String DevNames = edit_ManualAddDeviceAct_devicenames.getText()
						.toString();
				// Coordinates are taken from the displayed text, trimmed, not from the double
				// fields.
				String latitudes = edit_ManualAddDeviceAct_latitudes.getText()
						.toString().trim();
				String longitudes = edit_ManualAddDeviceAct_longitudes.getText()
						.toString().trim();
				// 验证设备假如输入空格的时候不允许
				if (DevIds.contains(" ")) {
					EvmevexToastUtils.showToast(context, "设备ID不能输入空格");
					break;
				}
				if (id_list.isEmpty() || clickPosition >= id_list.size()) {
					EvmevexToastUtils.showToast(context, "添加设备失败");
					break;
				}
				// The dialog is dismissed by add_devices_handler when any reply message arrives.
				showProgressDialog(this.context);
				try {
					url = EvmevexConstants.MONITOR_HOST
							+ EvmevexConstants.ADD_DEVICE;
					// clickPosition indexes id_list, so Done only sends a type id after the type
					// list (case 100) has filled id_list; an empty list is turned away above.
					RequestManger.addDevice_new(
							"GET", url, openIds, DevIds,
							DevNames, id_list.get(clickPosition), longitudes,
							latitudes, add_devices_handler, 200, 201);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				new EvmevexViewUtils(this)
						.showToast(R.string.evmevex_network_is_unavailable);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 监听完成按钮,同时过滤设备名中的字符
	 */
	public void listenDeviceAddFinishButton() {

		TextWatcher wt = new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			// 文本改变时的事件
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The same watcher serves three fields, but this step always filters the device
				// name, whichever field changed. Writing the filtered text back fires the watcher
				// again, and that second pass finds the text unchanged, so it stops. The cursor is
				// moved to the end because setText would otherwise reset it.
				String editText = edit_ManualAddDeviceAct_devicenames.getText().toString();
                String strEdit = EvmevexUtils.stringFilter(editText);

                if(!editText.equals(strEdit)){
                	edit_ManualAddDeviceAct_devicenames.setText(strEdit);
                    // 设置新的光标所在位置
                	edit_ManualAddDeviceAct_devicenames.setSelection(strEdit.length());
                }
			}

			// 文本改变之前的事件
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;

			}

			// 文本改变之后的事件
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Done is enabled only when account and device ID are non-empty, the name is
					// more than 3 bytes in GB2312, and both coordinate texts are non-empty. "abc"
					// is 3 bytes and fails, while "abcd" passes, and so do two Chinese characters
					// at 2 bytes each. The coordinate views are not watched, so changes there do
					// not re-run this check.
					if (edit_ManualAddDevAct_accounts.getText().toString()
							.length() > 0
							&& edit_ManualAddDeviceAct_deviceids
									.getEditableText().toString().length() > 0
							&& edit_ManualAddDeviceAct_devicenames
									.getEditableText().toString()
									.getBytes("gb2312").length > 3
							&& edit_ManualAddDeviceAct_longitudes.getText()
									.toString().length() > 0
							&& edit_ManualAddDeviceAct_latitudes.getText()
									.toString().length() > 0) {
						text_common_titlebar_textadds.setEnabled(true);
						text_common_titlebar_textadds.setTextColor(context
								.getResources().getColor(R.color.evmevex_white));
					} else {
						text_common_titlebar_textadds.setEnabled(false);
						text_common_titlebar_textadds.setTextColor(context
								.getResources().getColor(
										R.color.evmevex_blue_three));
					}
					selectionStart = edit_ManualAddDeviceAct_devicenames.getSelectionStart();
					selectionEnd = edit_ManualAddDeviceAct_devicenames.getSelectionEnd();
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
			}
		};
		// One watcher instance is shared, so each of these fields re-runs the name filter and the
		// Done check.
		edit_ManualAddDevAct_accounts.addTextChangedListener(wt);
		edit_ManualAddDeviceAct_deviceids.addTextChangedListener(wt);
		edit_ManualAddDeviceAct_devicenames.addTextChangedListener(wt);

	}

	/**
	 * Static and free of instance state, so onCreate can build the options before any view exists.
	 */
	public static LocationClientOption setUp() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
		option.setIsNeedAddress(true); // 设置需要地址信息
		option.setNeedDeviceDirect(true);
		return option;
	}

	/** 接收定位页面返回的经纬度 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		if (result != null) {
			// Only result code 1 is accepted. If the "latitude2" or "longitude2" key is missing,
			// Bundle.getDouble returns 0.0.
			if (resultCode == 1) {
				latitude = result.getExtras().getDouble("latitude2");
				longitude = result.getExtras().getDouble("longitude2");
				edit_ManualAddDeviceAct_latitudes.setText(String
						.valueOf(latitude));
				edit_ManualAddDeviceAct_longitudes.setText(String
						.valueOf(longitude));

			}

		}

	}

	/**
	 * 
	 * 定位结果监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null callbacks are ignored, so the last coordinates stay in place.
			if (location != null) {
				dispose(location);
			}

		}

		private void dispose(final BDLocation location) {

			// Builds a log text from the fix: GPS fixes add speed and satellite count, and network
			// fixes add the address. Every fix also overwrites latitude and longitude, including
			// values picked on the location page, as long as the client keeps running.
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			latitude = location.getLatitude();
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			longitude = location.getLongitude();
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
			}
			EvmevexLogManager.LogShow(
					"===evmevexAddDeviceActivity:", sb.toString(),
					EvmevexLogManager.INFO);

			edit_ManualAddDeviceAct_latitudes.setText(String
					.valueOf(latitude));
			edit_ManualAddDeviceAct_longitudes
					.setText(String.valueOf(longitude));
		}

	}

	/**
	 * The setters below store the handlers that receive what 100100 after a successful add.
	 * Passing null stops that notification.
	 */
	public static void setVedioHandler(Handler handler) {
		videoHandler = handler;
	}

	public static void setDevHandler(Handler handler) {
		deviceHandler = handler;
	}

	public static void setChaHandler(Handler handler) {
		channelHandler = handler;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		// Each touch event on the name field, not only a tap, sends a type lookup for the current
		// device ID. The reply arrives as what 4 and may move the spinner.
		case R.id.edit_ManualAddDeviceAct_devicename:// 通过设备ID获取设备类型
			url = EvmevexConstants.MONITOR_HOST
					+ EvmevexConstants.DEVICE_TYPE_COMPARE;
			RequestManger.getDeviceType("GET", url,
					edit_ManualAddDeviceAct_deviceids.getText().toString(), add_devices_handler,
					4, 5);
			break;

		default:
			break;
		}
		// Returning false lets the EditText still handle the touch, so focus and the cursor work
		// as usual.
		return false;
	}
}
