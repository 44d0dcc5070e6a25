/*
 * Shows a user's stored alarm messages in a pull-to-refresh list, newest first, and keeps that
 * list in step with a per-user database table named from the saved account. The first page of ten
 * rows is parsed into message objects when the activity is created. Later pages, incoming
 * messages, clear-all and refresh-complete requests all arrive as codes on one handler, which is
 * given to both the main activity and the host tab activity. The adapter wraps the same list
 * object the fragment changes, so each change is followed by notifyDataSetChanged. Marking an item
 * read or clearing the table also sends code 6 to the static main-activity handler when one has
 * been set.
 */
package com.evmevex.mindeye.android.fragments;

import android.app.Activity;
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
import com.evmevex.mindeye.android.adapter.EvmevexListViewAdapterMessageEvent;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.listview_util.EvmevexRefreshListView;
import com.evmevex.mindeye.android.utils.EvmevexTimeUtils;
import com.evmevex.mindeye.android.view.EvmevexMessageEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EvmevexFragmentMessageEvent extends Fragment {
	private View view;
	private FragmentActivity activity;
	public static boolean isClick = false;
	private EvmevexRefreshListView listView_fragment_message_events;
	/**
	 * Shared with the adapter by reference; it is cleared and refilled in place, never replaced,
	 * so the adapter keeps seeing the current contents.
	 */
	private ArrayList<EvmevexMessageEvent> messageEventList = new ArrayList<EvmevexMessageEvent>();
	private EvmevexListViewAdapterMessageEvent messageEventAdapter;
	private EvmevexTabMessageActivity mActivity;
	/**
	 * Static and set from outside through setMainActivityHandler; it may still be null, so every
	 * send checks it first.
	 */
	private static Handler mainHandler;
	private Handler fragment_MessageEvent_Handler;
	private MessageDBManager dbManager;
	private String userName;
	/**
	 * Index of the last page read from the table; reset to 0 on the first load and incremented
	 * once per load-more request.
	 */
	private int pageNum = 0;
	/**
	 * Records whether the list has reached a full page of rows, the point at which the footer is
	 * kept.
	 */
	private boolean isAddFootView;
    /**
     * Page size for every table query and the threshold for keeping the footer.
     */
    private static final int lineSize = 10;
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a EvmevexTabMessageActivity. Any other host fails this cast.
		mActivity = (EvmevexTabMessageActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.evmevex_fragment_message_event, null);
		initUI();
		initEvent();
		// The handler was created in initUI just above, so it is non-null here; registering it
		// lets the main activity push messages into this fragment.
		EvmevexMainActivity.setMessageHandler(fragment_MessageEvent_Handler);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = this.getActivity();
		dbManager= new MessageDBManager(activity);
		// userName must be set before initMessageData, because every query builds its table name
		// from it.
		userName=activity.getSharedPreferences("userInfo", 0).getString("account", "");
		// Data is loaded before the adapter exists, so the first page is already in the list when
		// initListViewMessageEventData binds it.
		initMessageData();
		initListViewMessageEventData();
		mActivity.setHandleEvent(fragment_MessageEvent_Handler);
	}
    private void initMessageData(){
   	    try {
		 if(messageEventList.size()>0){
			messageEventList.clear();
		 }
		    pageNum = 0;
		   // Each row is a semicolon-separated record: alarm time, content, source id, type, save
		   // time, source name, read flag. A row with fewer than seven fields throws, and the
		   // catch below ends the whole load, skipping the sort and footer handling.
		   List<String>  result= dbManager.selectDataByPage("table_"+userName+"_message", 0, lineSize);
		   if (result!=null&&result.size()>0){
			   for (String string : result) {
				EvmevexMessageEvent messageEvent=new EvmevexMessageEvent();
				String [] strs=string.split(";");
				String alarmTime=strs[0];
				String sourceId=strs[2];
				String alarmType=strs[3];
				String saveTime=strs[4];
				String sourceName=strs[5];
				String isRead=strs[6];
				// Minute and second are zero-padded when the parsed value is below 10, so "9:5:3"
				// becomes "9:05:03"; the hour is left unchanged, and a time without two colons is
				// used as is. A non-numeric part throws NumberFormatException.
				String [] timeStrs=alarmTime.split(":");
				if(timeStrs.length>2){
					String minute;
					if(Integer.valueOf(timeStrs[1])<10){
						minute="0"+timeStrs[1];
					}else{
						minute=timeStrs[1];
					}
					String second;
					if(Integer.valueOf(timeStrs[2])<10){
						second="0"+timeStrs[2];
					}else{
						second=timeStrs[2];
					}
					String time=timeStrs[0]+":"+minute+":"+second;
                   messageEvent.setMessage_time(time);
				}else{
			      messageEvent.setMessage_time(alarmTime);
				}
				// A missing or empty source name, or "未知" (unknown), falls back to the source id.
				if (sourceName == null || "".equals(sourceName)
						||"未知".equals(sourceName)) {
					messageEvent.setMessage_source(sourceId);
				} else {
					messageEvent.setMessage_source(sourceName);
				}
			
			     messageEvent.setMessage_id(sourceId);
			     messageEvent.setMessageContent(strs[1]);
			     messageEvent.setMessage_type(alarmType);
			     messageEvent.setCurrentTime(saveTime);
			     // Read flag "0" gives the unread label; any other value gives the read label.
			     if("0".equals(isRead)){
			    	 messageEvent.setMessage_tag_read("未读");
			     }else{
			    	 messageEvent.setMessage_tag_read("已读"); 
			     }
			     messageEventList.add(messageEvent);
			}
		   }
		   sortList(messageEventList);
		   // Fewer than ten rows means no further page, so the footer is hidden and removed.
		   if(messageEventList.size()<lineSize){
			   if(listView_fragment_message_events!=null){
				   listView_fragment_message_events.hideFootView();
				   listView_fragment_message_events.removeFootView();
				   isAddFootView=false;
			   }
		   }else{
			   isAddFootView=true;
		   }
		   if(listView_fragment_message_events!=null){
		        listView_fragment_message_events.onRefreshComplete();
		        listView_fragment_message_events.onLoadMoreComplete(false);
		   }
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
	/**
	 * Appends one message and keeps the list at most 100 items, newest first. At exactly 100 the
	 * new item is added, the list is sorted and the last (oldest) item is dropped, so 100 becomes
	 * 101 and then 100 again. Above 100 it trims until 100 remain.
	 */
	private void updateData(EvmevexMessageEvent messageEvent) {
		if (messageEventList != null) {
			// 如果列表的数目小于缓存的大小则直接添加数据
			if (messageEventList.size() < 100) {
				messageEventList.add(messageEvent);
			} else if (100 == messageEventList.size()) {
				messageEventList.add(messageEvent);
				sortList(messageEventList);
				messageEventList.remove(messageEventList.size() - 1);
			} else {
				messageEventList.add(messageEvent);
				sortList(messageEventList);
				while (messageEventList.size() > 100) {
					messageEventList.remove(messageEventList.size() - 1);
				}
			}
		}
		// Once the list reaches ten items the footer flag is set, but only while the list view
		// exists.
		if(!isAddFootView){
			  if(messageEventList.size()>=lineSize){
				  if(listView_fragment_message_events!=null){
					  isAddFootView=true;
				  }
			  }
			   
		}
		// Sorting again covers the under-100 path, which appended without sorting.
		sortList(messageEventList);
		messageEventAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// isClick is static, so the value is shared by every instance; returning to this screen
		// resets it.
		isClick = false;
		if (messageEventAdapter != null) {
			messageEventAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 实例化对象
	 */
	public void initUI() {
		listView_fragment_message_events = (EvmevexRefreshListView) view
				.findViewById(R.id.listView_fragment_message_event);
		fragment_MessageEvent_Handler = new AlarmEventHandler(this);
	}

	/**
	 * Static, with only a weak reference to the fragment, so a queued message does not keep the
	 * fragment alive; messages that arrive after it is collected are dropped.
	 */
	static class AlarmEventHandler extends Handler {
		WeakReference<EvmevexFragmentMessageEvent> mFragment;

		public AlarmEventHandler(EvmevexFragmentMessageEvent fragment) {
			mFragment = new WeakReference<EvmevexFragmentMessageEvent>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			EvmevexFragmentMessageEvent fragment = mFragment.get();
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
			// Code 0 carries one record string in the same semicolon format. It is added only when
			// the application's alarm ability equals "1".
			case 0:
				if (msg.obj != null) {
					EvmevexMessageEvent messageEvent = fragment
							.getMessageEvent(msg.obj.toString());
					if ("1".equals(EvmevexMindeyeApplication.getApplication().roleAbility
							.getAlarmAbility())) {
						    fragment.updateData(messageEvent);
					   }

				}

				break;
			// Code 1 empties both the in-memory list and the user's table, then sends code 6 to
			// the main handler and removes the footer.
			case 1:
				   // 清空消息列表
				if (fragment.messageEventList.size() > 0) {
					fragment.messageEventList.clear();
				}
				fragment.dbManager.deleteAllData("table_"+fragment.userName+"_message");
				if(mainHandler!=null){
					Message message=mainHandler.obtainMessage();
					message.what=6;
					mainHandler.sendMessage(message);
				}
				if(fragment.listView_fragment_message_events!=null){
					fragment.listView_fragment_message_events.hideFootView();
					fragment.listView_fragment_message_events.removeFootView();
					fragment.isAddFootView=false;
				}
				fragment.messageEventAdapter.notifyDataSetChanged();
				break;
			// Code 2 loads the next page. onLoadMoreComplete gets false after a full page of ten
			// rows and true after a short or empty page.
			case 2:
				fragment.pageNum++;
				List<String>  result= fragment.dbManager.selectDataByPage("table_"+fragment.userName+"_message", fragment.pageNum, lineSize);
				if(result!=null&&result.size()>0){
					for (String string : result) {
						EvmevexMessageEvent messageEvent=fragment.getMessageEvent(string);
						fragment.messageEventList.add(messageEvent);
					}
					if(result.size()>=lineSize){
						   fragment.listView_fragment_message_events.onLoadMoreComplete(false);
					 }else{
						   fragment.listView_fragment_message_events.onLoadMoreComplete(true);
					 }
					}else{
						   fragment.listView_fragment_message_events.onLoadMoreComplete(true);
					}
				fragment.messageEventAdapter.notifyDataSetChanged();
				break;
			// Code 3 only ends the refresh and load-more states, without changing any data.
			case 3:
				if(fragment.listView_fragment_message_events!=null){
				      fragment.listView_fragment_message_events.onRefreshComplete();
				      fragment.listView_fragment_message_events.onLoadMoreComplete(false);
				}
				break;
				default:
					break;
			}

		}

	}

	/**
	 * 设置事件点击监听器
	 */
	public void initEvent() {

		listView_fragment_message_events
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions from the list view are one ahead of list indexes, so position
						// 1 reads index 0. The save time serves as the row key when isRead is set
						// to 1 in the table.
						messageEventList.get(position-1).setMessage_tag_read("已读");
						messageEventAdapter.notifyDataSetChanged();
						String _id=messageEventList.get(position-1).getCurrentTime();
						dbManager.updateData("table_"+userName+"_message", _id, "isRead","1");
						if (mainHandler != null) {
							Message message = mainHandler.obtainMessage();
							message.what=6;
							mainHandler.sendMessage(message);
						}
					}
				});
	}

	/**
	 * The adapter is given this handler's value when initListViewMessageEventData runs, so it must
	 * be set before then for the adapter to receive a non-null handler.
	 */
	public static void setMainActivityHandler(Handler handler) {
		mainHandler = handler;

	}

	public void initListViewMessageEventData() {
		messageEventAdapter = new EvmevexListViewAdapterMessageEvent(activity,messageEventList, mainHandler);
		listView_fragment_message_events.setAdapter(messageEventAdapter);
	}

	/**
	 * 消息列表按时间倒序排序
	 */
	public void sortList(ArrayList<EvmevexMessageEvent> messageEventList) {

		// A list of zero or one item needs no sorting.
		if (messageEventList.isEmpty() || messageEventList.size() <= 1)
			return;
		Collections.sort(messageEventList, new Comparator<EvmevexMessageEvent>() {

					public int compare(EvmevexMessageEvent lhs,
							EvmevexMessageEvent rhs) {
						// The arguments are swapped so larger long times come first, giving
						// newest-to-oldest order.
						return EvmevexTimeUtils.getLongTime(rhs.getMessage_time()).compareTo(
								EvmevexTimeUtils.getLongTime(lhs.getMessage_time()));
					}
				});
	}
	/**
	 * Parses one record with the same field layout and padding as initMessageData. On a short or
	 * malformed record the exception is logged and the partly filled object is still returned,
	 * never null.
	 */
	private EvmevexMessageEvent getMessageEvent(String e){
		EvmevexMessageEvent messageEvent=new EvmevexMessageEvent();
		try {
			String [] strs=e.split(";");
			String alarmTime=strs[0];
			String sourceId=strs[2];
			String alarmType=strs[3];
			String saveTime=strs[4];
			String sourceName=strs[5];
			String isRead=strs[6];
			String [] timeStrs=alarmTime.split(":");
			if(timeStrs.length>2){
				String minute;
				if(Integer.valueOf(timeStrs[1])<10){
					minute="0"+timeStrs[1];
				}else{
					minute=timeStrs[1];
				}
				String second;
				if(Integer.valueOf(timeStrs[2])<10){
					second="0"+timeStrs[2];
				}else{
					second=timeStrs[2];
				}
				String time=timeStrs[0]+":"+minute+":"+second;
				 messageEvent.setMessage_time(time);
			}else{
				messageEvent.setMessage_time(alarmTime);
			}
			if (sourceName == null || "".equals(sourceName)
					||"未知".equals(sourceName)) {
				messageEvent.setMessage_source(sourceId);
			} else {
				messageEvent.setMessage_source(sourceName);
			}
		 
			 messageEvent.setMessage_id(sourceId);
			 messageEvent.setMessageContent(strs[1]);
			 messageEvent.setMessage_type(alarmType);
			 messageEvent.setCurrentTime(saveTime);
			 if("0".equals(isRead)){
		    	 messageEvent.setMessage_tag_read("未读");
			 }else{
		    	 messageEvent.setMessage_tag_read("已读"); 
			}
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}catch (Exception e2) {
			e2.printStackTrace();
		}
		 return messageEvent;
	}
}
