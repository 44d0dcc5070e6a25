/*
 * Lets the user pick an IPC for one sub-device and either bind it or release an IPC that is
 * already bound, using the session's QYMind SDK calls. onCreate reads the device ids, initView
 * builds the dialogs and a disabled bind button, event wires row clicks, and initData requests the
 * IPC list, whose reply IpcHandler turns into list rows. Each row's status picks the path: 0
 * enables the bind button, 1 offers to unbind, and 2 asks for a username and password. SDK
 * callbacks report back through toastInfo and handler messages. A successful bind returns
 * RESULT_OK with isSelect and the IP, while a successful unbind notifies the static
 * channelHandler.
 */
package com.evmevex.mindeye.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevex.mindeye.android.adapter.EvmevexIPC_Device_Adapter;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.custom.view.EvmevexBindDeviceLoadingDialog;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.EvmevexCustomDialog;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.view.EvmevexIPC_DeviceInfo;
import com.evmevex.qysdk.QYIPCInfo;
import com.evmevex.qysdk.QYMind;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the IPC list and acts as the title bar's click listener, so the bind button's clicks
 * arrive in onClick below.
 */
public class EvmevexIpcDeviceActivity extends EvmevexBaseActivity
        implements View.OnClickListener {


    private TextView agreeTextView;
    private ListView listView;
    private Context context;
    private List<EvmevexIPC_DeviceInfo> ipcList;
    private EvmevexIPC_Device_Adapter adpter;
    private Handler handler;
    /**
     * Index of the last clicked row. The bind, credential and unbind paths all read it later, so
     * it must still point at the same row when their SDK callbacks run.
     */
    private int clickPosition;
    private EvmevexIPC_DeviceInfo ipcInfo;
    /**
     * Starts as "" and stays so when the intent has no extras. Both bind paths parse it with
     * Long.valueOf, so it must hold a decimal number by then.
     */
    private String subDeviceId = "";
    private String deviceId;

    /**
     * Static, so one handler is shared by every instance of this activity. Whichever of
     * setChanHandler or setRefreshHandler ran last decides who gets the unbind notifications.
     */
    private static Handler channelHandler;
    /**
     * A one-element list built when a status-1 row is clicked, then handed to the unbind call in
     * EnsureBack2Select.
     */
    private ArrayList<QYIPCInfo> QYIPCList;
    private AlertDialog alertDialog;

    private EvmevexBindDeviceLoadingDialog dialogs;

    private EvmevexBindDeviceLoadingDialog unDialogs;
    private EvmevexCToast mCToast;
    /**
     * Reassigned each time reBindingChannel builds a dialog, so they always refer to the fields of
     * the newest credential dialog.
     */
    private EditText accountET, pwdET;
    /**
     * The IP sent in the latest bind request, later copied into the result intent as "IP".
     */
    private String bindIp;
    /**
     * The raw SDK reply from initData, kept here so the handler's case 10 can turn it into rows on
     * the handler's thread.
     */
    private ArrayList<QYIPCInfo> qyPCInfoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evmevex_ipc_device_list);
        // With no extras, subDeviceId keeps "" and deviceId stays null. initData then passes
        // deviceId to Long.valueOf.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            subDeviceId = getIntent().getStringExtra("subDeviceId");
            deviceId = getIntent().getStringExtra("deviceId");
        }

        // The order matters. initView creates listView and handler, which event and initData both
        // use, and initData must come last because its callback posts to handler.
        initView();
        event();
        initData();
    }

    public void initView() {
        super.initView();
        context = EvmevexIpcDeviceActivity.this;

        dialogs = new EvmevexBindDeviceLoadingDialog(context, "绑定中，请稍候...");
        dialogs.setCanceledOnTouchOutside(false);
        unDialogs = new EvmevexBindDeviceLoadingDialog(context, "正在解绑...");
        unDialogs.setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.textView_common_titlebar_title)).setText("IPC列表");
        agreeTextView = (TextView) findViewById(R.id.text_common_titlebar_textadd);
        agreeTextView.setVisibility(View.VISIBLE);
        agreeTextView.setText("绑定");
        // The bind button stays disabled until a row with status 0 is clicked, so onClick only
        // runs after clickPosition points at such a row.
        agreeTextView.setClickable(false);
        agreeTextView.setEnabled(false);
        agreeTextView.setTextColor(context.getResources().getColor(R.color.evmevex_blue_three));
        agreeTextView.setOnClickListener(this);

        ((ImageView) findViewById(R.id.imageView_common_titlebar_right)).setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.ipc_device_listview);
        // Created on the UI thread, so messages posted from SDK callbacks are handled on that
        // thread's Looper.
        handler = new IpcHandler(this);
    }

    public void event() {
        super.event();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                clickPosition = position;
                // Clearing every flag first keeps at most one row marked as selected.
                for (EvmevexIPC_DeviceInfo item : ipcList) {
                    item.setSelect(0);
                }
                // Status comes from QYIPCInfo.getState in the handler's case 10. Status 0 marks
                // the row and enables binding, 1 offers to unbind it, and 2 opens the credential
                // dialog.
                if (ipcList.get(position).getStatus() == 0) {
                    agreeTextView.setClickable(true);
                    agreeTextView.setEnabled(true);
                    agreeTextView.setTextColor(context.getResources().getColor(R.color.evmevex_white));
                    ipcList.get(position).setSelect(1);
                    //刷新列表
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                } else if (ipcList.get(position).getStatus() == 1) {
                    agreeTextView.setClickable(false);
                    agreeTextView.setEnabled(false);
                    agreeTextView.setTextColor(context.getResources().getColor(R.color.evmevex_blue_three));
                    ipcList.get(position).setSelect(0);
                    // The unbind request carries only this row's IP and its current sub-device id,
                    // wrapped in QYIPCList.
                    QYIPCInfo ipcListInfo = new QYIPCInfo();
                    ipcListInfo.setIp(ipcList.get(position).getIp());
                    ipcListInfo.setSubDevId(ipcList.get(position).getSubDeviceId());
                    QYIPCList = new ArrayList<QYIPCInfo>();
                    QYIPCList.add(ipcListInfo);
                    alertDialog = EvmevexCustomDialog.relieveChannelDialog(
                            context,
                            "解除绑定",
                            ipcList.get(clickPosition).getIp() + "已绑定其它通道" + ipcList.get(position).getSubDeviceId() + "，是否解除该绑定",
                            new EnsureBack2Select());
                    alertDialog.show();
                } else if (ipcList.get(position).getStatus() == 2) {
                    agreeTextView.setClickable(false);
                    agreeTextView.setEnabled(false);
                    agreeTextView.setTextColor(context.getResources().getColor(R.color.evmevex_blue_three));

                    ipcList.get(position).setSelect(0);
                    // The title is "当前" followed by the row's IP. The returned dialog is already
                    // showing and is kept in alertDialog so the listeners can cancel it.
                    alertDialog = reBindingChannel(context, "当前" + ipcList.get(position).getIp(),
                            new IgnoreOnClickListener(), new EnsuertOnClickListener());
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                }

            }
        });

    }


    private void initData() {
        // The adapter holds this same list instance, so rows appended in the handler's case 10
        // show up after notifyDataSetChanged.
        ipcList = new ArrayList<EvmevexIPC_DeviceInfo>();
        adpter = new EvmevexIPC_Device_Adapter(this, ipcList);
        listView.setAdapter(adpter);
        if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
            // Asks for the IPCs of deviceId, not subDeviceId. If there is no session, only the
            // failure toast is shown and the list stays empty.
            EvmevexMindeyeApplication.getApplication().getSession().GetMind().MindGetIpcList(Long.valueOf(deviceId), new QYMind.OnMindGetIpcList() {
                @Override
                public void on(int ret, ArrayList<QYIPCInfo> list) {
                    qyPCInfoList = list;
                    EvmevexLogManager.LogShow("===EvmevexIpcDeviceActivity获取设备端的IP地址_ret:", String.valueOf(ret) + ";;;listsize:" + list.size(), EvmevexLogManager.INFO);
                    // Any ret of 0 or more counts as success. The rows are built in the handler
                    // from qyPCInfoList, which was stored just above.
                    if (ret >= 0) {
                        Message message = handler.obtainMessage();
                        message.what = 10;
                        handler.sendMessage(message);
                    } else {
                        toastInfo("未获取到IPC列表");
                    }
                }
            });

        } else {
            toastInfo("未获取到IPC列表");
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @SuppressWarnings("deprecation")
    private AlertDialog reBindingChannel(Context context, String title, View.OnClickListener ignoreOnClickListener,
                                         View.OnClickListener ensuertOnClickListener) {
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        // Any earlier dialog is cancelled first, so at most one dialog referenced by alertDialog
        // is open.
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);
        // The dialog is shown before its window is configured. setContentView on the window then
        // replaces the default AlertDialog layout with the rebind layout.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width stored by EvmevexLoginActivity minus 100 pixels, for example
        // 1080 gives 980. A y of -50 moves the dialog 50 pixels up from its default centered
        // position.
        lp.width = EvmevexLoginActivity.screenWidth - 100;

        lp.x = 0;
        lp.y = -50;
        window.setAttributes(lp);
        window.setContentView(R.layout.evmevex_custom_alert_dialog_rebind);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content has no text editor. Clearing it
        // lets the username and password fields open the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView textView_custom_alert_dialog_rebind_title = (TextView) window
                .findViewById(R.id.textView_custom_alert_dialog_rebind_title);
        textView_custom_alert_dialog_rebind_title.setText(title);
        accountET = (EditText) window.findViewById(R.id.editText_custom_alert_dialog_rebind_userName);
        pwdET = (EditText) window.findViewById(R.id.editText_custom_alert_dialog_rebind_pwd);

        Button ignoreBtn = (Button) window
                .findViewById(R.id.button_custom_alert_dialog_rebindt_ignore);
        ignoreBtn.setOnClickListener(ignoreOnClickListener);

        Button ensuerBtn = (Button) window
                .findViewById(R.id.button_custom_alert_dialog_rebind_confirm);
        ensuerBtn.setOnClickListener(ensuertOnClickListener);
        return alertDialog;

    }

    class EnsuertOnClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both trimmed fields must be non-empty. Otherwise only a toast is shown and the
            // dialog stays open.
            if ("".equals(accountET.getText().toString().trim()) || "".equals(pwdET.getText().toString().trim())) {
                toastInfo("用户名或密码不能为空");
            } else {
                if (dialogs != null && !dialogs.isShowing()) {
                    dialogs.show();
                }
                // Binds the row at clickPosition, which the row click or onClick set before this
                // dialog opened.
                bindIp = ipcList.get(clickPosition).getIp();
                QYIPCInfo qyipcInfo = new QYIPCInfo();
                qyipcInfo.setIp(bindIp);
                qyipcInfo.setState(1); //是否绑定1绑定
                qyipcInfo.setSubDevId(subDeviceId);
                if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
                    // The sub-device id is sent twice, once parsed to a long and once inside
                    // qyipcInfo, together with state 1 and the trimmed credentials.
                    EvmevexMindeyeApplication.getApplication().getSession().GetMind().MindIpcBind(Long.valueOf(subDeviceId), qyipcInfo, accountET.getText().toString().trim(),
                            pwdET.getText().toString().trim(), new QYMind.OnMindIpcBind() {
                                @Override
                                public void on(int ret) {
                                    EvmevexLogManager.LogShow("===EvmevexIpcDeviceActivity鉴权失败登录的用户名和密码_ret:", String.valueOf(ret), EvmevexLogManager.INFO);
                                    if (ret == 0) {
                                        if (dialogs != null && dialogs.isShowing()) {
                                            dialogs.cancel();
                                        }
                                        toastInfo("绑定成功");
                                        if (alertDialog != null) {
                                            alertDialog.cancel();
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("isSelect", true);
                                        intent.putExtra("IP", bindIp);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else if (204101 == ret) {
                                        if (dialogs != null && dialogs.isShowing()) {
                                            dialogs.cancel();
                                        }
                                        toastInfo("账号或密码错误");
                                    } else {
                                        if (dialogs != null && dialogs.isShowing()) {
                                            dialogs.cancel();
                                        }
                                        toastInfo("绑定失败");
                                    }
                                }
                            });
                } else {
                    if (dialogs != null && dialogs.isShowing()) {
                        dialogs.cancel();
                    }
                    toastInfo("绑定失败");
                }
            }
        }

    }

    class IgnoreOnClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only closes the credential dialog. The row's select flag was already reset when the
            // dialog opened.
            alertDialog.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_common_titlebar_textadd: {//绑定
                // The first attempt binds the selected row with empty credentials. The credential
                // dialog appears only if the SDK answers 204101.
                dialogs.show();
                bindIp = ipcList.get(clickPosition).getIp();
                QYIPCInfo qyipcInfo = new QYIPCInfo();
                qyipcInfo.setIp(bindIp);
                qyipcInfo.setState(1); //是否绑定1绑定
                qyipcInfo.setSubDevId(subDeviceId);
                if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
                    EvmevexMindeyeApplication.getApplication().getSession().GetMind().MindIpcBind(Long.valueOf(subDeviceId), qyipcInfo, "", "",
                            new QYMind.OnMindIpcBind() {

                                @Override
                                public void on(int ret) {
                                    EvmevexLogManager.LogShow("===EvmevexIpcDeviceActivity勾选绑定对应IP_ret:", String.valueOf(ret), EvmevexLogManager.INFO);
                                    if (ret == 0) {
                                        if (dialogs != null) {
                                            dialogs.cancel();
                                        }
                                        toastInfo("绑定成功");
                                        Intent intent = new Intent();
                                        intent.putExtra("isSelect", true);
                                        intent.putExtra("IP", bindIp);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else if (ret == 204101) {
                                        if (dialogs != null) {
                                            dialogs.cancel();
                                        }
                                        // The row is unselected before the dialog opens, but the
                                        // list is not refreshed here, so the change shows on the
                                        // next notifyDataSetChanged.
                                        ipcList.get(clickPosition).setSelect(0);
                                        alertDialog = reBindingChannel(context, "当前" + ipcList.get(clickPosition).getIp(),
                                                new IgnoreOnClickListener(), new EnsuertOnClickListener());
                                    } else {
                                        if (dialogs != null) {
                                            dialogs.cancel();
                                        }
                                        toastInfo("绑定失败");
                                    }
                                }
                            });
                } else {
                    if (dialogs != null) {
                        dialogs.cancel();
                    }
                    toastInfo("绑定失败");
                }
            }
            break;
            default:
                break;
        }

    }


    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive.
     * Every case reads and writes the activity's fields directly.
     */
    static class IpcHandler extends Handler {
        //创建弱引用对象
        WeakReference<EvmevexIpcDeviceActivity> mActivity;

        public IpcHandler(EvmevexIpcDeviceActivity activity) {
            mActivity = new WeakReference<EvmevexIpcDeviceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EvmevexIpcDeviceActivity activity = mActivity.get();
            switch (msg.what) {
                case 0:
                    activity.adpter.notifyDataSetChanged();
                    break;
                case 1: {
                    // Case 1 expects msg.obj to be the String posted by toastInfo.
                    String msgInfo = (String) msg.obj;
                    if (activity.mCToast != null) {
                        activity.mCToast.hide();
                    }
                    // Any toast still on screen is hidden first, so only the newest message is
                    // shown, for 1500 ms.
                    activity.mCToast = EvmevexCToast.makeText(activity.context, msgInfo, 1500);
                    activity.mCToast.show();
                }
                break;
                case 2: {//设置结果返回绑定成功
                    // Cases 2 and 3 end a bind the same way the SDK callbacks do: success sets the
                    // result and finishes, failure only shows a toast.
                    if (activity.dialogs != null && activity.dialogs.isShowing()) {
                        activity.dialogs.cancel();
                    }
                    activity.toastInfo("绑定成功");
                    Intent intent = new Intent();
                    intent.putExtra("isSelect", true);
                    intent.putExtra("IP", activity.bindIp);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                break;
                case 3: {//设置结果返回绑定失败
                    if (activity.dialogs != null && activity.dialogs.isShowing()) {
                        activity.dialogs.cancel();
                    }
                    activity.toastInfo("绑定失败...");
                }
                break;
                case 10: {
                    // Appends one row per SDK entry without clearing ipcList first, with status
                    // taken from the SDK state and every row unselected.
                    for (int i = 0; i < activity.qyPCInfoList.size(); i++) {
                        activity.ipcInfo = new EvmevexIPC_DeviceInfo();
                        activity.ipcInfo.setIp(activity.qyPCInfoList.get(i).getIp());
                        activity.ipcInfo.setStatus(activity.qyPCInfoList.get(i).getState());
                        activity.ipcInfo.setSubDeviceId(activity.qyPCInfoList.get(i).getSubDevId());
                        activity.ipcInfo.setSelect(0);
                        activity.ipcList.add(activity.ipcInfo);
                    }
                    activity.adpter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Assigns the same static field as setRefreshHandler.
     */
    public static void setChanHandler(Handler handler) {
        channelHandler = handler;

    }

    /**
     * Goes through handler message 1 instead of showing the toast directly, so SDK callbacks can
     * call it and the toast is still created on the handler's thread.
     */
    public void toastInfo(String info) {
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = info;
        handler.sendMessage(message);
    }

    class EnsureBack2Select implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (alertDialog != null) {
                alertDialog.cancel();
            }
            // The confirmation dialog is replaced by the unbinding progress dialog until the SDK
            // answers.
            unDialogs.show();

            if (EvmevexMindeyeApplication.getApplication().getSession() != null) {
                // The sub-device id is taken from the clicked row and parsed with Long.valueOf, so
                // it must be numeric. The request carries 0 and the single-entry QYIPCList built
                // on the row click.
                EvmevexMindeyeApplication.getApplication().getSession().GetMind().MindIpcUBind(Long.valueOf(ipcList.get(clickPosition).getSubDeviceId()), 0, QYIPCList, new QYMind.OnMindIpcUBind() {

                    @Override
                    public void on(int ret) {
                        if (ret >= 0) { //解除绑定
                            // Status 0 makes the row count as free, so a later click on it enables
                            // the bind button instead of offering to unbind.
                            ipcList.get(clickPosition).setStatus(0);
                            if (unDialogs != null) {
                                unDialogs.cancel();
                            }
                            //更新状态0
                            ipcList.get(clickPosition).setStatus(0);
                            adpter.notifyDataSetChanged();
                            if (unDialogs != null) {
                                unDialogs.cancel();
                            }
                            // Message 1 carries the freed sub-device id as its obj, letting the
                            // registered handler act on that channel.
                            if (channelHandler != null) {
                                Message message = channelHandler.obtainMessage();
                                message.what = 1;
                                message.obj = ipcList.get(clickPosition).getSubDeviceId();
                                channelHandler.sendMessage(message);
                            }
                            toastInfo("解除成功");
                            // Message 30002 is posted after the id message, so the receiver sees
                            // the freed id before it is asked to refresh.
                            if (channelHandler != null) {
                                Message refresh = channelHandler.obtainMessage();
                                refresh.what = 30002;
                                channelHandler.sendMessage(refresh);//解除绑定成功后刷新列表
                            }
                        } else {
                            if (unDialogs != null) {
                                unDialogs.cancel();
                            }
                            toastInfo("解除失败");
                        }
                    }
                });
            }else {
                if (unDialogs != null) {
                    unDialogs.cancel();
                }
                toastInfo("解除失败");
            }
        }
    }


    /**
     * Shares channelHandler with setChanHandler, so a later call to either one replaces the
     * earlier handler.
     */
    public static void setRefreshHandler(Handler handler) {
        channelHandler = handler;

    }


}
