/*
 * Shows live plans as a paged, two-level tree list: plan rows at level 0 and, once a plan is
 * opened, its channel rows below it. Background threads fetch JSON over HTTP and post results to
 * one Handler by code (1 a page arrived, 2 channels loaded, 3 open a channel, 4 refresh, 5 nothing
 * more, 6 next page). The handler changes dataList on the main thread and notifies the adapter,
 * which shares dataList and imageUrls. onAttach registers the handler, onCreateView finds the
 * views, and onActivityCreated builds the adapter and requests page 1.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.EvmevexTabVideoActivity;
import com.evmevex.mindeye.android.EvmevexVideoLiveActivity;
import com.evmevex.mindeye.android.adapter.EvmevexListViewAdapterTabVideoLive;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.server.EvmevexHttpConnection;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.mindeye.android.utils.EvmevexViewUtils;
import com.evmevex.mindeye.android.view.EvmevexChannelInfo;
import com.evmevex.mindeye.android.view.EvmevexLivePlanInfo;
import com.evmevex.mindeye.android.view.EvmevexNodeInfo;
import com.evmevex.mindeye.android.view.EvmevexTreeElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EvmevexFragmentVideoLive extends Fragment {

	private View view;
	private ListView listView;
	private FragmentActivity activity;
	private EvmevexViewUtils viewUtils;
	/**
	 * Flat list of the rows now visible, plans and expanded channels in display order; the adapter
	 * holds the same list, so every change must be followed by notifyDataSetChanged.
	 */
	private ArrayList<EvmevexTreeElement> dataList;
	/**
	 * Row whose expand, collapse or channel load is under way; showHiddentreeNode works on this
	 * element, not on the position it is given.
	 */
	private EvmevexTreeElement clickedElement;
	private EvmevexListViewAdapterTabVideoLive adapter;
	private EvmevexTabVideoActivity mActivity;

	private EvmevexNodeInfo clicikNodeInfo;
	/**
	 * Image URL per node device ID, filled by both loader threads and read through the adapter.
	 */
	private Map<String, String> imageUrls = new HashMap<String, String>();

	/**
	 * Next page to request; starts at 1, grows by one per accepted page and goes back to 1 on
	 * refresh.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private int clickPosition;

	private View moreDataView;

	private ImageView imageView_novideo;
	private TextView textView_novideo;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Only the page asked for now is added, and the page then advances, so a page
				// asked for twice or before a refresh is not added again or late.
				if (msg.obj != null && msg.arg1 == pageNum) {
					pageNum++; // 如果能得到数据，分页标识自加1；
					dataList.addAll((ArrayList<EvmevexTreeElement>) msg.obj);
					imageView_novideo.setVisibility(View.GONE);
					textView_novideo.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				EvmevexTreeElement loaded = (EvmevexTreeElement) msg.obj;
				// A refresh may have cleared the list while the channels loaded; indexOf then
				// gives -1 and the element is not expanded.
				int loadedPosition = dataList.indexOf(loaded);
				if (loadedPosition >= 0) {
					clickedElement = loaded;
					// The element was collapsed when the load was started, so this call expands it
					// and inserts the new channels.
					showHiddentreeNode(loadedPosition);
				}
				adapter.notifyDataSetChanged();
				break;
			case 3:
				// Only an online channel row (type 3) opens the player; if GetLiveChannel failed,
				// the node here is the clicked plan, which can only give the offline toast.
				if (clicikNodeInfo.getOnline() == 1
						&& clicikNodeInfo.getType() == 3) {
					Intent i = new Intent();
					i.putExtra("isLogin", true);
					i.setClass(activity, EvmevexVideoLiveActivity.class);
					startActivity(i);
				} else if (clicikNodeInfo.getOnline() == 0) {
					viewUtils
							.showToastCustom(R.string.evmevex_toast_channel_offline);
				}
				break;
			case 4:
				pageNum = 1; // 设置起始页分页标识;
				if (dataList.size() > 0) {
					dataList.clear(); // 清除之前的缓存数据;
				}
				// Started after the clear, so the reply for page 1 matches pageNum and is
				// accepted.
				new GetVideoLiveList(pageNum, pageSize).start();
				adapter.notifyDataSetChanged();
				break;
			case 5:
				Toast.makeText(activity, "数据全部加载完成，没有更多数据！", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// Asks for pageNum, the first page not yet added.
				new GetVideoLiveList(pageNum, pageSize).start();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be EvmevexTabVideoActivity, or the cast throws; registering the handler
		// lets that activity send code 4 to refresh this list.
		mActivity = (EvmevexTabVideoActivity) activity;
		mActivity.setHandlerLive(handler);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.evmevex_fragment_video_live, null);
		initUI();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		viewUtils = new EvmevexViewUtils(activity);
		moreDataView = activity.getLayoutInflater().inflate(
				R.layout.evmevex_xlistview_footer, null);
		// The footer is added before initData sets the adapter, since older ListView versions
		// reject footers added after setAdapter.
		listView.addFooterView(moreDataView);
		initData();
		initListView();
	}

	private void initListView() {
		// The empty state shows here, while the first page request has just been started, and is
		// hidden when a page of plans arrives (code 1).
		if (dataList == null || dataList.size() <= 0) {
			imageView_novideo.setVisibility(View.VISIBLE);
			textView_novideo.setVisibility(View.VISIBLE);
		} else {
			imageView_novideo.setVisibility(View.GONE);
			textView_novideo.setVisibility(View.GONE);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: with five rows the count is 6, so positions 0 to 4 are rows and 5, the
				// footer, asks for the next page.
				if (position < listView.getCount() - 1) {
					// 最后一项是底部的“加载更多”视图，其余为列表数据。

					clickPosition = position;
					clickedElement = dataList.get(position);
					clicikNodeInfo = clickedElement.getNodeInfo(); // 获取点击对象；
					String deviceID = clicikNodeInfo.getDeviceID();
					// Channel rows go to code 3; a collapsed plan fetches its channels again on
					// every expand, and an expanded plan collapses at once.
					if (clicikNodeInfo.getType() == 3) {
						handler.sendEmptyMessage(3);
					} else if (!clickedElement.isExpanded()) {
						new GetLiveChannel(deviceID).start();
					} else {
						showHiddentreeNode(position);
					}
				} else {
					Message message = new Message();
					message.what = 6;
					handler.sendMessage(message);
				}
			}
		});
	}

	private void initUI() {
		listView = (ListView) view
				.findViewById(R.id.listView_fragment_video_live);
		imageView_novideo = (ImageView) view
				.findViewById(R.id.imageView_fragment_video_live_novideo);
		textView_novideo = (TextView) view
				.findViewById(R.id.textView_fragment_video_live_novideo);
	}

	private void initData() {
		dataList = new ArrayList<EvmevexTreeElement>();
		adapter = new EvmevexListViewAdapterTabVideoLive(activity, dataList,
				imageUrls);
		listView.setAdapter(adapter);
		// Same values as the initial pageNum and pageSize.
		new GetVideoLiveList(1, 10).start();
	}

	/**
	 * 展开或收起显示；
	 * 
	 * @param position
	 */
	public void showHiddentreeNode(int position) {
		// Collapse removes the run of rows after position whose level is deeper than the clicked
		// row; expand inserts the children directly after it.
		if (clickedElement.isMhasChild()) { // 判断是否存在子节点
			if (clickedElement.isExpanded()) { // 判断子节点是否在展开状态；
				clickedElement.setExpanded(false);
				ArrayList<EvmevexTreeElement> temp = new ArrayList<EvmevexTreeElement>();
				// Example: a plan at 2 (level 0) with channels at 3 and 4 (level 1) and the next
				// plan at 5 removes rows 3 and 4 and stops at 5.
				for (int i = position + 1; i < dataList.size(); i++) {
					if (clickedElement.getLevel() < dataList.get(i).getLevel()) {
						temp.add(dataList.get(i)); // 通过判断dataList中的等级确定，需要删除的元素；
					} else {
						break;
					}
				}
				dataList.removeAll(temp); // 将需要删除元素，全部删除；
				adapter.notifyDataSetChanged();
			} else { // 不在展开状态
				clickedElement.setExpanded(true); // 修改状态属性；
				int level = clickedElement.getLevel();
				level++;
				// 倒序插入到点击项之后，使子节点保持原有顺序；
				for (int i = clickedElement.getChildList().size(); i > 0; i--) {
					EvmevexTreeElement element = (EvmevexTreeElement) clickedElement.getChildList()
							.get(i - 1);
					element.setLevel(level);
					element.setExpanded(false);
					// Positions set here count from 1.
					element.setPositionInChildList(i);
					dataList.add(position + 1, element);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	class GetLiveChannel extends Thread {
		private String resultData;
		private String requestUrl;
		private EvmevexTreeElement element;

		public GetLiveChannel(String liveId) {
			// The clicked row is captured now, so a later click cannot change which element gets
			// these channels.
			element = clickedElement;
			SharedPreferences sharedPreferences = mActivity
					.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			// The request is sent with an empty openId if none is stored.
			String openId = sharedPreferences.getString("openId", "");
			requestUrl = EvmevexConstants.MONITOR_HOST
					+ EvmevexConstants.GET_VIDEOLIVE_CHANNEL + "openId="
					+ openId + "&liveId=" + liveId;
		}

		@Override
		public void run() {
			super.run();
			resultData = EvmevexHttpConnection.connection(requestUrl);
			// A reply that is not JSON posts nothing, so the plan stays collapsed and no message
			// is shown.
			if (EvmevexUtils.isJson(resultData)) {
				JSONObject object = JSON.parseObject(resultData);
				if (object.getString("code").equals("0")) {
					JSONArray jsonArray = object.getJSONArray("listDeviceLst");
					if (element != null) {
						// Old children are dropped first, so loading again replaces the channel
						// list instead of adding to it.
						element.removeChild();
					}
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						EvmevexChannelInfo channelInfo = JSONObject
								.toJavaObject(jsonObject,
										EvmevexChannelInfo.class);
						EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
						nodeInfo.setType(3); // 设置为频道；
						nodeInfo.setDeviceID(channelInfo.getLiveDeviceId());
						nodeInfo.setName(channelInfo.getNickName());
						nodeInfo.setOnline(1); // 可能为0，离线；
						nodeInfo.setImg_id(R.drawable.evmevex_icon_listview_channel_tab_video_activity);
						// Channels get an empty image entry keyed by their device ID.
						imageUrls.put(nodeInfo.getDeviceID(), "");
						EvmevexTreeElement treeElement = new EvmevexTreeElement(
								element.getNodeInfo().getName(), false,
								1, false);
						treeElement.setNodeInfo(nodeInfo);
						// Positions set here count from 0.
						treeElement.setPositionInChildList(i); // 子node在父节点的位置；
						element.addChild(treeElement);
					}
					Message message = new Message();
					message.what = 2;
					message.obj = element;
					// The element goes with the message, so the handler can find it again even if
					// the rows moved.
					handler.sendMessage(message);
				} else {
					Message message = new Message();
					// A non-zero code posts 3, which checks clicikNodeInfo, the plan clicked last.
					message.what = 3;
					handler.sendMessage(message);
				}
			}
		}
	}

	class GetVideoLiveList extends Thread {
		private String resultData;
		private String requestUrl;
		private int page;

		/**
		 * 获取直播计划列表；
		 * 
		 * @param pageNum
		 * @param pageSize
		 */
		public GetVideoLiveList(int pageNum, int pageSize) {
			// The page is kept so the reply can be matched against pageNum in code 1.
			page = pageNum;
			SharedPreferences sharedPreferences = mActivity
					.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			String openId = sharedPreferences.getString("openId", "");
			requestUrl = EvmevexConstants.MONITOR_HOST
					+ EvmevexConstants.GET_VIDEOLIVE_PLAN + "openId="
					+ openId + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
		}

		@Override
		public void run() {
			super.run();
			resultData = EvmevexHttpConnection.connection(requestUrl);
			// A non-JSON reply or a non-zero code posts nothing, so the list keeps its rows.
			if (EvmevexUtils.isJson(resultData)) {
				JSONObject object = JSON.parseObject(resultData);
				if (object.getString("code").equals("0")) {
					// The list is read as text first: an empty array "[]" or any value of three
					// characters or fewer counts as no more data and gives the code 5 toast.
					if (object.getString("liveList").length() > 3) {
						JSONArray jsonArray = object.getJSONArray("liveList");
						ArrayList<EvmevexTreeElement> pageList = new ArrayList<EvmevexTreeElement>();
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray
									.get(i);
							EvmevexLivePlanInfo livePlanInfo = JSONObject
									.toJavaObject(jsonObject,
											EvmevexLivePlanInfo.class);
							EvmevexNodeInfo nodeInfo1 = new EvmevexNodeInfo();
							nodeInfo1.setType(2);
							nodeInfo1.setDeviceID(livePlanInfo.getId());
							nodeInfo1.setOnline(1);
							// Stores the number of plans in this page, not a child count.
							nodeInfo1.setSubs(jsonArray.size());
							nodeInfo1.setName(livePlanInfo.getLiveName());
							nodeInfo1.setTitle("示例直播频道");
							nodeInfo1.setContent(livePlanInfo.getLiveIntroduce());
							// Statuses other than 0, 1 and 2 leave the play status unset.
							if (livePlanInfo.getLiveStatus() == 0) {
								nodeInfo1.setPlayStatue("未开始");
							} else if (livePlanInfo.getLiveStatus() == 1) {
								nodeInfo1.setPlayStatue("直播中");
							} else if (livePlanInfo.getLiveStatus() == 2) {
								nodeInfo1.setPlayStatue("已结束");
							}
							nodeInfo1.setEndTime(livePlanInfo.getLiveStartDate());
							nodeInfo1
									.setImg_id(R.drawable.evmevex_icon_listview_tab_video_activity);
							String url = livePlanInfo.getLivePoster();
							// The plan poster URL is stored under the plan ID so the adapter can
							// find it by device ID.
							imageUrls.put(nodeInfo1.getDeviceID(), url);
							EvmevexTreeElement treeElement1 = new EvmevexTreeElement(
									null, false, 0, false);
							treeElement1.setNodeInfo(nodeInfo1);
							pageList.add(treeElement1);
						}
						Message message = new Message();
						// Rows are added on the main thread through code 1.
						message.what = 1;
						message.arg1 = page;
						message.obj = pageList;
						handler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 5;
						handler.sendMessage(message);
					}
				}
			}
		}
	}
}
