/*
 * Shows a live-video page with a paged list of chat comments and lets a logged-in user post new
 * comments to an HTTP service. Sending, from the send button or the keyboard action, stores the
 * text in content and posts message 1 to ui_handler, which starts a CommitComment thread. When the
 * post succeeds, that thread resets pageNum to 1 and runs DownLoadMsg. DownLoadMsg fetches one
 * page, sorts it newest first and appends it to mChatMessageListAll, then posts message 2 so the
 * adapter redraws. Scrolling to the bottom loads the next page. While the activity is resumed, a
 * Refresh thread reloads page 1 every refreshSpeed milliseconds.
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
import android.view.WindowManager;
import android.widget.AbsListView;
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
import com.evmevex.mindeye.android.adapter.ChatMessageAdapter;
import com.evmevex.mindeye.android.server.HttpConnection;
import com.evmevex.mindeye.android.utils.TimeUtils;
import com.evmevex.mindeye.android.utils.Utils;
import com.evmevex.mindeye.android.view.ChatMessage;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields such as pageNum, content and mChatMessageListAll are shared between the UI thread and the
 * worker threads. Each list or page change is routed through runOnUiThread or onPostExecute.
 */
public class VideoLiveActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener{
	private boolean isLogin;
	private Handler ui_handler;
	private ListView listView;
	private List<ChatMessage> mChatMessageListAll = new ArrayList<>();
	private ChatMessageAdapter adapter;
	private ImageView imageView,sendImageView;
	private EditText messageView;
	/**
	 * Set by onScroll when the last row is visible. It is cleared when a page comes back empty.
	 */
	private boolean isScroll;
	/**
	 * Next page number to request. It starts at 1, is reset to 1 before each full reload, and
	 * grows by one after each non-empty page.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private String openId;
	private String getCommentUrl;
	private String liveDeviceId;
	private String content;
	private ViewFlipper viewFlipper;
	private View viewFlipperPageView;
	private boolean isRefresh = true;
	/**
	 * Pause between reloads in milliseconds, so 15000 means one reload every 15 seconds.
	 */
	private long refreshSpeed = 15000;
	/**
	 * Each Refresh thread keeps looping only while this field still points to it. Assigning a new
	 * thread in onResume therefore makes an older one stop at its next check.
	 */
	private volatile Refresh refresh;
	private TextView live_source_textView,countNum_textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio_live);
		SharedPreferences userInfoSharedPreferences = getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		openId = userInfoSharedPreferences.getString("openId", "");
		// Every commit and download request sends this fixed device id.
		liveDeviceId ="1";
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Defaults to false when the extra is absent, which blocks every send path.
		isLogin = getIntent().getBooleanExtra("isLogin", false);
		initView();
		initData();
		initViewFlipper();
		event();
	}

	public void initViewFlipper(){
		// The page is inflated without a parent and then added to the flipper as one of its pages.
		viewFlipperPageView = LayoutInflater.from(this).inflate(R.layout.vs_view_flipper_page, null);
		viewFlipper.addView(viewFlipperPageView);
		live_source_textView=(TextView)findViewById(R.id.textView_VideoLiveActivity_source);
		live_source_textView.setText("直播服务提供商（示例科技）");
		countNum_textView=(TextView)findViewById(R.id.textView_VideoLiveActivity_flow);
		countNum_textView.setText("当前观看人数：300人");
	}
	@Override
	@SuppressLint("HandlerLeak")
	public void initView() {
		super.initView();
		listView = (ListView) findViewById(R.id.vedio_live_listview);
		listView.setOnScrollListener(this);
		imageView = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		imageView.setVisibility(View.GONE);
		messageView = (EditText) findViewById(R.id.myEdit);
		sendImageView = (ImageView) findViewById(R.id.send_message_imageView);
		sendImageView.setOnClickListener(this);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_VideoLiveActivity);

		// The handler is created on the main thread, so handleMessage runs there. Message 1 starts
		// the network post off the main thread, and message 2 refreshes the list.
		ui_handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					new CommitComment().start();
					break;
				case 2:
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}

		};
	}

	@Override
	public void event() {
		super.event();

		messageView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// 4 is the value of EditorInfo.IME_ACTION_SEND. Unlike the send button,
						// this path gives no message when the user is not logged in. Returning
						// false leaves the default key handling in place.
						if (actionId == 4) {
							if (isLogin) {
								if (!messageView.getText().toString()
										.equals("")) {
									content = messageView.getText().toString();
									Message message = new Message();
									message.what = 1;
									ui_handler.sendMessage(message);
									messageView.setText("");
								}

							}
						}
						return false;
					}
				});
		// Caps the input at 120 characters. temp keeps the text seen in beforeTextChanged, and its
		// length is checked after the edit.
		messageView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = messageView.getSelectionStart();
				selectionEnd = messageView.getSelectionEnd();
				if (temp.length() > 120) {
					Toast.makeText(VideoLiveActivity.this, "字数不能超过120个",
							Toast.LENGTH_SHORT).show();
					// Removes the character just before the cursor, together with any selection.
					// For example, typing a 121st character at the end deletes the range 120 to
					// 121, leaving 120 characters.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					messageView.setText(s);
					messageView.setSelection(tempSelection);
				}
			}
		});
	}

	private void initData() {
		adapter = new ChatMessageAdapter(this);
		// The base URL ends in '?' so that DownLoadMsg can append its query parameters directly.
		getCommentUrl = "http://live-service.example:18081/monitor-platform/app/device/getLiveComment?";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_message_imageView:
			if (isLogin) {
				if (!messageView.getText().toString().equals("")) {
					content = messageView.getText().toString();
					Message message = new Message();
					message.what = 1;
					ui_handler.sendMessage(message);
					messageView.setText("");
				}

			} else Toast.makeText(this, "您还未登陆，登陆后方可评论！",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Posts content as a GET request in which only content is URL-encoded. If the reply is not
	 * JSON or its code is not "0", nothing else happens. On success, the list is reloaded from
	 * page 1 so the new comment shows up.
	 */
	class CommitComment extends Thread {
		private String requstUrl, resultData;
		Map<String, Object> map = new HashMap<String, Object>();

		public void run() {
			super.run();
			requstUrl = "http://live-service.example:18081/monitor-platform/app/device/commitLiveComment"
					+ "?openId=" + openId + "&content="
					+ URLEncoder.encode(content) + "&liveDeviceId="
					+ liveDeviceId;
			map.put("openId", openId);
			map.put("content", content);
			map.put("liveDeviceId", liveDeviceId);
			resultData = HttpConnection.connection(requstUrl);
			if (Utils.isJson(resultData)) {
				JSONObject resp = JSON.parseObject(resultData);
				System.out.println("*******提交评论结果*******" + resultData);
				if ("0".equals(resp.getString("code"))) {
					runOnUiThread(new Runnable() {
						public void run() {
							// The list must be cleared before the reload; otherwise page 1 would
							// be appended after the old rows.
							mChatMessageListAll.clear();
							pageNum = 1;
							new DownLoadMsg().execute(getCommentUrl,
									Integer.toString(pageNum));
						}
					});
				}

			}
		}

	};

	/**
	 * Takes the base URL in urlss[0] and the page number as a string in urlss[1]. It returns an
	 * empty list when the reply is not JSON or its code is not "0".
	 */
	public class DownLoadMsg extends AsyncTask<String, Void, List<ChatMessage>> {

		@Override
		protected List<ChatMessage> doInBackground(String... urlss) {
			List<ChatMessage> mChatMessageList = new ArrayList<>();
			String requestUrl = urlss[0] + "openId=" + openId + "&liveDeviceId="
					+ liveDeviceId + "&pageNum=" + urlss[1] + "&pageSize="
					+ pageSize;
			String resultData = HttpConnection.connection(requestUrl);
			System.out.println("****下载评论列表****" + resultData);
			if (Utils.isJson(resultData)) {
				JSONObject resp = JSON.parseObject(resultData);
				if ("0".equals(resp.getString("code"))) {
					String str = resp.getString("liveCommentList");
					List<?> list = jsonToList(str);
					for (int i = 0; i < list.size(); i++) {
						// Fields are read by position among the parsed map's values: index 0 is
						// the content, 2 the record date and 3 the user id, while index 1 is
						// skipped. A change in the response's field order therefore changes which
						// value lands where.
						Object[] fields = ((Map<?, ?>) list.get(i)).values().toArray();
						String content = String.valueOf(fields[0]);
						String recordDate = String.valueOf(fields[2]);
						String userId = String.valueOf(fields[3]);
						ChatMessage chatMessage = new ChatMessage();
						// Every message gets the same header drawable.
						chatMessage.setHeader_image_id(R.drawable.e01);
						chatMessage.setUser(userId);
						chatMessage.setTime(recordDate);
						chatMessage.setChatContent(content);
						mChatMessageList.add(chatMessage);
					}
				}
			}
			return mChatMessageList;
		}

		@Override
		protected void onPostExecute(List<ChatMessage> result) {
			super.onPostExecute(result);
			if (result.size() > 0) {
				// If lhs is earlier than rhs, the comparator returns 1, which puts rhs first; any
				// other case returns -1. Newer comments therefore come first, and the comparator
				// never reports two comments as equal.
				Collections.sort(result, new Comparator<ChatMessage>() {

					@Override
					public int compare(ChatMessage lhs, ChatMessage rhs) {
						Date date1 = TimeUtils.stringToDate(lhs.getTime());
						Date date2 = TimeUtils.stringToDate(rhs.getTime());
						// 按日期降序排列
						if (date1.before(date2)) {
							return 1;
						}
						return -1;
					}
				});

				// Only the new page is sorted before it is appended, so the full list is ordered
				// page by page.
				mChatMessageListAll.addAll(result);

				adapter.setData(mChatMessageListAll);
				// The adapter is attached only when the first page arrives. Later pages rely on
				// message 2 calling notifyDataSetChanged. The check must come before pageNum++.
				if (pageNum == 1)
					listView.setAdapter(adapter);
				Message message = new Message();
				message.what = 2;
				ui_handler.sendMessage(message);
				pageNum++;

			} else {
				// An empty page clears the bottom flag until onScroll sets it again.
				isScroll = false;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, with first row 5, 5 visible rows and 10 rows in total, 5 + 5 == 10, so the
		// list is at the bottom.
		isScroll = firstVisibleItem + visibleItemCount == totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only once the list is at the bottom and scrolling has come to rest.
		if (isScroll && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			new DownLoadMsg().execute(getCommentUrl, Integer.toString(pageNum));

		}
	}

	@Override
	protected void onPause() {
		// The Refresh loop sees this flag only after its current sleep ends, so up to refreshSpeed
		// later.
		isRefresh = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		mChatMessageListAll.clear();
		isRefresh = true;
		// The new thread replaces any older one in refresh, so the older loop exits at its next
		// check even though isRefresh is true again.
		refresh = new Refresh();
		refresh.start();
		super.onResume();
	}

	class Refresh extends Thread {
		public void run() {
			super.run();
			while (isRefresh && refresh == this) {
				// The first reload is posted straight away, and each later one follows a sleep.
				runOnUiThread(new Runnable() {
					public void run() {
						mChatMessageListAll.clear();
						pageNum = 1;
						new DownLoadMsg().execute(getCommentUrl,
								Integer.toString(pageNum));
					}
				});
				try {
					Thread.sleep(refreshSpeed);
				} catch (InterruptedException e) {
					// An interrupt is only printed, and the loop carries on.
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void onStop() {
		isRefresh = false;
		super.onStop();
	}

	/**
	 * Parses a JSON array into a list of untyped values. Gson turns each JSON object into a Map,
	 * which DownLoadMsg reads by position.
	 */
	public static List<?> jsonToList(String jsonStr) {
		List<?> objList = null;
		Gson gson = new Gson();
		if (gson != null) {
			Type type = new TypeToken<List<?>>() {
			}.getType();
			objList = gson.fromJson(jsonStr, type);
		}
		return objList;
	}

}
