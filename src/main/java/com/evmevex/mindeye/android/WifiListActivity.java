/*
 * Lists nearby Wi-Fi access points and returns the chosen network's SSID to the calling activity.
 * On start it turns Wi-Fi on if it is off and shows the last scan results. The title-bar right
 * image refreshes the rows from the latest results. Tapping a row sets RESULT_OK with an "SSID"
 * extra and finishes the activity.
 */
package com.evmevex.mindeye.android;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevex.mindeye.android.adapter.WifiListAdapter;

import java.util.List;

/**
 * 搜索附近可用wifi列表
 * */
public class WifiListActivity extends BaseActivity implements View.OnClickListener{
	private List<ScanResult> list;
	private WifiManager wifiManager;
	private WifiListAdapter adapter;
	private ListView wifiListView;
	private ImageView refresh;
	private TextView title_bar_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_list);
		init();
	
	}
	

	private void init() {
		title_bar_name = (TextView) findViewById(R.id.textView_common_titlebar_title);
		title_bar_name.setText("WIFI列表");
		
		refresh=(ImageView)findViewById(R.id.imageView_common_titlebar_right);
		refresh.setOnClickListener(this);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is only switched on here. The scan results read next are whatever is available at
		// that moment.
		openWifi();
		//获取附近所有的无线接入端
		list=wifiManager.getScanResults();
		
		wifiListView=(ListView)findViewById(R.id.wifi_list_listView);
		if (list == null) {
			Toast.makeText(this, "wifi未打开！", Toast.LENGTH_LONG).show();
		} else {
			// 为ListView设置适配器
			adapter = new WifiListAdapter(this, list);
			wifiListView.setAdapter(adapter);
		}
		
		//监听
		wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent=new Intent();
				// position indexes list, the same object the adapter was built on, so rows and
				// entries stay aligned.
				intent.putExtra("SSID", list.get(position).SSID);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	/**
	 * 打开WIFI
	 */
	private void openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageView_common_titlebar_right:
			List<ScanResult> results=wifiManager.getScanResults();
			// Both are null when the first read returned no results, so the adapter is created
			// here on the first non-null results.
			if(list==null||adapter==null){
				if(results==null){
					Toast.makeText(this, "wifi未打开！", Toast.LENGTH_LONG).show();
					break;
				}
				list=results;
				adapter = new WifiListAdapter(this, list);
				wifiListView.setAdapter(adapter);
			}else{
				if(list.size()>0){
					// The list is refilled in place because the adapter holds this same list. When
					// results is null, it stays empty after clearing.
					list.clear();
				}
				if(results!=null){
					list.addAll(results);
				}
				adapter.notifyDataSetChanged();
			}
			// Scrolls back to the top after each refresh.
			wifiListView.setSelection(0);
			Toast.makeText(this, "刷新成功...", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
