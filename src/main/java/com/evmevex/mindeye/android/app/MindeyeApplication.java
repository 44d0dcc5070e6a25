/*
 * Configures the image loader when the app starts, then starts and binds Evmevex_MindeyeService.
 * When the binding connects, it unbinds right away and stores a new WifiSetUpManager in
 * Evmevex_TempValue's temp map under the key "wifiSetUpManager". The constructor saves the
 * instance in a static field, so getContext can hand an application Context to code that has none.
 */
package com.evmevex.mindeye.android.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mirolin.smartlinksdk.Evmevex_MindeyeService;
import com.mirolin.smartlinksdk.Evmevex_TempValue;
import com.evmevex.mindeye.android.utils.Utils;
import com.evmevex.mindeye.wifisetup.WifiSetUpManager;

public class MindeyeApplication extends Application {

	private Evmevex_MindeyeService.MyBinder mBinder;
	
	private WifiSetUpManager wifiSetUpManager;
	/**
	 * Set in the constructor, so getContext returns null only before the Application object
	 * exists.
	 */
	private static MindeyeApplication instance;

	protected ImageLoaderConfiguration config;
	/**
	 * When the service connects, this keeps the binder and service and then calls init, which
	 * unbinds this same connection.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		private Evmevex_MindeyeService mindeyeService;

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d("MindeyeService", "onServiceConnected");
			mBinder = (Evmevex_MindeyeService.MyBinder) service;
			mindeyeService = ((Evmevex_MindeyeService.MyBinder) service).getService();
			init();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d("MindeyeService", "onServiceDisconnected");
			// Only the service reference is cleared here; mBinder keeps the last binder.
			mindeyeService = null;
		}
	};
	
	public MindeyeApplication() {
		instance = this;
	}

	/***
	 * 初始化Service的配置,拿到 MindeyeService.MyBinder接口的实例化对象
	 */
	public void onCreate() {
		super.onCreate();
		setImageLoaderConfiguration();
		Intent intent = new Intent(MindeyeApplication.this,
				Evmevex_MindeyeService.class);
		// The service is started before it is bound, so it keeps running after init unbinds; a
		// service that was only bound would be destroyed then.
		startService(intent);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 配置Imageloader的初始化参数
	 */
	public void setImageLoaderConfiguration() {
		// The configuration is built once and reused, so calling this again re-inits the loader
		// with the same settings.
		if (null == config) {
			config = Utils.getImageLoaderConfiguration(this);
		}
		ImageLoader.getInstance().init(config);
	}

	private void init() {

		// Unbinds as soon as the connection exists, so the binding only signals that the service
		// is up before the manager is registered.
		unbindService(conn);
		
		wifiSetUpManager = new WifiSetUpManager();
		Evmevex_TempValue.getTempMap().put("wifiSetUpManager", wifiSetUpManager);
		
	}

	public static Context getContext() {
		return instance;
	}
}
