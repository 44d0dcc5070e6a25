/*
 * Shows the user's devices in a pull-to-refresh, load-more list and opens a channel-config or
 * detail screen for the tapped device. Lifecycle order matters: onCreateView builds the views and
 * the Handler, then onActivityCreated reads openId and the DEVICENAME preferences, and initdata
 * issues the first GET. All list work goes through the Handler. Refresh, load-more and the
 * manual-add screen post codes 0, 1 and 100100; RequestManger replies arrive as 1000 for the first
 * GET and as 100 for later POST pages. Each successful reply appends to the list the adapter
 * shares, stores each device's called name by id and re-sorts by online status.
 */
package com.evmevex.mindeye.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.EvmevexChannelConfigActivity;
import com.evmevex.mindeye.android.EvmevexManualAddDeviceActivity;
import com.evmevex.mindeye.android.EvmevexTabDeviceActivity_no_use;
import com.evmevex.mindeye.android.EvmevexTabDeviceDetailActivity;
import com.evmevex.mindeye.android.adapter.EvmevexContainerDeviceAdapter;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexToastUtils;
import com.evmevex.mindeye.android.custom.view.EvmevexVideoLoadingDialog;
import com.evmevex.mindeye.android.listview_util.EvmevexRefreshListView;
import com.evmevex.mindeye.android.server.EvmevexBusProvider;
import com.evmevex.mindeye.android.utils.EvmevexToastUtil;
import com.evmevex.mindeye.android.view.EvmevexDeviceInfo;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements both list callbacks; initUI registers this fragment as the refresh and load-more
 * listener of the list view.
 */
public class EvmevexFragmentDevice extends Fragment implements EvmevexRefreshListView.IOnRefreshListener, EvmevexRefreshListView.IOnLoadMoreListener {

    /**
     * Set in onAttach; serves as the context for the loading dialog and for the intents started on
     * tap.
     */
    private EvmevexTabDeviceActivity_no_use mActivity;
    /**
     * The same list instance is handed to the adapter in initdata, so every add, clear or sort
     * must be followed by notifyDataSetChanged to redraw.
     */
    private List<EvmevexDeviceInfo> mDeviceInfoList;
    private EvmevexContainerDeviceAdapter mAdapter;
    private String requestUrl = EvmevexConstants.MONITOR_HOST + EvmevexConstants.GET_CONTAINER_DEVICELIST;
    private EvmevexVideoLoadingDialog mLoadingDialog;
    private Handler handler;
    private EvmevexDeviceInfo mDeviceInfo;
    /**
     * 1-based page index sent with each request. It is reset to 1 by refresh and by manual add,
     * and only OnLoadMore increments it.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private EvmevexRefreshListView myXListView;
    /**
     * Size of the latest page reply. OnLoadMore asks for another page only when it is at least 10.
     */
    private int resultSize;
    private SharedPreferences.Editor dev_name_editor;
    private SharedPreferences deviceNamePreferences;
    private View view;
    private LinearLayout device_no_device_LinearLayout;
    /**
     * Raw list position of the last tapped row, one above its data index. The initial 0 means
     * nothing has been tapped yet, and onResume skips that case.
     */
    private int clickPosition;
    private String openId;
    private SharedPreferences userInfoPreferences;
    /**
     * Set in onActivityCreated; serves as the context for the adapter, toasts, preferences and bus
     * registration.
     */
    private FragmentActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
       // The host activity must be a EvmevexTabDeviceActivity_no_use, or this cast throws
       // ClassCastException on attach.
       mActivity=(EvmevexTabDeviceActivity_no_use) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.evmevex_fragment_device_dev, null);
        initUI();//初始化UI
        return view;


    }

    @Override
    public void onResume() {
        super.onResume();
        EvmevexBusProvider.getInstance().register(activity);
        if(myXListView!=null){
            myXListView.setSelection(1); // 滚动到第一行
        }
        // On return, reloads the tapped row's name from DEVICENAME, so a name stored under that
        // device id while away replaces the one shown. For example, clickPosition 3 updates list
        // index 2. A missing key yields an empty name.
        if(clickPosition > 0 && mDeviceInfoList!=null && clickPosition <= mDeviceInfoList.size() && deviceNamePreferences!=null){
            mDeviceInfoList.get(clickPosition - 1).setCalledName(deviceNamePreferences.getString
                    (mDeviceInfoList.get(clickPosition - 1).getId(), ""));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 初始化UI
     */
    @SuppressLint("HandlerLeak")
    private void initUI(){
        mLoadingDialog = new EvmevexVideoLoadingDialog(mActivity);//初始化加载动画对话框
        mLoadingDialog.setCanceledOnTouchOutside(false);

        // A single back press ends the list's refresh animation and cancels the dialog. Returning
        // false leaves the key unconsumed. A refresh message already posted by OnRefresh still
        // runs afterwards.
        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (myXListView != null)
                        myXListView.onRefreshComplete();
                    dialog.cancel();
                }
                return false;
            }
        });


        device_no_device_LinearLayout = (LinearLayout) view.findViewById(R.id.device_no_device_LinearLayout);
        myXListView = (EvmevexRefreshListView) view.findViewById(R.id.listView_tab_device_list);//从布局中得到设备列表
        myXListView.setOnRefreshListener(this);
        myXListView.setOnLoadMoreListener(this);

        myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickPosition = position;
                // Positions are offset by one from list indices, so position - 1 picks the device.
                // The first three characters of its type name choose the target screen.
                String substring = mDeviceInfoList.get(position - 1).getDeviceTypeName().substring(0, 3);
                // 音视频 and SWH devices both open channel configuration with identical extras.
                if("音视频".equals(substring)){
                    Intent intent = new Intent(mActivity, EvmevexChannelConfigActivity.class);
                    intent.putExtra("openId",openId);
                    intent.putExtra("id",mDeviceInfoList.get(position - 1).getId());
                    intent.putExtra("deviceId",mDeviceInfoList.get(position - 1).getDeviceId());
                    intent.putExtra("deviceName",mDeviceInfoList.get(position - 1).getCalledName());
                    startActivity(intent);

                }else if("SWH".equals(substring)){
                    Intent intent = new Intent(mActivity,EvmevexChannelConfigActivity.class);
                    intent.putExtra("openId",openId);
                    intent.putExtra("id",mDeviceInfoList.get(position - 1).getId());
                    intent.putExtra("deviceId",mDeviceInfoList.get(position - 1).getDeviceId());
                    intent.putExtra("deviceName",mDeviceInfoList.get(position - 1).getCalledName());
                    startActivity(intent);
                }else if("IPC".equals(substring)) {
                    Intent intent = new Intent(mActivity,EvmevexTabDeviceDetailActivity.class);
                    intent.putExtra("openId",openId);
                    intent.putExtra("deviceId",mDeviceInfoList.get(position-1).getDeviceId());
                    intent.putExtra("id",mDeviceInfoList.get(position-1).getId());
                    intent.putExtra("online",mDeviceInfoList.get(position-1).getOnlineStatus());
                    intent.putExtra("deviceName",mDeviceInfoList.get(position - 1).getCalledName());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mActivity,EvmevexTabDeviceDetailActivity.class);
                    intent.putExtra("openId",openId);
                    intent.putExtra("deviceId",mDeviceInfoList.get(position-1).getDeviceId());
                    intent.putExtra("id",mDeviceInfoList.get(position-1).getId());
                    intent.putExtra("online",mDeviceInfoList.get(position-1).getOnlineStatus());
                    intent.putExtra("deviceName",mDeviceInfoList.get(position - 1).getCalledName());
                    startActivity(intent);
                }
            }
        });

        // The handler is built here in onCreateView, before onActivityCreated hands it to
        // EvmevexManualAddDeviceActivity and starts the first request.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes 0, 1 and 100100 are commands with no payload; 100 and 1000 carry JSON
                // reply text in msg.obj.
                switch (msg.what) {
                    case 0:  //go_refresh
                        // Refresh empties the list first, so the page-1 reply in case 100 replaces
                        // the old rows instead of appending to them.
                        if(mDeviceInfoList.size()>0){
                            mDeviceInfoList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        pageNum = 1;
                        RequestManger.getDevice("POST", requestUrl, openId, pageNum, pageSize, handler, 100, 200);
                        // The indicators and dialog close right after sending, because the reply
                        // can only be handled in a later message, never inside this one.
                        if(myXListView != null){
                            myXListView.onRefreshComplete();
                            myXListView.onLoadMoreComplete(false);
                        }
                        if(mLoadingDialog != null){
                            mLoadingDialog.cancel();
                        }

                        break;
                    // pageNum was already advanced by OnLoadMore before this message was sent.
                    case 1: //go_load
                        RequestManger.getDevice("POST", requestUrl, openId, pageNum, pageSize, handler, 100, 200);
                        break;
                    case 100: {
                        // Each device's called name is committed under its id in DEVICENAME, one
                        // commit per device. onResume reads these entries back.
                        dev_name_editor = deviceNamePreferences.edit();
                        JSONObject jsonObj = JSON.parseObject(msg.obj.toString());
                        System.out.println("===设备one=====:"+msg.obj.toString());
                        try {
                            // Only code "0" counts as success. Any other code shows a toast and
                            // leaves the list unchanged.
                            if("0".equals(jsonObj.getString("code"))){
                                // resultSize is set here from the reply's "size" field, and by the
                                // first reply in case 1000. OnLoadMore reads it to decide whether
                                // another page exists.
                                resultSize = jsonObj.getInteger("size");
                                // New rows are appended, not substituted. Cases 0 and 100100 clear
                                // the list before requesting page 1, so later pages accumulate
                                // beneath it.
                                List<EvmevexDeviceInfo> mlist = JSON.parseArray(jsonObj.getString("device_lst"), EvmevexDeviceInfo.class);
                                if(mlist.size()>0){
                                    for (int i = 0; i < mlist.size(); i++) {
                                        mDeviceInfo = mlist.get(i);
                                        dev_name_editor.putString(mDeviceInfo.getId(), mDeviceInfo.getCalledName());
                                        dev_name_editor.commit();
                                        mDeviceInfoList.add(mDeviceInfo);
                                    }
                                }else{
                                    // An empty page means there is no more data, so load-more is
                                    // switched off.
                                    if(myXListView!=null){
                                        myXListView.onLoadMoreComplete(true);
                                    }
                                }
                                // The whole accumulated list is re-sorted, so rows from a new page
                                // can land among earlier ones.
                                sortList(mDeviceInfoList);
                                mAdapter.notifyDataSetChanged();
                            }else{
                                EvmevexToastUtil.showToast(activity,"暂未获取到设备数据");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }

                    case 1000: {//查询设备返回的信息
                        dev_name_editor = deviceNamePreferences.edit();
                        System.out.println("===设备列表=====:" + msg.obj.toString());
                        JSONObject jobj = JSON.parseObject(msg.obj.toString());
                        // This is the reply to the first GET from initdata. resultSize is set
                        // from the number of devices in this first page.
                        if ("0".equals(jobj.getString("code"))) {
                            // The first page fills the same list the later POST pages append to.
                            List<EvmevexDeviceInfo> mlist = JSON.parseArray(jobj.getString("device_lst"), EvmevexDeviceInfo.class);
                            resultSize = mlist.size();
                            if(mlist.size()>0){
                                for (int i = 0; i < mlist.size(); i++) {
                                    mDeviceInfo = mlist.get(i);
                                    mDeviceInfo = mlist.get(i);
                                    dev_name_editor.putString(mDeviceInfo.getId(), mDeviceInfo.getCalledName());
                                    dev_name_editor.commit();
                                    mDeviceInfoList.add(mDeviceInfo);
                                    if(myXListView!=null){
                                        myXListView.onRefreshComplete();
                                        myXListView.onLoadMoreComplete(false);
                                    }
                                }
                            }else{
                                // An empty first page swaps the list for the no-device layout, and
                                // case 100100 swaps them back.
                                if(myXListView!=null){
                                    myXListView.setVisibility(View.GONE);
                                }
                                if(device_no_device_LinearLayout!=null){
                                    device_no_device_LinearLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            sortList(mDeviceInfoList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            EvmevexToastUtils.showToast(activity, "查询设备失败");
                        }
                        break;
                    }
                    case 100100: // 从manualAdd添加了设备后回传过来的，所以需要刷新列表
                        if(device_no_device_LinearLayout != null && device_no_device_LinearLayout.getVisibility() == View.VISIBLE){
                            device_no_device_LinearLayout.setVisibility(View.GONE);
                        }
                        if(myXListView != null && myXListView.getVisibility() == View.GONE){
                            myXListView.setVisibility(View.VISIBLE);
                        }
                        if(mDeviceInfoList.size()>0){
                            mDeviceInfoList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // Runs the same page-1 reload as case 0, after restoring the list's
                        // visibility.
                        pageNum = 1;
                        RequestManger.getDevice("POST", requestUrl, openId, pageNum, pageSize, handler, 100, 200);
                        if(myXListView != null){
                            myXListView.onRefreshComplete();
                            myXListView.onLoadMoreComplete(false);
                        }
                        if(mLoadingDialog != null){
                            mLoadingDialog.cancel();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler's reply cases need these fields, and no request is sent until initdata runs
        // at the end of this method.
        activity =   getActivity();
        userInfoPreferences = activity.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        openId = userInfoPreferences.getString("openId", "");
        deviceNamePreferences = activity.getSharedPreferences("DEVICENAME",Activity.MODE_PRIVATE);
        initdata();//初始化数据
    }
        /**
         * 初始化具体数据
         */
    private void initdata(){
        // Static hand-off of this handler to the manual-add screen.
        EvmevexManualAddDeviceActivity.setDevHandler(handler);
        mDeviceInfoList = new ArrayList<EvmevexDeviceInfo>();
        mAdapter = new EvmevexContainerDeviceAdapter(activity, mDeviceInfoList);
        myXListView.setAdapter(mAdapter);
        // The first load uses GET with reply code 1000, unlike the POST requests with reply code
        // 100 made by refresh and paging.
        RequestManger.getDevice("GET", requestUrl, openId, pageNum, pageSize, handler, 1000, 200);

    }

    @Override
    public void OnLoadMore() {
        // After 1.5 s, resultSize decides whether to page on. For example, a first page of 10 sets
        // resultSize to 10, so pageNum becomes 2 and message 1 requests it. A later reply whose
        // size is 4 stops load-more on the next call.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(resultSize >= 10 ){ //如果后台返回的数量不够10，就不再请求
                    pageNum +=1;
                    Message msg = handler.obtainMessage();
                    msg.what = 1; //go_load
                    handler.sendMessage(msg);
                }else{ // 否则不再请求，停止加载
                    if(myXListView != null){
                        myXListView.onLoadMoreComplete(true);
                    }
                }

            }

        }, 1500);
    }

    @Override
    public void OnRefresh() {
        // The dialog shows at once; message 0 follows 1.5 s later and cancels it.
        mLoadingDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 0; //go_refresh
                handler.sendMessage(msg);
            }
        }, 1500);
    }

    /**
     * Sorts in place, descending by the string form of online status, so statuses 0,1,0 become
     * 1,0,0. Collections.sort is stable, so devices with equal status keep their arrival order.
     */
    private void sortList(List<EvmevexDeviceInfo> deviceInfoList) {
        if (deviceInfoList.isEmpty()) {
            return;
        }
        if (deviceInfoList.size() > 0) {
            Collections.sort(deviceInfoList, new Comparator<EvmevexDeviceInfo>() {

                @Override
                public int compare(EvmevexDeviceInfo lhs, EvmevexDeviceInfo rhs) {
                    Integer s1 = lhs.getOnlineStatus();
                    Integer s2 = rhs.getOnlineStatus();
                    // Strings are compared, not numbers, so a status of 9 sorts before 10 because
                    // '9' is greater than '1'.
                    return s2.toString().compareTo(s1.toString());
                }
            });
        }
    }
}
