/*
 * Shows a paged tree of remote monitoring nodes in a list and opens a video screen for an online
 * device. Background threads fetch JSON over HTTP and post results to the handler, which changes
 * treeElementList on the main thread and refreshes the adapter. Loading runs in order:
 * GetRemoteList finds topId, then message 6 starts GetRemotePlanList for a page of top-level
 * nodes. Tapping a row starts GetRemoteChannel, which pages through that node's devices before
 * asking the handler to expand it. Online states come from two SharedPreferences snapshots read by
 * initData.
 */
package com.evmevex.mindeye.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.common.protocol.request.Request1718003;
import com.evmevex.mindeye.android.LoginActivity;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.TabVideoActivity;
import com.evmevex.mindeye.android.VideoControlActivity;
import com.evmevex.mindeye.android.adapter.ListViewAdapterTabVideoAct;
import com.evmevex.mindeye.android.custom.view.VideoLoadingDialog;
import com.evmevex.mindeye.android.server.HttpConnection;
import com.evmevex.mindeye.android.utils.Utils;
import com.evmevex.mindeye.android.utils.ViewUtils;
import com.evmevex.mindeye.android.view.NodeInfo;
import com.evmevex.mindeye.android.view.RemoteInfo;
import com.evmevex.mindeye.android.view.TreeElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class FragmentVideoRemote extends Fragment{

	private View view;
	private ListView listView;
	private ArrayList<TreeElement> treeElementList;
	private FragmentActivity activity;
	/**
	 * Id of the last entry returned by the first-level query, used as parentId for top-level page
	 * requests; it stays 0 until GetRemoteList succeeds.
	 */
	private int topId = 0;
	/**
	 * Set in the GetRemoteList constructor and read by the other request threads when they build
	 * their URLs.
	 */
	private String openId;
	private int clickPosition;
	private String clickId = "";
	/**
	 * Next page of top-level nodes to request; message 4 resets it to 1, and only a non-empty page
	 * advances it.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * Page of devices being fetched for the tapped node; each tap resets it to 1, and page 1 means
	 * the node's old children are dropped first.
	 */
	private int subDev_pageNum = 1;
	private int subDev_pageSize = 10;
	private NodeInfo clicikNodeInfo;
	private TreeElement clickedElement;
	private ListViewAdapterTabVideoAct adapter;
	private View moreDataView;

	private SharedPreferences preferences;
	/**
	 * Snapshot of the DEVICE preferences keyed by device id, with values parsed as integer online
	 * states; only initData refreshes it.
	 */
	private Map<String,?> deviceStatueMap;
	private SharedPreferences preferences_parent;
	private Map<String,?> deviceParentStatueMap;
	private SharedPreferences preferences2;
	private VideoLoadingDialog dialog;
	private String deviceID;
	private ArrayList<Request1718003.DevList> devLists = new ArrayList<Request1718003.DevList>();
	private TabVideoActivity mActivity;
	private ViewUtils viewUtils;

	/**
	 * The host is cast to TabVideoActivity, so only that activity can host this fragment; the
	 * handler is passed to it so it can post messages here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (TabVideoActivity) activity;
		preferences = mActivity.getSharedPreferences("DEVICE", Context.MODE_PRIVATE);
		preferences_parent = mActivity.getSharedPreferences("PARENTDEVICE", Context.MODE_PRIVATE);
		mActivity.setHandlerRemote(handler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_video_remote, null);

		initUI();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity =getActivity();
		viewUtils = new ViewUtils(activity);
		// The footer is added here, before initListView sets the adapter, and it is always the
		// last row of the list.
		moreDataView = activity.getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		listView.addFooterView(moreDataView);
		preferences2 = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		LoginActivity.setHander(handler);
		initData();
		//获取远程一级数据
		applyFirstLevelData();
	}

	/**
	 * Takes fresh copies of both preference maps; nodes built earlier keep the online state they
	 * already have.
	 */
	private void initData() {
		deviceStatueMap = preferences.getAll();
		deviceParentStatueMap = preferences_parent.getAll();
	}

	private void initUI() {
		listView = (ListView) view.findViewById(R.id.listView_fragment_video_remote);
	}

	/**
	 * Every change to treeElementList and the adapter happens in this handler, so worker threads
	 * never touch the list directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Appends a new page and re-sorts the whole list; sortList keeps expanded children
				// with their level-0 parent.
				treeElementList.addAll((ArrayList<TreeElement>) msg.obj);
				sortList(treeElementList);
				initListView();
				break;
			case 2://展开子列表节点
				// clickedElement is reassigned before showHiddentreeNode, because that method
				// reads it. If the node is no longer in the list, for example after a refresh
				// cleared it, nothing is expanded.
				clickedElement = (TreeElement) msg.obj;
				int expandPosition = treeElementList.indexOf(clickedElement);
				if(expandPosition >= 0){
					showHiddentreeNode(expandPosition);
				}
				adapter.notifyDataSetChanged();
				break;
			case 3://点击设备，进入视频界面
				// Reached when the tapped node's first page of children is empty. Only an online
				// node of type 3 opens the video screen; offline (0) shows a toast, and any other
				// state does nothing.
				if(clicikNodeInfo!= null){
					if(clicikNodeInfo.getOnline()==1 && clicikNodeInfo.getType()==3){
						dialog = new VideoLoadingDialog(mActivity);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						Request1718003.DevList devList = new Request1718003.DevList();
						System.out.println("!!!!!!设备ID"+clicikNodeInfo.getDeviceID());
						deviceID = clicikNodeInfo.getDeviceID();
						devList.setDevId(clicikNodeInfo.getDeviceID());
						devList.setType(2);
						if(devLists.size()>0){
							devLists.clear();
						}
						devLists.add(devList);
						Intent i = new Intent();
						i.putExtra("isLogin", true);
						i.putExtra("deviceID", deviceID);
						i.setClass(activity, VideoControlActivity.class);
						mActivity.startActivity(i);
						dialog.cancel();
					}else if(clicikNodeInfo.getOnline()==0){
						viewUtils.showToastCustom(R.string.toast_channel_offline);
					}
				}
				break;
			case 4://刷新设备列表
				// Restarts the session on its own thread, waiting one second after a successful
				// start before requesting the device list with the stored token (0 if none). The
				// clear and the page-1 reload below run at the same time, with no ordering between
				// them.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							boolean isStart = LoginActivity.session.start();
							if(isStart){
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						LoginActivity.session.getDevList(preferences2.getLong("token", 0));
					}
				}).start();
				pageNum = 1;
				if(treeElementList.size()>0){
					treeElementList.clear();
				}
				new GetRemotePlanList().start();
				break;
			case 5://数据已加载完成，不执行下拉加载功能
				// Sent when the raw resultList is three characters or fewer, for example "[]".
				Toast.makeText(activity, "数据全部加载完成，没有更多数据！", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				//远程父设备初始化数据
				new GetRemotePlanList().start();
				break;
			case 7:
				if(dialog != null){
					dialog.cancel();
				}
				break;
			case 8:
				if(dialog != null){
					dialog.cancel();
				}
				Toast.makeText(activity, "申请观看失败，请重新申请！", Toast.LENGTH_SHORT).show();
				break;
			case 9:
				// Sent from outside this fragment; it updates only the maps and does not recolour
				// existing rows.
				initData();
				break;
			}

		};
	};

	/**
	 * The first call wraps the same treeElementList object in a new adapter; later calls only
	 * notify it, since the adapter already holds that list.
	 */
	private void initListView() {
		if(listView.getAdapter() != null){
			adapter.notifyDataSetChanged();
			return;
		}
		adapter = new ListViewAdapterTabVideoAct(activity, treeElementList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// the last row is the "load more" footer
				if(position<listView.getCount() - 1){
					clickPosition = position;
					clickedElement = treeElementList.get(position);
					clicikNodeInfo = clickedElement.getNodeInfo();
					clickId = clicikNodeInfo.getId();
					if (!clickedElement.isExpanded()) {//expand the node
						// Expanding always fetches the children again from page 1 instead of
						// reusing the ones loaded before.
						subDev_pageNum = 1;
						new GetRemoteChannel().start();//获取远程设备
					}else{
						showHiddentreeNode(position);//隐藏所有子节点
					}
				}else{
					// A tap on the footer asks for the next page of top-level nodes.
					Message message = new Message();
					message.what = 6;
					handler.sendMessage(message);
				}
			}
		});
	}


	/**
	 * 获取远程一级数据
	 */
	private void applyFirstLevelData(){
		// The list is created before the request thread starts so handler case 1 has something to
		// append to.
		treeElementList = new ArrayList<TreeElement>();
		new GetRemoteList().start();
	}


	/**
	 * Queries level-1 nodes (parentId -1, nodeType 1) and keeps only the id of the last result as
	 * topId. On code "0" it always sends message 6, even for an empty result; on any other code or
	 * non-JSON reply nothing further loads.
	 */
	class GetRemoteList extends Thread{
		private String requstUrl;
		private String resultData;
		public GetRemoteList(){
			// Runs on the calling thread and reads openId from userInfo, defaulting to an empty
			// string.
			openId= activity.getSharedPreferences("userInfo", mActivity.MODE_PRIVATE).getString("openId", "");
			requstUrl = "http://monitor.example:18081/monitor-platform/app/organization/selectByCondition?openId="+openId+"&parentId="+-1+"&nodeType="+1;
		}
		@Override
		public void run() {
			super.run();
			resultData = HttpConnection.connection(requstUrl);
			System.out.println("*******远程结果数据******"+resultData);
			if(Utils.isJson(resultData)){
				JSONObject object = JSON.parseObject(resultData);
				String resultCode = object.getString("code");
				if("0".equals(resultCode)){
					JSONArray jsonArray = object.getJSONArray("resultList");
					for(int i = 0 ;i<jsonArray.size();i++){
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						RemoteInfo remoteInfo = JSONObject.toJavaObject(jsonObject, RemoteInfo.class);
						topId = remoteInfo.getId();
					}
					Message message = new Message();
					message.what = 6;
					handler.sendMessage(message);
				}
			}
		}
	}

	class GetRemotePlanList extends Thread{
		private String requstUrl;
		private String resultData;

		public GetRemotePlanList(){
			// The URL is built in the constructor, so it uses pageNum and topId as they are when
			// the thread is created, not when it runs.
			requstUrl = "http://monitor.example:18081/monitor-platform/app/organization/selectByCondition?openId="+openId+"&parentId="+topId+"&nodeType="+2+"&pageNum="+pageNum+"&pageSize="+pageSize;
		}

		@Override
		public void run() {
			super.run();
			resultData = HttpConnection.connection(requstUrl);
			System.out.println("*******远程结果数据******"+resultData);
			if(Utils.isJson(resultData)){
				JSONObject object = JSON.parseObject(resultData);
				String resultCode = object.getString("code");
				if("0".equals(resultCode)){
					// The length test on the raw string separates an empty array "[]" from a page
					// with entries.
					if(object.getString("resultList").length()>3){
						JSONArray jsonArray = object.getJSONArray("resultList");
						ArrayList<TreeElement> newElements = new ArrayList<TreeElement>();
						for(int i = 0 ;i<jsonArray.size();i++){
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							RemoteInfo remoteInfo = JSONObject.toJavaObject(jsonObject, RemoteInfo.class);
							NodeInfo nodeInfo = new NodeInfo();
							nodeInfo.setType(2);
							nodeInfo.setContent(remoteInfo.getComment());
							// subs holds the number of entries on this page, not a total.
							nodeInfo.setSubs(jsonArray.size());
							nodeInfo.setName(remoteInfo.getName());
							nodeInfo.setId(String.valueOf(remoteInfo.getId()));
							// The online state is set only when a key equals the deviceId;
							// otherwise NodeInfo keeps its default.
							for(String key:deviceParentStatueMap.keySet()){
								if(remoteInfo.getDeviceId().equals(key)){
									System.out.println("!!!远程设备="+deviceParentStatueMap.get(key).toString());
									nodeInfo.setOnline(Integer.valueOf(deviceParentStatueMap.get(key).toString()));
								}
							}
							// Top-level rows have level 0 and no parent name, which sortList uses
							// to start a new group.
							TreeElement treeElement = new TreeElement(null, false, 0,false);
							treeElement.setNodeInfo(nodeInfo);
							newElements.add(treeElement);
						}
						pageNum++;
						Message message = new Message();
						message.what = 1;
						message.obj = newElements;
						handler.sendMessage(message);
					}else{
						Message message = new Message();
						message.what = 5;
						handler.sendMessage(message);
					}
				}
			}
		}
	}

	class GetRemoteChannel extends Thread{
		private String requstUrl;
		private String resultData;
		private TreeElement parentElement;

		public GetRemoteChannel(){
			// The parent is captured at construction, so a tap that happens while the request is
			// running does not change where these children go.
			parentElement = clickedElement;
			System.out.println("****clickId****"+clickId);

			requstUrl = "http://monitor.example:18081/monitor-platform/app/organization/selectByCondition?openId="+openId+"&parentId="+clickId+"&nodeType="+3+"&pageNum="+subDev_pageNum+"&pageSize="+subDev_pageSize;
		}

		@Override
		public void run() {
			super.run();
			resultData = HttpConnection.connection(requstUrl);
			System.out.println("****获取远程通道****"+resultData);
			if(Utils.isJson(resultData)){
				JSONObject object = JSON.parseObject(resultData);
				String resultCode = object.getString("code");
				if("0".equals(resultCode)){
					JSONArray jsonArray = object.getJSONArray("resultList");
					// Dropping the old children on page 1 stops a re-expand from adding
					// duplicates.
					if(parentElement!=null && subDev_pageNum==1){
						parentElement.removeChild();
					}
					//初始化子节点,即孙节点; a later page adds to the devices of the pages before it
					if(jsonArray.size()>0 || subDev_pageNum>1){
						// With a page size of 10 and 20 devices, pages 1 and 2 are full and start
						// page 3. Page 3 is empty, but subDev_pageNum is greater than 1, so the
						// block still runs, adds nothing and sends message 2.
						for(int i = 0 ;i<jsonArray.size();i++){
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							RemoteInfo remoteInfo = JSONObject.toJavaObject(jsonObject, RemoteInfo.class);
							NodeInfo nodeInfo = new NodeInfo();
							nodeInfo.setType(3);
							// Each device starts offline (0) unless a DEVICE preference key
							// matches its id.
							nodeInfo.setOnline(0);
							for(String key:deviceStatueMap.keySet()){
								if(remoteInfo.getDeviceId().equals(key)){
									System.out.println("!!!远程子设备="+deviceStatueMap.get(key).toString());
									nodeInfo.setOnline(Integer.valueOf(deviceStatueMap.get(key).toString()));
								}
							}
							nodeInfo.setSubs(jsonArray.size());
							nodeInfo.setName(remoteInfo.getName());
							nodeInfo.setDeviceID(remoteInfo.getDeviceId());
							TreeElement treeElement = new TreeElement(parentElement.getNodeInfo().getName(), false, 1,false);
							treeElement.setNodeInfo(nodeInfo);
							// This index counts only within the current page; showHiddentreeNode
							// rewrites it when the node expands.
							treeElement.setPositionInChildList(i);
							parentElement.addChild(treeElement);
						}
						if(jsonArray.size()>=subDev_pageSize){//a full page: fetch the next one before expanding
							subDev_pageNum++;
							// The follow-up thread reads clickedElement and clickId again when it
							// is built; message 2 is sent only after a page shorter than the page
							// size.
							new GetRemoteChannel().start();
							return;
						}
						Message message = new Message();
						message.what = 2;
						message.obj = parentElement;
						handler.sendMessage(message);
					}else{
						Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
					}
				}
			}
		}
	}

	/**
	 * position must be the index of clickedElement in treeElementList; the method does nothing for
	 * a node without children.
	 */
	public void showHiddentreeNode(int position){

		if(clickedElement.isMhasChild()){
			if (clickedElement.isExpanded()) { //collpase the treenode
				clickedElement.setExpanded(false);
				ArrayList<TreeElement> temp = new ArrayList<TreeElement>();
				// Collapsing removes the run of rows right after the node whose level is deeper
				// than the node's level.
				int i = position + 1;
				while(i < treeElementList.size() && clickedElement.getLevel() < treeElementList.get(i).getLevel()){
					temp.add(treeElementList.get(i));
					i++;
				}
				treeElementList.removeAll(temp);
				adapter.notifyDataSetChanged();
			}else {//expand the node
				clickedElement.setExpanded(true);
				int level = clickedElement.getLevel();

				int nextLevel = level+1;
				// Children are inserted in reverse order at position+1, so A, B, C go in as C, B,
				// A and end up shown as A, B, C.
				for(int i=clickedElement.getChildList().size();i>0;i--){
					TreeElement element = (TreeElement)clickedElement.getChildList().get(i-1);
					element.setLevel(nextLevel);
					element.setExpanded(false);
					element.setPositionInChildList(i-1);
					treeElementList.add(position+1, element);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Groups each level-0 row with the deeper rows that follow it, then orders the groups by the
	 * head's online state. Because the decimal strings are compared in reverse, "1" comes before
	 * "0". Collections.sort is stable, so groups with equal states keep their order.
	 */
	public void sortList(ArrayList<TreeElement> deviceInfoList){
		if(!deviceInfoList.isEmpty()&&deviceInfoList.size()>0){
			ArrayList<ArrayList<TreeElement>> groups = new ArrayList<ArrayList<TreeElement>>();
			for(TreeElement element : deviceInfoList){
				// A group is also started for the first element even if its level is not 0, so no
				// row is lost.
				if(groups.isEmpty() || element.getLevel() == 0){
					groups.add(new ArrayList<TreeElement>());
				}
				groups.get(groups.size()-1).add(element);
			}
			Collections.sort(groups, new Comparator<ArrayList<TreeElement>>() {
				@Override
				public int compare(ArrayList<TreeElement> lhs, ArrayList<TreeElement> rhs) {
					Integer integer1 = lhs.get(0).getNodeInfo().getOnline();
					Integer integer2 = rhs.get(0).getNodeInfo().getOnline();
					return integer2.toString().compareTo(integer1.toString());
				}
			});
			deviceInfoList.clear();
			for(ArrayList<TreeElement> group : groups){
				deviceInfoList.addAll(group);
			}
		}
	}

}
