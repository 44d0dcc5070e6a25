/*
 * Lets the user pick a Wi-Fi network: it turns Wi-Fi on if it is off, lists the scan results the
 * manager holds, and on a tap returns the chosen SSID to the caller with RESULT_OK and closes. The
 * title bar's right image reloads the list from getScanResults. The adapter is built on list,
 * which a refresh clears and refills in place before notifyDataSetChanged, so item clicks index
 * the same rows that are shown.
 */
package com.evmevex.mindeye.android;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevex.mindeye.android.adapter.EvmevexWifiListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * WIFI列表页面
 * 
 */
public class EvmevexWifiListActivity extends EvmevexBaseActivity implements
		OnClickListener {
	private WifiManager wifiManager;
	/**
	 * Rows shown and read by item clicks; replaced by a new empty list only when the first load
	 * found none.
	 */
	private List<ScanResult> list;
	private ListView wifiListView;
	private ImageView refresh;//刷新按钮
	private EvmevexWifiListAdapter adapter;
	private TextView title_bar_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_wifi_list);
		init();
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		title_bar_name = (TextView) findViewById(R.id.textView_common_titlebar_title);
		title_bar_name.setText("WIFI列表");//设置title_bar名称
		refresh = (ImageView)findViewById(R.id.imageView_common_titlebar_right);
		refresh.setOnClickListener(this);
		
		wifiManager = (WifiManager) getSystemService(Service.WIFI_SERVICE);
		openWifi();
		
		// getScanResults returns the results the manager already has; it does not wait for a new
		// scan.
		list = wifiManager.getScanResults();
		wifiListView=(ListView) findViewById(R.id.wifi_list_listView);
		// On null no adapter is made, so a later refresh creates one.
		if(list == null){
			Toast.makeText(this, "wifi未打开！", Toast.LENGTH_LONG).show();
		}else {
			adapter = new EvmevexWifiListAdapter(this, list);
			wifiListView.setAdapter(adapter);
		}
		wifiListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// position indexes list directly, which matches the adapter's rows.
				intent.putExtra("SSID",list.get(position).SSID);
				setResult(Activity.RESULT_OK,intent);
				finish();
			}
		});
	}
	
	/**
	 * 打开WiFi
	 */
	private void openWifi() {
		if (!wifiManager.isWifiEnabled()) {//判断WiFi是否打开
			wifiManager.setWifiEnabled(true);//打开WiFi
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_common_titlebar_right://刷新WiFi列表
			List<ScanResult> results = wifiManager.getScanResults();
			// The first load found nothing; if the manager still has no results, nothing is built.
			if(adapter==null){//尚未创建列表
				if(results==null){
					Toast.makeText(this, "wifi未打开！", Toast.LENGTH_LONG).show();
					break;
				}
				// A list of its own, filled below with the scan
				list = new ArrayList<ScanResult>();
				adapter = new EvmevexWifiListAdapter(this, list);
				wifiListView.setAdapter(adapter);
			}
			// Example: 3 old rows and 5 new results leave 5 rows after clear and addAll.
			if(list!=null&&list.size()>0){//列表不为空
				list.clear();//清空，刷新
			}
			list.addAll(results);
			adapter.notifyDataSetChanged();
			// Scrolls back to the first row after each refresh.
			wifiListView.setSelection(0);
			Toast.makeText(this, "刷新成功...", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
