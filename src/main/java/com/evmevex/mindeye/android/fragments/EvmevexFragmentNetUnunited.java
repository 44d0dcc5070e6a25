/*
 * Lays out a Wi-Fi setup screen with name and password fields and a link row. StartConnectThread
 * posts what=1 to wifi_connect_handle, and the handler, on the UI thread, replaces any running
 * Timer with one that calls smartLinkInit after 3000 ms and then every 20000 ms. smartLinkInit
 * dismisses pDialog on a new thread when pDialog is set. onPause cancels the task, and onDestroy
 * cancels both the task and the timer. The handler is created in initUI, so the connect threads
 * must start only after onCreateView has run.
 */
package com.evmevex.mindeye.android.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.EvmevexWifiNetActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wi-Fi setup screen. Clicking the link row only shows a toast.
 */
public class EvmevexFragmentNetUnunited extends Fragment implements View.OnClickListener{
	private EvmevexWifiNetActivity mWifiNetActivity;
	private View view;
	private RelativeLayout relative_WifiNetActivity_wifilinks;
	WifiManager mWifiManager;
    private EditText text_WifiNetActivity_wifitexts, text_WifiNetActivity_wifipasstexts;
    String mConnectedSsid;
    private ProgressDialog pDialog ;
    private ProgressDialog smart_dialog;
    private Timer mTimer;
	private TimerTask mTimerTask;
	private FragmentActivity activity;
	 
    /**
     * Auth mode codes 0–9. mAuthMode starts as open (0).
     */
    private byte AuthModeOpen = 0;
    private byte AuthModeShared = 1;
    private byte AuthModeAutoSwitch = 2;
    private byte AuthModeWPA = 3;
    private byte AuthModeWPAPSK = 4;
    private byte AuthModeWPANone = 5;
    private byte AuthModeWPA2 = 6;
    private byte AuthModeWPA2PSK = 7;
    private byte AuthModeWPA1WPA2 = 8;
    private byte AuthModeWPA1PSKWPA2PSK = 9;
    Handler wifi_connect_handle = null; 
    
	/**
	 * Field initializers run in declaration order, so AuthModeOpen already holds 0 when this line
	 * copies it.
	 */
	byte mAuthMode = AuthModeOpen;
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is any other type.
		mWifiNetActivity = (EvmevexWifiNetActivity)activity;
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	view = inflater.inflate(R.layout.evmevex_fragment_wifi_not_connect, null);
    	initUI();
    	return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// The toast in onClick uses this reference, and it is set only here, after onCreateView
    	// has built the view.
    	activity = getActivity();
    }
    
    private void initUI() {
    	mWifiManager = getSystemService("wifi");
    	text_WifiNetActivity_wifitexts = (EditText) view.findViewById(R.id.text_WifiNet_wifitext);
        text_WifiNetActivity_wifipasstexts = (EditText) view.findViewById(R.id.text_WifiNet_wifipasstext);
    	relative_WifiNetActivity_wifilinks = (RelativeLayout)view.findViewById(R.id.relative_WifiNet_wifilink);
    	relative_WifiNetActivity_wifilinks.setOnClickListener(this);
    	// Created in initUI on the UI thread, so handleMessage runs there even when
    	// StartConnectThread sends from another thread.
    	wifi_connect_handle = new Handler() {
    		public void handleMessage(Message msg) {
    			switch(msg.what) {
    				case 1:
    					String text_wifiname = text_WifiNetActivity_wifitexts.getText().toString();
    					String text_wifipassword = text_WifiNetActivity_wifipasstexts.getText().toString();
    					byte b_mauthmode = 0;
    					try {
    						// The parsed text is the constant "0", so b_mauthmode is always 0 and
    						// the catch never runs.
    						b_mauthmode = (byte)Integer.parseInt("0");
    					} catch ( NumberFormatException e ) {
    					}
    					// Cancelling the old timer first means a second what=1 message leaves only
    					// one timer calling smartLinkInit, not two.
    					if (mTimer != null)
    						mTimer.cancel();
    					mTimer = new Timer();
    					mTimerTask = new TimerTask(){
    						@Override
    						public void run() {
    							smartLinkInit();
    						}
    					};
    					// First run after 3000 ms, then every 20000 ms, until the task is
    					// cancelled in onPause or onDestroy.
    					mTimer.schedule(mTimerTask, 3000, 20000);
    					break;
    			}
    		}
    	};
    }
    
 
    private WifiManager getSystemService(String wifiService) {
		return null;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relative_WifiNet_wifilink:
				Toast.makeText(activity, "去连接", Toast.LENGTH_SHORT).show();
				break;
		}
	}
	
	
	
	/**
	 * Runs off the UI thread and only posts what=1. wifi_connect_handle must already be set by
	 * initUI, or sendMessage throws NullPointerException.
	 */
	public class StartConnectThread extends Thread {
	    @Override
	    public void run() {
	    	Message message = new Message();
			message.what = 1;
			wifi_connect_handle.sendMessage(message);
	    }
	};
	
	
	public class StopConnectThread extends Thread {
	    @Override
	    public void run() {
	    	Message message = new Message();
			// wifi_connect_handle has no case for 2, so this message is ignored.
			message.what = 2;
	
			wifi_connect_handle.sendMessage(message);
	    }
	};
	
	@Override  
    public void onPause() {  
        super.onPause(); 
        // Stops the repeating smartLinkInit runs once the screen leaves the foreground.
        if(mTimerTask != null)
        	mTimerTask.cancel();
	}
    @Override
    public void onDestroy() {
    	// Both are cancelled before super.onDestroy, so no further smartLinkInit run is scheduled
    	// after teardown. Timer.cancel also discards any tasks still queued on that timer.
    	if(mTimerTask != null)
    		mTimerTask.cancel();
    	if(mTimer != null)
    		mTimer.cancel();
    	super.onDestroy();
    	// The dialog is dismissed only when it exists. The inner task cancel repeats the one above
    	// and has no further effect.
    	if(pDialog != null)
    	{
    		pDialog.dismiss();  
    		if(mTimerTask != null)
    	    	mTimerTask.cancel();
    	}
    	   	
    	System.gc();
    	
    }
    
    /**
     * Each call starts a new thread, so with the 20000 ms period one short-lived thread is started
     * per timer tick while the timer runs.
     */
    public void smartLinkInit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(pDialog != null)
                {	
                	pDialog.dismiss();
                }
            }
        }).start();
    }  
    
    private void closeDialog() {
        if (smart_dialog != null) {
            smart_dialog.dismiss();
        }
    }
}
