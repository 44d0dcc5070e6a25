/*
 * Background service that creates one CommunicationManager for the control-center connection when
 * it starts up, and hands that manager, with the service itself, to clients that bind to it.
 * Clients bind, then call MyBinder.getCommunicationManager60() to reach the manager, which lives
 * as long as this service instance. Starting the service with an intent only logs.
 */
package com.mirolin.smartlinksdk;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.evmevex.mindeye.communication.CommunicationManager;
import com.evmevex.mindeye.communication.entity.ConnectPurpose;

public class Evmevex_MindeyeService extends Service {
	int count;
	boolean threadDisable;
	private ConnectivityManager connectivityManager;
	private CommunicationManager communicationManager60;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("MindeyeService", "onCreate");
		communicationManager60 = new CommunicationManager(ConnectPurpose.connect_control_center);
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d("MindeyeService", "onStart");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("MindeyeService", "onStartCommand");
		Log.d("MindeyeService", "onStartCommand intent：" + intent);
		Log.d("MindeyeService", "onStartCommand flags：" + flags);

		// START_STICKY asks the system to recreate the service after it is killed, and in that
		// case onStartCommand can receive a null intent.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("MindeyeService", "onBind");
		return new MyBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("MindeyeService", "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Log.d("MindeyeService", "onRebind");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("MindeyeService", "onDestroy");
		threadDisable = true;
	}

	public boolean checkNetwork() {
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Returns false when there is no active network, and otherwise reports whether that
		// network is available.
		return connectivityManager.getActiveNetworkInfo() != null ? connectivityManager.getActiveNetworkInfo().isAvailable() : Boolean.FALSE;
	}

	/**
	 * Each onBind returns a new binder, but every binder points at the same service and the same
	 * manager.
	 */
	public class MyBinder extends Binder {
		public Evmevex_MindeyeService getService() {
			return Evmevex_MindeyeService.this;
		}

		public CommunicationManager getCommunicationManager60() {
			return communicationManager60;
		}
	}
}
