/*
 * A fragment that shows a pull-to-refresh XListView of system messages built from generated sample
 * data. onCreateView inflates the layout and finds its views. onActivityCreated fills the list,
 * sets the adapter, attaches listeners and creates the Handler that the refresh and load-more
 * callbacks use to run their work after 2000 ms. Each fill appends 12 items. onLoad stops loading
 * once the list holds 12 or more. Tapping an item marks that one message read, and tapping the
 * read bar marks all of them read.
 */
package com.evmevex.mindeye.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.adapter.ListViewAdapterSystemEvent;
import com.evmevex.mindeye.android.listview_util.XListView;
import com.evmevex.mindeye.android.view.SystemMessage;

import java.util.ArrayList;
import java.util.List;

public class FragmentMessageSystem extends Fragment implements View.OnClickListener,
		XListView.IXListViewListener {

	private View view;
	private RelativeLayout relative_FragmentSystemEvent_reads;
	private List<SystemMessage> systemMsgList;
	private XListView listView_fragment_system_events;
	private ListViewAdapterSystemEvent systemEventAdapter;
	private Handler fragment_systemEvent_Handler;
	/**
	 * Assigned in onActivityCreated, so the toasts and adapters that use it need that step to have
	 * run.
	 */
	private FragmentActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_message_system, null);
		initUI();

		return view;
	}

	private void initUI() {
		relative_FragmentSystemEvent_reads = (RelativeLayout) view
				.findViewById(R.id.relative_FragmentSystemEvent_read);
		relative_FragmentSystemEvent_reads.setOnClickListener(this);
		listView_fragment_system_events = (XListView) view
				.findViewById(R.id.listView_fragment_system_event);
		// Shows the load-more footer; onLoad turns it off when the list is full.
		listView_fragment_system_events.setPullLoadEnable(true);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		activity = getActivity();
		systemMsgList = new ArrayList<SystemMessage>();
		initSystemEventData();
		if (systemMsgList != null) {
			initListViewSystemEventData();

		}
		// The list and adapter are set up before super runs, so the list view has data once the
		// activity is created.
		super.onActivityCreated(savedInstanceState);
	}

	private void initListViewSystemEventData() {

		systemEventAdapter = new ListViewAdapterSystemEvent(activity,
				systemMsgList);
		listView_fragment_system_events.setAdapter(systemEventAdapter);

		listView_fragment_system_events.setXListViewListener(this);
		// Created on the main thread during onActivityCreated, so the delayed runnables run on the
		// UI thread, where the adapter and views may be changed.
		fragment_systemEvent_Handler = new Handler();

		listView_fragment_system_events
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Changes only the message at the reported position and then redraws the
						// rows; the toast shows that position.
						systemMsgList.get(position).setMessage_tag_read("已读");
						Toast.makeText(activity, "第" + position + "项", 0).show();
						systemEventAdapter.notifyDataSetChanged();
					}
				});

	}

	private void initSystemEventData() {
		// Four passes of three items append 12 messages per call. Existing items are not removed,
		// so callers clear the list first when they want a fresh set.
		for (int i = 0; i < 4; i++) {
			SystemMessage listItems1 = new SystemMessage();
			listItems1.setNotifyMessage("上线通知");
			listItems1.setTimeMessage("2015-5-15 13:25:50");
			listItems1.setMessage_tag_read("未读");
			listItems1.setDevMessage("TEST IPC（20151514）");

			SystemMessage listItems2 = new SystemMessage();
			listItems2.setNotifyMessage("上线通知");
			listItems2.setTimeMessage("2015-5-16 13:25:50");
			listItems2.setMessage_tag_read("未读");
			listItems2.setDevMessage("TEST IPC（20151516）");

			SystemMessage listItems3 = new SystemMessage();
			listItems3.setNotifyMessage("上线通知");
			listItems3.setTimeMessage("2015-5-17 13:25:50");
			listItems3.setMessage_tag_read("未读");
			listItems3.setDevMessage("TEST IPC（20151518）");

			systemMsgList.add(listItems1);
			systemMsgList.add(listItems2);
			systemMsgList.add(listItems3);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_FragmentSystemEvent_read:
			Toast.makeText(activity, "已读", 0).show();
			for (SystemMessage systemMsg : systemMsgList) {
				systemMsg.setMessage_tag_read("已读");
				systemEventAdapter.notifyDataSetChanged();
			}
			relative_FragmentSystemEvent_reads
					.setBackgroundColor(getResources().getColor(
							R.drawable.read_blue));
			break;

		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onRefresh() {
		// After 2000 ms this clears the list, refills it to 12 items and installs a new adapter.
		// onLoad then sees 12 items, turns off load-more and stops both indicators.
		fragment_systemEvent_Handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				systemMsgList.clear();
				initSystemEventData();
				systemEventAdapter = new ListViewAdapterSystemEvent(activity,
						systemMsgList);
				listView_fragment_system_events.setAdapter(systemEventAdapter);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		fragment_systemEvent_Handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Starting from the 12 items added in onActivityCreated, onLoad takes the
				// 12-or-more branch at once, shows the toast and stops loading.
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		// With 12 or more items, loading is disabled and both indicators stop. Otherwise another
		// 12 items are appended, but neither indicator is stopped in that branch.
		if (systemMsgList.size() >= 12) {
			listView_fragment_system_events.setPullLoadEnable(false);
			Toast.makeText(activity, "没有有更多数据！", 1).show();
			listView_fragment_system_events.stopRefresh();
			listView_fragment_system_events.stopLoadMore();
		} else {
			initSystemEventData();
		}

		// Runs in both branches, so the rows match the list after a stop or an append.
		systemEventAdapter.notifyDataSetChanged();

	}

}
