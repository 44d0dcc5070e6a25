/*
 * Shows a user's device online and offline notices in a pull-to-refresh, load-more list backed by
 * a per-user database table named after the stored account. onActivityCreated loads the first page
 * of 10 rows, parses each semicolon-separated row into a message object and binds the shared
 * systemMsgList to an adapter, so later updates just change that list and call
 * notifyDataSetChanged. A Handler that holds the fragment weakly is given to both the main and tab
 * activities; it takes new notices, clear-all, load-more and refresh-complete requests as what
 * codes 0 to 3. The static mainHandler is sent what 6 whenever read state or contents change.
 */
package com.evmevex.mindeye.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evmevex.mindeye.android.DB.MessageDBManager;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.EvmevexMainActivity;
import com.evmevex.mindeye.android.EvmevexTabMessageActivity;
import com.evmevex.mindeye.android.adapter.EvmevexListViewAdapterSystemEvent;
import com.evmevex.mindeye.android.listview_util.EvmevexRefreshListView;
import com.evmevex.mindeye.android.utils.EvmevexTimeUtils;
import com.evmevex.mindeye.android.view.EvmevexSystemMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EvmevexFragmentMessageSystem extends Fragment implements View.OnClickListener, EvmevexRefreshListView.IOnRefreshListener, EvmevexRefreshListView.IOnLoadMoreListener{
	private View view;
	private EvmevexRefreshListView listView_fragment_system_events;
	private EvmevexTabMessageActivity mActivity;
	private Handler fragment_systemEvent_Handler;
	private EvmevexListViewAdapterSystemEvent systemEventAdapter;
	private FragmentActivity activity;
	private String userName;
	/**
	 * Static, so every instance of this fragment notifies the same handler; it stays null, and
	 * notifications are skipped, until setMainActivityHandler is called.
	 */
	private static Handler mainHandler;
	/**
	 * The adapter is built over this same list instance, so it must be changed in place and never
	 * reassigned.
	 */
	private List<EvmevexSystemMessage> systemMsgList = new ArrayList<EvmevexSystemMessage>();
	private MessageDBManager dbManager;
	/**
	 * Index of the last page loaded; load-more increments it before querying, so after the initial
	 * page 0 the next request asks for page 1.
	 */
	private int pageNum = 0;
	/**
	 * Tracks whether the list footer is attached, so updateData adds it only once.
	 */
	private boolean isAddFootView;
	private static final int pageSize = 10;
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an EvmevexTabMessageActivity or this cast throws ClassCastException.
		mActivity = (EvmevexTabMessageActivity)activity;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.evmevex_fragment_message_system, null);
		// initUI creates fragment_systemEvent_Handler, so it must run before the handler is
		// registered with the main activity below.
		initUI();
		initEvent();
		EvmevexMainActivity.setEventHandler(fragment_systemEvent_Handler);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The database manager and account name need the activity, so loading waits until here
		// rather than onCreateView.
		activity = getActivity();
		dbManager = new MessageDBManager(activity);
		userName = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("account", "");
		// Runs before the adapter exists, which is why initSystemMessage null-checks
		// systemEventAdapter.
		initSystemMessage();
		initListViewSystemEventData();
		mActivity.setHandlerSystem(fragment_systemEvent_Handler);
	}
	
	
	private void initUI() {
		fragment_systemEvent_Handler =  new OnlineStatueEventHandler(this);
		listView_fragment_system_events = (EvmevexRefreshListView)view.findViewById(R.id.listView_fragment_system_event);
		listView_fragment_system_events.setOnLoadMoreListener(this);
		listView_fragment_system_events.setOnRefreshListener(this);
	}
	
	public void initEvent() {
		listView_fragment_system_events.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// position is offset by one because of the list header
				systemMsgList.get(position - 1).setMessage_tag_read("已读");
				systemEventAdapter.notifyDataSetChanged();
				String _id = systemMsgList.get(position - 1).getCurrentTime();
				// The raw currentTime string doubles as the row key, and the isRead column is set
				// to "1" so the read state survives a reload.
				dbManager.updateData("table_" + userName + "_system", _id, "isRead", "1");
				if(mainHandler != null) {
					Message message = mainHandler.obtainMessage();
					message.what = 6;
					mainHandler.sendMessage(message);
				}
			}
		});
	}
	public static void setMainActivityHandler(Handler handler) {
		mainHandler = handler;
	}
	/**
	 * Reloads the first page from scratch: it resets pageNum, clears the list, parses each row,
	 * sorts, then decides whether the footer should stay based on how many rows came back.
	 */
	private void initSystemMessage() {
		try {
			pageNum = 0;
			if(systemMsgList.size() > 0) {
				systemMsgList.clear();
			}
			List<String> result = dbManager.selectDataByPage("table_" + userName + "_system", 0, pageSize);
			if(result != null && result.size() > 0) {
				for (String s : result) {
					EvmevexSystemMessage systemMessage = new EvmevexSystemMessage();
					// Row layout is uid;status;currentTime;deviceName;isRead, and index 4 is read
					// first, so a row with fewer than five fields throws into the catch below.
					String[] strs = s.split(";");
					String isRead = strs[4];
					String uid = strs[0];
					String status = strs[1];
					String currentTime = strs[2];
					String deviceName = strs[3];
					// When the device name is the "unknown" marker, the uid is shown instead.
					if("未知".equals(deviceName)) {
						systemMessage.setDevMessage(uid);
					} else {
						systemMessage.setDevMessage(deviceName);
					}
					// A status other than "0" or "1" leaves the notify text unset.
					if("0".equals(status)) {
						systemMessage.setNotifyMessage("下线通知");
					} else if("1".equals(status)) {
						systemMessage.setNotifyMessage("上线通知");
					}
					if("0".equals(isRead)) {
						systemMessage.setMessage_tag_read("未读");
					} else {
						systemMessage.setMessage_tag_read("已读");
					}
					systemMessage.setCurrentTime(currentTime);
					systemMessage.setTimeMessage(EvmevexTimeUtils.strToDateShort3(Long.valueOf(currentTime)));
					systemMsgList.add(systemMessage);
				}
			} 
			sortList(systemMsgList);
			if(systemEventAdapter != null) {
				systemEventAdapter.notifyDataSetChanged();
			}
				// Fewer than 10 rows means there is nothing more to page, so the footer is hidden
				// and removed; for example, 7 rows removes it and 10 rows keeps it.
				if(systemMsgList.size() < pageSize) {
				if(listView_fragment_system_events != null) {
					listView_fragment_system_events.hideFootView();
					listView_fragment_system_events.removeFootView();
					isAddFootView = false;
				}
			} else {
				isAddFootView = true;
			}
			if(listView_fragment_system_events != null) {
				// Ends both the pull-to-refresh and load-more states so the list stops showing
				// progress after a reload.
				listView_fragment_system_events.onRefreshComplete();
				listView_fragment_system_events.onLoadMoreComplete(false);
			}
		} catch(Exception e) {
			e.printStackTrace();
			if(systemEventAdapter != null) {
				systemEventAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Parses one uid;status;currentTime;deviceName;isRead row the same way initSystemMessage does.
	 * On malformed input it returns a partly filled object instead of throwing.
	 */
	private EvmevexSystemMessage getSystemMessage(String info) {
		System.out.println("===System_event_03=====:" + info);
		EvmevexSystemMessage systemMessage = new EvmevexSystemMessage();
		try {
			String[] infos = info.split(";");
			String uid = infos[0];
			String status = infos[1];
			String currentTime = infos[2];
			String deviceName = infos[3];
			String isRead = infos[4];
			if("未知".equals(deviceName)) {
				systemMessage.setDevMessage(uid);
			} else {
				systemMessage.setDevMessage(deviceName);
			}
			if("0".equals(status)) {
				systemMessage.setNotifyMessage("下线通知");
			} else if("1".equals(status)) {
				systemMessage.setNotifyMessage("上线通知");
			}
			if("0".equals(isRead)) {
				systemMessage.setMessage_tag_read("未读");
			} else {
				systemMessage.setMessage_tag_read("已读");
			}
			System.out.println("===System_event_devName:"+ infos[3] + ";=currentTiem=:" +infos[2] + ";=isRead=:" + infos[4] + ";=status=:" + infos[1]);
			systemMessage.setCurrentTime(currentTime);
			systemMessage.setTimeMessage(EvmevexTimeUtils.strToDateShort3(Long.valueOf(currentTime)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return systemMessage;
	}
	
	// Same as getSystemMessage, but for rows whose fields start at index 2
	private EvmevexSystemMessage getSystemMessages(String info) {
		System.out.println("===System_event_03=====:" + info);
		EvmevexSystemMessage systemMessage = new EvmevexSystemMessage();
		try {
			String[] infos = info.split(";");
			// For example, "p;q;U1;1;T;Cam;0" gives device "Cam", the online notice, the unread
			// label and time T.
			String uid = infos[2];
			String status = infos[3];
			String currentTime = infos[4];
			String deviceName = infos[5];
			String isRead = infos[6];
			if("未知".equals(deviceName)) {
				systemMessage.setDevMessage(uid);
			} else {
				systemMessage.setDevMessage(deviceName);
			}
			if("0".equals(status)) {
				systemMessage.setNotifyMessage("下线通知");
			} else if("1".equals(status)) {
				systemMessage.setNotifyMessage("上线通知");
			}
			if("0".equals(isRead)) {
				systemMessage.setMessage_tag_read("未读");
			} else {
				systemMessage.setMessage_tag_read("已读");
			}
			System.out.println("===System_event_devName:"+ infos[3] + ";=currentTiem=:" +infos[2] + ";=isRead=:" + infos[4] + ";=status=:" + infos[1]);
			systemMessage.setCurrentTime(currentTime);
			systemMessage.setTimeMessage(EvmevexTimeUtils.strToDateShort3(Long.valueOf(currentTime)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return systemMessage;
	}
	
	/**
	 * Holds the fragment weakly so a queued message cannot keep a destroyed fragment alive;
	 * messages that arrive after it has been collected are dropped.
	 */
	static class OnlineStatueEventHandler extends Handler {
		WeakReference<EvmevexFragmentMessageSystem> mFragment;
		public OnlineStatueEventHandler(EvmevexFragmentMessageSystem fragment) {
			mFragment = new WeakReference<EvmevexFragmentMessageSystem>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			EvmevexFragmentMessageSystem fragment = mFragment.get();
			if(fragment == null) {
				return;
			}
			switch (msg.what) {
				// what 0 carries one raw row string in obj, which is parsed and inserted in sorted
				// order.
				case 0:
					System.out.println("===System_event_04=====:");
					if(msg.obj != null) {
						EvmevexSystemMessage systemMessage = fragment.getSystemMessage(msg.obj.toString());
						fragment.updateData(systemMessage);
					}
					break;
				// what 1 clears the on-screen list, deletes every row in the user's table, resets
				// paging and removes the footer.
				case 1:
					if(fragment.systemMsgList.size() > 0) {
						fragment.systemMsgList.clear();
					}
					fragment.dbManager.deleteAllData("table_" + fragment.userName + "_system");
					fragment.pageNum = 0;
					if(mainHandler != null) {
						Message message = mainHandler.obtainMessage();
						message.what = 6;
						mainHandler.sendMessage(message);
					}
					if(fragment.listView_fragment_system_events != null) {
						fragment.listView_fragment_system_events.hideFootView();
						fragment.listView_fragment_system_events.removeFootView();
						fragment.isAddFootView = false;
					}
					fragment.systemEventAdapter.notifyDataSetChanged();
					break;
				// what 2 loads the next page and appends it without re-sorting.
				case 2:
					System.out.println("===System_event=============01");
					fragment.pageNum = fragment.pageNum + 1;
					List<String> result = fragment.dbManager.selectDataByPage("table_" + fragment.userName + "_system", fragment.pageNum, pageSize);
					System.out.println("===System_event_size=============02:" + (result != null ? result.size() : 0));
					if(result != null && result.size() > 0) {
						for (String s : result) {
							EvmevexSystemMessage systemMessage = fragment.getSystemMessage(s);
							fragment.systemMsgList.add(systemMessage);
						}
						// Passes false when a full page of 10 arrived and true when the page was
						// short or empty.
						if(result.size() >= pageSize) {
							fragment.listView_fragment_system_events.onLoadMoreComplete(false);
						} else {
							fragment.listView_fragment_system_events.onLoadMoreComplete(true);
						}
					} else {
						fragment.listView_fragment_system_events.onLoadMoreComplete(true);
					}
					fragment.systemEventAdapter.notifyDataSetChanged();
					break;
				// what 3 only ends the refresh and load-more progress states without changing
				// data.
				case 3:
					if(fragment.listView_fragment_system_events != null) {
						fragment.listView_fragment_system_events.onRefreshComplete();
						fragment.listView_fragment_system_events.onLoadMoreComplete(false);
					}
					break;
			}
		}
	}
	
	/**
	 * Adds a single live notice and re-sorts the whole list; once the list reaches 10 items and
	 * the footer is absent, the footer is attached so paging becomes possible.
	 */
	private void updateData(EvmevexSystemMessage messageEvent) {
		systemMsgList.add(messageEvent);
		sortList(systemMsgList);
		if(!isAddFootView && systemMsgList.size() >= pageSize && listView_fragment_system_events != null) {
			listView_fragment_system_events.showFootView();
			listView_fragment_system_events.addFootView();
			isAddFootView = true;
		}
		systemEventAdapter.notifyDataSetChanged();
	}
	
	private void initListViewSystemEventData () {
		// Uses the same systemMsgList that initSystemMessage already filled, so the first page
		// appears as soon as the adapter is set.
		systemEventAdapter = new EvmevexListViewAdapterSystemEvent(activity,systemMsgList);
		listView_fragment_system_events.setAdapter(systemEventAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	// Sorts newest first
	public void sortList(List<EvmevexSystemMessage> messages) {
		// Lists with zero or one item are left untouched.
		if(!messages.isEmpty() && messages.size() > 1){
			Collections.sort(messages, new Comparator<EvmevexSystemMessage>() {
				@Override
				public int compare(EvmevexSystemMessage lhs, EvmevexSystemMessage rhs) {
					// Sorts by the value getLongTime derives from the formatted time text, not
					// from the raw currentTime field; rhs is compared with lhs to get descending
					// order.
					return EvmevexTimeUtils.getLongTime(rhs.getTimeMessage()).compareTo(EvmevexTimeUtils.getLongTime(lhs.getTimeMessage()));
				}
			});
		}
	}
	@Override
	public void OnLoadMore() {
		System.out.println("===System_event=============");
		// Load-more goes through the handler as what 2 rather than querying directly, so paging
		// runs on the handler's thread.
		Message msg = fragment_systemEvent_Handler.obtainMessage();
		msg.what = 2;
		fragment_systemEvent_Handler.sendMessage(msg);
	}
	@Override
	public void OnRefresh() {
		// Refresh waits one second before reloading the first page; the Runnable runs on the
		// handler's thread.
		fragment_systemEvent_Handler.postDelayed( new Runnable() {
			@Override
			public void run() {
				initSystemMessage();
			}
		},1000L);
	}
}
