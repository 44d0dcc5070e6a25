/*
 * Shows the phone's current Wi-Fi SSID and picks an auth-mode byte from matching scan results. On
 * Start, it passes the SSID, password, custom text and auth mode to the native ElianNative smart
 * connection. Button clicks start short threads that only post message 1 or 2 to a Handler on the
 * main thread, and the Handler does the native start or stop. Start also schedules a Timer that
 * runs smartLinkInit, which queries devices through a WifiSetUpManager taken from
 * Evmevex_TempValue's shared map. The first non-empty reply opens the device-list screen and
 * finishes this one.
 */
package com.mediatek.elian;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirolin.smartlinksdk.Evmevex_SmartWifi_DeviceListActivity;
import com.mirolin.smartlinksdk.Evmevex_TempValue;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.protocol.response_entity.Response11231Entity;
import com.evmevex.mindeye.wifisetup.WifiSetUpManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Evmevex_SmartLinkActivity extends Activity implements View.OnClickListener {

    private ImageView iv_title_left_smart;

    private ImageView iv_title_right_smart;

    private TextView tv_common_title_smart;

    private RelativeLayout relative_wifi_connect_starts;

    private RelativeLayout relative_wifi_connect_stops;

    private TextView text_smartlink_wifi_names;

    private TextView text_smartlink_authmode_nets;

    private EditText edit_input_passwords;

    private TextView edit_smartlink_customs;

    private TextView text_connect_wifis;

    private ElianNative elian;

    /**
     * These auth-mode byte values go to StartSmartConnection; init picks one by matching
     * substrings in the scan capability string.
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

    /**
     * Created in init on the UI thread: message 1 starts sending and polling, 2 stops sending, and
     * 3 shows a toast.
     */
    Handler wifi_connect_handle = null;

    WifiManager mWifiManager;

    String mConnectedSsid;

    /**
     * Stays 0 (AuthModeOpen) when Wi-Fi is off, the SSID is empty, or no scan result has the same
     * SSID.
     */
    byte mAuthMode = 0;

    private ProgressDialog pDialog;

    /**
     * A new Timer is made on each start after the old one is cancelled, so repeated starts leave
     * one polling schedule.
     */
    private Timer mTimer;

    /**
     * Cancelled by onPause, by onDestroy, and by smartLinkInit once devices reply; a cancelled
     * TimerTask can't run again.
     */
    private TimerTask mTimerTask;

    private ProgressDialog smart_dialog;

    /**
     * Must be put in the shared map before this screen opens, because every smartLinkInit worker
     * calls send11230 on it.
     */
    private WifiSetUpManager wifiSetUpManager;

    /**
     * A failed library load only opens a dialog whose exit button finishes the activity; init
     * still runs either way.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evmevex_activity_smartlink);
        wifiSetUpManager = (WifiSetUpManager) Evmevex_TempValue.getTempMap().get("wifiSetUpManager");
        boolean result = ElianNative.LoadLib();
        if (!result) {
            showDialog(this, "Error", "can't load elianjni lib");
        }
        init();
    }

    public void init() {

        elian = new ElianNative();
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        iv_title_left_smart = (ImageView) findViewById(R.id.iv_title_left);
        iv_title_left_smart.setOnClickListener(this);
        iv_title_right_smart = (ImageView) findViewById(R.id.iv_title_right);
        iv_title_right_smart.setImageResource(R.drawable.evmevex_icon_titlebar_right_transparent);
        tv_common_title_smart = (TextView) findViewById(R.id.tv_common_title_bar);
        tv_common_title_smart.setText(R.string.evmevex_title_smartlink);
        text_smartlink_wifi_names = (TextView) findViewById(R.id.text_smartlink_wifi_name);
        text_smartlink_authmode_nets = (TextView) findViewById(R.id.text_smartlink_authmode_net);
        edit_input_passwords = (EditText) findViewById(R.id.edit_input_password);
        edit_smartlink_customs = (TextView) findViewById(R.id.edit_smartlink_custom);
        relative_wifi_connect_starts = (RelativeLayout) findViewById(R.id.relative_wifi_connect_start);
        relative_wifi_connect_starts.setOnClickListener(this);
        text_connect_wifis = (TextView) findViewById(R.id.text_connect_wifi);
        relative_wifi_connect_stops = (RelativeLayout) findViewById(R.id.relative_wifi_connect_stop);
        // Stop stays disabled until message 1 turns it on.
        relative_wifi_connect_stops.setEnabled(false);
        relative_wifi_connect_stops.setOnClickListener(this);
        // When Wi-Fi is off, the SSID label keeps its layout text and mAuthMode stays 0, but the
        // Handler is still built.
        wifiCheck:
        if (mWifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            mConnectedSsid = wifiInfo.getSSID();
            // An empty SSID leaves this block here; wifi_connect_handle is still assigned below.
            int iLen = mConnectedSsid.length();
            if (iLen == 0) {
                break wifiCheck;
            }
            // Strip surrounding quotes from the SSID
            if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
                // Example: "Home" in quotes has length 6, and substring(1, 5) gives Home.
                mConnectedSsid = mConnectedSsid.substring(1, iLen - 1);
            }
            text_smartlink_wifi_names.setText(mConnectedSsid);

            // Scan entries are matched by exact SSID. A matched WEP or WPA entry breaks out of the
            // loop, but an open match doesn't break, so a later entry with the same SSID can
            // overwrite it.
            List<ScanResult> ScanResultlist = mWifiManager.getScanResults();
            int len = ScanResultlist.size();
            boolean WpaPsk;
            boolean Wpa2Psk;
            boolean Wpa;
            boolean Wpa2;
            for (int i = 0; i < len; i++) {
                ScanResult AccessPoint = ScanResultlist.get(i);
                if (AccessPoint.SSID.equals(mConnectedSsid)) {
                    // "WPA2-PSK" does not contain "WPA-PSK", so the two flags are separate.
                    // Example: "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" sets both, which gives 9.
                    WpaPsk = AccessPoint.capabilities.contains("WPA-PSK");
                    Wpa2Psk = AccessPoint.capabilities.contains("WPA2-PSK");
                    Wpa = AccessPoint.capabilities.contains("WPA-EAP");
                    Wpa2 = AccessPoint.capabilities.contains("WPA2-EAP");
                    // WEP is tested first and mapped to AuthModeOpen (0).
                    if (AccessPoint.capabilities.contains("WEP")) {
                        mAuthMode = AuthModeOpen;
                        break;
                    } else if (WpaPsk && Wpa2Psk) {
                        mAuthMode = AuthModeWPA1PSKWPA2PSK;
                        break;
                    } else if (Wpa2Psk) {
                        mAuthMode = AuthModeWPA2PSK;
                        break;
                    } else if (WpaPsk) {
                        mAuthMode = AuthModeWPAPSK;
                        break;
                    } else if (Wpa && Wpa2) {
                        mAuthMode = AuthModeWPA1WPA2;
                        break;
                    } else if (Wpa2) {
                        mAuthMode = AuthModeWPA2;
                        break;
                    } else if (Wpa) {
                        mAuthMode = AuthModeWPA;
                        break;
                    } else {
                        mAuthMode = AuthModeOpen;
                    }
                }
            }
        }

        wifi_connect_handle = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    // All values are read from the views when the message arrives, so the password
                    // is whatever was typed at that moment.
                    String ssid_wifi_name = text_smartlink_wifi_names.getText().toString();
                    String auth_mode = text_smartlink_authmode_nets.getText().toString();
                    String ssid_wifi_password = edit_input_passwords.getText().toString();
                    String custom_define = edit_smartlink_customs.getText().toString();
                    byte authmode = mAuthMode;
                    try {
                        // Non-numeric text leaves authmode at mAuthMode. The byte cast keeps the low 8
                        // bits, so 300 becomes 44.
                        authmode = (byte) Integer.parseInt(auth_mode);
                    } catch (NumberFormatException e) {

                    }
                    // Initialised again before each start. StartSmartConnection then gets the
                    // SSID, password, custom text and the auth byte that was chosen.
                    elian.InitSmartConnection(null, 1, 1);
                    elian.StartSmartConnection(ssid_wifi_name, ssid_wifi_password, custom_define, authmode);
                    // Start is disabled so it can't be clicked twice while sending; message 2
                    // turns it back on.
                    relative_wifi_connect_starts.setEnabled(false);
                    relative_wifi_connect_stops.setEnabled(true);

                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTimerTask = new TimerTask() {

                        @Override
                        public void run() {
                            smartLinkInit();
                        }
                    };
                    // The first poll runs after 3000 ms, then about every 20000 ms (near 3 s, 23
                    // s, 43 s). Each run starts another worker thread through smartLinkInit.
                    mTimer.schedule(mTimerTask, 3000, 20000);
                    break;
                case 2:
                    // Stops native sending but doesn't cancel mTimer or mTimerTask, so polling
                    // keeps running.
                    elian.StopSmartConnection();
                    relative_wifi_connect_starts.setEnabled(true);
                    relative_wifi_connect_stops.setEnabled(false);
                    break;
                case 3:
                    // Shows a centered long toast that includes the current SSID.
                    showToast("无此" + mConnectedSsid + "网络设备");
                    break;
                // Message 0, which smartLinkInit sends when no device replied, ends up here and
                // changes nothing; the next Timer run tries again.
                default:
                    break;
                }
            }
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.relative_wifi_connect_start:
            // The spinner is shown before message 1 is posted. smartLinkInit closes it once
            // devices reply, or the user can cancel it.
            showDialog();
            StartConnectThread start = new StartConnectThread();
            start.start();
            break;
        case R.id.relative_wifi_connect_stop:
            StopConnectThread stop = new StopConnectThread();
            stop.start();
            break;
        case R.id.iv_title_left:
            // Finishing leads to onDestroy, which stops sending and cancels the Timer.
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * A new dialog replaces smart_dialog on each start, so closeDialog only dismisses the latest
     * one.
     */
    private void showDialog() {
        smart_dialog = new ProgressDialog(this);
        smart_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        smart_dialog.setMessage("wifi连接中...");
        smart_dialog.setIndeterminate(false);
        smart_dialog.setCancelable(true);
        smart_dialog.show();
    }

    private void closeDialog() {
        if (smart_dialog != null) {
            smart_dialog.dismiss();
        }
    }

    /**
     * Returns the string "null", not a null reference, when the package lookup throws.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "null";
        }
    }

    /**
     * The only button finishes the activity, so a library load failure ends this screen once the
     * user taps exit.
     */
    private void showDialog(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.evmevex_ic_launcher);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Only the task is cancelled here; polling starts again only when message 1 builds a new
        // task.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }

    @Override
    protected void onDestroy() {

        // Stops sending and cancels both the task and the Timer, so no further polls are scheduled
        // after the screen is destroyed.
        elian.StopSmartConnection();
        relative_wifi_connect_starts.setEnabled(true);
        relative_wifi_connect_stops.setEnabled(false);
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
        if (pDialog != null) {
            pDialog.dismiss();
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
        }
        // This is only a hint to the runtime to collect garbage.
        System.gc();
    }

    /**
     * 发送联网信令
     */
    public void smartLinkInit() {
        // The null check covers the first run, before any worker has stored a list.
        if (Evmevex_TempValue.response11231List != null) {
            Evmevex_TempValue.response11231List.clear();
        }
        new Thread(new Runnable() {
            public void run() {
                // The returned list replaces the static field in Evmevex_TempValue; the loop below
                // prints each non-null entry's fields to stdout.
                Evmevex_TempValue.response11231List = wifiSetUpManager.send11230();
                for (int i = 0; i < Evmevex_TempValue.response11231List.size(); i++) {
                    Response11231Entity r = Evmevex_TempValue.response11231List.get(i);
                    if (r != null) {
                        System.out.println("searchDevice== DeviceId " + r.getDeviceId());
                        System.out.println("searchDevice== ConnectionType " + r.getConnectionType());
                        System.out.println("searchDevice== State " + r.getState());
                        System.out.println("searchDevice== Type " + r.getType());
                    }
                }
                // pDialogClose
                if (pDialog != null) {
                    pDialog.dismiss();
                }

                // Any non-empty reply ends polling: the task is cancelled, the spinner closed and
                // the device-list screen opened, then this activity finishes.
                if (Evmevex_TempValue.response11231List.size() > 0) {
                    mTimerTask.cancel();
                    closeDialog();
                    Intent intent = new Intent();
                    intent.setClass(Evmevex_SmartLinkActivity.this, Evmevex_SmartWifi_DeviceListActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // With no replies, the Handler ignores message 0 and the Timer keeps polling.
                    wifi_connect_handle.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    public void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Only posts message 1; the native start and Timer setup run in the Handler on the main
     * thread.
     */
    public class StartConnectThread extends Thread {
        public void run() {
            Message message = new Message();
            message.what = 1;
            wifi_connect_handle.sendMessage(message);
        }
    }

    /**
     * Only posts message 2; the Handler stops sending and swaps which button is enabled.
     */
    public class StopConnectThread extends Thread {
        public void run() {
            Message message = new Message();
            message.what = 2;
            wifi_connect_handle.sendMessage(message);
        }
    }

}
