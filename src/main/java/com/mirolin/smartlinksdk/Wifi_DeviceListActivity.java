/*
 * Lists the devices found by a Wi-Fi setup search, labels each by activation state, and refreshes
 * the list on request. It takes its WifiSetUpManager from the shared temp map and its rows from
 * Evmevex_TempValue.response11231List, so both must be in place before the activity starts. The
 * refresh icon shows a progress dialog and runs send11230() on a worker thread, which replaces the
 * static list and posts to uiHandler. That handler then rebuilds the adapter on the new list or
 * shows a no-devices toast. Two further handlers dismiss the dialog and show a failure toast for
 * message code 2.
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

public class Wifi_DeviceListActivity extends Activity {
    private ImageView back;
    private ImageView iv_title_right;
    private TextView tv_common_title_bar;
    private WifiSetUpManager wifiSetUpManager;
    private Evmevex_DeviceListAdapter deviceListAdapter;
    private ListView listView_DeviceList;
    private ProgressDialog pDialog;
    /**
     * Dismisses the progress dialog for every message, then shows a failure toast only when what
     * is 2. It relies on showDialog having already created pDialog.
     */
    Handler toastHandler11236 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pDialog.dismiss();
            switch (msg.what) {
                case 2:
                    showToast("失败");
                    break;
            }
        }
    };
    /**
     * Follows the same pattern as toastHandler11236, but its toast says that no Wi-Fi hotspot was
     * found.
     */
    Handler toastHandler11232 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pDialog.dismiss();
            switch (msg.what) {
                case 2:
                    showToast("失败，无任何WIFI热点");
                    break;
            }
        }
    };
    /**
     * This handler is bound to the main thread's looper because the field is set while the
     * activity is being constructed, so results from the worker thread are handled on the UI
     * thread.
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
        setContentView(R.layout.evmevex_activity_wifi_device_list);
        wifiSetUpManager = (WifiSetUpManager) Evmevex_TempValue.getTempMap().get("wifiSetUpManager");
        initUI();
        // Shows whatever list the static field holds at start-up, which may be left over from an
        // earlier search.
        initListview();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so that it does not outlive the activity
        // window.
        if(pDialog!=null){
            pDialog.dismiss();
        }
        // This is only a request for garbage collection; the runtime may ignore it.
        System.gc();
    }
    private void initUI() {
        back=(ImageView)findViewById(R.id.iv_title_left);
        iv_title_right=(ImageView)findViewById(R.id.iv_title_right);
        tv_common_title_bar=(TextView)findViewById(R.id.tv_common_title_bar);
        listView_DeviceList=(ListView)findViewById(R.id.listView_DeviceList);
        tv_common_title_bar.setText("设备列表");
        iv_title_right.setImageResource(R.drawable.evmevex_selector_imageview_refresh);
        iv_title_right.setOnClickListener(new MainClickListener());
        back.setOnClickListener(new MainClickListener());
    }
    public void searchDevice() {
        //开始搜索，清空原来的缓存
        if (Evmevex_TempValue.response11231List != null) {
            Evmevex_TempValue.response11231List.clear();
            // The adapter still wraps this same list, so invalidating it blanks the rows while the
            // search runs.
            deviceListAdapter.notifyDataSetInvalidated();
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

                // The static field now points at a new list, and the existing adapter sees it only
                // once initListview builds a new adapter around it.
                Evmevex_TempValue.response11231List = found;
                if (found.size() > 0) {
                    // Example: if three devices are found, the handler gets what 1 and the list is
                    // rebound with three rows. An empty result sends what 0, and the toast asks
                    // the user to try again.
                    uiHandler.sendEmptyMessage(1);
                } else {
                    uiHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }
    private void initListview() {
        // Builds a new adapter around the current static list; this is the only path by which a
        // search result reaches the screen.
        deviceListAdapter = new Evmevex_DeviceListAdapter(this, Evmevex_TempValue.response11231List);
        listView_DeviceList.setAdapter(deviceListAdapter);
    }
    private void showDialog() {
        // Each refresh makes a new dialog and overwrites this field, so the worker thread and the
        // handlers dismiss only the latest one.
        pDialog=new ProgressDialog(this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("正在搜索， 请稍后......");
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
                    // The dialog is created before the worker thread starts so that the worker and
                    // the handlers can dismiss it.
                    showDialog();
                    searchDevice();
                    break;
            }
        }
    }

}
