/*
 * Lets the user rename one device and sends the new name to the server. onCreate reads the device
 * identity and current name from the launching intent, then initView builds the message handler
 * and event wires up the confirm button and input filtering. onClick checks the length and calls
 * RequestManger.reDeviceName with handler and the codes 100 and 200. On code "0" the name is saved
 * in the "DEVICENAME" preferences, any registered static handlers are notified, and the activity
 * finishes with RESULT_OK. All toasts pass through the same handler as messages with what = 1.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.io.UnsupportedEncodingException;

public class EvmevexUpdateDeviceNameActivity extends EvmevexBaseActivity implements View.OnClickListener
{

	private EditText edit_UpdateDeviceNameActivity_edits;
	private RelativeLayout relative_UpdateDeviceNameActivity_confirms;

	/**
	 * Receives both the rename reply (what 100 or 200) and the toast requests (what 1).
	 */
	private Handler handler;
	/**
	 * These four fields keep their defaults ("" or 0) when the intent has no extras.
	 */
	private String openId = "";
	private String id = "";
	private int online = 0;
	private String devName = "";

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private EvmevexCToast mCToast;
	private Context context;
	
	/**
	 * Static, so they are shared by every instance, and each setter call replaces the handler set
	 * before it.
	 */
	private static Handler videoHandler;
	private static Handler deviceHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_update_device_name);

		// The saved names are keyed by device id, so each device has its own entry.
		preferences = getSharedPreferences("DEVICENAME", Context.MODE_PRIVATE);

		if (getIntent().getExtras() != null)
		{
			openId = getIntent().getExtras().getString("openId");
			id = getIntent().getExtras().getString("id");
			online = getIntent().getExtras().getInt("online");
			devName = getIntent().getExtras().getString("devName");
		}

		initView();
		event();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initView()
	{
		super.initView();
		context = EvmevexUpdateDeviceNameActivity.this;

		TextView textView_common_titlebar_title = (TextView) findViewById(R.id.textView_common_titlebar_title);
		textView_common_titlebar_title
				.setText(R.string.evmevex_update_device_name_activity_name);

		ImageView imageView_common_titlebar_right = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		imageView_common_titlebar_right.setVisibility(View.GONE);

		edit_UpdateDeviceNameActivity_edits = (EditText) findViewById(R.id.edit_UpdateDeviceNameActivity_edit);
		edit_UpdateDeviceNameActivity_edits.setText(devName);
		relative_UpdateDeviceNameActivity_confirms = (RelativeLayout) findViewById(R.id.relative_UpdateDeviceNameActivity_confirm);

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case 100:
					// msg.obj is parsed as a JSON object, and its "code" field selects the branch
					// below.
					JSONObject lObject = JSON.parseObject(msg.obj.toString());
					EvmevexLogManager.LogShow("===EvmevexUpdateDeviceNameActivity更新设备名称===:", msg.obj.toString(),
									EvmevexLogManager.INFO);
					
					editor = preferences.edit();
					if ("0".equals(lObject.getString("code")))
					{
						// Stores the edit box's current text as the device's name under its id.
						editor.putString(id, edit_UpdateDeviceNameActivity_edits.getText().toString());
						editor.apply();
						// Other screens are told about the rename only if they have registered a
						// handler: videoHandler receives what = 4 and deviceHandler receives what
						// = 0.
						if (videoHandler != null) {
							Message message = videoHandler.obtainMessage();
							message.what = 4;
							videoHandler.sendMessage(message);
						}
						if (deviceHandler != null) {
							Message message = deviceHandler.obtainMessage();
							message.what = 0;
							deviceHandler.sendMessage(message);
						}
						toastInfo("修改成功");

						// Returns the device id and online flag to the caller before closing.
						Intent intent = new Intent();
						intent.putExtra("id", id);
						intent.putExtra("online", online);
						setResult(RESULT_OK, intent);
						EvmevexUpdateDeviceNameActivity.this.finish();
					}
					else if ("300060".equals(lObject.getString("code")))
					{
						toastInfo("当前用户不能修改设备名称");
					}
					else if ("300061".equals(lObject.getString("code")))
					{
						toastInfo("不能修改分享过来的设备或通道名称");
					}
					else
					{
						toastInfo("修改失败,请重新修改");
					}
					break;
				case 200:
					toastInfo("网络请求失败");
					break;
				case 1:
					// Hides any toast still showing, so a new message replaces it instead of
					// stacking, and shows the new one for 1500 ms.
					String msgInfo = (String) msg.obj;
					if (mCToast != null)
						mCToast.hide();
					mCToast = EvmevexCToast.makeText(context, msgInfo, 1500);
					mCToast.show();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void event()
	{
		super.event();
		relative_UpdateDeviceNameActivity_confirms.setOnClickListener(this);
		edit_UpdateDeviceNameActivity_edits
				.addTextChangedListener(new TextWatcher()
				{
					// Set in beforeTextChanged and later used as the text to measure against the
					// limit.
					private CharSequence temp;// 监听前的文本
					private int selectionStart;
					private int selectionEnd;

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						String editText = edit_UpdateDeviceNameActivity_edits.getText().toString();
						String strEdit = EvmevexUtils.stringFilter(editText);

						// Only replaces the text when the filter changed it, because setText fires
						// this watcher again. The second pass finds nothing to change, so it stops
						// there. The caret is moved to the end.
						if (!editText.equals(strEdit))
						{
							edit_UpdateDeviceNameActivity_edits.setText(strEdit);
							edit_UpdateDeviceNameActivity_edits.setSelection(strEdit.length());
						}

						// Shows the allowed-length hint again once the field is cleared.
						if (editText.length() == 0)
						{
							edit_UpdateDeviceNameActivity_edits
									.setHint("4-24个字符(数字、英文或汉字)");
						}

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
						System.out.println("===========test02:" + s);
						temp = s;
					}

					@Override
					public void afterTextChanged(Editable s)
					{
						System.out.println("===========test03");
						selectionStart = edit_UpdateDeviceNameActivity_edits.getSelectionStart();
						selectionEnd = edit_UpdateDeviceNameActivity_edits.getSelectionEnd();
						try
						{
							// The length is measured in GB2312 bytes, so a Chinese character
							// counts as 2 and a Latin letter as 1. For example, 13 Chinese
							// characters give 26 bytes, which is more than 24, so the character
							// just before the caret is deleted and the text is set again.
							if (temp.toString().getBytes("gb2312").length > 24)
							{
								s.delete(selectionStart - 1, selectionEnd);
								edit_UpdateDeviceNameActivity_edits.setText(s);
								edit_UpdateDeviceNameActivity_edits.setSelection(s.length());

								EvmevexUpdateDeviceNameActivity.this.toastInfo("不能超过24个字符");
							}
						}
						catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		// Passes the "RENAMEDEVICE" tag to VolleyServer.disposeConnect every time the screen
		// stops, before the base class's onStop runs.
		VolleyServer.disposeConnect("RENAMEDEVICE");
		super.onStop();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 点击完成按钮，修改完成
		case R.id.relative_UpdateDeviceNameActivity_confirm:

			try
			{
				// Two checks run first: the field must not be empty, and the name must be at least
				// 4 GB2312 bytes. "abc" (3 bytes) is rejected, while two Chinese characters (4
				// bytes) pass.
				if (edit_UpdateDeviceNameActivity_edits.getText().toString().length() <= 0)
				{
				
					this.toastInfo("设备名称不能为空!");
					break;
				}
				else if (edit_UpdateDeviceNameActivity_edits.getText().toString()
						.getBytes("gb2312").length < 4)
				{
					EvmevexUpdateDeviceNameActivity.this.toastInfo("设备名称不能少于4个字符！");
					break;
				}
				else
				{
					try
					{

						// The trimmed name is sent, and the reply is routed to handler as what 100
						// or 200, which handleMessage treats as a JSON body or a network failure.
						String url = EvmevexConstants.MONITOR_HOST
								+ EvmevexConstants.UPDATE_DEVICE_NAME;
						RequestManger.reDeviceName(
								"GET",
								url,
								openId,
								id,
								edit_UpdateDeviceNameActivity_edits.getText().toString().trim(),
								handler, 100, 200);
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Called by other screens to receive a message after a successful rename. The handler stays
	 * static after this activity finishes.
	 */
	public static void setVideoHandler(Handler handler){
		videoHandler = handler;
	}
	
	public static void setDeviceHandler(Handler handler){
		deviceHandler = handler;
	}

	public void toastInfo(String info)
	{
		// Posts the text to handler rather than showing it directly, so toasts are shown from the
		// looper of the thread that ran initView. handler must already exist, so this only works
		// after initView.
		Message message = handler.obtainMessage();
		message.what = 1;
		message.obj = info;
		handler.sendMessage(message);
	}

}
