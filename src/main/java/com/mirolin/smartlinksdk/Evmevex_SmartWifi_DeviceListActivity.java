/*
 * Shows the devices found by a smart Wi-Fi search and lets the user refresh them. The
 * WifiSetUpManager and the result list both come from Evmevex_TempValue, so an earlier screen must
 * have put the manager into the temp map under "wifiSetUpManager" before this activity starts.
 * Pressing the refresh icon shows a spinner, clears the shared list and runs send11230() on a
 * worker thread. The worker stores the result back into the static list and posts to uiHandler,
 * which either rebuilds the adapter on the new list or shows a no-devices toast.
 */
package com.mirolin.smartlinksdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.protocol.response_entity.Response11231Entity;
import com.evmevex.mindeye.wifisetup.WifiSetUpManager;

import java.util.ArrayList;

public class Evmevex_SmartWifi_DeviceListActivity extends Activity {
    private ImageView back;
    private ImageView iv_title_right;
    private TextView tv_common_title_bar;
    private WifiSetUpManager wifiSetUpManager;
    private Evmevex_SmartDeviceListAdapter smartDeviceListAdapter;
    private ListView smartListView_DeviceList;
    private ProgressDialog pDialog;
    /**
     * This handler is created while the activity is constructed on the main thread, so its
     * messages run there. Message what 1 rebuilds the adapter after a search found devices; what 0
     * shows a try-again toast.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    showToast("没搜索到设备，再试一次吧");
                    break;
                case 1:
                    initListview();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evmevex_activity_smart_wifi_device_list);
        // The manager must already be in the shared temp map under this key; this activity never
        // creates one.
        wifiSetUpManager = (WifiSetUpManager) Evmevex_TempValue.getTempMap().get("wifiSetUpManager");
        initUI();
        // Binds whatever list the static field holds right now, which may be the result of an
        // earlier search.
        initListview();
    }
    private void initUI() {
        back=(ImageView)findViewById(R.id.iv_title_left);
        iv_title_right=(ImageView)findViewById(R.id.iv_title_right);
        tv_common_title_bar=(TextView)findViewById(R.id.tv_common_title_bar);
        smartListView_DeviceList=(ListView)findViewById(R.id.smartListView_DeviceList);
        tv_common_title_bar.setText("设备列表");
        iv_title_right.setImageResource(R.drawable.evmevex_selector_imageview_refresh);
        iv_title_right.setOnClickListener(new MainClickListener());
        back.setOnClickListener(new MainClickListener());
    }
    public void flashDevice() {
        //开始搜索，清空原来的缓存
        if (Evmevex_TempValue.response11231List != null) {
            Evmevex_TempValue.response11231List.clear();
            // The adapter still wraps this same list object, so invalidating it redraws an empty
            // list while the search runs.
            smartDeviceListAdapter.notifyDataSetInvalidated();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Works on its own copy of the result, so a later search that clears the shared
                // list on the UI thread cannot change it; the copy replaces the static list last.
                ArrayList<Response11231Entity> found = new ArrayList<Response11231Entity>(wifiSetUpManager.send11230());
                for (int i = 0; i < found.size(); i++) {
                    Response11231Entity response11231Entity = found.get(i);
                    if (response11231Entity != null) {
                        System.out.println("searchDevice== DeviceId " + response11231Entity.getDeviceId());
                        System.out.println("searchDevice== ConnectionType " + response11231Entity.getConnectionType());
                        System.out.println("searchDevice== State " + response11231Entity.getState());
                        System.out.println("searchDevice== Type " + response11231Entity.getType());
                    }
                }
                if (pDialog != null)
                    pDialog.dismiss();

                // The static field now points at a new list, and the old adapter still holds the
                // cleared one, which is why a successful result must go through initListview.
                Evmevex_TempValue.response11231List = found;
                if (found.size() > 0) {
                    // Example: if two devices are found, the handler gets what 1 and the list is
                    // rebound with two rows. An empty result sends what 0 and shows the toast
                    // instead.
                    uiHandler.sendEmptyMessage(1);
                } else {
                    uiHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }
    private void initListview() {
        // Wraps the list the static field holds at this moment. It is called again after each
        // successful search because the search replaces that field with a new list.
        smartDeviceListAdapter = new Evmevex_SmartDeviceListAdapter(this, Evmevex_TempValue.response11231List);
        smartListView_DeviceList.setAdapter(smartDeviceListAdapter);
    }
    private void showDialog() {
        // Each refresh makes a new dialog and overwrites this field, so the worker thread
        // dismisses whichever dialog the field holds when it finishes.
        pDialog=new ProgressDialog(this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("刷新中， 请稍后......");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }
    public void showToast(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    class MainClickListener implements View.OnClickListener {
        private Intent intent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_left:
                    finish();
                    break;
                case R.id.iv_title_right:
                    // The dialog is shown before the search starts so that the worker thread can
                    // find it and dismiss it.
                    showDialog();
                    flashDevice();
                    break;
            }
        }
    }

}
