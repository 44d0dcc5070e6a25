/*
 * Shows a paged list of live plans as an expandable tree, where each plan row can open to list its
 * channels. Two background threads fetch a page of plans or a plan's channels over HTTP, parse the
 * JSON with fastjson, and post numbered messages to ui_handler. Only that handler changes dataList
 * and notifies the adapter, so list edits happen on the UI thread. The threads also write
 * imageUrls, which the adapter reads. initView must run before initData, because the handler and
 * listView it creates are used there.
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
import com.evmevex.mindeye.android.adapter.ListViewAdapterTabVideoLive;
import com.evmevex.mindeye.android.server.HttpConnection;
import com.evmevex.mindeye.android.utils.Utils;
import com.evmevex.mindeye.android.utils.ViewUtils;
import com.evmevex.mindeye.android.view.ChannelInfo;
import com.evmevex.mindeye.android.view.LivePlanInfo;
import com.evmevex.mindeye.android.view.NodeInfo;
import com.evmevex.mindeye.android.view.TreeElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView  titleTextView;
	private Handler ui_handler;
	
	private ViewUtils viewUtils;
	private ImageView refresh_imageView;//刷新
	private ListView listView;
	
	/**
	 * Replaced in initData by the list handed to the adapter, so later in-place edits of that list
	 * are what the adapter shows.
	 */
	private ArrayList<TreeElement> dataList=new ArrayList<TreeElement>();
	private ListViewAdapterTabVideoLive adapter;
	/**
	 * Maps a plan id to its poster URL, and a channel id to an empty string.
	 */
	private Map<String, String> imageUrls=new HashMap<String, String>();//图片集合
		
	
	private TreeElement clickedElement;//点击的树形节点
	private NodeInfo clicikNodeInfo;
	/**
	 * Set only on a tapped row, never on the footer.
	 */
	private int itemPosition;
	private View moreDataView;//加载更多数据
	
	/**
	 * Next page to request, and the only page a reply is accepted for; it starts at 1 and goes up
	 * by one for each page added.
	 */
	private int pageNum = 1;//当前页
	private int pageSize = 10;//每页条数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_live);
		
		initView();
		initData();
		initListView();
	}
	
	@Override
	@SuppressLint("HandlerLeak") 
	public void initView() {
		super.initView();
		viewUtils=new ViewUtils(this);
		
		titleTextView=(TextView)findViewById(R.id.textView_common_titlebar_title);
		titleTextView.setText("视频直播");
		
		listView=(ListView)findViewById(R.id.listView_video_live);
		moreDataView=getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		listView.addFooterView(moreDataView);
		
		refresh_imageView=(ImageView)findViewById(R.id.imageView_common_titlebar_right);
		refresh_imageView.setOnClickListener(this);
		
		ui_handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1://更新列表
					// Only the page asked for now is added, and the page then advances, so a
					// page asked for twice or before a refresh is not added again or late.
					if(msg.obj!=null && msg.arg1==pageNum){
						pageNum++;
						dataList.addAll((ArrayList<TreeElement>) msg.obj);
					}
					adapter.notifyDataSetChanged();
					break;
				// The loaded node is looked up again, because a refresh may have cleared the list
				// while its channels were loading; a node no longer listed is not expanded.
				case 2://更新节点列表
					TreeElement loaded=(TreeElement) msg.obj;
					int loadedPosition=dataList.indexOf(loaded);
					if(loadedPosition>=0){
						clickedElement=loaded;
						showHiddentreeNode(loadedPosition);
					}
					adapter.notifyDataSetChanged();
					break;
				// Only an online channel row (type 3) opens the video screen. GetLiveChannel also
				// sends this code when the server returns a non-zero code, and then the checks run
				// against the plan node that was tapped.
				case 3://点击的节点在线，打开视频窗口
					if(clicikNodeInfo.getOnline()==1
							&& clicikNodeInfo.getType()==3){
						Intent i=new Intent();
						i.putExtra("isLogin", true);
						i.setClass(LiveActivity.this, VideoLiveActivity.class);
						startActivity(i);
					}else{
						if(clicikNodeInfo.getOnline()==0){
							viewUtils.showToastCustom(R.string.toast_channel_offline);
						}
					}
					break;
				// Resetting pageNum to 1 before asking for page 1 lets that reply pass the page
				// check in case 1, while older replies for later pages are dropped.
				case 4://刷新
					pageNum = 1;
					if(dataList.size()>0){
						dataList.clear();
					}
					new GetVideoLiveList(1, 10).start();
					adapter.notifyDataSetChanged();
					break;
				// Asks for pageNum, which is already one past the last page added; after pages 1
				// and 2 it is 3.
				case 5://更多
					new GetVideoLiveList(pageNum, pageSize).start();
					adapter.notifyDataSetChanged();
					break;
				case 6://加载完成
					Toast.makeText(LiveActivity.this, "数据已全部加载完成", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Creates the list and adapter, then requests the first page of 10 plans.
	 */
	private void initData(){
		dataList=new ArrayList<TreeElement>();
		adapter=new ListViewAdapterTabVideoLive(LiveActivity.this, dataList, imageUrls);
		listView.setAdapter(adapter);
		new GetVideoLiveList(1, 10).start();
	}
	
	private void initListView(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The footer added in initView is the last position, so a tap there asks for the
				// next page instead of reading dataList.
				if(position<listView.getCount()-1){
					itemPosition=position;
					clickedElement=dataList.get(itemPosition);
					clicikNodeInfo=clickedElement.getNodeInfo();
					String deviceID=clicikNodeInfo.getDeviceID();
					// A channel row opens the video window through message 3. An expanded node is
					// collapsed locally without another request. A collapsed node fetches its
					// channels first, and the handler then expands it.
					if(clicikNodeInfo.getType()==3){
						ui_handler.sendEmptyMessage(3);
					}else if(!clickedElement.isExpanded()){//节点被张开就不再加载直播通道列表
						new GetLiveChannel(deviceID).start();
					}else{
						showHiddentreeNode(position);
					}
				}else{
					Message message=new Message();
					message.what=5;
					ui_handler.sendMessage(message);
				}
			}
		});
	}
	
	/**
	 * Opens or closes clickedElement, which must sit at position in dataList. Closing removes the
	 * rows after it that are deeper than it, up to the first row at its own level or above. For a
	 * plan at level 0 at position 2 with channels at 3 to 5, rows 3, 4 and 5 are removed, and the
	 * scan stops at row 6 (level 0). Opening inserts the children just after it, one level deeper
	 * and closed.
	 */
	public void showHiddentreeNode(int position){
		/**展开或关闭树形节点*/
		if (clickedElement.isMhasChild()) {
			if (clickedElement.isExpanded()) {//关闭
				clickedElement.setExpanded(false);
				ArrayList<TreeElement> temp = new ArrayList<TreeElement>();
				for (int i = position + 1; i < dataList.size() && clickedElement.getLevel() < dataList.get(i).getLevel(); i++) {
					temp.add(dataList.get(i));
				}
				dataList.removeAll(temp);
				adapter.notifyDataSetChanged();

			} else {//打开
				clickedElement.setExpanded(true);
				int level = clickedElement.getLevel();
				ArrayList<TreeElement> tmpChild = clickedElement.getChildList();
				// Children are inserted back to front at position + 1, so children A, B, C end up
				// in the order A, B, C.
				for (int i = tmpChild.size(); i > 0; i--) {
					TreeElement tmpElement = tmpChild.get(i - 1);
					tmpElement.setLevel(level + 1);
					tmpElement.setExpanded(false);
					tmpElement.setPositionInChildList(i - 1);
					dataList.add(position + 1, tmpElement);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Message message;
		switch (v.getId()) {
		// The title bar's right icon triggers a full reload through message 4.
		case R.id.imageView_common_titlebar_right:
			message=new Message();
			message.what=4;
			ui_handler.sendMessage(message);
			break;

		default:
			break;
		}
	}
	
	class GetLiveChannel extends Thread{//根据直播方案id获取直播通道列表
		private String requestUrl;
		private String resultData;
		
		private TreeElement clicked;

		public GetLiveChannel(String deviceID){
			// The tapped node is captured on the UI thread when the thread is built, so later taps
			// do not change which node gets these channels.
			clicked=clickedElement;
			requestUrl="http://live-server.example:18081/monitor-platform/app/device/getLiveDevice?openId=&liveId="+deviceID;
		}

		@Override
		public void run() {
			super.run();
			resultData=HttpConnection.connection(requestUrl);
			System.out.println("******直播通道结果******"	+resultData);
			if(Utils.isJson(resultData)){
				JSONObject object=JSON.parseObject(resultData);
				if(object.getString("code").equals("0")){
					JSONArray jsonArray=object.getJSONArray("listDeviceLst");
					if(clicked!=null){
						// Old channels are cleared first so that fetching again does not add them
						// twice.
						clicked.removeChild();//清除已有通道
					}
					for(int i=0;i<jsonArray.size();i++){
						JSONObject jsonObject=(JSONObject) jsonArray.get(i);
						ChannelInfo channelInfo=JSONObject.toJavaObject(jsonObject, ChannelInfo.class);
						
						NodeInfo nodeInfo=new NodeInfo();
						// Every channel is marked type 3 and online at level 1, so tapping it goes
						// to message 3.
						nodeInfo.setType(3);
						nodeInfo.setDeviceID(channelInfo.getLiveDeviceId());
						nodeInfo.setName(channelInfo.getNickName());
						nodeInfo.setOnline(1);
						
						TreeElement element=new TreeElement(clicked.getNodeInfo().getName(), false, 1, false);
						element.setNodeInfo(nodeInfo);
						element.setPositionInChildList(i);
						clicked.addChild(element);
						imageUrls.put(nodeInfo.getDeviceID(), "");
					}
					
					//listview更新
					Message message=new Message();
					message.what=2;
					message.obj=clicked;
					// Nothing is posted when the reply is not JSON, so the node stays closed.
					ui_handler.sendMessage(message);
				}else{
					Message message=new Message();
					message.what=3;
					ui_handler.sendMessage(message);
				}
			}
		}
	}
	
	class GetVideoLiveList extends Thread{//获取直播方案列表
		private String requestUrl;
		private String resultData;
		/**
		 * Sent back as arg1 so the handler can drop replies for a page it no longer expects.
		 */
		private int page;
		
		public GetVideoLiveList(int pageNumber, int pageSize){
			page=pageNumber;
			requestUrl="http://live-server.example:18081/monitor-platform/app/device/getLivePlan?openId=&pageNum="+pageNumber+"&pageSize="+pageSize;
		}

		@Override
		public void run() {
			super.run();
			resultData=HttpConnection.connection(requestUrl);
			System.out.println("******直播列表结果******"	+resultData);
			
			if(Utils.isJson(resultData)){
				JSONObject object=JSON.parseObject(resultData);
				if(object.getString("code").equals("0")){
					String liveListString=object.getString("liveList");
					// A short value such as "[]" (length 2) counts as no more data and sends
					// message 6 instead of a page.
					if(liveListString.length()>3){
						JSONArray jsonArray=object.getJSONArray("liveList");
						ArrayList<TreeElement> pageList=new ArrayList<TreeElement>();
						for(int i=0;i<jsonArray.size();i++){
							JSONObject jsonObject=(JSONObject) jsonArray.get(i);
							LivePlanInfo livePlanInfo=JSONObject.toJavaObject(jsonObject, LivePlanInfo.class);
							
							NodeInfo nodeInfo=new NodeInfo();
							nodeInfo.setType(2);
							nodeInfo.setDeviceID(livePlanInfo.getId());
							nodeInfo.setOnline(1);
							// Set to the number of plans in this reply, not to a per-plan count.
							nodeInfo.setSubs(jsonArray.size());
							nodeInfo.setName(livePlanInfo.getLiveName());
							nodeInfo.setTitle("示例讲堂");
							nodeInfo.setContent(livePlanInfo.getLiveIntroduce());
							// Live status 0, 1 and 2 each map to their own label; any other value
							// leaves the play status unset.
							if(livePlanInfo.getLiveStatus()==0){
								nodeInfo.setPlayStatue("未开始");
							}else if(livePlanInfo.getLiveStatus()==1){
								nodeInfo.setPlayStatue("直播中");
							}else if(livePlanInfo.getLiveStatus()==2){
								nodeInfo.setPlayStatue("已结束");
							}
							nodeInfo.setEndTime(livePlanInfo.getLiveStartDate());
							
							String url=livePlanInfo.getLivePoster();
							imageUrls.put(livePlanInfo.getId(), url);
							
							// Plan rows are built at level 0 and marked as having children, so
							// showHiddentreeNode can open them.
							TreeElement element=new TreeElement(null, true, 0, false);
							element.setNodeInfo(nodeInfo);
							pageList.add(element);
						}
						
						//listview更新
						Message message=new Message();
						message.what=1;
						message.arg1=page;
						message.obj=pageList;
						ui_handler.sendMessage(message);
					}else{
						Message message=new Message();
						message.what=6;
						ui_handler.sendMessage(message);
					}
				}
			}
		}
	}

}
