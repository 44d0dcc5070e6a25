/*
 * Process-wide application object: on creation it installs the crash handler, initializes both
 * video SDKs and a role-ability holder, and registers a WifiSetUpManager in a shared temporary map
 * under the key "wifiSetUpManager". It then acts as a global hub: static accessors expose the
 * single instance, it owns the current QYSession and role auth, keeps static node and index maps,
 * and tracks activities so exit can finish them.
 */
package com.evmevex.mindeye.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evmevex.mindeye.android.bean.EvmevexRoleAbility;
import com.evmevex.mindeye.android.utils.EvmevexCrashHandler;
import com.evmevex.mindeye.android.view.EvmevexNodeInfo;
import com.evmevex.qysdk.QYRoleAuth;
import com.evmevex.qysdk.QYSDK;
import com.evmevex.qysdk.QYSession;
import com.evmevex.mindeye.wifisetup.WifiSetUpManager;
import com.bravarex.mindeyesdk.instance.SdkInstance;
import com.mirolin.smartlinksdk.Evmevex_TempValue;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EvmevexMindeyeApplication extends Application {
	private static EvmevexMindeyeApplication instance;
	public QYSession qySession;
	public QYRoleAuth qyRoleAuth;
	public boolean FLAG_SESSION = true;
	public static boolean mustCreateSession=true;//是否需要create session


	public static Map<String , List<EvmevexNodeInfo>> nodeMap = new HashMap<String , List<EvmevexNodeInfo>>();
	public static Map<String , List<String>> indexMap = new HashMap<String , List<String>>();
	public EvmevexRoleAbility roleAbility;

	public EvmevexMindeyeApplication() {
		// Set in the constructor, so getApplication and getContext return null only before the
		// system constructs the Application.
		instance =this;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		EvmevexCrashHandler.getInstance().init(getApplicationContext());

		//初始化sdk
		SdkInstance.getInstance().InitSdk(getApplicationContext());
		QYSDK.InitSDK(5);
		roleAbility = new EvmevexRoleAbility();
		//配网管理，供智能配网和局域网搜索设备页面使用
		Evmevex_TempValue.getTempMap().put("wifiSetUpManager", new WifiSetUpManager());
	}

	/**
	 * 创建session
	 * @param context
	 */
	public void createSession(Context context){
		// Any previous session is released first, so this object holds one live session;
		// getSession returns null until this has run.
		if(null != qySession){
		qySession.Release();
		qySession= null;
		}
		qySession = QYSDK.CreateSession(context);
	}



	/**
	 * 获取session
	 * @return
	 */
	public QYSession getSession(){

		return qySession;
	}

	public void setRoleAuth(QYRoleAuth qyRoleAuth){
		this.qyRoleAuth = qyRoleAuth;
	}

	public QYRoleAuth getRoleAuth(){
		return qyRoleAuth;
	}
	public static EvmevexMindeyeApplication getApplication(){
		return instance;
	}
	public static Context getContext(){
		return instance;
	}

	private List<Activity> activityList = new LinkedList<Activity>();
	public void addActivity(Activity activity){
		activityList.add(activity);
	}

	/**
	 * Finishes every activity passed to addActivity, in insertion order; the list itself is left
	 * as it is.
	 */
	public void exit(){
		for(Activity activity:activityList){
            activity.finish();
        }
	}


}
