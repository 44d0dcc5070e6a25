/*
 * Implements the device-side session on top of native code in the qysdk library, which the static
 * initializer loads before any instance exists. Each public request builds a JSON string, hands it
 * to a native method together with a Callback wrapper, and native results come back through
 * _onJNICall. That method casts the wrapper and runs it, and the wrapper posts to uiHandler from
 * QYBase, then pulls one named field out of QYParam for the caller's listener. The private _on
 * event methods forward disconnects, viewer counts and room joins to the delegate, also through
 * uiHandler.
 */
package com.evmevex.qysdk.implement;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evmevex.qysdk.QYDeviceSession;
import com.evmevex.qysdk.QYDeviceSessionDelegate;
import com.evmevex.qysdk.QYDisconnectReason;

import org.json.JSONException;
import org.json.JSONObject;

public class QYDeviceSessionImplement extends QYBase implements QYDeviceSession {

	/**
	 * While this is null, the event methods drop their events.
	 */
	private QYDeviceSessionDelegate   delegate;
	private Context context ;
	/**
	 * An optional override: when it is null or empty, _getIMEI asks TelephonyManager instead.
	 */
	private String phoneImei;

	public static interface Callback {
		public abstract void on(int ret,QYParam param);
	}
	
	/**
	 * A null callback is ignored, and any exception, including a failed cast or one thrown by the
	 * listener, is caught and discarded instead of propagating.
	 */
	public void _onJNICall(int ret,Object callback,QYParam param)
	{
		try {
			Callback cb = (Callback)callback;
			if(cb != null)
			{
				cb.on(ret,param);
			}
		}
		catch(Exception e) {}
	}

	public QYDeviceSessionImplement(Context context){
		this.context = context;
		super.Init();
		_Init();
	}
	
	/**
	 * Same as the other constructor, but it stores an explicit phoneImei first.
	 */
	public QYDeviceSessionImplement(Context context, String phoneImei){
		this.context = context;
		this.phoneImei = phoneImei;
		super.Init();
		_Init();
	}

	/**
	 * _onDisConnect also ends by calling this, so a disconnect tears down the native state too.
	 */
	public void Release() {
		_Close();
		_Release();
	}

	/**
	 * For example, phoneImei "" or null falls back to getDeviceId, while any other value is
	 * returned unchanged.
	 */
	private String  _getIMEI()
	{
		String imeror = null;
		System.out.println("=====phoneImei===:" + phoneImei);
		if(phoneImei == null || phoneImei.equals(""))
		{
			TelephonyManager telephonemanage = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imeror = telephonemanage.getDeviceId();
		}else
		{
			imeror = phoneImei;
		}

		return imeror;
	}

	/**
	 * Always reports Initiative, whatever sockId is, and Release runs at once on the calling
	 * thread, so the delegate sees the disconnect only after teardown.
	 */
	private void _onDisConnect(int sockId) {
		if (delegate != null) {
			uiHandler.post(new Runnable() {	
				public void run() {
					delegate.onDisConnect(QYDisconnectReason.Initiative);		
				}
			});
			
		}

		this.Release();
	}

	private void _onViewerCountChange(int viewErChange) {
		if (delegate != null) {
			// Copied into a final local so that the anonymous Runnable can capture it.
			final int viewErChangefinal = viewErChange;
			uiHandler.post(new Runnable() {
				public void run() {
					delegate.onViewerCountChange(viewErChangefinal);
				}
			});
			
		}
	}

	private void _onJoinRoom(QYParam param) {
		if (delegate != null) {
			final QYParam paramFinal = param;
			
			uiHandler.post(new Runnable() {
				public void run() {
					// The channel id goes through a static setter, so it is shared by every
					// QYDeviceViewImplement, not just this one.
					QYDeviceViewImplement deviceView = new QYDeviceViewImplement();
					deviceView.setDeviceViewId(paramFinal.getString("deviceViewId"));
					deviceView.setDeviceViewIp(paramFinal.getString("deviceViewIp"));
					deviceView.setDeviceViewPort(paramFinal.getInt("deviceViewPort"));
					deviceView.setDeviceViewKey(paramFinal.getString("deviceViewKey"));
					deviceView.setDeviceViewRoomId(paramFinal.getString("deviceViewRoomId"));
					QYDeviceViewImplement.setDeviceViewChannelId(paramFinal.getString("deviceViewChannelId"));
					deviceView.setDeviceViewType(paramFinal.getInt("deviceViewType"));
					delegate.onJoinRoom(deviceView);
				}
			});
			
		}
	}

	public void SetEventDelegate(QYDeviceSessionDelegate delegate) {
		this.delegate = delegate;
	}

	public int SetDeviceServer(String ip, int port) {
		return _SetDeviceServer(ip,port);
	}

	private native void _Init();
	private native void _Release();
	private native int _SetDeviceServer(String ip, int port);

	private native void _Close();

	public void DeviceViewerLogin(final OnDeviceViewerLogin callback) {
		_DeviceViewerLogin(new Callback() {
			
			public void on(int ret,final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						// The listener receives the platFormDeviceId field taken from the native
						// result.
						callback.on(ret,param.getLong("platFormDeviceId"));
					}
				});
			}
		});
	}
	private native void _DeviceViewerLogin(Object callback);



	public void DeviceChannelReport(long platFormDeviceId,
			final OnDeviceChannelReport callback) {
		 _DeviceChannelReport(platFormDeviceId, new Callback() {
				
				public void on(int ret,QYParam param) {
					uiHandler.post(new Runnable() {
						public void run() {
							callback.on(ret);
						}
					});
				}
			});
	}
	private native void _DeviceChannelReport(long platFormDeviceId, Object callback);




	public void RecordVedio(long platFormDeviceId, int cloud, int type,
			final OnRecordVedio callback) { 
		// For example, platFormDeviceId 5, cloud 1, type 2 gives
		// {"channel_no":5,"cloud":1,"type":2}; on JSONException the partly filled object is still
		// sent.
		JSONObject obj = new JSONObject();
		try {
			obj.put("channel_no",platFormDeviceId);
			obj.put("cloud",cloud);
			obj.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_RecordVedio(obj.toString(),new Callback() {
			
			public void on(int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(ret,param.getString("recordJsonData"));
					}
				});
			}
		});
	}
	private native void _RecordVedio(String jsonData, Object callback);




	public void GetDeviceUserInfo(String userImeiData,
			final OnGetDeviceUserInfo callback) { 
		JSONObject obj = new JSONObject();
		try {
			// The IMEI string is sent under the device_sn key.
			obj.put("device_sn",userImeiData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_GetDeviceUserInfo(obj.toString(),new Callback() {
			
			public void on(int ret, final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(ret,param.getString("userJsonData"));
					}
				});
			}
		});
	}
	private native void _GetDeviceUserInfo(String jsonData, Object callback);






	public void GetDeviceBindInfo(String bindImei,
			final OnGetDeviceBindInfo callback) { 
		JSONObject obj = new JSONObject();
		try {
			obj.put("device_sn",bindImei);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_GetDeviceBindInfo(obj.toString(),new Callback() {
			
			public void on(int ret,final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(ret,param.getString("bindJsonData"));
					}
				});
			}
		});
	}
	private native void _GetDeviceBindInfo(String jsonData, Object callback);






	public void AddDeviceBindInfo(String userName, String passWord, String add_cn,
			final OnAddDeviceBindInfo callback) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_name",userName);
			obj.put("password",passWord);
			obj.put("device_sn",add_cn);
			// The device type is fixed to "SJCJ" for every bind request.
			obj.put("device_type","SJCJ");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		_AddDeviceBindInfo(obj.toString(),new Callback() {
			public void on(int ret,final QYParam param) {
				uiHandler.post(new Runnable() {
					public void run() {
						callback.on(ret,param.getString("addJsonData"));
					}
				});
			}
		});
	}
	private native void _AddDeviceBindInfo(String jsonData, Object callback);




	public void SetDeviceUnBindInfo(String userName, String passWord,
			String add_cn, final OnUnBindDeviceBindInfo callback) {
		
	}


	static {
		System.loadLibrary("qysdk");
	}

}
