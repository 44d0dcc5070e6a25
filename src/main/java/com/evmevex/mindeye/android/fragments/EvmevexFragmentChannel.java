/*
 * Shows a paged list of device channels fetched from the server, keeps them in mDeviceInfoList
 * sorted with online entries first, and caches each channel's name in the DEVICENAME preferences
 * under its id. One Handler built in initUI routes the work: what=0 and what=100100 clear the list
 * and request page 1, what=1 requests the current pageNum, and replies are parsed under what=1000
 * for the first load or what=100 for the later ones. Lifecycle order matters: onCreateView builds
 * the views and handler, and onActivityCreated reads openId and then calls initData, which
 * attaches the adapter and sends the first request. Pull-to-refresh and load-more post delayed
 * messages to that same handler.
 */
package com.evmevex.mindeye.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.EvmevexManualAddDeviceActivity;
import com.evmevex.mindeye.android.EvmevexTabDeviceActivity_no_use;
import com.evmevex.mindeye.android.EvmevexTabDeviceDetailActivity;
import com.evmevex.mindeye.android.adapter.EvmevexListViewAdapterTabDeviceAct;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexToastUtils;
import com.evmevex.mindeye.android.custom.view.EvmevexVideoLoadingDialog;
import com.evmevex.mindeye.android.listview_util.EvmevexRefreshListView;
import com.evmevex.mindeye.android.server.EvmevexBusProvider;
import com.evmevex.mindeye.android.utils.EvmevexToastUtil;
import com.evmevex.mindeye.android.view.EvmevexDeviceInfo;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通道管理
 *
 */
public class EvmevexFragmentChannel extends Fragment implements EvmevexRefreshListView.IOnRefreshListener,
        EvmevexRefreshListView.IOnLoadMoreListener {
    private View view;
    private EvmevexVideoLoadingDialog mLoadingDialog;
    private EvmevexTabDeviceActivity_no_use mActivity;
    private FragmentActivity activity;
    private Handler handler;
    private String openId;
    /**
     * One-based page index sent with every request. It is reset to 1 by what=0 and what=100100 and
     * incremented only by OnLoadMore.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private EvmevexRefreshListView myXListView;
    /**
     * Backs the adapter by reference, so handler cases mutate it and then call
     * notifyDataSetChanged. It stays null until initData, which is why onResume checks it.
     */
    private List<EvmevexDeviceInfo> mDeviceInfoList;
    private EvmevexListViewAdapterTabDeviceAct mAdapter;
    private String requestUrl = EvmevexConstants.MONITOR_HOST + EvmevexConstants.GET_DEVICELIST;
    private LinearLayout channel_no_device_LinearLayout;
    private EvmevexDeviceInfo mDeviceInfo;
    /**
     * Filled only by what=1000 replies, with the entries whose online status is 1. It is cleared
     * before each non-empty reply of that kind.
     */
    private List<EvmevexDeviceInfo> mDeviceList = new ArrayList<EvmevexDeviceInfo>();
    /**
     * Raw list position from the last item click; 0 means nothing was clicked yet. The position p
     * maps to mDeviceInfoList index p-1, so position 3 is index 2.
     */
    private int clickPosition;
    /**
     * The "size" value from the most recent successful reply. OnLoadMore reads it to decide
     * whether another page exists.
     */
    private int resultSize;
    private SharedPreferences userInfoPreferences;
    private SharedPreferences deviceNamePreferences;
    private SharedPreferences.Editor dev_name_editor;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a EvmevexTabDeviceActivity_no_use, or this cast throws
        // ClassCastException. initUI relies on mActivity already being set.
        mActivity = (EvmevexTabDeviceActivity_no_use) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.evmevex_fragment_device_channel, null);
        // The view field must be assigned before initUI runs, because initUI looks up its child
        // views through it.
        initUI();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        userInfoPreferences = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        openId = userInfoPreferences.getString("openId", "");
        deviceNamePreferences = activity.getSharedPreferences("DEVICENAME", Context.MODE_PRIVATE);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the host activity on the bus; onStop unregisters it, so the two calls stay
        // paired.
        EvmevexBusProvider.getInstance().register(activity);
        if(myXListView != null){
            // Position 0 is not a data row, because item clicks subtract one. Selecting 1
            // therefore scrolls to the first channel.
            myXListView.setSelection(1);
        }
        // The bounds check keeps clickPosition-1 a valid index. The check then reloads that
        // channel's name from DEVICENAME, defaulting to an empty string, so the row shows whatever
        // name is stored there now.
        if(0 < clickPosition && mDeviceInfoList != null && clickPosition <= mDeviceInfoList.size() && deviceNamePreferences != null){
            mDeviceInfoList.get(clickPosition - 1).setCalledName(deviceNamePreferences.getString(mDeviceInfoList.get(clickPosition - 1).getId(), ""));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EvmevexBusProvider.getInstance().unregister(activity);
        // Asks VolleyServer to drop the connection tagged "GETCHANNEL" when the fragment stops.
        VolleyServer.disposeConnect("GETCHANNEL");
    }

    @SuppressLint("HandlerLeak")
    private void initUI() {
        mLoadingDialog = new EvmevexVideoLoadingDialog(mActivity);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        // On the first back press this ends the refresh indicator and cancels the dialog.
        // Returning false leaves the key unconsumed.
        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (myXListView != null) {
                        myXListView.onRefreshComplete();
                    }
                    dialog.cancel();
                }
                return false;
            }
        });
        channel_no_device_LinearLayout = (LinearLayout) view.findViewById(R.id.channel_no_device_LinearLayout);
        myXListView = (EvmevexRefreshListView) view.findViewById(R.id.listView_tab_device_channel);
        myXListView.setOnRefreshListener(this);
        myXListView.setOnLoadMoreListener(this);
        myXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so that onResume can refresh this row's name after the detail screen
                // returns.
                clickPosition = position;
                Intent intent = new Intent(mActivity, EvmevexTabDeviceDetailActivity.class);
                intent.putExtra("openId", openId);
                intent.putExtra("deviceId", mDeviceInfoList.get(position-1).getSubDeviceId());
                intent.putExtra("id", mDeviceInfoList.get(position-1).getId());
                intent.putExtra("online", mDeviceInfoList.get(position-1).getOnlineStatus());
                intent.putExtra("deviceName", mDeviceInfoList.get(position-1).getCalledName());
                startActivity(intent);
            }
        });
        // This Handler has no Looper argument, so it binds to the thread that runs initUI, which
        // is the main thread from onCreateView. Its messages may therefore update views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Refresh path: empties the list, goes back to page 1 and requests it with
                    // reply code 100. The refresh indicator and loading dialog are closed at once,
                    // before the reply arrives.
                    case 0:
                        if (mDeviceInfoList.size() > 0) {
                            mDeviceInfoList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        pageNum = 1;
                        RequestManger.getChannel("POST", requestUrl, openId, pageNum, pageSize, handler, 100, 200);
                        if (myXListView != null) {
                            myXListView.onRefreshComplete();
                            myXListView.onLoadMoreComplete(false);
                        }
                        if (mLoadingDialog != null) {
                            mLoadingDialog.cancel();
                        }
                        break;
                    case 1:
                        // Load-more path: pageNum was already incremented by OnLoadMore, and the
                        // reply under code 100 is appended to the existing list.
                        RequestManger.getChannel("POST", requestUrl, openId, pageNum, pageSize, handler, 100, 200);
                        break;
                    case 100:
                        // Parses a reply to case 0, 1 or 100100. A code of "0" means success, and
                        // then the new entries are appended rather than replacing earlier pages.
                        dev_name_editor = deviceNamePreferences.edit();
                        JSONObject obj = JSON.parseObject(msg.obj.toString());
                        if ("0".equals(obj.getString("code"))) {
                            resultSize = obj.getInteger("size");
                            List<EvmevexDeviceInfo> list = JSON.parseArray(obj.getString("device_lst"), EvmevexDeviceInfo.class);
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    mDeviceInfo = list.get(i);
                                    //保存通道名称
                                    dev_name_editor.putString(mDeviceInfo.getId(), mDeviceInfo.getCalledName());
                                    // This commits once per entry, writing synchronously each
                                    // time, so a page of 10 channels causes 10 commits.
                                    dev_name_editor.commit();
                                    
                                    mDeviceInfoList.add(mDeviceInfo);
                                    if (myXListView != null) {
                                        myXListView.onRefreshComplete();
                                        myXListView.onLoadMoreComplete(false);
                                    }

                                }
                            } else {
                                if (myXListView != null) {
                                    // An empty page passes true to onLoadMoreComplete. This branch
                                    // still sorts the list and notifies the adapter.
                                    myXListView.onLoadMoreComplete(true);
                                }
                            }
                            // The whole accumulated list is re-sorted, so entries from different
                            // pages mix by online status.
                            sortList(mDeviceInfoList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (myXListView != null) {
                                myXListView.onRefreshComplete();
                                myXListView.onLoadMoreComplete(false);
                            }
                            EvmevexToastUtil.showToast(activity, "暂未获取到通道数据");
                        }
                        break;
                    case 1000:
                        // Handles the first-load reply from initData. Unlike case 100, it also
                        // collects online channels into mDeviceList, and it shows the no-device
                        // layout when the first page is empty.
                        dev_name_editor = deviceNamePreferences.edit();
                        JSONObject obj1 = JSON.parseObject(msg.obj.toString());
                        if ("0".equals(obj1.getString("code"))) {
                            resultSize = obj1.getInteger("size");
                            List<EvmevexDeviceInfo> list = JSON.parseArray(obj1.getString("device_lst"), EvmevexDeviceInfo.class);
                            if (list.size() > 0) {
                                if (mDeviceList.size() > 0) {
                                    mDeviceList.clear();
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    mDeviceInfo = list.get(i);
                                    mDeviceInfo = list.get(i);
                                    dev_name_editor.putString(mDeviceInfo.getId(), mDeviceInfo.getCalledName());
                                    dev_name_editor.commit();
                                    if (1 == list.get(i).getOnlineStatus()) {
                                        mDeviceList.add(mDeviceInfo);
                                    }
                                    mDeviceInfoList.add(mDeviceInfo);
                                    if (myXListView != null) {
                                        myXListView.onRefreshComplete();
                                        myXListView.onLoadMoreComplete(false);
                                    }
                                }
                            } else {
                                    if (myXListView != null) {
                                        // With no channels at all, the list is hidden and the
                                        // placeholder layout is shown; what=100100 reverses this.
                                        myXListView.setVisibility(View.GONE);
                                    }
                                if(channel_no_device_LinearLayout != null){
                                    channel_no_device_LinearLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            sortList(mDeviceInfoList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            EvmevexToastUtils.showToast(activity, "查询通道失败");
                        }
                        break;
                    case 100100:
                        // Same as case 0, except it first undoes the empty-state layout that
                        // what=1000 may have set.
                        if (channel_no_device_LinearLayout != null && channel_no_device_LinearLayout.getVisibility() == View.VISIBLE) {
                            channel_no_device_LinearLayout.setVisibility(View.GONE);
                        }
                        if (myXListView != null && myXListView.getVisibility() == View.GONE) {
                            myXListView.setVisibility(View.VISIBLE);
                        }
                        if (mDeviceInfoList.size() > 0) {
                            mDeviceInfoList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        pageNum = 1;
                        RequestManger.getChannel("POST", requestUrl, openId, pageNum, pageSize, handler, 100, 200);
                        if (myXListView != null) {
                            myXListView.onRefreshComplete();
                            myXListView.onLoadMoreComplete(false);
                        }
                        if (mLoadingDialog != null) {
                            mLoadingDialog.cancel();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }


    private void initData() {
        // This shares this handler with EvmevexManualAddDeviceActivity. The handler exists
        // because initUI ran in onCreateView before this call.
        EvmevexManualAddDeviceActivity.setChaHandler(handler);
        mDeviceInfoList = new ArrayList<EvmevexDeviceInfo>();
        // The adapter is given the same list instance, so later list changes in the handler show
        // up after notifyDataSetChanged.
        mAdapter = new EvmevexListViewAdapterTabDeviceAct(activity, mDeviceInfoList);
        myXListView.setAdapter(mAdapter);
        // Reply code 1000 routes the first page to the branch that can show the empty-state
        // layout.
        RequestManger.getChannel("POST", requestUrl, openId, pageNum, pageSize, handler, 1000, 200);
    }

    @Override
    public void OnLoadMore() {
        // After 1.5 seconds, a last size of 25 moves pageNum from 1 to 2 and sends what=1. A size
        // of 10 or less instead passes true to onLoadMoreComplete.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // resultSize is set by what=100 and what=1000 replies. Load-more continues only
                // while the last reply reported a size above 10.
                if (resultSize > 10) {
                    pageNum++;
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    if (myXListView != null) {
                        myXListView.onLoadMoreComplete(true);
                    }
                }
            }
        }, 1500);
    }

    @Override
    public void OnRefresh() {
        // The dialog shown here is cancelled by case 0 once the page 1 request has been issued.
        mLoadingDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }, 1500);
    }

    /**
     * Sorts in place with Collections.sort. That sort is stable, so channels with the same status
     * keep their arrival order.
     */
    public void sortList(List<EvmevexDeviceInfo> deviceInfoList) {
        if (!deviceInfoList.isEmpty()) {
            if (deviceInfoList.size() > 0) {
                // 按在线状态降序排列
                Collections.sort(deviceInfoList, new Comparator<EvmevexDeviceInfo>() {
                    @Override
                    public int compare(EvmevexDeviceInfo arg1, EvmevexDeviceInfo arg2) {
                        Integer status1 = arg1.getOnlineStatus();
                        Integer status2 = arg2.getOnlineStatus();
                        // The arguments are swapped to sort in descending order. With statuses 1
                        // and 0, "0".compareTo("1") is negative, so the status 1 entry sorts
                        // first.
                        return status2.toString().compareTo(status1.toString());
                    }
                });
            }
        }
    }
}
