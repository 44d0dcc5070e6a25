/*
 * Splash screen that, after a 3-second delay, opens either the login screen or the welcome screen
 * and then finishes itself. A property in setting.properties decides whether the welcome screen
 * can be chosen at all. On that path, a stored "first_login" value of 1 goes to login, and any
 * other value goes to welcome. The pending timer is cancelled in onDestroy, so leaving early stops
 * the jump.
 */
package com.evmevex.mindeye.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmevex.mindeye.android.sharepreference.EvmevexMyShared;
import com.evmevex.mindeye.android.utils.EvmevexConfigUtil;

import java.util.Timer;
import java.util.TimerTask;

public class EvmevexLoadingActivity extends EvmevexBaseActivity {

	private Timer timer;
	private Context context;
	private TimerTask timerTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_loading);
		// context must be set before initView, because the timer tasks build their intents from
		// it.
		this.context = this;
		
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		// 从配置文件中读取是否跳转到欢迎页，进行界面的切换
		boolean isTurnToWelcomActivity = EvmevexConfigUtil.getBooleanFromProperties(context, "setting.properties", "isTurnToWelcomActivity");
		if (isTurnToWelcomActivity) {
				turnNextActivity(true);
			} else {
				turnNextActivity(false);
			}
	}

	private void turnNextActivity(boolean isWelcome) {
		timer = new Timer();
		if(isWelcome){
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// When "first_login" has never been stored, the default 0 sends the user to
					// the welcome screen.
					if(EvmevexMyShared.getInt("first_login", 0) == 1){
						Intent intent=new Intent(context,EvmevexLoginActivity.class);
						startActivity(intent);
						finish();
					}else{
						Intent intent=new Intent(context,EvmevexWelcomeActivity.class);
						startActivity(intent);
						finish();
					}
				}
			};
		}else{
			timerTask = new TimerTask() {
				@Override
				public void run() {
					Intent intent=new Intent(context,EvmevexLoginActivity.class);
					startActivity(intent);
					finish();
				}
			};
		}
		// The task runs once after 3000 ms on the Timer's own thread, not on the main thread.
		timer.schedule(timerTask, 3000);		
	}
	
    @Override
	protected void onDestroy() {
		// initView always assigns timer and timerTask during onCreate, so both are set by the time
		// the activity is destroyed.
		timerTask.cancel();
		timer.cancel();
		super.onDestroy();
	}
    
}
