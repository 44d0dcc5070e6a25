/*
 * Shows a date-grouped list of locally stored recordings and lets the user enter an edit mode to
 * select or clear every recording at once. onCreate runs initData, initView and event in that
 * order: the list is filled first, then the adapter is built over that same list, and only then
 * are click listeners attached to the views initView looked up. Clicks go to one listener that
 * swaps the title bar for a header and footer and sets every video's selected flag. The adapter
 * also receives uiHandler, so it can post SELECT_ALL or UNSELECT_ALL to keep the header's
 * select-all and clear-all icons in step.
 */
package com.evmevex.mindeye.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevex.mindeye.android.adapter.EvmevexListViewAdapterPlayBackLocal;
import com.evmevex.mindeye.android.view.EvmevexVideo;
import com.evmevex.mindeye.android.view.EvmevexVideoSetClassifyDate;

import java.util.ArrayList;

//本地回放界面
public class EvmevexPlayBackLocalActivity extends EvmevexBaseActivity {

	private RelativeLayout layout_titlebar;//标题栏
	private TextView textView_common_titlebar_title;//标题栏标题
	private ImageView imageView_common_titlebar_right;//标题栏右边按钮,编辑
	
	private LinearLayout layout_listview_head;//回放列表界面头
	private ImageView imageView_cancel;//回放列表界面头,取消按钮
	private ImageView imageView_select_all;//回放列表界面头,全选按钮
	private ImageView imageView_unselect_all;//回放列表界面头,取消全选按钮
	private ListView listView;//回放列表
	private RelativeLayout layout_listview_foot;//回放列表界面尾
	
	private ArrayList<EvmevexVideoSetClassifyDate> videoSetClassifyDateList = new ArrayList<EvmevexVideoSetClassifyDate>();
	private EvmevexListViewAdapterPlayBackLocal adapterPlayBackLocal;
	
	/**
	 * Static, so the flag is shared by every instance of this activity and outlives any one of
	 * them. It is set true on the edit click and false only on the cancel click, so leaving the
	 * screen while editing leaves it true.
	 */
	public static boolean isEdit = false;
	/**
	 * Message codes for uiHandler; they are public so the adapter can post them.
	 */
	public static final int UNSELECT_ALL = 0;
	public static final int SELECT_ALL = 1;
	
	private MainOnClickListener mainClickListener;//监听类的对象
	
	/**
	 * Runs on the thread that creates the activity, so the adapter can post here to change the
	 * header icons. Exactly one of the two icons is visible after each message; any other code
	 * falls to default and changes nothing.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UNSELECT_ALL:
					//显示全选，隐藏取消全选，表示未勾选主项目
					imageView_select_all.setVisibility(View.VISIBLE);
					imageView_unselect_all.setVisibility(View.GONE);
					break;
				case SELECT_ALL:
					//隐藏全选，显示取消全选，表示已勾选主项目
					imageView_select_all.setVisibility(View.GONE);
					imageView_unselect_all.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_play_back_local);
		
		initData();
		initView();
		event();
	}
	
	@Override
	public void initView() {
		super.initView();
		
		layout_titlebar = (RelativeLayout) findViewById(R.id.titlebar_PlayBackLocalActivity);
		textView_common_titlebar_title = (TextView) findViewById(R.id.textView_common_titlebar_title);
		imageView_common_titlebar_right = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		
		layout_listview_head = (LinearLayout) findViewById(R.id.layout_PlayBackLocalActivity_listview_head);
		imageView_cancel = (ImageView) findViewById(R.id.imageView_PlayBackLocalActivity_cancel);
		imageView_select_all = (ImageView) findViewById(R.id.imageView_PlayBackLocalActivity_select_all);
		imageView_unselect_all = (ImageView) findViewById(R.id.imageView_PlayBackLocalActivity_unselect_all);
		listView = (ListView) findViewById(R.id.listView_PlayBackLocalActivity);
		layout_listview_foot = (RelativeLayout) findViewById(R.id.layout_PlayBackLocalActivity_listview_foot);
		
		textView_common_titlebar_title.setText(R.string.evmevex_PlayBackLocalActivity_titlebar_title);
		imageView_common_titlebar_right.setVisibility(View.VISIBLE);
		imageView_common_titlebar_right.setImageResource(R.drawable.evmevex_selector_title_bar_edit);
		//创建适配器
		adapterPlayBackLocal = new EvmevexListViewAdapterPlayBackLocal(this, videoSetClassifyDateList, uiHandler);
		listView.setAdapter(adapterPlayBackLocal);
	}
	
	@Override
	public void event() {
		super.event();
		
		//创建监听类的对象
		mainClickListener = new MainOnClickListener();
		//设置监听对象
		imageView_common_titlebar_right.setOnClickListener(mainClickListener);
		imageView_cancel.setOnClickListener(mainClickListener);
		imageView_select_all.setOnClickListener(mainClickListener);
		imageView_unselect_all.setOnClickListener(mainClickListener);
	}
	
	/**
	 * Builds 4 date groups of 4 sample videos each, 16 in all, every one using the same default
	 * thumbnail. Each video's date string matches its group's date, and the groups are added in
	 * ascending date order.
	 */
	private void initData(){
		//模拟数据
		EvmevexVideo video_1 = new EvmevexVideo("录像1","2014-10-1", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_2 = new EvmevexVideo("录像2","2014-10-1", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_3 = new EvmevexVideo("录像3","2014-10-1", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_4 = new EvmevexVideo("录像4","2014-10-1", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideoSetClassifyDate videoSetClassifyDate_1 = new EvmevexVideoSetClassifyDate();
		videoSetClassifyDate_1.setDate("2014-10-1");
		videoSetClassifyDate_1.getVideoList().add(video_1);
		videoSetClassifyDate_1.getVideoList().add(video_2);
		videoSetClassifyDate_1.getVideoList().add(video_3);
		videoSetClassifyDate_1.getVideoList().add(video_4);
		
		EvmevexVideo video_5 = new EvmevexVideo("录像5","2014-10-7", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_6 = new EvmevexVideo("录像6","2014-10-7", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_7 = new EvmevexVideo("录像7","2014-10-7", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_8 = new EvmevexVideo("录像8","2014-10-7", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideoSetClassifyDate videoSetClassifyDate_2 = new EvmevexVideoSetClassifyDate();
		videoSetClassifyDate_2.setDate("2014-10-7");
		videoSetClassifyDate_2.getVideoList().add(video_5);
		videoSetClassifyDate_2.getVideoList().add(video_6);
		videoSetClassifyDate_2.getVideoList().add(video_7);
		videoSetClassifyDate_2.getVideoList().add(video_8);
		
		EvmevexVideo video_9 = new EvmevexVideo("录像9","2014-10-8", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_10 = new EvmevexVideo("录像10","2014-10-8", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_11 = new EvmevexVideo("录像11","2014-10-8", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_12 = new EvmevexVideo("录像12","2014-10-8", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideoSetClassifyDate videoSetClassifyDate_3 = new EvmevexVideoSetClassifyDate();
		videoSetClassifyDate_3.setDate("2014-10-8");
		videoSetClassifyDate_3.getVideoList().add(video_9);
		videoSetClassifyDate_3.getVideoList().add(video_10);
		videoSetClassifyDate_3.getVideoList().add(video_11);
		videoSetClassifyDate_3.getVideoList().add(video_12);
		
		EvmevexVideo video_13 = new EvmevexVideo("录像13","2014-10-9", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_14 = new EvmevexVideo("录像14","2014-10-9", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_15 = new EvmevexVideo("录像15","2014-10-9", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideo video_16 = new EvmevexVideo("录像16","2014-10-9", R.drawable.evmevex_icon_lookpic_default);
		EvmevexVideoSetClassifyDate videoSetClassifyDate_4 = new EvmevexVideoSetClassifyDate();
		videoSetClassifyDate_4.setDate("2014-10-9");
		videoSetClassifyDate_4.getVideoList().add(video_13);
		videoSetClassifyDate_4.getVideoList().add(video_14);
		videoSetClassifyDate_4.getVideoList().add(video_15);
		videoSetClassifyDate_4.getVideoList().add(video_16);
		
		videoSetClassifyDateList.add(videoSetClassifyDate_1);
		videoSetClassifyDateList.add(videoSetClassifyDate_2);
		videoSetClassifyDateList.add(videoSetClassifyDate_3);
		videoSetClassifyDateList.add(videoSetClassifyDate_4);
	}
	
	/**
	 * 设置每个视频的选中状态
	 * @param isSelectAll 是否选中
	 */
	private void setVideosSelectOrUnselectAll(boolean isSelectAll){
		for (int i = 0; i < videoSetClassifyDateList.size(); i++) {
			EvmevexVideoSetClassifyDate vscd = videoSetClassifyDateList.get(i);
			for (int j = 0; j < vscd.getVideoList().size(); j++) {
				EvmevexVideo video = vscd.getVideoList().get(j);
				video.setSelected(isSelectAll);
			}
		}
	}
	
	//设置监听
	class MainOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Entering edit mode hides the title bar and shows the header and footer. It does
				// not touch selection, so every video keeps the flag cleared by the last cancel,
				// or set false at start.
				case R.id.imageView_common_titlebar_right://点击编辑
					layout_titlebar.setVisibility(View.GONE);//隐藏标题栏
					layout_listview_head.setVisibility(View.VISIBLE);
					layout_listview_foot.setVisibility(View.VISIBLE);
					isEdit = true;
					break;
				// Cancel undoes everything edit mode changed: layout, icons, the static flag and
				// every selection. Without clearing the selections, the next edit session would
				// start with old checks still shown.
				case R.id.imageView_PlayBackLocalActivity_cancel://点击取消
					layout_titlebar.setVisibility(View.VISIBLE);//显示标题栏
					layout_listview_head.setVisibility(View.GONE);//隐藏头
					layout_listview_foot.setVisibility(View.GONE);//隐藏尾
					//显示全选，隐藏取消全选，表示未勾选主项目
					imageView_select_all.setVisibility(View.VISIBLE);
					imageView_unselect_all.setVisibility(View.GONE);
					isEdit = false;//退出编辑
					setVideosSelectOrUnselectAll(false);
					// notifyDataSetInvalidated makes the list rebuild its rows from the cleared
					// flags.
					adapterPlayBackLocal.notifyDataSetInvalidated();//通知页面刷新
					break;
				// The icon swap is done directly here instead of through uiHandler, because the
				// click already happens on the UI thread.
				case R.id.imageView_PlayBackLocalActivity_select_all://点击全选
					setVideosSelectOrUnselectAll(true);//主项目全选
					//隐藏全选，显示取消全选，表示已勾选主项目
					imageView_select_all.setVisibility(View.GONE);
					imageView_unselect_all.setVisibility(View.VISIBLE);
					adapterPlayBackLocal.notifyDataSetInvalidated();//通知页面刷新
					break;
				// Mirrors the select-all case with false, leaving all 16 sample videos unselected
				// and the select-all icon visible again.
				case R.id.imageView_PlayBackLocalActivity_unselect_all://点击取消全选
					setVideosSelectOrUnselectAll(false);//主项目取消全选
					//隐藏取消全选，显示全选，表示未勾选主项目
					imageView_unselect_all.setVisibility(View.GONE);
					imageView_select_all.setVisibility(View.VISIBLE);
					adapterPlayBackLocal.notifyDataSetInvalidated();//通知页面刷新
					break;
			}
		}
	}
}
