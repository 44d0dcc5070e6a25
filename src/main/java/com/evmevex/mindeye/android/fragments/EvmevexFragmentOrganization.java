/*
 * Loads one level of an organization tree page by page from the monitor server and shows it as an
 * expandable list with pull-to-refresh. The response is sorted into organizations, recorders and
 * channels, turned into tree elements, and written into treeElementList, which backs the adapter.
 * The same pass stores display names per device id and publishes the online channels in the
 * application's nodeMap and indexMap, keyed by the activity's parentId. onCreateView must run
 * before onActivityCreated, because initUI creates the handler and list view that initData and
 * every request use. An expired session triggers a re-login that repeats the request, and clicking
 * a sub-organization hands navigation to the host activity.
 */
package com.evmevex.mindeye.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.EvmevexSecondaryOrganizationActivity;
import com.evmevex.mindeye.android.EvmevexVideoControlActivity;
import com.evmevex.mindeye.android.adapter.EvmevexListViewAdapterTabVideoAct;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.custom.view.EvmevexCToast;
import com.evmevex.mindeye.android.custom.view.EvmevexToastUtils;
import com.evmevex.mindeye.android.custom.view.EvmevexVideoLoadingDialog;
import com.evmevex.mindeye.android.listview_util.EvmevexRefreshListView;
import com.evmevex.mindeye.android.utils.EvmevexFileUtil;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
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


public class EvmevexFragmentOrganization extends Fragment implements
		EvmevexRefreshListView.IOnRefreshListener {
	/**
	 * Public and mutable, but read only once, when the class loads to build ALBUM_PATH, so
	 * changing them later does not move the directories.
	 */
	public static String FirstFolder = "mindeye";
	public static String SecondFolder = "thumbnail";
	/**
	 * Computed when the class loads from the external storage root, giving for example
	 * "<storage>/mindeye/" with a trailing separator so file names can be appended directly.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ FirstFolder
			+ File.separator;
	/**
	 * Thumbnail directory under ALBUM_PATH. Each channel's image path is this directory plus
	 * "<deviceId>.png".
	 */
	private static final String Second_PATH = ALBUM_PATH + SecondFolder
			+ File.separator;
	/**
	 * Entries of node type 4 from the current response. They become top-level elements that can be
	 * expanded, and clicking one navigates into it.
	 */
	private List<EvmevexRemoteInfo> origanizationList;
	/**
	 * Channels chosen for display by the 30000 branch. Only OnRefresh clears it, so it grows
	 * across repeated 30000 messages.
	 */
	private List<EvmevexRemoteInfo> tempRemoteChannelList;
	/**
	 * Node-type-2 devices treated as single cameras. Their children are flattened into channel
	 * rows, and their names replace those of their channels.
	 */
	private List<EvmevexRemoteInfo> ipcRemoteChannelList;
	private EvmevexListViewAdapterTabVideoAct adapter;
	private SharedPreferences user_preferences;
	private SharedPreferences.Editor user_editor;
	private EvmevexRefreshListView listView_organization_list;

	private TextView tv_organization_hint;
	private String openId;

	/**
	 * Paging endpoint shared by the first request, every follow-up page and each refresh.
	 */
	private String requestGetOrganizationURL = EvmevexConstants.MONITOR_HOST
			+ EvmevexConstants.GET_REMOTE_BY_PAGE;

	private Handler handler;
	private EvmevexSecondaryOrganizationActivity mActivity;

	private View view;

	/**
	 * Raw node-type-2 entries from the response, split afterwards into ipcRemoteChannelList and
	 * mindRemoteChannelList.
	 */
	private List<EvmevexRemoteInfo> remoteInfosList;
	private List<EvmevexRemoteInfo> showRemoteChannelList;

	/**
	 * Node-type-3 entries from the response, shown as channel rows at the top level.
	 */
	private List<EvmevexRemoteInfo> subRemoteInfosList;
	/**
	 * Node-type-2 devices treated as recorders. They become expandable elements whose channels are
	 * attached by addChannel.
	 */
	private List<EvmevexRemoteInfo> mindRemoteChannelList;
	/**
	 * The list the adapter displays. It is created once in initData, then cleared, filled and
	 * edited in place (expand and collapse insert and remove rows), so notifyDataSetChanged must
	 * follow each change.
	 */
	private ArrayList<EvmevexTreeElement> treeElementList;
	private ArrayList<EvmevexTreeElement> tempElementList;
	private ArrayList<EvmevexTreeElement> tempTreeElementList;
	private List<EvmevexRemoteInfo> subRemoteChannelList;

	/**
	 * Per-account store mapping device id to display name, opened in onAttach and written after
	 * each successful load.
	 */
	private SharedPreferences deviceName_preferences;
	private String parentid;

	private EvmevexVideoLoadingDialog loadingDialog;
	private List<EvmevexRemoteInfo> remoteList;
	/**
	 * Accumulates resultList across all pages of one load. It is emptied only in OnRefresh, so a
	 * load without a refresh would append to the old entries.
	 */
	private List<EvmevexRemoteInfo> remoteLists;
	private int resultSize;

	private EvmevexCToast mCToast;
	/**
	 * One-based page counter. It advances while full pages keep arriving and is reset to 1 by
	 * OnRefresh just before the new request.
	 */
	private int pageNum_ch = 1;
	private int pageSize_ch = 10;

	private EvmevexTreeElement clickedElement;
	private EvmevexNodeInfo clicikNodeInfo;
	private String deviceID;
	private String savePath;
	/**
	 * Online channels of the current organization, kept in step with mIndexList: entry i of
	 * mIndexList is the device id of entry i here. The same two list instances are cleared and
	 * refilled on every load rather than created anew.
	 */
	private List<EvmevexNodeInfo> mNodeList = new ArrayList<EvmevexNodeInfo>();
	private List<String> mIndexList = new ArrayList<String>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to
		// EvmevexSecondaryOrganizationActivity. Its parentId, openId and handler fields are read
		// throughout.
		this.mActivity = (EvmevexSecondaryOrganizationActivity) activity;
		// Makes sure the album and thumbnail directories exist before any thumbnail path is handed
		// to a node.
		EvmevexFileUtil.creatFiles(mActivity, ALBUM_PATH, Second_PATH);
		String userName = mActivity.getSharedPreferences("userInfo", Activity.MODE_PRIVATE)
				.getString("account", "");
		// Names are kept per account by putting the stored account name in front of "_DeviceName"
		// in the preferences file name.
		deviceName_preferences = mActivity.getSharedPreferences(userName+"_DeviceName", Activity.MODE_PRIVATE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in the view field because initUI looks up every widget through
		// it.
		view = inflater.inflate(R.layout.evmevex_secondary_organization,
				null);
		initUI();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the connection registered under the paging request's tag when the screen leaves
		// the foreground.
		VolleyServer.disposeConnect("GET_ORGANIZATION_PAGE_VEDIO");
		// The offline toast from the item click handler is hidden so it does not stay on screen
		// after leaving.
		if (mCToast != null) {
			mCToast.hide();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@SuppressLint("HandlerLeak")
	private void initUI() {
		// The dialog is shown immediately and stays up until a handler branch cancels it, so every
		// end state of a load must cancel it.
		loadingDialog = new EvmevexVideoLoadingDialog(mActivity);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back (its first press, not auto-repeats) closes the dialog and stops the list's
				// refresh indicator. Returning false leaves the key event to the dialog's normal
				// handling.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					if (listView_organization_list != null) {
						listView_organization_list.onRefreshComplete();
					}
					dialog.dismiss();
				}
				return false;
			}
		});

		TextView tv_organization_path = (TextView) view
				.findViewById(R.id.tv_organization_path);
		// pathS maps each navigation depth to its breadcrumb text, and pathIndex is the current
		// depth.
		tv_organization_path.setText(EvmevexConstants.pathS
				.get(EvmevexConstants.pathIndex));

		TextView textView_common_titlebar_title = (TextView) view
				.findViewById(R.id.textView_common_titlebar_title);
		textView_common_titlebar_title.setText("视频");
		ImageView imageView_common_titlebar_right = (ImageView) view
				.findViewById(R.id.imageView_common_titlebar_right);
		imageView_common_titlebar_right.setVisibility(View.GONE);

		tv_organization_hint = (TextView) view
				.findViewById(R.id.tv_organization_hint);
		final ImageView imageView_common_titlebar_left = (ImageView) view
				.findViewById(R.id.imageView_common_titlebar_left);
		// The back arrow undoes what clicking an organization did: it steps pathIndex down and
		// rebuilds pathSB from the breadcrumb saved for that depth.
		imageView_common_titlebar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mActivity.getFragmentManager().popBackStack();
				EvmevexConstants.pathIndex = EvmevexConstants.pathIndex - 1;
				EvmevexConstants.pathSB.delete(0,
						EvmevexConstants.pathSB.length());
				EvmevexConstants.pathSB
						.append(EvmevexConstants.pathS
								.get(EvmevexConstants.pathIndex));
				// popBackStack is asynchronous, so this count is still the one from before this
				// pop. A count of 1 means the last entry is being removed, and message 1 tells the
				// activity about that.
				if (mActivity.getFragmentManager().getBackStackEntryCount() == 1) {
					Message message = mActivity.handler.obtainMessage();
					message.what = 1;
					mActivity.handler.sendMessage(message);
				}

			}
		});
		// One handler receives both network results and internal messages. 10000 and 10001 are the
		// paging request's result codes, 50000 and 50001 those of the re-login, 30000 and 30001 a
		// flat result list, and 1 and 2 are list refresh signals.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				JSONObject jo;

				super.handleMessage(msg);
				switch (msg.what) {
				case 10000:

					// The body is parsed twice: first as a generic object to read code and size,
					// then into EvmevexRemoteInfo to get the typed resultList.
					jo = JSON.parseObject(msg.obj.toString());
					EvmevexLogManager.LogShow("!!!!!==第一组织架构数据：",
							msg.obj.toString(), EvmevexLogManager.INFO);

					if (jo != null) {
						if (jo.getString("code") != null
								&& "0".equals(jo.getString("code"))) {
							EvmevexRemoteInfo remoteInfo_ = JSON.parseObject(
									msg.obj.toString(),
									EvmevexRemoteInfo.class);
							// A page with no resultList adds nothing but still goes through the
							// size check.
							List<EvmevexRemoteInfo> tempRemoteLists = remoteInfo_
									.getResultList();
							if (tempRemoteLists != null) {
								remoteLists.addAll(tempRemoteLists);
							}
							// With pageSize_ch 10, page 1 asks for more when size is at least 10
							// and page 2 when it is at least 20. With size 25 the pages go 1, 2,
							// 3, and since 25 is below 30 the tree is built from all pages in
							// remoteLists.
							resultSize = jo.getInteger("size");
							// a full page came back: fetch the next one before building the tree
							if (resultSize >= pageNum_ch * pageSize_ch) {
								pageNum_ch = pageNum_ch + 1;
								RequestManger.getOrganizationByPage("POST",
										requestGetOrganizationURL,
										mActivity.openId, mActivity.parentId,
										pageNum_ch, pageSize_ch, handler,
										10000,
										10001);
								// Leaving here skips the onRefreshComplete call at the end of this
								// case, so the dialog and refresh indicator stay up until the last
								// page is handled.
								break;
							} else {
								tempTreeElementList = new ArrayList<EvmevexTreeElement>();
								tempElementList = new ArrayList<EvmevexTreeElement>();
								// Building starts only after every page is in. An empty total goes
								// to the branch that shows the no-channels toast.
								if (remoteLists != null
										&& remoteLists.size() > 0) {
									for (int i = 0; i < remoteLists.size(); i++) {
										EvmevexRemoteInfo remoteInfo = remoteLists
												.get(i);
										// Node types 2, 3 and 4 go to three separate lists. Any
										// other type is dropped.
										if (remoteLists.get(i).getNodeType() == 2) {
											remoteInfosList.add(remoteInfo);
										} else if (remoteLists.get(i)
												.getNodeType() == 3) {
											subRemoteInfosList.add(remoteInfo);
										} else if (remoteLists.get(i)
												.getNodeType() == 4) {
											origanizationList.add(remoteInfo);
										}
									}
									if (remoteInfosList.size() > 0) {

										for (int i = 0; i < remoteInfosList
												.size(); i++) {
											// devType 0 counts as a camera only with at most one
											// channel, and devType 1 always counts as one. devType
											// 3 is a recorder. Every other case, including devType
											// 0 with two or more channels, is left out of the
											// tree.
											if (remoteInfosList.get(i)
													.getDevType() == 0) {
												if (remoteInfosList.get(i)
														.getChaNum() <= 1) {
													ipcRemoteChannelList
															.add(remoteInfosList
																	.get(i));
												}

											} else if (remoteInfosList.get(i)
													.getDevType() == 1) {
												ipcRemoteChannelList
														.add(remoteInfosList
																.get(i));
											} else if (remoteInfosList.get(i)
													.getDevType() == 3) {
												mindRemoteChannelList
														.add(remoteInfosList
																.get(i));
											}
										}
									}
									// Each camera's own channel entries come from its
									// organizationList and are flattened into one list. The camera
									// itself is not shown as a row.
									List<EvmevexRemoteInfo> ipcChannelList = new ArrayList<EvmevexRemoteInfo>();
									if (ipcRemoteChannelList.size() > 0) {
										for (int i = 0; i < ipcRemoteChannelList
												.size(); i++) {
											EvmevexRemoteInfo remoteInfo = ipcRemoteChannelList
													.get(i);
											List<EvmevexRemoteInfo> tempReList = remoteInfo
													.getOrganizationList();
											for (int j = 0; j < tempReList
													.size(); j++) {
												ipcChannelList
														.add(tempReList.get(j));
											}
										}
									}

									// Organizations go into their own list so they stay on top in
									// response order. The other rows are sorted separately and
									// appended after them.
									if (origanizationList.size() > 0) {
										for (int i = 0; i < origanizationList
												.size(); i++) {
											EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
											nodeInfo.setType(4);
											nodeInfo.setName(origanizationList
													.get(i).getName());
											nodeInfo.setId(origanizationList
													.get(i).getId() + "");
											nodeInfo.setDeviceType(origanizationList
													.get(i).getDeviceType());
											if (origanizationList.get(i).getOnlineStatus() != -1) {
												nodeInfo.setOnline(origanizationList
														.get(i)
														.getOnlineStatus());
											}
											// The true argument is what later makes the click
											// handler treat this row as a parent rather than a
											// leaf.
											EvmevexTreeElement treeElement = new EvmevexTreeElement(
													null, true, 0, false);
											treeElement.setNodeInfo(nodeInfo);
											tempTreeElementList
													.add(treeElement);
										}
									}
									if (mindRemoteChannelList.size() > 0) {
										for (int i = 0; i < mindRemoteChannelList
												.size(); i++) {
											// Recorders are parents too (true below). A click
											// expands their children in place instead of
											// navigating.
											EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
											nodeInfo.setType(2);
											nodeInfo.setContent(mindRemoteChannelList
													.get(i).getComment());
											nodeInfo.setName(mindRemoteChannelList
													.get(i).getName());
											if (mindRemoteChannelList.get(i)
													.getAbilities() != null) {
												nodeInfo.setAbilities(mindRemoteChannelList
														.get(i).getAbilities());
											}

											nodeInfo.setId(mindRemoteChannelList
													.get(i).getId() + "");
											nodeInfo.setDeviceID(mindRemoteChannelList
													.get(i).getDeviceId());
											nodeInfo.setDeviceType(mindRemoteChannelList
													.get(i).getDeviceType());
											if (mindRemoteChannelList.get(i)
													.getOnlineStatus() != -1) {
												nodeInfo.setOnline(mindRemoteChannelList
														.get(i)
														.getOnlineStatus());
											}

											EvmevexTreeElement treeElement = new EvmevexTreeElement(
													null, true, 0, false);
											treeElement.setNodeInfo(nodeInfo);
											tempElementList.add(treeElement);
										}
									}
									if (ipcChannelList.size() > 0) {
										for (int i = 0; i < ipcChannelList
												.size(); i++) {
											EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
											nodeInfo.setType(3);
											nodeInfo.setContent(ipcChannelList
													.get(i).getComment());
											if (ipcChannelList.get(i)
													.getAbilities() != null) {
												nodeInfo.setAbilities(ipcChannelList
														.get(i).getAbilities());
											}
											nodeInfo.setName(ipcChannelList
													.get(i).getName());

											// A camera channel is listed under its camera's name.
											// It takes the name of the first camera whose id, as
											// text, equals its parentId.
											for (int j = 0; j < ipcRemoteChannelList
													.size(); j++) {

												if (ipcChannelList
														.get(i)
														.getParentId()
														.equals(ipcRemoteChannelList
																.get(j).getId()
																+ "")) {
													nodeInfo.setName(ipcRemoteChannelList
															.get(j).getName());
													break;
												}
											}
											nodeInfo.setId(ipcChannelList
													.get(i).getId() + "");
											nodeInfo.setDeviceID(ipcChannelList
													.get(i).getDeviceId());

											if (ipcChannelList.get(i)
													.getOnlineStatus() != -1) {
												nodeInfo.setOnline(ipcChannelList
														.get(i)
														.getOnlineStatus());
											}

											// The thumbnail path is derived only from the device
											// id, for example "<Second_PATH>abc.png" for device
											// abc. It is attached only when an SD card is present,
											// whether or not the file exists yet.
											savePath = Second_PATH
													+ ipcChannelList.get(i)
															.getDeviceId()
													+ ".png";
											if (EvmevexUtils.hasSDcard()) {
												nodeInfo.setBitmapPath(savePath);
											}
											EvmevexTreeElement treeElement = new EvmevexTreeElement(
													null, false, 0, false);
											treeElement.setNodeInfo(nodeInfo);
											tempElementList.add(treeElement);
										}
									}
									
									// Node-type-3 entries from the response become top-level
									// channel rows with their own names, with no parent lookup.
									if (subRemoteInfosList.size() > 0) {
										for (int i = 0; i < subRemoteInfosList
												.size(); i++) {
											EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
											nodeInfo.setType(3);
											nodeInfo.setContent(subRemoteInfosList
													.get(i).getComment());
											if (subRemoteInfosList.get(i)
													.getAbilities() != null) {
												nodeInfo.setAbilities(subRemoteInfosList
														.get(i).getAbilities());
											}
											nodeInfo.setName(subRemoteInfosList
													.get(i).getName());
											nodeInfo.setId(subRemoteInfosList
													.get(i).getId() + "");
											nodeInfo.setDeviceID(subRemoteInfosList
													.get(i).getDeviceId());

											if (subRemoteInfosList.get(i)
													.getOnlineStatus() != -1) {
												nodeInfo.setOnline(subRemoteInfosList
														.get(i)
														.getOnlineStatus());
											}

											savePath = Second_PATH
													+ subRemoteInfosList.get(i)
															.getDeviceId()
													+ ".png";
											if (EvmevexUtils.hasSDcard()) {
												nodeInfo.setBitmapPath(savePath);
											}
											EvmevexTreeElement treeElement = new EvmevexTreeElement(
													null, false, 0, false);
											treeElement.setNodeInfo(nodeInfo);
											tempElementList.add(treeElement);
										}
									}
									// Collections.sort is stable, so rows with the same online
									// value keep their insertion order: recorders, then camera
									// channels, then the other channels.
									sortList(tempElementList);
									
									tempTreeElementList
											.addAll(tempElementList);
									// Organizations first, then the sorted rows, are appended to
									// the adapter's list. Children are attached next, so they are
									// not visible until a recorder is expanded.
									treeElementList.addAll(tempTreeElementList);
									List<EvmevexRemoteInfo> temp_subRemoteInfosList = new ArrayList<EvmevexRemoteInfo>();
									// Only recorders' child channels go to addChannel. They hang
									// under whichever top-level elements have a matching id.
									if (mindRemoteChannelList.size() > 0) {
										for (int i = 0; i < mindRemoteChannelList
												.size(); i++) {
											temp_subRemoteInfosList
													.addAll(mindRemoteChannelList
															.get(i)
															.getOrganizationList());

										}
										addChannel(treeElementList,
												temp_subRemoteInfosList);

									}
									
									// remember display names per device id: "<recorder>-<channel>"
									List<EvmevexRemoteInfo> swh_channelList = new ArrayList<EvmevexRemoteInfo>();
									swh_channelList
											.addAll(temp_subRemoteInfosList);
									// For a recorder channel the stored name is "<recorder
									// name>-<channel name>", for example "Hall-Cam1", keyed by its
									// device id.
									for (int i = 0; i < swh_channelList.size(); i++) {
										for (int j = 0; j < mindRemoteChannelList
												.size(); j++) {
											if (swh_channelList
													.get(i)
													.getParentId()
													.equals(mindRemoteChannelList
															.get(j).getId()
															+ "")) {
												 SharedPreferences.Editor editor = deviceName_preferences.edit();
												 editor.putString(swh_channelList.get(i).getDeviceId(), mindRemoteChannelList.get(j).getName()+"-"+
														 swh_channelList.get(i).getName());
												 editor.apply();
											}
										}
									}
									// Camera channels and top-level channels are stored under
									// their own names. A camera channel's name here is its raw
									// name, not the camera name shown in its row.
									List<EvmevexRemoteInfo> exp_channelList = new ArrayList<EvmevexRemoteInfo>();
									exp_channelList.addAll(subRemoteInfosList);
									exp_channelList.addAll(ipcChannelList);
									for (int i = 0; i < exp_channelList.size(); i++) {
										
										SharedPreferences.Editor editor = deviceName_preferences
												.edit();
										editor.putString(exp_channelList.get(i)
												.getDeviceId(), exp_channelList.get(i).getName());
										editor.apply();
									}
									// Online channels are rebuilt from scratch on each load, so
									// stale entries from an earlier organization never remain.
									if (mNodeList.size() > 0) {
										mNodeList.clear();
									}
									if (mIndexList.size() > 0) {
										mIndexList.clear();
									}
									// collect the online channels of this organization
									List<EvmevexRemoteInfo> swap_channelList = new ArrayList<EvmevexRemoteInfo>();
									swap_channelList
											.addAll(temp_subRemoteInfosList);
									swap_channelList.addAll(subRemoteInfosList);
									swap_channelList.addAll(ipcChannelList);
									for (int i = 0; i < swap_channelList.size(); i++) {

										// Only status 1 counts as online. For camera channels the
										// stored name is replaced by the camera's name, and with
										// no break the last matching camera wins.
										if (swap_channelList.get(i)
												.getOnlineStatus() == 1) {
											EvmevexNodeInfo onlineNodeInfo = new EvmevexNodeInfo();
											onlineNodeInfo.setType(3);
											onlineNodeInfo.setDeviceID(swap_channelList
													.get(i).getDeviceId());
											onlineNodeInfo.setName(swap_channelList
													.get(i).getName());
											onlineNodeInfo
													.setAbilities(swap_channelList
															.get(i)
															.getAbilities());
											for (int j = 0; j < ipcRemoteChannelList
													.size(); j++) {

												if (swap_channelList
														.get(i)
														.getParentId()
														.equals(ipcRemoteChannelList
																.get(j).getId()
																+ "")) {

													onlineNodeInfo
															.setName(ipcRemoteChannelList
																	.get(j)
																	.getName());

												}

											}
											mNodeList.add(onlineNodeInfo);
											mIndexList.add(swap_channelList
													.get(i).getDeviceId());
										}
									}
									// Published under the organization currently open in the
									// activity, so other screens can look up its online channels
									// by that id.
									EvmevexMindeyeApplication.nodeMap.put(
											mActivity.parentId, mNodeList);
									EvmevexMindeyeApplication.indexMap.put(
											mActivity.parentId, mIndexList);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									if (loadingDialog != null) {
										loadingDialog.cancel();
									}
								} else {
									// A successful but empty result cancels the dialog and shows a
									// toast. The refresh indicator is stopped after the branches
									// below.
									if (loadingDialog != null) {
										loadingDialog.cancel();
									}
									EvmevexToastUtils.showToast(mActivity,
											"该组织无设备通道");

								}
							}
						} else if (jo.getString("code") != null
								&& "300080".equals(jo.getString("code"))) {
							// session expired: log in again with the stored credentials

							user_preferences = mActivity.getSharedPreferences(
									"userInfo", Activity.MODE_PRIVATE);

							// The stored account and password are sent again. The login result
							// comes back as 50000 or 50001 on this same handler, and the dialog
							// stays up meanwhile.
							String account = user_preferences.getString(
									"account", "");
							String pwd = user_preferences.getString("password",
									"");
							String login_path = EvmevexConstants.MONITOR_HOST
									+ EvmevexConstants.LOGIN_URL;

							try {
								RequestManger
										.loginRequest(
												"POST",
												login_path,
												account,
												pwd,
												handler,
												50000,
												50001);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

						} else {
							// Any other result code counts as failure: cancel the dialog and ask
							// the user to refresh.
							if (loadingDialog != null) {
								loadingDialog.cancel();
							}
							EvmevexToastUtils.showToast(mActivity, "未获取到数据，请刷新重新获取");
						}
					} else {
						if (loadingDialog != null) {
							loadingDialog.cancel();
						}
						EvmevexToastUtils.showToast(mActivity, "未获取到数据，请刷新重新获取");
					}
					
					// Reached by every outcome of this case except the jump to a next page, which
					// leaves earlier through the break.
					if (listView_organization_list != null) {
						listView_organization_list.onRefreshComplete();
					}

					break;
				case 10001:

					if (listView_organization_list != null) {
						listView_organization_list.onRefreshComplete();
					}
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					EvmevexToastUtils.showToast(mActivity, "未获取到数据，请刷新重新获取");

					break;
				case 30000:
					// This path reads a single flat resultList containing every level and filters
					// it by the activity's current parentId itself, instead of asking the server
					// per page.
					jo = JSON.parseObject(msg.obj.toString());
					if (jo.getString("code") != null
							&& "0".equals(jo.getString("code"))) {
						remoteList = JSON.parseArray(
								jo.getString("resultList"),
								EvmevexRemoteInfo.class);
						// xTemp collects every node-type-3 entry in the whole list.
						// showRemoteChannelList keeps only the direct children of the current
						// organization.
						parentid = mActivity.parentId;
						ArrayList<EvmevexRemoteInfo> xTemp = new ArrayList<EvmevexRemoteInfo>();
						if (remoteList != null && remoteList.size() > 0) {
							for (int i = 0; i < remoteList.size(); i++) {
								if (remoteList.get(i).getNodeType() == 3) {
									xTemp.add(remoteList.get(i));
								}
								if (parentid.equals(remoteList.get(i)
										.getParentId())) {
									showRemoteChannelList.add(remoteList
											.get(i));
								}

							}
							if (showRemoteChannelList.size() > 0) {
								for (int i = 0; i < showRemoteChannelList
										.size(); i++) {
									EvmevexRemoteInfo remoteInfo = showRemoteChannelList
											.get(i);
									if (remoteInfo.getNodeType() == 2) {
										remoteInfosList.add(remoteInfo);
									}
									if (remoteInfo.getNodeType() == 3) {
										subRemoteInfosList.add(remoteInfo);
									}
									if (remoteInfo.getNodeType() == 4) {
										origanizationList.add(remoteInfo);
									}
								}
								// Unlike the paging path, the split here uses only the channel
								// count: at most one means camera, more means recorder, whatever
								// the devType.
								if (remoteInfosList.size() > 0) {
									for (int i = 0; i < remoteInfosList
											.size(); i++) {
										if (remoteInfosList.get(i)
												.getChaNum() <= 1) {
											ipcRemoteChannelList
													.add(remoteInfosList
															.get(i));
										} else {
											mindRemoteChannelList
													.add(remoteInfosList
															.get(i));
										}
									}
								}
								// Online channels are gathered only when some channels exist at
								// all. Each channel is either a child of a camera directly under
								// this organization or directly under it.
								if (xTemp.size() > 0) {
									if (mNodeList.size() > 0) {
										mNodeList.clear();
									}
									if (mIndexList.size() > 0) {
										mIndexList.clear();
									}
									List<EvmevexRemoteInfo> tempL = new ArrayList<EvmevexRemoteInfo>();

									for (int i = 0; i < ipcRemoteChannelList
											.size(); i++) {
										if (ipcRemoteChannelList.get(i)
												.getParentId()
												.equals(mActivity.parentId)) {
											tempL.add(ipcRemoteChannelList
													.get(i));
										}

									}
									List<EvmevexRemoteInfo> tempL2 = new ArrayList<EvmevexRemoteInfo>();

									// Nested loops keep a channel once per matching camera, so
									// duplicate camera ids would add it twice.
									for (int i = 0; i < xTemp.size(); i++) {
										for (int j = 0; j < tempL.size(); j++) {
											if (xTemp.get(i).getParentId()
													.equals(tempL.get(j)
															.getId() + "")) {
												tempL2.add(xTemp.get(i));
											}

										}

									}
									ArrayList<EvmevexRemoteInfo> ttemp = new ArrayList<EvmevexRemoteInfo>();
									for (int i = 0; i < xTemp.size(); i++) {
										if (xTemp.get(i).getParentId()
												.equals(parentid)) {
											ttemp.add(xTemp.get(i));
										}
									}
									tempL2.addAll(ttemp);

									if (tempL2.size() > 0) {
										for (int i = 0; i < tempL2.size(); i++) {

											if (tempL2.get(i)
													.getOnlineStatus() == 1) {
												EvmevexNodeInfo onlineNodeInfo = new EvmevexNodeInfo();
												onlineNodeInfo.setType(3);
												onlineNodeInfo
														.setDeviceID(tempL2
																.get(i)
																.getDeviceId());
												onlineNodeInfo
														.setName(tempL2
																.get(i)
																.getName());
												onlineNodeInfo
														.setAbilities(tempL2
																.get(i)
																.getAbilities());
												for (int j = 0; j < ipcRemoteChannelList
														.size(); j++) {

													if (tempL2
															.get(i)
															.getParentId()
															.equals(ipcRemoteChannelList
																	.get(j)
																	.getId()
																	+ "")) {

														onlineNodeInfo
																.setName(ipcRemoteChannelList
																		.get(j)
																		.getName());

													}

												}
												mNodeList
														.add(onlineNodeInfo);
												mIndexList
														.add(tempL2
																.get(i)
																.getDeviceId());
											}
										}
										EvmevexMindeyeApplication.nodeMap
												.put(mActivity.parentId,
														mNodeList);
										EvmevexMindeyeApplication.indexMap
												.put(mActivity.parentId,
														mIndexList);
									}
								}

								// Tree rows are built in the same order as the paging path:
								// organizations unsorted, then recorders, camera channels and
								// direct channels sorted by online state.
								tempTreeElementList = new ArrayList<EvmevexTreeElement>();
								tempElementList = new ArrayList<EvmevexTreeElement>();

								if (origanizationList.size() > 0) {
									for (int i = 0; i < origanizationList
											.size(); i++) {
										EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
										nodeInfo.setType(4);
										nodeInfo.setName(origanizationList
												.get(i).getName());
										nodeInfo.setId(origanizationList
												.get(i).getId() + "");
										nodeInfo.setDeviceType(origanizationList
												.get(i).getDeviceType());
										if (origanizationList.get(i)
												.getOnlineStatus() != -1) {
											nodeInfo.setOnline(origanizationList
													.get(i)
													.getOnlineStatus());
										}
										EvmevexTreeElement treeElement = new EvmevexTreeElement(
												null, true, 0, false);
										treeElement.setNodeInfo(nodeInfo);
										tempTreeElementList
												.add(treeElement);
									}
								}
								if (mindRemoteChannelList.size() > 0) {
									for (int i = 0; i < mindRemoteChannelList
											.size(); i++) {
										EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
										nodeInfo.setType(2);
										nodeInfo.setContent(mindRemoteChannelList
												.get(i).getComment());
										nodeInfo.setName(mindRemoteChannelList
												.get(i).getName());
										if (mindRemoteChannelList.get(i)
												.getAbilities() != null) {
											nodeInfo.setAbilities(mindRemoteChannelList
													.get(i).getAbilities());
										}

										nodeInfo.setId(mindRemoteChannelList
												.get(i).getId() + "");
										nodeInfo.setDeviceID(mindRemoteChannelList
												.get(i).getDeviceId());
										nodeInfo.setDeviceType(mindRemoteChannelList
												.get(i).getDeviceType());
										if (mindRemoteChannelList.get(i)
												.getOnlineStatus() != -1) {
											nodeInfo.setOnline(mindRemoteChannelList
													.get(i)
													.getOnlineStatus());
										}
										EvmevexTreeElement treeElement = new EvmevexTreeElement(
												null, true, 0, false);
										treeElement.setNodeInfo(nodeInfo);
										tempElementList.add(treeElement);
									}
									sortList(tempElementList);
								}

								// Ids of listed organizations and recorders are used below to
								// leave out channels that addChannel will attach as children.
								List<EvmevexRemoteInfo> tempList = new ArrayList<EvmevexRemoteInfo>();
								tempList.addAll(origanizationList);
								tempList.addAll(mindRemoteChannelList);
								boolean temp_flag;
								// cameras whose parent is not one of the listed organizations
								ArrayList<EvmevexRemoteInfo> temp = new ArrayList<EvmevexRemoteInfo>();
								// A camera is kept only if its parent is none of the listed
								// organizations. One under a sub-organization belongs to that
								// level instead.
								for (int i = 0; i < ipcRemoteChannelList
										.size(); i++) {
									temp_flag = true;
									for (int j = 0; j < origanizationList
											.size(); j++) {
										if (ipcRemoteChannelList
												.get(i)
												.getParentId()
												.equals(origanizationList
														.get(j).getId()
														+ "")) {
											temp_flag = false;
											break;
										}
									}
									if (temp_flag) {
										temp.add(ipcRemoteChannelList
												.get(i));
									}
								}
								ArrayList<EvmevexRemoteInfo> temp2 = new ArrayList<EvmevexRemoteInfo>();
								for (int i = 0; i < xTemp.size(); i++) {
									for (int j = 0; j < temp.size(); j++) {
										if (xTemp.get(i).getParentId()
												.equals(temp.get(j).getId()
														+ "")) {
											temp2.add(xTemp.get(i));
										}

									}

								}
								// A channel whose parent is an organization or recorder is dropped
								// here, because addChannel hangs it under that parent instead.
								if (temp2.size() > 0) {
									for (int i = 0; i < temp2.size(); i++) {
										temp_flag = true;
										for (int j = 0; j < tempList
												.size(); j++) {
											if (temp2
													.get(i)
													.getParentId()
													.equals(tempList.get(j)
															.getId() + "")) {
												temp_flag = false;
												break;
											}

										}
										if (temp_flag) {
											tempRemoteChannelList
													.add(temp2.get(i));
										}
									}

								}
								// Channels directly under the current organization are added
								// without any filtering.
								ArrayList<EvmevexRemoteInfo> ttemp = new ArrayList<EvmevexRemoteInfo>();
								for (int i = 0; i < xTemp.size(); i++) {
									if (xTemp.get(i).getParentId()
											.equals(parentid)) {
										ttemp.add(xTemp.get(i));
									}
								}
								tempRemoteChannelList.addAll(ttemp);

								if (tempRemoteChannelList.size() > 0) {
									for (int i = 0; i < tempRemoteChannelList
											.size(); i++) {
										EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
										nodeInfo.setType(3);
										nodeInfo.setContent(tempRemoteChannelList
												.get(i).getComment());
										if (tempRemoteChannelList.get(i)
												.getAbilities() != null) {
											nodeInfo.setAbilities(tempRemoteChannelList
													.get(i).getAbilities());
										}
										nodeInfo.setName(tempRemoteChannelList
												.get(i).getName());

										for (int j = 0; j < ipcRemoteChannelList
												.size(); j++) {

											if (tempRemoteChannelList
													.get(i)
													.getParentId()
													.equals(ipcRemoteChannelList
															.get(j).getId()
															+ "")) {
												nodeInfo.setName(ipcRemoteChannelList
														.get(j).getName());
												break;
											}
										}
										nodeInfo.setId(tempRemoteChannelList
												.get(i).getId() + "");
										nodeInfo.setDeviceID(tempRemoteChannelList
												.get(i).getDeviceId());

										if (tempRemoteChannelList.get(i)
												.getOnlineStatus() != -1) {
											nodeInfo.setOnline(tempRemoteChannelList
													.get(i)
													.getOnlineStatus());
										}

										savePath = Second_PATH
												+ tempRemoteChannelList
														.get(i)
														.getDeviceId()
												+ ".png";
										if (EvmevexUtils.hasSDcard()) {
											nodeInfo.setBitmapPath(savePath);
										}
										EvmevexTreeElement treeElement = new EvmevexTreeElement(
												null, false, 0, false);
										treeElement.setNodeInfo(nodeInfo);
										tempElementList.add(treeElement);
									}
									sortList(tempElementList);
								}

								// The list is sorted again even when already sorted above. With a
								// stable sort this does not change the order.
								sortList(tempElementList);
								tempTreeElementList
										.addAll(tempElementList);
								treeElementList.addAll(tempTreeElementList);

								// The whole flat list is passed, so any entry whose parentId
								// equals a top-level element's id becomes that element's child.
								addChannel(treeElementList, remoteList);
							} else {
								if (loadingDialog != null) {
									loadingDialog.cancel();
								}

								// An empty organization shows the in-layout hint instead of a
								// toast.
								if (tv_organization_hint.getVisibility() == View.GONE) {
									tv_organization_hint
											.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					// Message 2 is sent whatever the result, so the dialog and refresh indicator
					// are always closed after this case.
					Message message = handler.obtainMessage();
					message.what = 2;
					handler.sendMessage(message);

					break;
				case 30001:

					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					if (listView_organization_list != null) {
						listView_organization_list.onRefreshComplete();
					}
					break;
				case 1:
					// Redraws the list 200 ms later instead of at once, leaving time for changes
					// to the shared data made elsewhere.
					handler.postDelayed(new Runnable() {
						public void run() {
							if (adapter != null) {
								adapter.notifyDataSetChanged();

							}
						}
					}, 200);

					break;
				case 2:
					// Shared close-out used after the flat-list path: it cancels the dialog,
					// redraws the list and stops the refresh indicator.
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					if (listView_organization_list != null) {
						listView_organization_list.onRefreshComplete();
					}
					break;
				case 50000:

					final JSONObject loginJo = JSON.parseObject(msg.obj.toString());
					// The server login is followed by a session login with the returned auth. Only
					// when both succeed is the token stored and the request repeated.
					if ("0".equals(loginJo.getString("code"))) {
						if (loginJo.getString("auth") != null
								&& !"".equals(loginJo.getString("auth"))) {
							final String auth = loginJo.getString("auth");
							if (EvmevexMindeyeApplication.getApplication()
									.getSession() != null) {
								// A negative result from SetServer means the session cannot be
								// used, so the re-login stops with a toast.
								if (EvmevexMindeyeApplication.getApplication()
										.getSession()
										.SetServer(
												EvmevexConstants.SERVER_HOST_IP,
												EvmevexConstants.SERVER_HOST_PORT) >= 0) {

									EvmevexMindeyeApplication.getApplication()
											.getSession()
											.ViewerLogin(
													"evmevex",
													loginJo.getString("auth"),
													new QYSession.OnViewerLogin() {

														@Override
														public void on(
																int ret,
																QYLoginReturnInfo returnInfo) {
															if (ret >= 0) {
																// The token goes to both the activity (read by
																// applyOrganizationData) and the userInfo
																// preferences, so later screens and restarts use the
																// renewed session.
																openId = loginJo.getString("token");
																mActivity.openId = openId;

																user_preferences = mActivity
																		.getSharedPreferences(
																				"userInfo",
																				Activity.MODE_PRIVATE);
																user_editor = user_preferences
																		.edit();
																user_editor
																		.putString(
																				"auth",
																				auth);
																user_editor
																		.putString(
																				"openId",
																				openId);
																user_editor
																		.apply();
																// pageNum_ch is not reset, so the page that failed
																// with the expired session is the one requested
																// again, and the pages already in remoteLists are
																// kept.
																applyOrganizationData();
															} else {
																EvmevexToastUtils
																		.showToast(
																				mActivity,
																				"重连失败,请再次刷新尝试");
															}

														}
													});

								} else {
									EvmevexToastUtils.showToast(mActivity,
											"重连失败,请再次刷新尝试");
								}

							}

						}
					} else if ("300001".equals(loginJo.getString("code"))) {
						if (loadingDialog != null) {
							loadingDialog.cancel();
						}

						EvmevexToastUtils
								.showToast(mActivity, "重连失败,请再次刷新尝试");
					}
					break;
				case 50001:

					// The login request itself failed, so the load ends with the same
					// reconnect-failed toast.
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					EvmevexToastUtils.showToast(mActivity, "重连失败,请再次刷新尝试");

					break;

				default:
					break;
				}
			}
		};
		listView_organization_list = (EvmevexRefreshListView) view
				.findViewById(R.id.listView_organization_list);
		// Removes the list's footer view; the list's own header still takes position 0 (see the
		// click handler).
		listView_organization_list.removeFootView();
		listView_organization_list.setOnRefreshListener(this);
		listView_organization_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header
				clickedElement = treeElementList.get(position - 1);
				if (clickedElement != null) {
					clicikNodeInfo = clickedElement.getNodeInfo();
					// Leaves are channels. Only type-3 leaves react, and only when online: they
					// open the video screen with the node's abilities as a serializable extra.
					if (!clickedElement.isMhasChild()) {
						if (clicikNodeInfo.getType() == 3) {
							if (clicikNodeInfo.getOnline() == 1) {
								deviceID = clicikNodeInfo.getDeviceID();
								String deviceName = clicikNodeInfo.getName();
								Intent intent = new Intent(mActivity,
										EvmevexVideoControlActivity.class);

								intent.putExtra("parentID", mActivity.parentId);
								intent.putExtra("deviceId", deviceID);
								intent.putExtra("alarmId", "no");
								intent.putExtra("deviceName", deviceName);

								Bundle bundle = new Bundle();
								bundle.putSerializable("remoteInfo",
										clicikNodeInfo.getAbilities());
								intent.putExtras(bundle);

								startActivity(intent);
							} else {
								if (mCToast != null) {
									mCToast.hide();
								}
								// Any toast still showing is hidden first so repeated taps do not
								// stack messages. This one lasts 1500 ms.
								mCToast = EvmevexCToast.makeText(mActivity,
										"当前通道不在线，无法观看", 1500);
								mCToast.show();

							}
						}
					} else {
						// A parent of type 4 is a sub-organization, so it navigates. Any other
						// parent (a recorder) expands or collapses in place.
						if (clicikNodeInfo.getType() == 4) {
							// Names of 10 or more characters are shortened to their first two and
							// last two: "ABCDEFGHIJ" adds ">>AB...IJ" to the breadcrumb, while
							// "Lobby" adds ">>Lobby".
							if (clicikNodeInfo.getName().length() >= 10) {
								String str1 = clicikNodeInfo.getName()
										.substring(0, 2);
								String str2 = clicikNodeInfo
										.getName()
										.substring(
												clicikNodeInfo.getName()
														.length() - 2,
												clicikNodeInfo.getName()
														.length());
								EvmevexConstants.pathSB.append(">>");
								EvmevexConstants.pathSB.append(str1);
								EvmevexConstants.pathSB.append("...");
								EvmevexConstants.pathSB.append(str2);
							} else {
								EvmevexConstants.pathSB.append(">>");
								EvmevexConstants.pathSB.append(clicikNodeInfo
										.getName());
							}
							// The new breadcrumb is saved at the next depth so the back arrow can
							// restore the text for each level.
							EvmevexConstants.pathIndex = EvmevexConstants.pathIndex + 1;
							EvmevexConstants.pathS.put(
									EvmevexConstants.pathIndex,
									EvmevexConstants.pathSB.toString());

							// The activity receives the clicked organization's id as parentId and
							// message 0. Every later request and the nodeMap key use that id.
							mActivity.parentId = clicikNodeInfo.getId();
							Message message = mActivity.handler.obtainMessage();
							message.what = 0;
							mActivity.handler.sendMessage(message);
						} else {
							showHiddentreeNode(position - 1);

						}
					}
				}
			}
		});


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the handler and list view that initData uses already exist.
		initData();
		// Handing over the handler lets the video control screen post messages into the switch in
		// initUI.
		EvmevexVideoControlActivity.setFragmentHandler(handler);

	}

	private void initData() {
		// The lists are created here rather than at declaration, and treeElementList must exist
		// before initListViewData gives it to the adapter.
		remoteInfosList = new ArrayList<EvmevexRemoteInfo>();
		origanizationList = new ArrayList<EvmevexRemoteInfo>();
		subRemoteInfosList = new ArrayList<EvmevexRemoteInfo>();
		treeElementList = new ArrayList<EvmevexTreeElement>();
		showRemoteChannelList = new ArrayList<EvmevexRemoteInfo>();
		ipcRemoteChannelList = new ArrayList<EvmevexRemoteInfo>();
		mindRemoteChannelList = new ArrayList<EvmevexRemoteInfo>();
		tempRemoteChannelList = new ArrayList<EvmevexRemoteInfo>();
		subRemoteChannelList = new ArrayList<EvmevexRemoteInfo>();
		remoteLists = new ArrayList<EvmevexRemoteInfo>();
		user_preferences = mActivity.getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		// This stored openId fills the field, but requests use mActivity.openId, which only the
		// re-login updates here.
		openId = user_preferences.getString("openId", "");
		initListViewData();
		applyOrganizationData();

	}

	/**
	 * Sends one page request for the current pageNum_ch. The response arrives as message 10000 on
	 * success or 10001 on failure.
	 */
	private void applyOrganizationData() {
		RequestManger
				.getOrganizationByPage(
						"POST",
						requestGetOrganizationURL,
						mActivity.openId,
						mActivity.parentId,
						pageNum_ch,
						pageSize_ch,
						handler,
						10000,
						10001);
	}

	private void initListViewData() {
		adapter = new EvmevexListViewAdapterTabVideoAct(mActivity,
				treeElementList);
		listView_organization_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Toggles a parent row. Collapsing removes every following row with a deeper level up to the
	 * first row at the same or a shallower level. Expanding inserts the stored children right
	 * after the row.
	 */
	public void showHiddentreeNode(int position) {
		if (treeElementList.get(position).isMhasChild()) {
			if (treeElementList.get(position).isExpanded()) {
				treeElementList.get(position).setExpanded(false);
				ArrayList<EvmevexTreeElement> temp = new ArrayList<EvmevexTreeElement>();
				for (int i = position + 1; i < treeElementList.size(); i++) {
					if (treeElementList.get(position).getLevel() < treeElementList
							.get(i).getLevel()) {
						temp.add(treeElementList.get(i));
					} else {
						break;
					}
				}
				treeElementList.removeAll(temp);
				adapter.notifyDataSetChanged();
			} else {
				treeElementList.get(position).setExpanded(true);
				int level = treeElementList.get(position).getLevel();
				int nextLevel = level + 1;
				if (treeElementList.size() > 0) {
					// Children are inserted in reverse at position+1, so they end up in their
					// original order: C, then B, then A are inserted, giving A, B, C. Each is
					// collapsed and placed one level deeper.
					for (int i = treeElementList.get(position).getChildList()
							.size(); i > 0; i--) {
						EvmevexTreeElement element = treeElementList.get(
								position).getChildList().get(i - 1);
						element.setLevel(nextLevel);
						element.setExpanded(false);
						element.setPositionInChildList(i - 1);
						treeElementList.add(position + 1, element);
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

		}
	}

	/**
	 * The parameters shadow the fields of the same names. For each entry and each element whose
	 * node id, as text, equals the entry's parentId, a level-1 channel child named after that
	 * element is added.
	 */
	private void addChannel(
			ArrayList<EvmevexTreeElement> treeElementList,
			List<EvmevexRemoteInfo> subRemoteInfosList) {
		for (int i = 0; i < subRemoteInfosList.size(); i++) {

			for (int j = 0; j < treeElementList.size(); j++) {
				if (subRemoteInfosList.get(i).getParentId()
						.equals(treeElementList.get(j).getNodeInfo().getId()
								+ "")) {
					EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
					nodeInfo.setType(3);
					nodeInfo.setContent(subRemoteInfosList.get(i).getComment());
					if (subRemoteInfosList.get(i).getAbilities() != null) {
						nodeInfo.setAbilities(subRemoteInfosList.get(i)
								.getAbilities());
					}
					nodeInfo.setName(subRemoteInfosList.get(i).getName());
					nodeInfo.setId(subRemoteInfosList.get(i).getId() + "");
					nodeInfo.setDeviceID(subRemoteInfosList.get(i).getDeviceId());

					if (subRemoteInfosList.get(i).getOnlineStatus() != -1) {
						nodeInfo.setOnline(subRemoteInfosList.get(i)
								.getOnlineStatus());
					}

					savePath = Second_PATH
							+ subRemoteInfosList.get(i).getDeviceId() + ".png";
					if (EvmevexUtils.hasSDcard()) {
						nodeInfo.setBitmapPath(savePath);
					}
					EvmevexTreeElement treeElement = new EvmevexTreeElement(
							treeElementList.get(j).getNodeInfo().getName(),
							false, 1, false);
					treeElement.setNodeInfo(nodeInfo);
					// Records the parent's index in the list. Expanding the parent later
					// overwrites this with the child's own index.
					treeElement.setPositionInChildList(j);
					treeElementList.get(j).addChild(treeElement);
				}
			}
		}
	}


	/**
	 * Orders by online value, highest first, compared as text: "1" comes before "0". Single-digit
	 * statuses are therefore ordered like numbers, and equal values keep their order because
	 * Collections.sort is stable.
	 */
	private void sortList(ArrayList<EvmevexTreeElement> deviceInfoList) {
		if (!deviceInfoList.isEmpty() && deviceInfoList.size() > 0) {
			// online entries first
			Collections.sort(deviceInfoList,
					new Comparator<EvmevexTreeElement>() {
						@Override
						public int compare(EvmevexTreeElement lhs,
								EvmevexTreeElement rhs) {
							String str1 = lhs.getNodeInfo().getOnline() + "";
							String str2 = rhs.getNodeInfo().getOnline() + "";
							return str2.compareTo(str1);
						}
					});

		}
	}

	@Override
	public void OnRefresh() {
		
		// Everything a load fills is emptied first so a refresh rebuilds from scratch instead of
		// appending to the previous tree.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		if (remoteLists != null && remoteLists.size() > 0) {
			remoteLists.clear();
		}
		if (remoteInfosList != null && remoteInfosList.size() > 0) {
			remoteInfosList.clear();
		}
		if (subRemoteInfosList != null && subRemoteInfosList.size() > 0) {
			subRemoteInfosList.clear();
		}
		if (treeElementList != null && treeElementList.size() > 0) {
			treeElementList.clear();
		}
		if (tempTreeElementList != null && tempTreeElementList.size() > 0) {
			tempTreeElementList.clear();
		}
		if (mindRemoteChannelList != null && mindRemoteChannelList.size() > 0) {
			mindRemoteChannelList.clear();
		}
		if (tempRemoteChannelList != null && tempRemoteChannelList.size() > 0) {
			tempRemoteChannelList.clear();
		}
		if (ipcRemoteChannelList != null && ipcRemoteChannelList.size() > 0) {
			ipcRemoteChannelList.clear();
		}
		if (subRemoteChannelList != null && subRemoteChannelList.size() > 0) {
			subRemoteChannelList.clear();
		}
		if (origanizationList != null && origanizationList.size() > 0) {
			origanizationList.clear();
		}

		
		// pageNum_ch is reset inside the delayed task, so paging restarts at page 1 only when the
		// request is actually sent, 500 ms later.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageNum_ch = 1;
				applyOrganizationData();

			}
		}, 500);

	}

}
