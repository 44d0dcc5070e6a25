/*
 * Shows a live-video screen with a paged list of viewer comments, reloaded from page 1 every 15
 * seconds while the activity is resumed, and lets a logged-in user post a comment. The send button
 * or the keyboard's send action stores the text and posts message 1 to ui_handler, which starts a
 * CommitComment thread; on code "0" that thread clears the list and starts a DownLoadMsg for page
 * 1. DownLoadMsg fetches one page in the background, sorts it by time, appends it to
 * mChatMessageListAll and advances pageNum. Scrolling to the bottom and stopping loads the next
 * page. onResume starts a Refresh loop, and onPause and onStop clear isRefresh so that loop ends.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmevex.mindeye.android.adapter.EvmevexChatMessageAdapter;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.server.EvmevexHttpConnection;
import com.evmevex.mindeye.android.utils.EvmevexLogManager;
import com.evmevex.mindeye.android.utils.EvmevexTimeUtils;
import com.evmevex.mindeye.android.utils.EvmevexUtils;
import com.evmevex.mindeye.android.view.EvmevexChatMessage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *@function 视频直播页面
 */
public class EvmevexVideoLiveActivity extends EvmevexBaseActivity implements OnClickListener,OnScrollListener {

	private ListView listView;
	private ImageView imageView,sendImageView;
	private EditText messageView;
	private Handler ui_handler;
	private ViewFlipper viewFlipper;
	private View viewFlipperPageView;
	private EvmevexChatMessageAdapter adapter;
	/**
	 * Every page loaded so far, in load order; it is handed to the adapter and emptied before any
	 * reload from page 1.
	 */
	private List<EvmevexChatMessage> mChatMessageListAll = new ArrayList<EvmevexChatMessage>();
	private String openId,liveDeviceId,getCommentUrl,content;//当前登录用户,直播设备id，获取评论地址
	/**
	 * pageNum is the next page to request: 1 after a reset, raised by one only after a page that
	 * returned rows. pageSize is sent with every request.
	 */
	private int pageNum=1,pageSize=10;
	/**
	 * isScroll is true while the list's last row is on screen; isLogin comes from the launching
	 * intent and gates commenting.
	 */
	private boolean isRefresh = true,isScroll,isLogin;
	/**
	 * Milliseconds a Refresh loop sleeps between reloads, here 15 seconds.
	 */
	private long refreshSpeed = 15*1000;
	/** The refresh loop of the latest resume; an older loop ends when it sees it is not this one. */
	private volatile Refresh refresh;
	private TextView live_source_textView,countNum_textView;;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_vedio_live);
		// A missing openId becomes an empty string, which is still sent in every request.
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		openId = sharedPreferences.getString("openId", "");//获取openId
		liveDeviceId = "1";//直播设备id，默认先写1
		// Keeps the screen on while this activity is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		isLogin = getIntent().getBooleanExtra("isLogin", false);
		// initView must run before event, which adds listeners to messageView, and initData
		// creates the adapter that message 2 notifies.
		initView();
		initData();
		initViewFlipper();
		event();
	}

	
	public void initViewFlipper(){
		viewFlipperPageView = LayoutInflater.from(this).inflate(R.layout.evmevex_vs_view_flipper_page, null);
		viewFlipper.addView(viewFlipperPageView);
		live_source_textView = (TextView) findViewById(R.id.textView_VideoLiveActivity_source);
		// Provider name and viewer count are fixed texts, not loaded data.
		live_source_textView.setText("直播服务提供商（示例云）");//提供直播源
		countNum_textView = (TextView) findViewById(R.id.textView_VideoLiveActivity_flow);
		countNum_textView.setText("当前观看人数：300人");//提供观看人数
		
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void initView() {
		super.initView();
		listView = (ListView) findViewById(R.id.vedio_live_listview);
		listView.setOnScrollListener(this);
		imageView = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		imageView.setVisibility(View.GONE);
		messageView = (EditText) findViewById(R.id.myEdit);
		sendImageView = (ImageView) findViewById(R.id.send_message_imageView);
		sendImageView.setOnClickListener(this);
		viewFlipper =(ViewFlipper) findViewById(R.id.viewFlipper_VideoLiveActivity);
		
		// Built on the UI thread during onCreate, so both cases run there: 1 starts a background
		// submit of content, 2 redraws the list after a page was appended.
		ui_handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1://评论提交
					new CommitComment().start();
					break;
				case 2://刷新
					adapter.notifyDataSetChanged();
					break;

				}
			};
		};
	}
	
	public void event() {
		super.event();
		messageView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Unlike the send button, a logged-out user gets no notice here; returning false
				// lets the editor also handle the action.
				if(actionId == EditorInfo.IME_ACTION_SEND&&isLogin){
					if(!messageView.getText().toString().equals("")){
						// The list is cleared only after a successful submit, which reloads from
						// page 1.
						content = messageView.getText().toString();
						Message message = new Message();
						message.what = 1;
						ui_handler.sendMessage(message);
						messageView.setText("");
					}
				}
				return false;
			}
		});
		
		messageView.addTextChangedListener(new TextWatcher() {
			
			private CharSequence temp;
			private int selectionStart ;  
            private int selectionEnd;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// temp keeps the text seen before the edit, whose length is checked once the edit
				// is done.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = messageView.getSelectionStart();  
                selectionEnd = messageView.getSelectionEnd();  
                if (temp.length() > 120) {  
                    Toast.makeText(EvmevexVideoLiveActivity.this, "字数不能超过120个", Toast.LENGTH_SHORT)  
                            .show();  
                    // Deletes from one before the cursor start to the selection end, which removes
                    // a single typed character: typing the 121st character at the end gives start
                    // 121, so delete(120, 121).
                    s.delete(selectionStart - 1, selectionEnd);  
                    int tempSelection = selectionStart;  
                    messageView.setText(s);  
                    messageView.setSelection(tempSelection);  
                } 
			}
		});
	}
	
	private void initData() {
		adapter = new EvmevexChatMessageAdapter(this);
		// Base address for comment pages; DownLoadMsg appends the query parameters to it.
		getCommentUrl = EvmevexConstants.MONITOR_HOST+EvmevexConstants.GET_VIDEOLIVE_COMMENT;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_message_imageView:
			if(isLogin){
				if(!messageView.getText().toString().equals("")){
					// content is stored in a field before message 1 is posted, because
					// CommitComment reads it later on its own thread; the box is cleared right
					// after.
					content = messageView.getText().toString();
					Message message = new Message();
					message.what = 1;
					ui_handler.sendMessage(message);
					messageView.setText("");
				}
				
			}else{
				Toast.makeText(this, "您还未登录，登录后方可评论！", Toast.LENGTH_SHORT).show();
			}
			
			break;

		}
		
	}

	

	/**
	 *提交直播间评论
	 */
	@SuppressWarnings("rawtypes")
	class CommitComment extends Thread{
		private String resultData,requstUrl;
		Map<String,Object> map = new HashMap<String, Object>();
		
		@Override
		public void run() {
			super.run();
			// The request is sent on this thread, with content URL-encoded and openId and
			// liveDeviceId appended as they are.
			requstUrl = EvmevexConstants.MONITOR_HOST+EvmevexConstants.COMMIT_VIDEOLIVE_COMMENT
						+ "openId="+openId+ "&content="+URLEncoder.encode(content)+"&liveDeviceId="+liveDeviceId;
			map.put("openId", openId);
			map.put("content", content);
			map.put("liveDeviceId", liveDeviceId);
			
			resultData = EvmevexHttpConnection.connection(requstUrl);
			// A reply that is not JSON is ignored, with no message to the user.
			if(EvmevexUtils.isJson(resultData)){
				JSONObject object = JSON.parseObject(resultData);
				EvmevexLogManager.LogShow("===提交直播评论返回结果===:", resultData, EvmevexLogManager.VERBOSE);
				// Only code "0" counts as success. The list then restarts from page 1 so the new
				// comment appears; a refused comment leaves the shown list as it is.
				if("0".equals(object.getString("code"))){//提交评论成功
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mChatMessageListAll.clear();
							pageNum = 1;
							new DownLoadMsg().execute(getCommentUrl,Integer.toString(pageNum));
						}
					});
				}
			}
		}
	}
	

	public class DownLoadMsg extends AsyncTask<String, Void, List<EvmevexChatMessage>> {
		protected List<EvmevexChatMessage> doInBackground(String... paramas) {
			List<EvmevexChatMessage> mChatMessageList = new ArrayList<EvmevexChatMessage>();
			// paramas[0] is the base address and paramas[1] the page number as text.
			String requestUrl = paramas[0]+"openId="+openId+"&liveDeviceId="+liveDeviceId+"&pageNum="+paramas[1]+"&pageSize="+pageSize;
			String resultData = EvmevexHttpConnection.connection(requestUrl);
			EvmevexLogManager.LogShow("===下载评论列表===:", resultData, EvmevexLogManager.VERBOSE);
			// A non-JSON reply or a code other than "0" yields an empty list, which onPostExecute
			// treats as no more rows.
			if(EvmevexUtils.isJson(resultData)){
				JSONObject object = JSON.parseObject(resultData);
				//0成功
				if("0".equals(object.getString("code"))){
					// jsonToList turns the liveCommentList string into a list of Gson maps.
					List<?> list = jsonToList(object.getString("liveCommentList"));
					for (int i = 0; i < list.size(); i++) {
						// Each item is a Gson map that keeps the reply's field order: content, an id,
						// recordDate, userId. Fields are taken by position 0, 2 and 3.
						Object[] fields = ((Map<?, ?>) list.get(i)).values().toArray();
						String content = String.valueOf(fields[0]);//评论内容
						String recordDate = String.valueOf(fields[2]);//发送时间
						String userId = String.valueOf(fields[3]);
						EvmevexChatMessage chatMessage = new EvmevexChatMessage();
						chatMessage.setHeader_image_id(R.drawable.evmevex_e01);//默认头像
						chatMessage.setUser(userId);
						chatMessage.setTime(recordDate);
						chatMessage.setChatContent(content);
						mChatMessageList.add(chatMessage);
					}
					return mChatMessageList;
				}else {
					return mChatMessageList;
				}
			}else {
				return mChatMessageList;
			}
			
		};

		protected void onPostExecute(final List<EvmevexChatMessage> result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so it can change the shared list and page number.
			if(result.size()>0){
				// Sorts this page only, latest time first: when lhs is earlier the comparator
				// returns 1, so a 10:05 comment lands above a 10:00 one. Earlier pages stay above,
				// because the page is appended.
				Collections.sort(result,new Comparator<EvmevexChatMessage>() {

					@Override
					public int compare(EvmevexChatMessage lhs,
							EvmevexChatMessage rhs) {
						Date date1 = EvmevexTimeUtils.stringToDate(lhs.getTime());
						Date date2 = EvmevexTimeUtils.stringToDate(rhs.getTime());
						if(date1.before(date2)){
							return 1;
						}else {
							return -1;
						}
						
					}
				});
				mChatMessageListAll.addAll(result);
				adapter.setData(mChatMessageListAll);
				// The adapter is attached only for page 1; later pages reuse it and are redrawn
				// through message 2.
				if(pageNum==1){
					listView.setAdapter(adapter);
				}
				Message message = new Message();
				message.what = 2;
				ui_handler.sendMessage(message);
				// pageNum moves on only after rows arrived, so an empty page is asked for again on
				// the next stop at the bottom.
				pageNum++;
			}else {
				// Clearing isScroll stops an idle scroll state from fetching again until onScroll
				// sees the bottom once more.
				isScroll = false;
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
		};

	}
	
	
	//listView滚动回调事件
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			// True when the last row is on screen: first 5, visible 5, total 10 gives 10 == 10. An
			// empty list also passes, as 0 + 0 == 0.
			if(firstVisibleItem+visibleItemCount==totalItemCount){
				isScroll = true;
			}else {
				isScroll = false;
			}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only once scrolling has stopped at the bottom, not on every scroll
		// event.
		if(isScroll&&scrollState == OnScrollListener.SCROLL_STATE_IDLE){
			new DownLoadMsg().execute(getCommentUrl,Integer.toString(pageNum));
		}
	}
	
	
	/**
	 * 刷新
	 */
	class Refresh extends Thread{
		@Override
		public void run() {
			super.run();
			// isRefresh is read only between sleeps, so a loop that a pause and a resume left
			// sleeping ends when it wakes: by then it is no longer the latest.
			while (isRefresh && refresh == this) {
				// The adapter's list and the page are changed on the UI thread, where the list
				// view reads them.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mChatMessageListAll.clear();
						pageNum=1;
						new DownLoadMsg().execute(getCommentUrl,Integer.toString(pageNum));
					}
				});
				// An interrupt is only logged; the loop goes on to its next check of the flag.
				try {
					Thread.sleep(refreshSpeed);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		// The refresh loop ends after its current sleep, so no reloads run while the activity is
		// not in front.
		isRefresh = false;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Clears the list and starts a fresh loop whose first pass reloads page 1; storing it in
		// refresh makes any loop from an earlier resume exit when it wakes.
		mChatMessageListAll.clear();
		isRefresh = true;
		refresh = new Refresh();
		refresh.start();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		isRefresh = false;
		super.onStop();
	}
	
	
	  /**  
     * 解析json字符串成List<Object>  
     */    
   public static List<?> jsonToList(String jsonStr){    
        Gson gson = new Gson();    
        List<?> objList = null;    
        if(gson != null){    
            // Gson picks the element types itself from the JSON, so objects in the array come back
            // as maps, not as chat messages.
            java.lang.reflect.Type type = new TypeToken<List<?>>(){    
            }.getType();    
            objList = gson.fromJson(jsonStr, type);    
        }    
        return objList;    
    }    
}
