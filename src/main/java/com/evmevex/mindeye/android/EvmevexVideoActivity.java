/*
 * Shows the signed-in user's remote video tree of organizations, devices and channels. The tree is
 * fetched from the monitor host and drawn through EvmevexRefreshListView and its adapter. onCreate
 * builds the handler in initView and the backing list in initListView, and only then does
 * applyOrganizationData start the first worker thread; every thread reports back to that handler
 * under a numeric what code. Code 9 resolves the root id and starts paging, and code 11 gathers
 * pages into remoteLists. After the last page, code 11 sorts the entries into category lists,
 * builds tree elements, and caches online channels in the application maps and display names in
 * per-account preferences. Server code 300080 starts a re-login thread whose reply, code 50000,
 * reconnects the SDK session and fetches again.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.adapter.EvmevexListViewAdapterTabVideoAct;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.EvmevexVideoLoadingDialog;
import com.evmevex.mindeye.android.listview_util.EvmevexRefreshListView;
import com.evmevex.mindeye.android.utils.EvmevexFileUtil;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexNetUtils;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.mindeye.android.view.EvmevexNodeInfo;
import com.evmevex.mindeye.android.view.EvmevexRemoteInfo;
import com.evmevex.mindeye.android.view.EvmevexTreeElement;
import com.evmevex.qysdk.QYLoginReturnInfo;
import com.evmevex.qysdk.QYSession;
import com.bravarex.mindeyesdk.net.VolleyServer;
import com.bravarex.mindeyesdk.request.RequestManger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity that is also the pull-to-refresh listener (OnRefresh) and the click listener for the
 * empty-state add button. Nearly all the fields below are changed inside handleMessage; the worker
 * threads only pass the handler on to RequestManger.
 */
public class EvmevexVideoActivity extends EvmevexBaseActivity implements EvmevexRefreshListView.IOnRefreshListener,View.OnClickListener{

    private Context mContext;

    private EvmevexRefreshListView refreshListView = null;
    private EvmevexListViewAdapterTabVideoAct adapter = null;


    /**
     * Folder names used to build ALBUM_PATH and Second_PATH. These static fields can be
     * reassigned, but both paths are computed once when the class loads, so a later change doesn't
     * move them.
     */
    public static  String FirstFolder="mindeye";
    public static  String SecondFolder="thumbnail";
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + File.separator+FirstFolder+ File.separator;
    /**
     * Thumbnail folder under external storage. A channel's picture path is Second_PATH + deviceId
     * + ".png", so device id D1 maps to .../mindeye/thumbnail/D1.png.
     */
    public static final String Second_PATH=ALBUM_PATH+SecondFolder+File.separator;
    /**
     * Set by OnRefresh and code 30003. When true, the next successful code-11 page clears every
     * cached list before appending and then resets it to false, so later pages of the same fetch
     * append instead of clearing again.
     */
    private boolean isRefresh;
    /**
     * Token sent with every organization request. It is read from userInfo preferences in initData
     * and replaced by the token returned from a successful re-login in code 50000.
     */
    private String openId;
    /**
     * Id of the entry whose parentId is "-1", found in code 9. It is the parent for the paged
     * requests, the key for the application's nodeMap and indexMap, and the parentID extra passed
     * to the video control screen.
     */
    private String parentId;

    /**
     * Static so that onCreate can hand it to the other activities. It is recreated by each
     * initView, so the newest instance of this activity owns it.
     */
    private static Handler handler;
    /**
     * One-based page counter. Code 11 increments it while more pages remain, and OnRefresh and
     * code 30003 reset it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Monitor host plus the paged-organization path. It is set in onCreate before any request
     * thread reads it.
     */
    private static String OrganizationUrl;

    /**
     * Raw entries gathered across every page before classification. In code 30000 it is replaced
     * by the parsed result list instead of being appended to.
     */
    private List<EvmevexRemoteInfo> remoteLists;
    /**
     * nodeType 2 entries. They are later split into ipcRemoteChannelList and
     * mindRemoteChannelList, by devType on the paging path and by chaNum in code 30000.
     */
    private List<EvmevexRemoteInfo> remoteInfosList;
    /**
     * nodeType 4 entries. They become top-level type-4 nodes, which the click listener opens in
     * the secondary organization screen.
     */
    private List<EvmevexRemoteInfo> origanizationList;
    /**
     * nodeType 3 entries. They become type-3 leaf nodes, which the click listener treats as
     * playable channels.
     */
    private List<EvmevexRemoteInfo> subRemoteInfosList;

    private List<EvmevexRemoteInfo> subRemoteChannelList;

    /**
     * Devices treated as single-channel containers. Their names replace their child channels'
     * names in the tree, in mNodeList and in the device-name preferences.
     */
    private List<EvmevexRemoteInfo> ipcRemoteChannelList;

    /**
     * Devices shown as expandable type-2 nodes. addChannel attaches their children, which are
     * shown when showHiddenTreeNode expands them.
     */
    private List<EvmevexRemoteInfo> mindRemoteChannelList;

    /**
     * Code 30000 only: channels under root-level containers that are not parented by an
     * organization or mind device, plus channels directly under the root.
     */
    private List<EvmevexRemoteInfo>tempRemoteChannelList;

    /**
     * Element and node info of the last tapped row. They are reassigned on every click before the
     * row's type is examined.
     */
    private EvmevexTreeElement clickedElement = null;
    private EvmevexNodeInfo clicikNodeInfo = null;

    /**
     * Reconnect bar, shown by code 0 when no network is available and hidden by code 1.
     */
    private LinearLayout linear_net_reconnects;

    /**
     * Device id and display name of the tapped online channel, sent as extras to
     * EvmevexVideoControlActivity.
     */
    private String deviceID;
    private String deviceName;
    /**
     * Per-account preferences file named account + "_DeviceName". It maps a channel's deviceId to
     * a display name and is written after each complete paging build.
     */
    private SharedPreferences deviceName_preferences;
    /**
     * Top-level nodes of the build in progress: organizations first, then the sorted
     * tempElementList. The whole list is then appended to treeElementList.
     */
    private ArrayList<EvmevexTreeElement> tempTreeElementList;

    /**
     * Mind devices and channels of the build in progress. They are sorted by online status before
     * being appended after the organizations.
     */
    private ArrayList<EvmevexTreeElement> tempElementList;
    /**
     * The list the adapter renders. It is created once in initListView and afterwards only changed
     * in place, because the adapter holds this same reference.
     */
    private ArrayList<EvmevexTreeElement> treeElementList;

    /**
     * Scratch value that holds the thumbnail path of the node currently being built.
     */
    private String savePath;
    /**
     * Total entry count from the reply's size field. It is compared with pageNum * pageSize to
     * decide whether another page must be requested.
     */
    private int resultSize;

    /**
     * Modal loading dialog. It is shown by applyOrganizationData and cancelled by most handler
     * outcomes.
     */
    private EvmevexVideoLoadingDialog loadingDialog;
    /**
     * Toast currently on screen. It is hidden before a new one is created and in onPause, so
     * toasts replace each other instead of stacking.
     */
    private EvmevexCToast mCToast;

    /**
     * Empty-state layout. It is shown instead of the list when code 11 reports a size of zero or
     * less.
     */
    private LinearLayout video_no_device_LinearLayout;

    private SharedPreferences user_preferences;
    private SharedPreferences.Editor user_editor;

    /**
     * Set from the "globle" intent extra. When true, the title bar's left image stays visible and
     * the back key finishes the activity; initData also stores the flag in the ISGLOBEL
     * preferences.
     */
    private boolean isGloble = false;

    /**
     * Guards against double taps on a channel. It is cleared when the video control screen is
     * launched and set again in onResume.
     */
    private boolean canClick;

    /**
     * Online channels and their device ids, kept at matching indexes. Each build clears and
     * refills these same two list objects and stores them under parentId in
     * EvmevexMindeyeApplication.
     */
    private List<EvmevexNodeInfo> mNodeList = new ArrayList<EvmevexNodeInfo>();
    private List<String> mIndexList = new ArrayList<String>();

    /**
     * Root id found while scanning a code 30000 result. Devices, organizations and root channels
     * are filtered against it.
     */
    private String xPrentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evmevex_fragment_video_remote);
        mContext = this;
        // The URL must exist before applyOrganizationData, since every request thread takes it as
        // an argument.
        OrganizationUrl= EvmevexConstants.MONITOR_HOST + EvmevexConstants.GET_REMOTE_BY_PAGE;
        // Creates the album and thumbnail folders so that the thumbnail paths given to nodes point
        // inside existing directories.
        EvmevexFileUtil.creatFiles(mContext, ALBUM_PATH, Second_PATH);
        // Order matters. initData loads openId, initView creates the handler, and initListView
        // creates treeElementList and the adapter; only then does applyOrganizationData start a
        // thread that posts back into them.
        initData();
        initView();
        initListView();
        applyOrganizationData();
        // Gives the handler to the main, manual-add, rename and video control activities, so they
        // can post messages that this screen handles.
        if(handler!=null){
            EvmevexMainActivity.setVideoHandler(handler);
            EvmevexManualAddDeviceActivity.setVedioHandler(handler);
            EvmevexUpdateDeviceNameActivity.setVideoHandler(handler);
            EvmevexVideoControlActivity.setVideoHandler(handler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables channel taps when the user returns, for example after leaving the video
        // control screen.
        canClick = true;
    }

    private void initData() {
        // Every list is created empty here, so the handler can call size and clear on them without
        // creating them.
        remoteLists = new ArrayList<EvmevexRemoteInfo>();
        remoteInfosList = new ArrayList<EvmevexRemoteInfo>();
        origanizationList = new ArrayList<EvmevexRemoteInfo>();
        subRemoteInfosList = new ArrayList<EvmevexRemoteInfo>();
        subRemoteChannelList = new ArrayList<EvmevexRemoteInfo>();
        ipcRemoteChannelList = new ArrayList<EvmevexRemoteInfo>();
        mindRemoteChannelList = new ArrayList<EvmevexRemoteInfo>();
        tempRemoteChannelList = new ArrayList<EvmevexRemoteInfo>();

        // openId falls back to an empty string when no token was saved yet.
        user_preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        openId = user_preferences.getString("openId", "");

        // Without extras, isGloble keeps its default of false.
        if(getIntent().getExtras()!=null){
            isGloble = getIntent().getExtras().getBoolean("globle");
        }
        // Persists the flag to the ISGLOBEL preferences under isGlobel, with the value read just
        // above.
        SharedPreferences preference = getSharedPreferences("ISGLOBEL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean("isGlobel", isGloble);
        editor.apply();

        // The device-name file depends on the stored account; for example, account u1 uses the
        // preferences file u1_DeviceName.
        String userName = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("account", "");
        deviceName_preferences = getSharedPreferences(userName+"_DeviceName",Context.MODE_PRIVATE);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initView() {
        super.initView();
        // The dialog can't be dismissed by tapping outside; only the back key or handler outcomes
        // close it.
        loadingDialog = new EvmevexVideoLoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        // On the first back press (repeat count 0) this stops any pending pull-to-refresh
        // indicator before dismissing. Returning false leaves the key to the dialog's normal
        // handling.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
                    if(refreshListView!=null){
                        refreshListView.onRefreshComplete();
                    }
                    dialog.dismiss();
                }
                return false;
            }
        });

        // Reconnect bar toggled by handler codes 0 and 1.
        linear_net_reconnects = (LinearLayout)findViewById(R.id.linear_net_reconnect);

        TextView titleBarTitle = (TextView) findViewById(R.id.textView_common_titlebar_title);
        titleBarTitle.setText(R.string.evmevex_tab_video_activity_titlebar_title);
        ImageView titleBarLeft = (ImageView) findViewById(R.id.imageView_common_titlebar_left);
        // The left title image only matters when the screen was opened in global mode.
        if(!isGloble){
            titleBarLeft.setVisibility(View.GONE);
        }

        ImageView titleBarRightAdd = (ImageView) findViewById(R.id.imageView_common_titlebar_rightadd);
        titleBarRightAdd.setVisibility(View.GONE);

        ImageView titleBarRight = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
        titleBarRight.setVisibility(View.GONE);
        titleBarRight.setOnClickListener(this);

        video_no_device_LinearLayout = (LinearLayout) findViewById(R.id.video_no_device_LinearLayout);
        // The add button in the empty-state layout switches the parent TabHost to another tab in
        // onClick.
        ImageView video_no_device_add = (ImageView) findViewById(R.id.video_no_device_add);
        video_no_device_add.setOnClickListener(this);

        // Created with the default constructor while onCreate runs, so the handler is bound to the
        // main thread's looper and each case below may touch views. The numeric what codes are the
        // only contract with the worker threads and with the other activities.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes 9 and 10 answer the root request, 11 and 12 the paged requests, and 50000
                // and 50001 the re-login.
                switch (msg.what) {
                    // 网络不可用
                    case 0:
                        // Shows the reconnect bar only if the network is still unavailable when
                        // the message is handled.
                        if (!EvmevexNetUtils.isAvailableNet(EvmevexVideoActivity.this)) {
                            //提示设置网络
                            linear_net_reconnects.setVisibility(View.VISIBLE);
                        }
                        break;
                    //网络可用
                    case 1:
                        //隐藏设置网络界面
                        linear_net_reconnects.setVisibility(View.GONE);
                        break;
                    // Refresh requested from elsewhere (for example, code 100100 posts it) and run
                    // through OnRefresh, so it resets paging like a pull-to-refresh.
                    case 4:// 添加或修改设备后重新获取组织架构
                        OnRefresh();
                        break;
                    // Delays notifyDataSetChanged by 200 on the same handler; the adapter check
                    // runs when the delay ends, not when the message arrives.
                    case 2:
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if(adapter!=null){
                                    adapter.notifyDataSetChanged();    //通知适配上数据源改变
                                }
                            }
                        }, 200);
                        break;
                    // msg.obj must be a String. The previous toast is hidden first, and the new
                    // one is created with a duration argument of 1500.
                    case 5:
                        String msginfo = (String)msg.obj;
                        if(mCToast!=null){
                            mCToast.hide();
                        }
                        mCToast = EvmevexCToast.makeText(mContext, msginfo, 1500);
                        mCToast.show();
                        break;
                    // Reply to the root request (parentId "-1"). The loop has no break, so the
                    // last entry with parentId "-1" wins; for example, entries {id 7, parent -1}
                    // and {id 12, parent 7} give parentId "7". If no entry matches, parentId keeps
                    // its previous value.
                    case 9:
                        JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                        EvmevexLogManager.LogShow("===EvmevexVideoActivity根节点数据===:", msg.obj.toString(), EvmevexLogManager.INFO);
                        if(jsonObject!=null){
                            // Only code "0" continues. The result list is then parsed into
                            // EvmevexRemoteInfo objects.
                            if(jsonObject.getString("code")!=null && "0".equals(jsonObject.getString("code"))){
                                List<EvmevexRemoteInfo> _remoteLists = JSON.parseArray(jsonObject.getString("resultList"), EvmevexRemoteInfo.class);

                                if(_remoteLists!=null && _remoteLists.size()>0){
                                    for (int i = 0; i < _remoteLists.size(); i++) {
                                        if(_remoteLists.get(i).getParentId().equals("-1")){
                                            parentId = _remoteLists.get(i).getId()+"";
                                        }
                                    }
                                    // Starts the paged fetch under the root with the current
                                    // pageNum; its replies arrive as codes 11 and 12.
                                    GetOrganizationThread01 getOrganizationThread01 = new GetOrganizationThread01(OrganizationUrl, openId, parentId, pageNum, pageSize, handler);
                                    getOrganizationThread01.start();

                                }else{
                                    // An empty result, a non-zero code and an unparsable reply all
                                    // end the same way: the dialog is cancelled and the refresh
                                    // indicators stop, while the current list stays as it is.
                                    if(loadingDialog!=null){
                                        loadingDialog.cancel();
                                    }
                                    if(refreshListView!=null){
                                        refreshListView.onRefreshComplete();
                                        refreshListView.onLoadMoreComplete(false);
                                    }
                                }
                            }else{
                                if(loadingDialog!=null){
                                    loadingDialog.cancel();
                                }
                                if(refreshListView!=null){
                                    refreshListView.onRefreshComplete();
                                    refreshListView.onLoadMoreComplete(false);
                                }
                            }

                        }else{
                            if(loadingDialog!=null){
                                loadingDialog.cancel();
                            }
                            if(refreshListView!=null){
                                refreshListView.onRefreshComplete();
                                refreshListView.onLoadMoreComplete(false);
                            }
                        }
                        break;
                    // The root request failed: indicators stop and the user is told that no new
                    // organization data was received.
                    case 10:
                        if(loadingDialog!=null){
                            loadingDialog.cancel();
                        }
                        if(refreshListView!=null){
                            refreshListView.onRefreshComplete();
                            refreshListView.onLoadMoreComplete(false);
                        }
                        toastInfo("请求失败，未获取到新组织架构数据");
                        break;
                    // Reply for one page under the root. Pages accumulate in remoteLists until the
                    // reported size is reached, and then the whole tree is rebuilt from the
                    // accumulated entries.
                    case 11:
                        JSONObject jObject = JSON.parseObject(msg.obj.toString());

                        EvmevexLogManager.LogShow("===EvmevexVideoActivity第一组织架构数据===:", msg.obj.toString(), EvmevexLogManager.INFO);

                        if(jObject!=null){
                            if(jObject.getString("code")!=null && "0".equals(jObject.getString("code"))){

                                // The first page after a refresh wipes every cached list,
                                // including the adapter's treeElementList. isRefresh is then
                                // cleared so the following pages of the same fetch append.
                                if(isRefresh){
                                    if(remoteLists!=null&&remoteLists.size()>0){
                                        remoteLists.clear();
                                    }
                                    if(remoteInfosList!=null && remoteInfosList.size()>0){
                                        remoteInfosList.clear();
                                    }
                                    if(subRemoteInfosList!=null&&subRemoteInfosList.size()>0){
                                        subRemoteInfosList.clear();
                                    }
                                    if(treeElementList!=null&&treeElementList.size()>0){
                                        treeElementList.clear();
                                    }
                                    if(tempTreeElementList!=null&&tempTreeElementList.size()>0){
                                        tempTreeElementList.clear();
                                    }

                                    if(mindRemoteChannelList!=null && mindRemoteChannelList.size()>0){
                                        mindRemoteChannelList.clear();
                                    }
                                    if(tempRemoteChannelList!=null && tempRemoteChannelList.size()>0){
                                        tempRemoteChannelList.clear();
                                    }
                                    if(ipcRemoteChannelList!=null && ipcRemoteChannelList.size()>0){
                                        ipcRemoteChannelList.clear();
                                    }
                                    if(subRemoteChannelList!=null && subRemoteChannelList.size()>0){
                                        subRemoteChannelList.clear();
                                    }
                                    if(origanizationList!=null && origanizationList.size()>0){
                                        origanizationList.clear();
                                    }
                                    isRefresh = false;
                                }
                                // Tells the list view its data is no longer valid, after any
                                // clearing and before the rebuild.
                                if(adapter!=null){
                                    adapter.notifyDataSetInvalidated();
                                }

                                // The reply must carry size, because it is unboxed into an int.
                                resultSize = jObject.getInteger("size");
                                if(resultSize>0){
                                    // The whole reply is parsed a second time as one
                                    // EvmevexRemoteInfo only to read its resultList, which is then
                                    // appended to remoteLists.
                                    EvmevexRemoteInfo remoteInfo_ = JSON.parseObject(msg.obj.toString(), EvmevexRemoteInfo.class);
                                    List<EvmevexRemoteInfo> tempRemoteLists = remoteInfo_.getResultList();
                                    if(tempRemoteLists!=null){
                                        remoteLists.addAll(tempRemoteLists);
                                    }
                                    // Example with size 23 and pageSize 10: page 1 gives 23 >= 10,
                                    // so page 2 is fetched; 23 >= 20 fetches page 3; 23 >= 30 is
                                    // false, so the build runs after the third page has been
                                    // appended.
                                    if(resultSize>=pageNum * pageSize){
                                        pageNum ++;
                                        GetOrganizationThread02	getOrganizationThread02 = new GetOrganizationThread02(OrganizationUrl, openId, parentId, pageNum, pageSize, handler);
                                        getOrganizationThread02.start();
                                    }else{

                                        // Data exists, so the list replaces the empty-state layout
                                        // if that layout was showing.
                                        if(video_no_device_LinearLayout!=null && (video_no_device_LinearLayout.getVisibility() == View.VISIBLE)){
                                            video_no_device_LinearLayout.setVisibility(View.GONE);
                                        }

                                        if(refreshListView!=null && refreshListView.getVisibility() == View.GONE){
                                            refreshListView.setVisibility(View.VISIBLE);
                                        }
                                        // Fresh lists for this build; treeElementList keeps its
                                        // reference and only receives elements.
                                        tempTreeElementList = new ArrayList<EvmevexTreeElement>();
                                        tempElementList = new ArrayList<EvmevexTreeElement>();
                                        if(remoteLists!=null && remoteLists.size()>0){
                                            for (int i = 0; i < remoteLists.size(); i++) {
                                                EvmevexRemoteInfo remoteInfo = remoteLists.get(i);
                                                // nodeType 2, 3 and 4 go to remoteInfosList,
                                                // subRemoteInfosList and origanizationList
                                                // respectively; other node types are ignored.
                                                if(remoteLists.get(i).getNodeType()==2){   //过滤设备类型
                                                    remoteInfosList.add(remoteInfo);
                                                }else if(remoteLists.get(i).getNodeType()==3){
                                                    subRemoteInfosList.add(remoteInfo);
                                                }else if(remoteLists.get(i).getNodeType()==4){
                                                    origanizationList.add(remoteInfo);
                                                }
                                            }

                                            if(remoteInfosList.size()>0){
                                                for (int i = 0; i < remoteInfosList.size(); i++) {
                                                    // devType 0 is a container only when chaNum <= 1,
                                                    // devType 1 or 2 is always a container, and devType
                                                    // 3 becomes an expandable mind node. devType 0 with
                                                    // more channels, or any other devType, stays out of
                                                    // the tree.
                                                    if(remoteInfosList.get(i).getDevType()==0){
                                                        if(remoteInfosList.get(i).getChaNum()<=1){
                                                            ipcRemoteChannelList.add(remoteInfosList.get(i));
                                                        }
                                                    }else if(remoteInfosList.get(i).getDevType()==1 || remoteInfosList.get(i).getDevType()==2){
                                                        ipcRemoteChannelList.add(remoteInfosList.get(i));
                                                    }else if(remoteInfosList.get(i).getDevType()==3){
                                                        mindRemoteChannelList.add(remoteInfosList.get(i));
                                                    }
                                                }
                                            }

                                            // Flattens the nested organizationList of every
                                            // container into one channel list. Each container is
                                            // expected to carry a non-null organizationList.
                                            List<EvmevexRemoteInfo> ipcChannelList = new ArrayList<EvmevexRemoteInfo>();
                                            if(ipcRemoteChannelList.size()>0){
                                                for (int i = 0; i < ipcRemoteChannelList.size(); i++) {
                                                    EvmevexRemoteInfo remoteInfo = ipcRemoteChannelList.get(i);
                                                    List<EvmevexRemoteInfo> tempReList = remoteInfo.getOrganizationList();
                                                    for (int j = 0; j < tempReList.size(); j++) {
                                                        ipcChannelList.add(tempReList.get(j));
                                                    }
                                                }
                                            }

                                            // Organizations become type-4 nodes with their name,
                                            // id and device type. An online status of -1 is not
                                            // copied, so such a node keeps its default online
                                            // value.
                                            if(origanizationList.size()>0){
                                                for (int i = 0; i < origanizationList.size(); i++) {
                                                    EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
                                                    nodeInfo.setType(4);
                                                    nodeInfo.setName(origanizationList.get(i).getName());
                                                    nodeInfo.setId(origanizationList.get(i).getId()+"");
                                                    nodeInfo.setDeviceType(origanizationList.get(i).getDeviceType());
                                                    if(origanizationList.get(i).getOnlineStatus()!=-1){
                                                        nodeInfo.setOnline(origanizationList.get(i).getOnlineStatus());
                                                    }
                                                    EvmevexTreeElement treeElement = new EvmevexTreeElement(null, true, 0, false);
                                                    treeElement.setNodeInfo(nodeInfo);
                                                    tempTreeElementList.add(treeElement);
                                                }
                                            }

                                            // Mind devices become type-2 parent nodes in
                                            // tempElementList, so they are sorted together with
                                            // the channels. Abilities are copied only when
                                            // present.
                                            if(mindRemoteChannelList.size()>0){
                                                for (int i = 0; i < mindRemoteChannelList.size(); i++) {

                                                    EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
                                                    nodeInfo.setType(2);
                                                    nodeInfo.setName(mindRemoteChannelList.get(i).getName());
                                                    if(mindRemoteChannelList.get(i).getAbilities()!=null){
                                                        nodeInfo.setAbilities(mindRemoteChannelList.get(i).getAbilities());
                                                    }
                                                    nodeInfo.setId(String.valueOf(mindRemoteChannelList.get(i).getId()));
                                                    nodeInfo.setDeviceID(mindRemoteChannelList.get(i).getDeviceId());
                                                    nodeInfo.setDeviceType(mindRemoteChannelList.get(i).getDeviceType());
                                                    if(mindRemoteChannelList.get(i).getOnlineStatus() != -1){
                                                        nodeInfo.setOnline(mindRemoteChannelList.get(i).getOnlineStatus());
                                                    }

                                                    EvmevexTreeElement treeElement = new EvmevexTreeElement(null, true, 0, false);
                                                    treeElement.setNodeInfo(nodeInfo);
                                                    tempElementList.add(treeElement);
                                                }
                                            }
                                            // Flattened container channels become type-3 leaves in
                                            // tempElementList. Unlike the other node kinds, their
                                            // online status is copied even when it is -1.
                                            if(ipcChannelList.size() > 0){
                                                for (int i = 0; i < ipcChannelList.size(); i++) {

                                                    EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
                                                    nodeInfo.setType(3);
                                                    nodeInfo.setContent(ipcChannelList.get(i).getComment());
                                                    if(ipcChannelList.get(i).getAbilities() !=null){
                                                        nodeInfo.setAbilities(ipcChannelList.get(i).getAbilities());
                                                    }
                                                    nodeInfo.setName(ipcChannelList.get(i).getName());
                                                    // A channel is labelled with the name of the first
                                                    // container whose id equals its parentId; for
                                                    // example, channel Cam1 inside container Gate is
                                                    // shown as Gate.
                                                    for (int j = 0; j < ipcRemoteChannelList.size(); j++) {
                                                        if(ipcChannelList.get(i).getParentId().equals(ipcRemoteChannelList.get(j).getId()+"")){
                                                            nodeInfo.setName(ipcRemoteChannelList.get(j).getName());
                                                            break;
                                                        }
                                                    }
                                                    nodeInfo.setId(String.valueOf(ipcChannelList.get(i).getId()));
                                                    nodeInfo.setDeviceID(ipcChannelList.get(i).getDeviceId());
                                                    nodeInfo.setOnline(ipcChannelList.get(i).getOnlineStatus());
                                                    // A thumbnail path is attached only when hasSDcard
                                                    // reports external storage.
                                                    savePath=Second_PATH+ipcChannelList.get(i).getDeviceId()+".png";
                                                    if(EvmevexUtils.hasSDcard()){
                                                        nodeInfo.setBitmapPath(savePath);
                                                    }

                                                    EvmevexTreeElement treeElement = new EvmevexTreeElement(null, false, 0, false);
                                                    treeElement.setNodeInfo(nodeInfo);
                                                    tempElementList.add(treeElement);
                                                }
                                            }

                                            // Every nodeType 3 entry of the accumulated pages also
                                            // becomes a top-level leaf under its own name.
                                            if(subRemoteInfosList.size()>0){
                                                for (int i = 0; i < subRemoteInfosList.size(); i++) {

                                                    EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
                                                    nodeInfo.setType(3);
                                                    nodeInfo.setContent(subRemoteInfosList.get(i).getComment());
                                                    if(subRemoteInfosList.get(i).getAbilities()!=null){
                                                        nodeInfo.setAbilities(subRemoteInfosList.get(i).getAbilities());
                                                    }
                                                    nodeInfo.setName(subRemoteInfosList.get(i).getName());
                                                    nodeInfo.setId(String.valueOf(subRemoteInfosList.get(i).getId()));
                                                    nodeInfo.setDeviceID(subRemoteInfosList.get(i).getDeviceId());
                                                    if(subRemoteInfosList.get(i).getOnlineStatus() != -1){
                                                        nodeInfo.setOnline(subRemoteInfosList.get(i).getOnlineStatus());
                                                    }
                                                    savePath=Second_PATH+subRemoteInfosList.get(i).getDeviceId()+".png";
                                                    if(EvmevexUtils.hasSDcard()){
                                                        nodeInfo.setBitmapPath(savePath);
                                                    }

                                                    EvmevexTreeElement treeElement = new EvmevexTreeElement(null, false, 0, false);
                                                    treeElement.setNodeInfo(nodeInfo);
                                                    tempElementList.add(treeElement);
                                                }
                                            }

                                            // Only tempElementList is sorted, so organizations
                                            // always stay first and the mind nodes and channels
                                            // after them are ordered with online before offline.
                                            sortList(tempElementList);
                                            tempTreeElementList.addAll(tempElementList);
                                            // The adapter's list receives the finished top level;
                                            // children are not in it until their parent is
                                            // expanded.
                                            treeElementList.addAll(tempTreeElementList);

                                            // Mind-device children come from each device's own
                                            // organizationList, not from the top-level lists.
                                            // addChannel runs only when at least one mind device
                                            // exists.
                                            List<EvmevexRemoteInfo> temp_subRemoteInfosList = new ArrayList<EvmevexRemoteInfo>();
                                            if(mindRemoteChannelList.size()>0){
                                                for (int i = 0; i < mindRemoteChannelList.size(); i++) {
                                                    temp_subRemoteInfosList.addAll(mindRemoteChannelList.get(i).getOrganizationList());
                                                }
                                                addChannel(treeElementList, temp_subRemoteInfosList);
                                            }

                                            // For each mind-device child, the device-name file
                                            // stores deviceId mapped to "<device name>-<channel
                                            // name>"; for example, device Box1 with channel Cam2
                                            // stores "Box1-Cam2".
                                            List<EvmevexRemoteInfo> swh_channelList = new ArrayList<EvmevexRemoteInfo>();
                                            swh_channelList.addAll(temp_subRemoteInfosList);
                                            for (int i = 0; i < swh_channelList.size(); i++) {
                                                for (int j = 0; j < mindRemoteChannelList.size(); j++) {
                                                    if(swh_channelList.get(i).getParentId().equals(mindRemoteChannelList.get(j).getId()+"")){

                                                        EvmevexLogManager.LogShow("===EvmevexVideoActivity思维盒===:", "思维盒名称:"+mindRemoteChannelList.get(j).getName()+";"+"通道名称:"+swh_channelList.get(i).getName()+";设备号:"+swh_channelList.get(i).getDeviceId(), EvmevexLogManager.INFO);
                                                        SharedPreferences.Editor editor = deviceName_preferences.edit();
                                                        editor.putString(swh_channelList.get(i).getDeviceId(), mindRemoteChannelList.get(j).getName()+"-"+swh_channelList.get(i).getName());
                                                        editor.apply();
                                                    }
                                                }
                                            }

                                            // Channels whose parent is a container are stored
                                            // under the container's name alone; the break keeps
                                            // the first matching container.
                                            List<EvmevexRemoteInfo> exp_channelList = new ArrayList<EvmevexRemoteInfo>();
                                            exp_channelList.addAll(subRemoteInfosList);
                                            exp_channelList.addAll(ipcChannelList);

                                            for (int i = 0; i < exp_channelList.size(); i++) {
                                                for (int j = 0; j < ipcRemoteChannelList.size(); j++) {
                                                    if(exp_channelList.get(i).getParentId().equals(ipcRemoteChannelList.get(j).getId()+"")){
                                                        EvmevexLogManager.LogShow("===EvmevexVideoActivity思维盒IPC===:", "IPC容器名称:"+ipcRemoteChannelList.get(j).getName()+";IPC通道名称:"+exp_channelList.get(i).getName()+";设备号:"+exp_channelList.get(i).getDeviceId(), EvmevexLogManager.INFO);
                                                        SharedPreferences.Editor editor = deviceName_preferences.edit();
                                                        editor.putString(exp_channelList.get(i).getDeviceId(), ipcRemoteChannelList.get(j).getName());
                                                        editor.apply();
                                                        break;
                                                    }
                                                }
                                            }

                                            // The online cache is rebuilt from scratch for each
                                            // completed build.
                                            if(mNodeList.size()>0){
                                                mNodeList.clear();
                                            }
                                            if(mIndexList.size()>0){
                                                mIndexList.clear();
                                            }

                                            // Candidates are mind-device children, nodeType 3
                                            // entries and container channels. Each channel with
                                            // status 1 is added with its container's name when one
                                            // matches (the last match, since the loop has no
                                            // break), and its device id goes to the same index in
                                            // mIndexList.
                                            List<EvmevexRemoteInfo> swap_channelList = new ArrayList<EvmevexRemoteInfo>();
                                            swap_channelList.addAll(temp_subRemoteInfosList);
                                            swap_channelList.addAll(subRemoteInfosList);
                                            swap_channelList.addAll(ipcChannelList);

                                            for (int i = 0; i < swap_channelList.size(); i++) {
                                                if(swap_channelList.get(i).getOnlineStatus() ==1){
                                                    EvmevexNodeInfo onlineNodeInfo = new EvmevexNodeInfo();
                                                    onlineNodeInfo.setType(3);
                                                    onlineNodeInfo.setDeviceID(swap_channelList.get(i).getDeviceId());
                                                    onlineNodeInfo.setName(swap_channelList.get(i).getName());
                                                    onlineNodeInfo.setAbilities(swap_channelList.get(i).getAbilities());
                                                    for (int j = 0; j < ipcRemoteChannelList.size(); j++) {
                                                        if(swap_channelList.get(i).getParentId().equals(ipcRemoteChannelList.get(j).getId()+"")){
                                                            onlineNodeInfo.setName(ipcRemoteChannelList.get(j).getName());
                                                        }
                                                    }
                                                    mNodeList.add(onlineNodeInfo);
                                                    mIndexList.add(swap_channelList.get(i).getDeviceId());
                                                }
                                            }

                                            // Both caches are keyed by parentId, the root id from
                                            // code 9.
                                            EvmevexMindeyeApplication.nodeMap.put(parentId, mNodeList);
                                            EvmevexMindeyeApplication.indexMap.put(parentId, mIndexList);

                                            // The tree is complete: the list redraws, the dialog
                                            // closes and both refresh indicators stop.
                                            if(adapter!=null){
                                                adapter.notifyDataSetChanged();
                                            }
                                            if(loadingDialog!=null){
                                                loadingDialog.cancel();
                                            }
                                            if(refreshListView!=null){
                                                refreshListView.onRefreshComplete();
                                                refreshListView.onLoadMoreComplete(false);
                                            }
                                        }else{
                                            // Pages were counted but no entries accumulated, so
                                            // the indicators stop and the user is told the
                                            // organization has no device channels.
                                            if(loadingDialog!=null){
                                                loadingDialog.cancel();
                                            }
                                            if(refreshListView!=null){
                                                refreshListView.onRefreshComplete();
                                                refreshListView.onLoadMoreComplete(false);
                                            }
                                            toastInfo("该组织无设备通道");
                                        }
                                    }
                                }else{
                                    // A size of zero or less swaps the list for the empty-state
                                    // layout and its add button.
                                    if(refreshListView!=null && refreshListView.getVisibility() == View.VISIBLE){
                                        refreshListView.setVisibility(View.GONE);
                                    }
                                    if(video_no_device_LinearLayout!=null && video_no_device_LinearLayout.getVisibility() == View.GONE){
                                        video_no_device_LinearLayout.setVisibility(View.VISIBLE);
                                    }
                                    if(loadingDialog!=null && loadingDialog.isShowing()){
                                        loadingDialog.cancel();
                                    }
                                    if(refreshListView!=null){
                                        refreshListView.onRefreshComplete();
                                    }

                                }
                            }else if(jObject.getString("code")!=null && "300080".equals(jObject.getString("code"))){
                                // Code 300080 posts the stored account and password to the login
                                // URL on a new thread. The reply arrives as 50000 or 50001, and
                                // the dialog stays up meanwhile.
                                user_preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                String account  = user_preferences.getString("account", "");
                                String pwd = user_preferences.getString("password", "");
                                String login_path = EvmevexConstants.MONITOR_HOST+EvmevexConstants.LOGIN_URL;
                                LoginRequestThread loginRequestThread = new LoginRequestThread(login_path, account, pwd, handler);
                                loginRequestThread.start();
                            }else{
                                // Any other code just stops the dialog and indicators; the
                                // existing list remains.
                                if(loadingDialog!=null){
                                    loadingDialog.cancel();
                                }
                                if(refreshListView!=null){
                                    refreshListView.onRefreshComplete();
                                    refreshListView.onLoadMoreComplete(false);
                                }
                            }
                        }else{
                            // An unparsable reply only cancels the dialog.
                            if(loadingDialog!=null){
                                loadingDialog.cancel();
                            }
                        }

                        break;
                    // A paged request failed: indicators stop and the failure is reported, leaving
                    // whatever was built so far.
                    case 12:
                        if(loadingDialog!=null){
                            loadingDialog.cancel();
                        }
                        if(refreshListView!=null){
                            refreshListView.onRefreshComplete();
                            refreshListView.onLoadMoreComplete(false);
                        }
                        toastInfo("请求失败，未获取到新组织架构数据");
                        break;
                    // Only ends the pull-to-refresh indicator.
                    case 10011:
                        if(refreshListView!=null){
                            refreshListView.onRefreshComplete();
                        }

                        break;
                    // Builds the whole tree from a single response. Devices and organizations
                    // count only when their parentId equals xPrentId, while every nodeType 3 entry
                    // is kept. Entries listed before the root are compared with xPrentId's
                    // previous value.
                    case 30000:
                        JSONObject joObject = JSON.parseObject(msg.obj.toString());
                        EvmevexLogManager.LogShow("===EvmevexVideoActivity一次性获取组织架构数据结果===:", msg.obj.toString(), EvmevexLogManager.INFO);

                        if(joObject.getString("code")!=null&&"0".equals(joObject.getString("code"))){
                            // Replaces remoteLists outright, while the other lists are appended to
                            // without clearing.
                            remoteLists = JSON.parseArray(joObject.getString("resultList"), EvmevexRemoteInfo.class);
                            if(remoteLists!=null && remoteLists.size()>0){
                                for (int i = 0; i < remoteLists.size(); i++) {
                                    if(remoteLists.get(i).getParentId().equals("-1")){
                                        xPrentId = remoteLists.get(i).getId()+"";
                                    }

                                    EvmevexRemoteInfo remoteInfo = remoteLists.get(i);
                                    if(remoteInfo.getNodeType()==2 && remoteLists.get(i).getParentId().equals(xPrentId)){   //过滤设备类型
                                        remoteInfosList.add(remoteInfo);
                                    }
                                    if(remoteInfo.getNodeType()==3){
                                        subRemoteInfosList.add(remoteInfo);
                                    }
                                    if(remoteInfo.getNodeType()==4 && remoteLists.get(i).getParentId().equals(xPrentId)){
                                        origanizationList.add(remoteInfo);
                                    }
                                }

                                // Here devices split by chaNum alone: one channel or fewer makes a
                                // container, more makes a mind node, whatever the devType.
                                if(remoteInfosList.size()>0){
                                    for (int i = 0; i < remoteInfosList.size(); i++) {
                                        if(remoteInfosList.get(i).getChaNum()<=1){
                                            ipcRemoteChannelList.add(remoteInfosList.get(i));
                                        }else{
                                            mindRemoteChannelList.add(remoteInfosList.get(i));
                                        }
                                    }
                                }

                                if(subRemoteInfosList.size()>0){

                                    // The online cache is rebuilt only when channels exist;
                                    // otherwise the previous mNodeList and mIndexList are stored
                                    // again below.
                                    if(mNodeList.size()>0){
                                        mNodeList.clear();
                                    }
                                    if(mIndexList.size()>0){
                                        mIndexList.clear();
                                    }

                                    // Keeps devices that no organization parents. There is no
                                    // break, so every organization is checked for each device.
                                    List<EvmevexRemoteInfo> tempIpclList = new ArrayList<EvmevexRemoteInfo>();
                                    for (int i = 0; i < remoteInfosList.size(); i++) {
                                        boolean flag = true;
                                        for (int j = 0; j < origanizationList.size(); j++) {
                                            if(remoteInfosList.get(i).getParentId().equals(String.valueOf(origanizationList.get(j).getId()))){
                                                flag = false;
                                            }
                                        }
                                        if(flag){
                                            tempIpclList.add(remoteInfosList.get(i));
                                        }
                                    }

                                    // Channels under those devices, plus the channels directly
                                    // under the root in ttemp, form the online candidates.
                                    List<EvmevexRemoteInfo> tempChannelList = new ArrayList<EvmevexRemoteInfo>();
                                    for (int i = 0; i < subRemoteInfosList.size(); i++) {
                                        for (int j = 0; j < tempIpclList.size(); j++) {
                                            if(subRemoteInfosList.get(i).getParentId().equals(String.valueOf(tempIpclList.get(j).getId()))	){
                                                tempChannelList.add(subRemoteInfosList.get(i));
                                            }
                                        }
                                    }

                                    ArrayList<EvmevexRemoteInfo> ttemp = new ArrayList<EvmevexRemoteInfo>();
                                    for (int i = 0; i < subRemoteInfosList.size(); i++) {
                                        if(subRemoteInfosList.get(i).getParentId().equals(xPrentId)){
                                            ttemp.add(subRemoteInfosList.get(i));
                                        }
                                    }

                                    tempChannelList.addAll(ttemp);

                                    // Online channels take their container's name when a container
                                    // matches, and their device ids keep the same order in
                                    // mIndexList.
                                    for (int i = 0; i < tempChannelList.size(); i++) {
                                        if(tempChannelList.get(i).getOnlineStatus() ==1){
                                            EvmevexNodeInfo onlineNodeInfo = new EvmevexNodeInfo();
                                            onlineNodeInfo.setType(3);
                                            onlineNodeInfo.setDeviceID(tempChannelList.get(i).getDeviceId());
                                            onlineNodeInfo.setName(tempChannelList.get(i).getName());
                                            onlineNodeInfo.setAbilities(tempChannelList.get(i).getAbilities());
                                            for (int j = 0; j < ipcRemoteChannelList.size(); j++) {
                                                if(tempChannelList.get(i).getParentId().equals(ipcRemoteChannelList.get(j).getId()+"")){
                                                    onlineNodeInfo.setName(ipcRemoteChannelList.get(j).getName());
                                                }
                                            }
                                            mNodeList.add(onlineNodeInfo);
                                            mIndexList.add(tempChannelList.get(i).getDeviceId());
                                        }
                                    }
                                }

                                // Keyed by parentId from the paging path, not by xPrentId.
                                EvmevexMindeyeApplication.nodeMap.put(parentId, mNodeList);
                                EvmevexMindeyeApplication.indexMap.put(parentId, mIndexList);

                                // From here the tree is built as in code 11: organizations first,
                                // then the sorted mind nodes and channels.
                                tempTreeElementList = new ArrayList<EvmevexTreeElement>();
                                tempElementList = new ArrayList<EvmevexTreeElement>();

                                if(origanizationList.size()>0){
                                    for (int i = 0; i < origanizationList.size(); i++) {
                                        EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
                                        nodeInfo.setType(4);
                                        nodeInfo.setName(origanizationList.get(i).getName());
                                        nodeInfo.setId(origanizationList.get(i).getId()+"");
                                        nodeInfo.setDeviceType(origanizationList.get(i).getDeviceType());
                                        if(origanizationList.get(i).getOnlineStatus() != -1){
                                            nodeInfo.setOnline(origanizationList.get(i).getOnlineStatus());
                                        }
                                        EvmevexTreeElement treeElement = new EvmevexTreeElement(null, true, 0, false);
                                        treeElement.setNodeInfo(nodeInfo);
                                        tempTreeElementList.add(treeElement);
                                    }
                                }

                                // Mind nodes here also carry the entry's comment as content.
                                if(mindRemoteChannelList.size()>0){
                                    for (int i = 0; i < mindRemoteChannelList.size(); i++) {
                                        EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
                                        nodeInfo.setType(2);
                                        nodeInfo.setContent(mindRemoteChannelList.get(i).getComment());
                                        nodeInfo.setName(mindRemoteChannelList.get(i).getName());
                                        if(mindRemoteChannelList.get(i).getAbilities()!=null){
                                            nodeInfo.setAbilities(mindRemoteChannelList.get(i).getAbilities());
                                        }
                                        nodeInfo.setId(String.valueOf(mindRemoteChannelList.get(i).getId()));
                                        nodeInfo.setDeviceID(mindRemoteChannelList.get(i).getDeviceId());
                                        nodeInfo.setDeviceType(mindRemoteChannelList.get(i).getDeviceType());
                                        if(mindRemoteChannelList.get(i).getOnlineStatus() != -1){
                                            nodeInfo.setOnline(mindRemoteChannelList.get(i).getOnlineStatus());
                                        }
                                        EvmevexTreeElement treeElement = new EvmevexTreeElement(null, true, 0, false);
                                        treeElement.setNodeInfo(nodeInfo);
                                        tempElementList.add(treeElement);
                                    }
                                    sortList(tempElementList);
                                }
                                // Parents that exclude a channel from the top level: organizations
                                // and mind devices.
                                List<EvmevexRemoteInfo> tempList = new ArrayList<EvmevexRemoteInfo>();
                                tempList.addAll(origanizationList);
                                tempList.addAll(mindRemoteChannelList);

                                // Containers that are not under any organization; the break stops
                                // at the first match.
                                ArrayList<EvmevexRemoteInfo> temp = new ArrayList<EvmevexRemoteInfo>();
                                for (int i = 0; i < ipcRemoteChannelList.size(); i++) {
                                    boolean flag = true;
                                    for (int j = 0; j < origanizationList.size(); j++) {
                                        if(ipcRemoteChannelList.get(i).getParentId().equals(origanizationList.get(j).getId()+"")){
                                            flag = false;
                                            break;
                                        }
                                    }
                                    if(flag){
                                        temp.add(ipcRemoteChannelList.get(i));
                                    }
                                }

                                // Channels whose parent is one of those containers.
                                ArrayList<EvmevexRemoteInfo>temp2 = new ArrayList<EvmevexRemoteInfo>();
                                for (int i = 0; i < subRemoteInfosList.size(); i++) {
                                    for (int j = 0; j < temp.size(); j++) {
                                        if(subRemoteInfosList.get(i).getParentId().equals(String.valueOf(temp.get(j).getId()))){
                                            temp2.add(subRemoteInfosList.get(i));
                                        }
                                    }
                                }

                                // Drops channels whose parentId also matches an organization or
                                // mind device; for example, a channel under container id 5 stays
                                // unless an organization or mind device also has id 5.
                                if(temp2.size()>0){
                                    for (int i = 0; i < temp2.size(); i++) {
                                        boolean flag1= true;
                                        for (int j = 0; j < tempList.size(); j++) {
                                            if((temp2.get(i).getParentId()).equals(String.valueOf(tempList.get(j).getId()))){
                                                flag1 = false;
                                                break;
                                            }
                                        }
                                        if(flag1){
                                            tempRemoteChannelList.add(temp2.get(i));
                                        }
                                    }
                                }


                                // Channels directly under the root are always added as top-level
                                // leaves.
                                ArrayList<EvmevexRemoteInfo> ttemp = new ArrayList<EvmevexRemoteInfo>();
                                for (int i = 0; i < subRemoteInfosList.size(); i++) {
                                    if(subRemoteInfosList.get(i).getParentId().equals(xPrentId)){
                                        ttemp.add(subRemoteInfosList.get(i));
                                    }
                                }

                                tempRemoteChannelList.addAll(ttemp);
                                if(tempRemoteChannelList.size()>0){
                                    // Each leaf takes the first matching container's name, with
                                    // its thumbnail path set when external storage exists.
                                    for (int i = 0; i < tempRemoteChannelList.size(); i++) {
                                        EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
                                        nodeInfo.setType(3);
                                        nodeInfo.setContent(tempRemoteChannelList.get(i).getComment());
                                        if(tempRemoteChannelList.get(i).getAbilities()!=null){
                                            nodeInfo.setAbilities(tempRemoteChannelList.get(i).getAbilities());
                                        }
                                        nodeInfo.setName(tempRemoteChannelList.get(i).getName());
                                        for (int j = 0; j < ipcRemoteChannelList.size(); j++) {
                                            if(tempRemoteChannelList.get(i).getParentId().equals(ipcRemoteChannelList.get(j).getId()+"")){
                                                nodeInfo.setName(ipcRemoteChannelList.get(j).getName());
                                                break;
                                            }
                                        }
                                        nodeInfo.setId(String.valueOf(tempRemoteChannelList.get(i).getId()));
                                        nodeInfo.setDeviceID(tempRemoteChannelList.get(i).getDeviceId());
                                        if(tempRemoteChannelList.get(i).getOnlineStatus() != -1){
                                            nodeInfo.setOnline(tempRemoteChannelList.get(i).getOnlineStatus());
                                        }
                                        savePath=Second_PATH+tempRemoteChannelList.get(i).getDeviceId()+".png";

                                        if(EvmevexUtils.hasSDcard()){
                                            nodeInfo.setBitmapPath(savePath);
                                        }

                                        EvmevexTreeElement treeElement = new EvmevexTreeElement(null, false, 0, false);
                                        treeElement.setNodeInfo(nodeInfo);
                                        tempElementList.add(treeElement);
                                    }
                                    sortList(tempElementList);
                                }
                                // Orders mind nodes and channels online-first, then appends them
                                // after the organizations into the adapter's list.
                                sortList(tempElementList);
                                tempTreeElementList.addAll(tempElementList);
                                treeElementList.addAll(tempTreeElementList);

                            }
                        }else if(joObject.getString("code")!=null && "300080".equals(joObject.getString("code"))){
                            // Same re-login path as code 11: stored credentials are posted, and
                            // the reply comes back as 50000 or 50001.
                            user_preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                            String account  = user_preferences.getString("account", "");
                            String pwd = user_preferences.getString("password", "");
                            String login_path = EvmevexConstants.MONITOR_HOST+EvmevexConstants.LOGIN_URL;
                            LoginRequestThread loginRequestThread = new LoginRequestThread(login_path, account, pwd, handler);
                            loginRequestThread.start();
                        }

                        // Runs for any reply code. When mind devices and channels exist, each
                        // nodeType 3 entry whose parentId matches an element's id is attached as a
                        // child of that element.
                        if(mindRemoteChannelList.size()>0 && subRemoteInfosList.size()>0){
                            addChannel(treeElementList, subRemoteInfosList);
                        }
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }

                        if(loadingDialog!=null){
                            loadingDialog.cancel();
                        }
                        break;
                    case 30001:
                        // Closes the dialog, redraws the list and stops the refresh indicator,
                        // without touching the data.
                        if(loadingDialog!=null){
                            loadingDialog.cancel();
                        }
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                        if(refreshListView!=null){
                            refreshListView.onRefreshComplete();
                        }
                        break;
                    case 30003:
                        // Full reset: clears the cached lists and the adapter's list, sets
                        // isRefresh and pageNum 1, then starts the root request directly without
                        // showing the loading dialog.
                        if(remoteLists!=null&&remoteLists.size()>0){
                            remoteLists.clear();
                        }
                        if(remoteInfosList!=null && remoteInfosList.size()>0){
                            remoteInfosList.clear();
                        }
                        if(subRemoteInfosList!=null && subRemoteInfosList.size()>0){
                            subRemoteInfosList.clear();
                        }
                        if(treeElementList!=null&&treeElementList.size()>0){
                            treeElementList.clear();
                        }
                        if(tempTreeElementList!=null&&tempTreeElementList.size()>0){
                            tempTreeElementList.clear();
                        }

                        if(mindRemoteChannelList!=null && mindRemoteChannelList.size()>0){
                            mindRemoteChannelList.clear();
                        }
                        if(tempRemoteChannelList!=null && tempRemoteChannelList.size()>0){
                            tempRemoteChannelList.clear();
                        }
                        if(ipcRemoteChannelList!=null && ipcRemoteChannelList.size()>0){
                            ipcRemoteChannelList.clear();
                        }
                        if(subRemoteChannelList!=null && subRemoteChannelList.size()>0){
                            subRemoteChannelList.clear();
                        }
                        if(origanizationList!=null && origanizationList.size()>0){
                            origanizationList.clear();
                        }
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                        // With isRefresh set, the first code-11 page clears again before
                        // appending, so stale entries can't survive this restart.
                        isRefresh = true;
                        pageNum = 1;
                        new GetOrganizationThread(OrganizationUrl, openId, "-1", pageNum, pageSize, handler).start();
                        break;
                    //重登录返回状态
                    case 50000:
                        // Re-login reply; msg.obj must be non-null.
                        JSONObject lObject = JSON.parseObject(msg.obj.toString());
                        EvmevexLogManager.LogShow("===EvmevexVideoActivity重连登录返回状态===:", msg.obj.toString(), EvmevexLogManager.INFO);
                        // Code 0 with a non-empty auth first points the SDK session at the
                        // configured server. ViewerLogin runs only if SetServer returns >= 0.
                        if("0".equals(lObject.getString("code"))){
                            if(lObject.getString("auth")!=null && !"".equals(lObject.getString("auth"))){
                                final String auth = lObject.getString("auth");
                                if(EvmevexMindeyeApplication.getApplication().getSession()!=null){
                                    int retState = EvmevexMindeyeApplication.getApplication().getSession().SetServer(EvmevexConstants.SERVER_HOST_IP, EvmevexConstants.SERVER_HOST_PORT);
                                    EvmevexLogManager.LogShow("===EvmevexVideoActivity重连session会话是否成功状态===:", String.valueOf(retState), EvmevexLogManager.INFO);
                                    if(retState>=0){
                                        // Logs in to the SDK with the new auth. The callback below
                                        // reads the token from the same reply object, captured by
                                        // the closure.
                                        EvmevexMindeyeApplication.getApplication().getSession().ViewerLogin("evmevex", lObject.getString("auth"), new QYSession.OnViewerLogin() {

                                            @Override
                                            public void on(int ret, QYLoginReturnInfo returnInfo) {
                                                EvmevexLogManager.LogShow("===EvmevexVideoActivity重连SDK登录是否成功状态===:", String.valueOf(ret), EvmevexLogManager.INFO);
                                                // Only a result of 0 or more saves the new
                                                // credentials and restarts the fetch; a negative
                                                // result only shows a toast.
                                                if(ret>=0){
                                                    // openId becomes the reply's token. auth and openId
                                                    // are written to userInfo so that initData reads
                                                    // them next time.
                                                    openId = lObject.getString("token");
                                                    user_preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                                    user_editor = user_preferences.edit();
                                                    user_editor.putString("auth", auth);
                                                    user_editor.putString("openId", openId);
                                                    user_editor.apply();

                                                    applyOrganizationData();
                                                }else{
                                                    toastInfo("重连失败,请再次刷新尝试");
                                                }
                                            }
                                        });
                                    }else{
                                        toastInfo("重连失败,请再次刷新尝试");
                                    }
                                }
                            }
                        }else{
                            // Among the failure codes, only 300001 closes the dialog and asks the
                            // user to check the account and password.
                            if("300001".equals(lObject.getString("code"))){
                                if(loadingDialog!=null){
                                    loadingDialog.cancel();
                                }
                                toastInfo("账号或密码可能被改，请检查");
                            }
                        }
                        break;
                    // The re-login request itself failed: the dialog closes and the user is asked
                    // to refresh again.
                    case 50001:
                        // 提示重连失败
                        if(loadingDialog!=null){
                            loadingDialog.cancel();
                        }
                        toastInfo("重连失败,请再次刷新尝试");
                        break;
                    case 100100:
                        // Brings the list back in place of the empty state, then posts code 4,
                        // which runs OnRefresh on a later pass of the handler.
                        if(video_no_device_LinearLayout!=null && (video_no_device_LinearLayout.getVisibility() == View.VISIBLE)){
                            video_no_device_LinearLayout.setVisibility(View.GONE);
                        }
                        if(refreshListView!=null && (refreshListView.getVisibility() == View.GONE)){
                            refreshListView.setVisibility(View.VISIBLE);
                        }

                        Message message2 = handler.obtainMessage();
                        message2.what = 4;
                        handler.sendMessage(message2);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initListView() {
        // Pull-to-refresh callbacks arrive in OnRefresh.
        refreshListView = (EvmevexRefreshListView) findViewById(R.id.listView_remote_list);
        refreshListView.setOnRefreshListener(this);

        // Removes the list's footer view.
        refreshListView.removeFootView();
        // Created here, after the handler exists but before the first request, and handed to the
        // adapter, which renders this list directly.
        treeElementList = new ArrayList<EvmevexTreeElement>();

        adapter = new EvmevexListViewAdapterTabVideoAct(this,treeElementList);
        refreshListView.setAdapter(adapter);

        // Leaf channels open video, type-4 parents open the secondary organization screen, and
        // other parents expand or collapse in place.
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list's click position is one ahead of treeElementList, so position - 1 is
                // the element index.
                clickedElement = treeElementList.get(position-1);
                //判断当前的条目是否有子元素
                if(clickedElement!=null){
                    clicikNodeInfo = clickedElement.getNodeInfo();
                    // Leaves act only when they are type 3 channels; other leaf types are ignored.
                    if(!clickedElement.isMhasChild()){
                        if(clicikNodeInfo.getType()==3){//类型为通道
                            if(clicikNodeInfo.getOnline()==1){//通道在线
                                // canClick stays false until onResume, so a second tap before the
                                // next screen appears starts nothing.
                                if(canClick){
                                    canClick = false;
                                    deviceID = clicikNodeInfo.getDeviceID();
                                    deviceName = clicikNodeInfo.getName();
                                    // Sends the root parentId, the device id and display name,
                                    // alarmId "no", and the node's abilities value as remoteInfo.
                                    Intent intent = new Intent(EvmevexVideoActivity.this,EvmevexVideoControlActivity.class);
                                    intent.putExtra("parentID",parentId );
                                    intent.putExtra("deviceId", deviceID);
                                    intent.putExtra("alarmId", "no");
                                    intent.putExtra("deviceName", deviceName);
                                    intent.putExtra("remoteInfo", clicikNodeInfo.getAbilities());
                                    startActivity(intent);
                                }
                            }else{
                                // An offline channel only gets a toast saying it can't be watched.
                                toastInfo("当前通道不在线,无法观看");
                            }
                        }
                    }else{
                        // A name of 10 or more characters is shortened to its first and last two
                        // characters around "..."; for example, HeadquartersEast becomes He...st.
                        // Shorter names are appended whole to the shared EvmevexConstants.pathSB.
                        if(clicikNodeInfo.getType()==4){//类型为组织架构
                            if(clicikNodeInfo.getName().length()>=10){
                                String str1 = clicikNodeInfo.getName().substring(0, 2);
                                String str2 = clicikNodeInfo.getName().substring(clicikNodeInfo.getName().length()-2, clicikNodeInfo.getName().length());
                                EvmevexConstants.pathSB.append(str1);
                                EvmevexConstants.pathSB.append("...");
                                EvmevexConstants.pathSB.append(str2);
                            }else{
                                EvmevexConstants.pathSB.append(clicikNodeInfo.getName());
                            }
                            // The organization's id becomes the parentId for the next screen,
                            // which also receives the current openId.
                            String mParentId = clicikNodeInfo.getId();
                            Intent intent = new Intent(EvmevexVideoActivity.this,EvmevexSecondaryOrganizationActivity.class);
                            intent.putExtra("parentId", mParentId);
                            intent.putExtra("openId", openId);
                            startActivity(intent);
                        }else{
                            // Parents that are not organizations, such as mind nodes, toggle their
                            // children within this list.
                            showHiddenTreeNode(position - 1);
                        }

                    }
                }
            }
        });

    }

    /**
     * Shows the loading dialog if it isn't already showing and starts the root request (parentId
     * "-1") with the current pageNum. The reply arrives as code 9 or 10.
     */
    private void applyOrganizationData(){
        if(loadingDialog!=null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
        EvmevexLogManager.LogShow("===EvmevexVideoActivity获取组织OraganizationUrl===:", OrganizationUrl, EvmevexLogManager.INFO);
        GetOrganizationThread getOrganizationThread = new GetOrganizationThread(OrganizationUrl, openId, "-1", pageNum, pageSize, handler);
        getOrganizationThread.start();
    }

    /**
     * Toggles a parent in place in treeElementList, which the adapter renders; position is an
     * index into that list. Collapsing removes the run of following elements with a deeper level,
     * and expanding inserts the parent's childList right after it. Rows without children are
     * ignored.
     */
    public void showHiddenTreeNode(int position){
        if (treeElementList.get(position).isMhasChild()) {//如果点击的条目有子元素
            if (treeElementList.get(position).isExpanded()) {//如果有子组件，并且已被展开
                treeElementList.get(position).setExpanded(false);//关闭当前展开列表
                ArrayList<EvmevexTreeElement> temp = new ArrayList<EvmevexTreeElement>();
                // Scans forward from the next row and stops at the first element no deeper than
                // the parent. For example, levels [0,1,1,0] with the parent at index 0 collect
                // indexes 1 and 2.
                int i = position + 1;
                //计算出同级元素合并的范围
                while (i < treeElementList.size()&&treeElementList.get(position).getLevel()<treeElementList.get(i).getLevel()) {
                    temp.add(treeElementList.get(i));
                    i++;
                }
                //删除元素列表中的元素，将元素从集合中删除。
                treeElementList.removeAll(temp);
                //刷新列表数据
                adapter.notifyDataSetChanged();
            } else { //如果点击的条目有子组件，并且没有展开列表，
                // Expanding marks the parent first; children get the parent's level plus one.
                treeElementList.get(position).setExpanded(true);
                //当前元素级别
                int level = treeElementList.get(position).getLevel();

                int nextCount = level + 1;
                //如果集合元素大于0
                if (treeElementList.size() > 0) {
                    // Children are inserted from last to first at position + 1, so they end up in
                    // childList order. For children [a,b,c], c goes in first, then b before it,
                    // then a, giving parent, a, b, c; each child is collapsed and records its
                    // childList index.
                    for (int i = treeElementList.get(position).getChildList().size(); i > 0; i--) {
                        EvmevexTreeElement element = treeElementList.get(position).getChildList().get(i - 1);
                        element.setLevel(nextCount);

                        element.setExpanded(false);
                        int positionInChildList = i - 1;
                        element.setPositionInChildList(positionInChildList);
                        treeElementList.add(position + 1, element);
                    }
                }
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Attaches each channel to every element in the given list whose node id string equals the
     * channel's parentId, as a new type-3 leaf built from the parent's name, recording the
     * parent's index j. The parameters hide the fields of the same names, so only the lists passed
     * in are read and changed. Children are stored only in each parent's childList until
     * showHiddenTreeNode expands it.
     */
    private void addChannel(ArrayList<EvmevexTreeElement> tempElementList, List<EvmevexRemoteInfo> subRemoteInfosList) {
        for (int i = 0; i < subRemoteInfosList.size(); i++) {
            for (int j = 0; j < tempElementList.size(); j++) {
                // A channel matching several elements is attached to each of them, since the inner
                // loop has no break.
                if(subRemoteInfosList.get(i).getParentId().equals(tempElementList.get(j).getNodeInfo().getId()+"")){
                    EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();

                    nodeInfo.setType(3);
                    nodeInfo.setContent(subRemoteInfosList.get(i).getComment());

                    if(subRemoteInfosList.get(i).getAbilities()!=null){
                        nodeInfo.setAbilities(subRemoteInfosList.get(i).getAbilities());
                    }

                    nodeInfo.setName(subRemoteInfosList.get(i).getName());

                    nodeInfo.setId(String.valueOf(subRemoteInfosList.get(i).getId()));

                    nodeInfo.setDeviceID(subRemoteInfosList.get(i).getDeviceId());

                    if(subRemoteInfosList.get(i).getOnlineStatus()!=-1){
                        nodeInfo.setOnline(subRemoteInfosList.get(i).getOnlineStatus());
                    }
                    // The thumbnail path follows the same deviceId.png rule as the top-level
                    // channels and is kept only when external storage exists.
                    savePath=Second_PATH+subRemoteInfosList.get(i).getDeviceId()+".png";
                    if(EvmevexUtils.hasSDcard()){
                        nodeInfo.setBitmapPath(savePath);
                    }

                    EvmevexTreeElement treeElement = new EvmevexTreeElement(tempElementList.get(j).getNodeInfo().getName(), false, 1, false);
                    treeElement.setNodeInfo(nodeInfo);
                    treeElement.setPositionInChildList(j);
                    //循环添加子元素
                    tempElementList.get(j).addChild(treeElement);
                }
            }

        }
    }

    //排序列表
    private void sortList(ArrayList<EvmevexTreeElement> deviceInfoList) {
        // Sorts by online value as decimal text, in descending order: "1" comes before "0", so
        // values [0,1,0,1] become [1,1,0,0]. Collections.sort is stable, so equal statuses keep
        // their incoming order.
        if (!deviceInfoList.isEmpty() && deviceInfoList.size() > 0) {
            Collections.sort(deviceInfoList, new Comparator<EvmevexTreeElement>() {

                @Override
                public int compare(EvmevexTreeElement lhs, EvmevexTreeElement rhs) {
                    String str1 = lhs.getNodeInfo().getOnline()+"";
                    String str2 = rhs.getNodeInfo().getOnline()+"";
                    return str2.compareTo(str1);
                }
            });
        }
    }

    @Override
    protected void onPause() { //停止线程请求并隐藏自定义Toast
        super.onPause();
        // Calls VolleyServer.disposeConnect for the paged-organization and logout tags, then hides
        // any visible toast.
        VolleyServer.disposeConnect("GET_ORGANIZATION_PAGE_VEDIO");
        VolleyServer.disposeConnect("LOGOUT");

        if(mCToast!=null){
            mCToast.hide();
        }
    }

    @Override
    public void OnRefresh() {
        // Entry for pull-to-refresh and code 4. isRefresh makes the first successful page clear
        // the old tree, and paging restarts at page 1.
        isRefresh = true;
        pageNum = 1;
        // Without a network, only the refresh indicator stops and the user is told to try again;
        // no request is made.
        if (EvmevexNetUtils.isAvailableNet(this)) {
            applyOrganizationData();
        } else {
            if (refreshListView != null) {
                refreshListView.onRefreshComplete();
            }
            toastInfo("网络异常,请重新尝试");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In global mode, back finishes the activity. super isn't called, and false is returned
        // for every key, so the event is never reported as consumed.
        if(isGloble && KeyEvent.KEYCODE_BACK == keyCode){
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the empty-state add button is handled.
        switch (v.getId()) {
            case R.id.video_no_device_add:
                // Requires this activity to run inside a parent that holds android.R.id.tabhost;
                // it selects tab index 2.
                TabHost tabHost = (TabHost) getParent().findViewById(android.R.id.tabhost);
                tabHost.setCurrentTab(2);
                break;
            default:
                break;
        }
    }

    public void toastInfo(String info){
        // Posts code 5 instead of showing the toast directly, so the handler shows every toast.
        // Calling it before initView has created the handler fails.
        Message message = handler.obtainMessage();
        message.what = 5;
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * Worker thread for the root request. It passes 9 and 10 to
     * RequestManger.getOrganizationByPage as the what codes for the result and the failure that
     * the handler expects.
     */
    public class GetOrganizationThread extends Thread {

        /**
         * Copied at construction, so a later change to the activity's pageNum or openId doesn't
         * affect a thread already created.
         */
        private String url;
        private String openId;
        private Handler handler;
        private String parentId;
        private int pageNum;
        private int pageSize;

        public GetOrganizationThread(String url, String openId, String parentId, int pageNum, int pageSize, Handler handler) {
            this.url = url;
            this.openId = openId;
            this.parentId = parentId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.handler = handler;
        }

        @Override
        public void run() {
            //调用获取组织信息的请求方法
            RequestManger.getOrganizationByPage("POST", url, openId, parentId, pageNum, pageSize, handler, 9, 10);
        }
    }

    /**
     * Worker for the first paged request under the root; its outcomes use codes 11 and 12.
     */
    public class GetOrganizationThread01 extends Thread {

        private String url;
        private String openId;
        private Handler handler;
        private String parentId;
        private int pageNum;
        private int pageSize;

        public GetOrganizationThread01(String url, String openId, String parentId, int pageNum, int pageSize, Handler handler) {
            this.url = url;
            this.openId = openId;
            this.parentId = parentId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.handler = handler;
        }

        @Override
        public void run() {
            //调用获取组织信息的请求方法
            RequestManger.getOrganizationByPage("POST", url, openId, parentId, pageNum, pageSize, handler, 11, 12);
        }
    }

    /**
     * Same request and codes as GetOrganizationThread01; code 11 starts it for each follow-up page
     * after incrementing pageNum.
     */
    public class GetOrganizationThread02 extends Thread {

        private String url;
        private String openId;
        private Handler handler;
        private String parentId;
        private int pageNum;
        private int pageSize;

        public GetOrganizationThread02(String url, String openId, String parentId, int pageNum, int pageSize, Handler handler) {
            this.url = url;
            this.openId = openId;
            this.parentId = parentId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.handler = handler;
        }

        @Override
        public void run() {
            //调用获取组织信息的请求方法
            RequestManger.getOrganizationByPage("POST", url, openId, parentId, pageNum, pageSize, handler, 11, 12);
        }
    }

    /**
     * Posts the stored credentials to the login URL; the handler receives 50000 for the reply and
     * 50001 for a failure.
     */
    public class LoginRequestThread extends Thread {

        private String login_path;
        private String account;
        private String pwd;
        private Handler handler;

        public LoginRequestThread(String login_path, String account, String pwd, Handler handler) {
            this.login_path = login_path;
            this.account = account;
            this.pwd = pwd;
            this.handler = handler;
        }

        @Override
        public void run() {
            // An UnsupportedEncodingException only prints a stack trace, so in that case no
            // message reaches the handler.
            try {
                RequestManger.loginRequest("POST", login_path, account, pwd, handler, 50000, 50001);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
