/*
 * Shows a paged list of live plans fetched over HTTP, lets each plan expand in place to show its
 * channels, and opens the player for an online channel. Two worker threads do the requests and
 * JSON parsing, then post results to ui_handler. dataList is changed only on the main thread, by
 * the handler and the click listener. dataList is a flattened tree: plans sit at level 0, and an
 * expanded plan's channels are inserted directly below it. The list footer loads the next page,
 * and the title bar button reloads from page 1.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmevex.mindeye.android.adapter.EvmevexListViewAdapterTabVideoLive;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.server.EvmevexHttpConnection;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.mindeye.android.utils.EvmevexViewUtils;
import com.evmevex.mindeye.android.view.EvmevexChannelInfo;
import com.evmevex.mindeye.android.view.EvmevexLivePlanInfo;
import com.evmevex.mindeye.android.view.EvmevexNodeInfo;
import com.evmevex.mindeye.android.view.EvmevexTreeElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *直播activity
 */
public class EvmevexLiveActivity extends EvmevexBaseActivity
		implements View.OnClickListener {
	private ImageView refresh_imageView;
	private EvmevexListViewAdapterTabVideoLive adapter;
	/**
	 * Flat list the adapter draws. It holds plans and, under any expanded plan, its channel rows
	 * in child order.
	 */
	private ArrayList<EvmevexTreeElement> dataList = new ArrayList<EvmevexTreeElement>();
	private ListView listView;
	private View moreDataView;
	/**
	 * Shared with the adapter and written from worker threads. Plan ids map to poster URLs, and
	 * channel device ids map to an empty string.
	 */
	private Map<String, String> imageUrls = new HashMap<String, String>();
	private EvmevexViewUtils viewUtils;
	private Handler ui_handler;
	/**
	 * Node info of the last tapped row. Message 3 reads it to decide what to do.
	 */
	private EvmevexNodeInfo clicikNodeInfo;
	private int itemPosition; // 列表中的那一项被点击
	/**
	 * The element that showHiddentreeNode expands or collapses. The click listener sets it, and so
	 * does message 2 before it expands.
	 */
	private EvmevexTreeElement clickedElement;
	private TextView titleTextView;
	/**
	 * Next 1-based page to request. It only advances when that page's results are accepted in
	 * message 1.
	 */
	private int pageNum = 1;// 没页显示首页
	private int pageSize = 10; // 每页显示10条数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_live);
		// initView must run first, because it creates listView and ui_handler, which initData's
		// first request needs.
		initView();
		initData();
		initListView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void initView() {
		super.initView();
		viewUtils = new EvmevexViewUtils(this);
		titleTextView = (TextView) findViewById(R.id.textView_common_titlebar_title);
		titleTextView.setText("视频直播");
		listView = (ListView) findViewById(R.id.listView_video_live);
		// footerView 刷新控件
		moreDataView = getLayoutInflater().inflate(
				R.layout.evmevex_xlistview_footer, null);
		// The footer is always the last row, so the click listener treats position getCount() - 1
		// as a "load more" tap.
		listView.addFooterView(moreDataView);
		refresh_imageView = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		refresh_imageView.setOnClickListener(this);
		// Message codes: 1 plans loaded, 2 channels loaded, 3 open the clicked channel (or a
		// plan's channel request was not accepted), 4 refresh, 5 next page, 6 no more data.
		ui_handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Only the page asked for now is added, and the page then advances, so a page
					// asked for twice or before a refresh is not added again or late.
					if (msg.obj != null && msg.arg1 == pageNum) {
						pageNum++;
						dataList.addAll((ArrayList<EvmevexTreeElement>) msg.obj);
					}
					// The adapter is refreshed even when a page is dropped, which does no harm.
					adapter.notifyDataSetChanged();
					break;
				case 2:
					EvmevexTreeElement loaded = (EvmevexTreeElement) msg.obj;
					// The plan is looked up again because rows may have been added or removed
					// since the tap. If a refresh has cleared it, indexOf gives -1 and nothing
					// expands.
					int loadedPosition = dataList.indexOf(loaded);
					if (loadedPosition >= 0) {
						clickedElement = loaded;
						showHiddentreeNode(loadedPosition);
					}
					adapter.notifyDataSetChanged();
					break;
				case 3:
						// Message 3 also comes from a channel request whose code is not "0". In
						// that case clicikNodeInfo is a plan (type 2, online 1), so neither branch
						// runs and nothing is shown.
						if (clicikNodeInfo.getOnline() == 1&&clicikNodeInfo.getType()==3) {
							Intent i =new Intent();
							i.putExtra("isLogin", true);
							i.setClass(EvmevexLiveActivity.this,EvmevexVideoLiveActivity.class);
						startActivity(i);
					} else if (clicikNodeInfo.getOnline() == 0) {
						viewUtils.showToastCustom(R.string.evmevex_toast_channel_offline);
						}
					break;
				case 4:
					// Resetting to page 1 means replies still in flight for other pages fail
					// message 1's page check and are dropped.
					pageNum = 1;
					if (dataList.size() > 0) {
						dataList.clear();
					}
					new GetVideoLiveList(pageNum, pageSize).start();
					adapter.notifyDataSetChanged();
					break;
				case 5:
					// Taps that repeat before a reply all ask for the same page. For example, with
					// pageNum at 2, two taps send two page-2 requests; the first reply moves
					// pageNum to 3, so the second (arg1 2) is dropped.
					new GetVideoLiveList(pageNum, pageSize).start();
					adapter.notifyDataSetChanged();
					break;
				case 6:
					// Sent when the server returns an empty plan list.
					Toast.makeText(EvmevexLiveActivity.this, "数据已全部加载完成",Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

	}

	/**
	 * @Description: 初始化操作
	 */
	private void initData() {
		// The adapter gets this new list. Later code only mutates dataList in place and never
		// reassigns it, so the adapter keeps seeing the same instance.
		dataList = new ArrayList<EvmevexTreeElement>();
		adapter = new EvmevexListViewAdapterTabVideoLive(
				EvmevexLiveActivity.this, dataList,
				imageUrls);
		listView.setAdapter(adapter);
		// The literals match the starting pageNum and pageSize values.
		new GetVideoLiveList(1, 10).start();
	}

	private void initListView() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// There are no header views, so list positions match dataList indexes, and only
				// the footer index is excluded.
				if (position < listView.getCount() - 1) {
					itemPosition = position;
					clickedElement = dataList.get(position);
					clicikNodeInfo = clickedElement.getNodeInfo();
					String deviceID = clicikNodeInfo.getDeviceID();
					// A channel row opens the player through message 3. A collapsed plan reloads
					// its channels on every open; the thread rebuilds its children and expands it
					// through message 2. An open plan collapses at once without a request.
					if (clicikNodeInfo.getType() == 3) {
						ui_handler.sendEmptyMessage(3);
					} else if (!clickedElement.isExpanded()) {
							// For a plan row, deviceID holds the plan id, which GetLiveChannel
							// sends as liveId.
							new GetLiveChannel(deviceID).start();
					} else {
						showHiddentreeNode(position);
					}
				} else {
					Message message = new Message();
					message.what = 5;
					ui_handler.sendMessage(message);
				}
			}
		});
	}

	/**
	 * 展开或收起被点击的节点
	 * 
	 * @param position 被点击项在列表中的位置
	 */
	public void showHiddentreeNode(int position) {
		if (clickedElement.isMhasChild()) {
			// 为真表示那一项已经是打开的节点，此时需要关闭那一项节点
			if (clickedElement.isExpanded()) {
				clickedElement.setExpanded(false);
				ArrayList<EvmevexTreeElement> temp = new ArrayList<EvmevexTreeElement>();
				// Collapsing removes the run of deeper rows right below the plan and stops at the
				// first row at the same or a shallower level. For example, a plan at index 2 with
				// channels at 3 to 5 and the next plan at 6 loses rows 3 to 5.
				for (int i = position + 1; i < dataList.size(); i++) {
					if (clickedElement.getLevel() < dataList.get(i).getLevel()) {
						temp.add(dataList.get(i));
					} else {
						break;
					}
				}
				dataList.removeAll(temp);
				adapter.notifyDataSetChanged();
				return;
			}
			clickedElement.setExpanded(true);
			// 第二层下面的结点
			int level = clickedElement.getLevel();
			int nextLevel = level + 1;
			// 按顺序倒序输出该结点下面的所有子结点
			for (int i = clickedElement.getChildList().size(); i > 0; i--) {
				EvmevexTreeElement element = clickedElement.getChildList()
						.get(i - 1);
				// Each child is given the parent's level + 1 so the collapse loop can find it
				// later.
				element.setLevel(nextLevel);
				element.setExpanded(false);
				int positionInChildList = i - 1;
				element.setPositionInChildList(positionInChildList);
				dataList.add(position + 1, element);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_common_titlebar_right:
			Message message = new Message();
			message.what = 4;
			ui_handler.sendMessage(message);
			break;
		}
	}

	/**
	 * 获取所有直播下的通道
	 */
	class GetLiveChannel extends Thread {
		private String requestUrl;
		private String resultData;

		private EvmevexTreeElement element;

		public GetLiveChannel(String deviceID) {
			// The target element is captured on the main thread when the thread is built. A later
			// tap that changes clickedElement cannot redirect this result.
			element = clickedElement;
			requestUrl = EvmevexConstants.MONITOR_HOST
					+ EvmevexConstants.GET_VIDEOLIVE_CHANNEL
					+ "openId=" + ("") + "&liveId=" + deviceID;
		}

		@Override
		public void run() {
			super.run();
			resultData = EvmevexHttpConnection.connection(requestUrl);
			EvmevexLogManager
					.LogShow("===直播通道结果===:", resultData, EvmevexLogManager.VERBOSE);
			// If the response is not JSON, no message is posted and the plan stays collapsed.
			if (EvmevexUtils.isJson(resultData)) {
				JSONObject object = JSON.parseObject(resultData);
				if (object.getString("code").equals("0")) {
					JSONArray jsonArray = object.getJSONArray("listDeviceLst");
					if (element != null) {
						element.removeChild();
					}
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						EvmevexChannelInfo channelInfo = JSONObject
								.toJavaObject(jsonObject, EvmevexChannelInfo.class);
						EvmevexNodeInfo nodeInfo = new EvmevexNodeInfo();
						// Type 3 marks the row as a channel, so tapping it takes the message 3
						// path. Every channel is marked online.
						nodeInfo.setType(3);
						nodeInfo.setDeviceID(channelInfo.getLiveDeviceId());
						nodeInfo.setName(channelInfo.getNickName());
						nodeInfo.setOnline(1);
						EvmevexTreeElement treeElement = new EvmevexTreeElement(element.getNodeInfo().getName(),
								false, 1, false);
						treeElement.setNodeInfo(nodeInfo);
						treeElement.setPositionInChildList(i);
						element.addChild(treeElement);
						imageUrls.put(nodeInfo.getDeviceID(), "");
					}
					Message message = new Message();
					message.what = 2;
					// The element is sent rather than an index, because its row may have moved by
					// the time the handler runs.
					message.obj = element;
					ui_handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = 3;
					ui_handler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * @ClassName: GetVideoLiveList
	 * @Description: 获取直播列表
	 */
	class GetVideoLiveList extends Thread {
		private String requestUrl;
		private String resultData;
		private int page;

		public GetVideoLiveList(int pageNum, int pageSize) {
			// The page number is kept so the reply can be tagged with it in arg1.
			page = pageNum;
			requestUrl = EvmevexConstants.MONITOR_HOST
					+ EvmevexConstants.GET_VIDEOLIVE_PLAN
					+ "openId=" + ("") + "&pageNum="
					+ pageNum + "&pageSize=" + pageSize;
		}

		@Override
		public void run() {
			super.run();
			resultData = EvmevexHttpConnection.connection(requestUrl);
			EvmevexLogManager
					.LogShow("===直播列表结果===:", resultData, EvmevexLogManager.VERBOSE);
			if (EvmevexUtils.isJson(resultData)) {
				JSONObject object = JSON.parseObject(resultData);
				if (object.getString("code").equals("0")) {
					// The list is read as text and treated as empty when it has 3 characters or
					// fewer; an empty array "[]" has 2, which leads to message 6.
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
									// Storing the plan id as the device id is what later makes it
									// the liveId for the channel request.
									nodeInfo1.setDeviceID(livePlanInfo.getId());// 设置计划的ID;
									nodeInfo1.setOnline(1);
									nodeInfo1.setSubs(jsonArray.size());
									nodeInfo1.setName(livePlanInfo.getLiveName());
									nodeInfo1.setTitle("示例学堂讲座");
									nodeInfo1.setContent(livePlanInfo.getLiveIntroduce());
									// 0是尚未开始，1是直播中，2是已结束
									if(livePlanInfo.getLiveStatus()==0){
										nodeInfo1.setPlayStatue("未开始");
									}else if(livePlanInfo.getLiveStatus()==1){
										nodeInfo1.setPlayStatue("直播中");
									}else if(livePlanInfo.getLiveStatus()==2){
										nodeInfo1.setPlayStatue("已结束");
									}
									nodeInfo1.setEndTime(livePlanInfo.getLiveStartDate());
									String url = livePlanInfo.getLivePoster();
									// The poster URL is keyed by plan id for the adapter.
									imageUrls.put(livePlanInfo.getId(),
											url);
								EvmevexTreeElement treeElement1 = new EvmevexTreeElement(null,
										true, 0, false);
								treeElement1.setNodeInfo(nodeInfo1);
									pageList.add(treeElement1);
						}
						Message message = new Message();
						message.what = 1;
						message.arg1 = page;
						message.obj = pageList;
						ui_handler.sendMessage(message);
						}else{
		                        //没有数据
		                        Message message = new Message();
		                        message.what = 6;
		                        ui_handler.sendMessage(message);
		                    }
					}
					}
					}

	}
}
