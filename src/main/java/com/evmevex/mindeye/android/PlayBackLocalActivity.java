/*
 * Shows video recordings grouped by date and offers an edit mode where every video can be selected
 * or cleared at once. onCreate fills the grouped data, gives that list to the adapter, then wires
 * one click listener to the title bar edit button and to the cancel, select-all and clear-all
 * buttons. Edit mode swaps the title bar for a header and footer and is recorded in the static
 * isEdit flag. The select-all and clear-all buttons show one at a time, toggled by clicks here and
 * by messages sent to uiHandler, which the adapter also receives.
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

import com.evmevex.mindeye.android.adapter.ListViewAdapterPlayBackLocal;
import com.evmevex.mindeye.android.view.Video;
import com.evmevex.mindeye.android.view.VideoSetClassifyDate;

import java.util.ArrayList;

public class PlayBackLocalActivity extends BaseActivity {
	private TextView textView_common_titlebar_title;
	private ImageView imageView_common_titlebar_right;
	private LinearLayout layout_listview_head;
	private ImageView imageView_cancel;
	private ImageView imageView_select_all;
	private ImageView imageView_unselect_all;
    private ListView listView;
    private RelativeLayout layout_listview_foot;
    
    private RelativeLayout layout_titlebar;
    
    
    /**
     * Static, so every instance shares it; only the edit button sets it true and only cancel sets
     * it back to false.
     */
    public static boolean isEdit = false;
    
    /**
     * Message codes read by uiHandler, naming the state the selection has reached: SELECT_ALL
     * shows the clear-all button and UNSELECT_ALL shows the select-all button.
     */
    public static final int UNSELECT_ALL = 0;
    public static final int SELECT_ALL = 1;
    
	private MainOnClickListener mainClickListener;
	
	private ListViewAdapterPlayBackLocal adapterPlayBackLocal;
	/**
	 * Passed to the adapter, so selected flags changed here appear in the list once the adapter is
	 * notified.
	 */
	private ArrayList<VideoSetClassifyDate> videoSetClassifyDateList = new ArrayList<VideoSetClassifyDate>();
	
	
	/**
	 * Built while the activity is constructed on the main thread, so it runs on that thread's
	 * looper and may touch views directly. Code holding it, including the adapter, flips the two
	 * buttons by sending one of the codes above; other codes are ignored.
	 */
	private Handler uiHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == UNSELECT_ALL)
			{
				imageView_select_all.setVisibility(View.VISIBLE);
				imageView_unselect_all.setVisibility(View.GONE);
			}
			else if(msg.what == SELECT_ALL) 
			{
				imageView_select_all.setVisibility(View.GONE);
				imageView_unselect_all.setVisibility(View.VISIBLE);
			}
			
		}
		
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_back_local);
		// Order matters: initData fills the list before initView wraps it in the adapter, and
		// event must follow initView because it attaches listeners to views that initView looks
		// up; run earlier it would dereference null fields.
		initData();
		initView();
		event();
	}

	@Override
	public void initView() {
		super.initView();
		layout_titlebar=(RelativeLayout) findViewById(R.id.titlebar_PlayBackLocalActivity);
		textView_common_titlebar_title=(TextView) findViewById(R.id.textView_common_titlebar_title);
		imageView_common_titlebar_right=(ImageView) findViewById(R.id.imageView_common_titlebar_right);
		layout_listview_head=(LinearLayout) findViewById(R.id.layout_PlayBackLocalActivity_listview_head);
		imageView_cancel=(ImageView) findViewById(R.id.imageView_PlayBackLocalActivity_cancel);
		imageView_select_all=(ImageView) findViewById(R.id.imageView_PlayBackLocalActivity_select_all);
		imageView_unselect_all=(ImageView) findViewById(R.id.imageView_PlayBackLocalActivity_unselect_all);
		listView=(ListView) findViewById(R.id.listView_PlayBackLocalActivity);
		layout_listview_foot=(RelativeLayout) findViewById(R.id.layout_PlayBackLocalActivity_listview_foot);
		
        
		textView_common_titlebar_title.setText(R.string.PlayBackLocalActivity_titlebar_title);
		imageView_common_titlebar_right.setVisibility(View.VISIBLE);
		imageView_common_titlebar_right.setImageResource(R.drawable.selector_title_bar_edit);
		
        adapterPlayBackLocal = new ListViewAdapterPlayBackLocal(this, videoSetClassifyDateList, uiHandler);
        listView.setAdapter(adapterPlayBackLocal);
		
	}

	@Override
	public void event() {
		super.event();
		mainClickListener = new MainOnClickListener();
		imageView_common_titlebar_right.setOnClickListener(mainClickListener);
		imageView_cancel.setOnClickListener(mainClickListener);
		imageView_select_all.setOnClickListener(mainClickListener);
		imageView_unselect_all.setOnClickListener(mainClickListener);
	}
	
	private void initData()
	{
		Video v1=new Video("录像1", "2014-10-1", R.drawable.icon_lookpic_default);
		Video v2=new Video("录像2", "2014-10-1", R.drawable.icon_lookpic_default);
		Video v3=new Video("录像3", "2014-10-1", R.drawable.icon_lookpic_default);
		Video v4=new Video("录像4", "2014-10-1", R.drawable.icon_lookpic_default);
		VideoSetClassifyDate vscd1=new VideoSetClassifyDate();
		vscd1.setDate("2014-10-1");
		vscd1.getVideoList().add(v1);
		vscd1.getVideoList().add(v2);
		vscd1.getVideoList().add(v3);
		vscd1.getVideoList().add(v4);
		
		Video v5=new Video("录像5", "2014-10-7", R.drawable.icon_lookpic_default);
		Video v6=new Video("录像6", "2014-10-7", R.drawable.icon_lookpic_default);
		Video v7=new Video("录像7", "2014-10-7", R.drawable.icon_lookpic_default);
		Video v8=new Video("录像8", "2014-10-7", R.drawable.icon_lookpic_default);
		VideoSetClassifyDate vscd2=new VideoSetClassifyDate();
		vscd2.setDate("2014-10-7");
		vscd2.getVideoList().add(v5);
		vscd2.getVideoList().add(v6);
		vscd2.getVideoList().add(v7);
		vscd2.getVideoList().add(v8);
		
		Video v9=new Video("录像9", "2014-10-8", R.drawable.icon_lookpic_default);
		Video v10=new Video("录像10", "2014-10-8", R.drawable.icon_lookpic_default);
		Video v11=new Video("录像11", "2014-10-8", R.drawable.icon_lookpic_default);
		Video v12=new Video("录像12", "2014-10-8", R.drawable.icon_lookpic_default);
		VideoSetClassifyDate vscd3=new VideoSetClassifyDate();
		vscd3.setDate("2014-10-8");
		vscd3.getVideoList().add(v9);
		vscd3.getVideoList().add(v10);
		vscd3.getVideoList().add(v11);
		vscd3.getVideoList().add(v12);
		
		Video v13=new Video("录像13", "2014-10-9", R.drawable.icon_lookpic_default);
		Video v14=new Video("录像14", "2014-10-9", R.drawable.icon_lookpic_default);
		Video v15=new Video("录像15", "2014-10-9", R.drawable.icon_lookpic_default);
		Video v16=new Video("录像16", "2014-10-9", R.drawable.icon_lookpic_default);
		VideoSetClassifyDate vscd4=new VideoSetClassifyDate();
		vscd4.setDate("2014-10-9");
		vscd4.getVideoList().add(v13);
		vscd4.getVideoList().add(v14);
		vscd4.getVideoList().add(v15);
		vscd4.getVideoList().add(v16);
		
		videoSetClassifyDateList.add(vscd1);
		videoSetClassifyDateList.add(vscd2);
		videoSetClassifyDateList.add(vscd3);
		videoSetClassifyDateList.add(vscd4);
	}

	/**
	 * Sets every video's selected flag in every date group to the given value, walking groups and
	 * then their videos; the four groups of four from initData mean sixteen calls. Each element is
	 * cast to Video, so anything else in a group throws ClassCastException. Only model flags
	 * change, so callers must notify the adapter.
	 */
	private void setVideosSelectOrUnselectAll(boolean isSelectAll)
	{
		for (int i = 0; i < videoSetClassifyDateList.size(); i++) {
			VideoSetClassifyDate vscd = videoSetClassifyDateList.get(i);
			for (int j = 0; j < vscd.getVideoList().size(); j++) {
				Video v = (Video) vscd.getVideoList().get(j);
				v.setSelected(isSelectAll);
			}
		}
	}
	
	/**
	 * One listener for all four buttons, dispatching on the clicked view's id; any other id does
	 * nothing.
	 */
	class MainOnClickListener implements View.OnClickListener
	{
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView_common_titlebar_right:
				// Entering edit mode hides the title bar and shows the header and footer; current
				// selections are left unchanged.
				layout_titlebar.setVisibility(View.GONE);
				layout_listview_head.setVisibility(View.VISIBLE);
				layout_listview_foot.setVisibility(View.VISIBLE);
				isEdit=true;
				break;
			case R.id.imageView_PlayBackLocalActivity_cancel:

				// Cancel undoes edit mode: restores the bars, resets the toggle so select-all is
				// offered next, clears the flag and every selection, then redraws so check marks
				// disappear.
				layout_titlebar.setVisibility(View.VISIBLE);
				layout_listview_head.setVisibility(View.GONE);
				layout_listview_foot.setVisibility(View.GONE);
				imageView_select_all.setVisibility(View.VISIBLE);
				imageView_unselect_all.setVisibility(View.GONE);
				isEdit=false;
				setVideosSelectOrUnselectAll(false);
				adapterPlayBackLocal.notifyDataSetInvalidated();
				break;
				
			case R.id.imageView_PlayBackLocalActivity_select_all:
				// Flags change before notifyDataSetInvalidated so rebuilt rows read the new
				// values; the button swap matches a SELECT_ALL message to uiHandler.
				setVideosSelectOrUnselectAll(true);
				imageView_select_all.setVisibility(View.GONE);
				imageView_unselect_all.setVisibility(View.VISIBLE);
				adapterPlayBackLocal.notifyDataSetInvalidated();
				break;
			case R.id.imageView_PlayBackLocalActivity_unselect_all:
				// Mirror of select-all, matching an UNSELECT_ALL message.
				setVideosSelectOrUnselectAll(false);
				imageView_unselect_all.setVisibility(View.GONE);
				imageView_select_all.setVisibility(View.VISIBLE);
				adapterPlayBackLocal.notifyDataSetInvalidated();
				break;
			default:
				break;
			}
			
		}
		
	}
}
