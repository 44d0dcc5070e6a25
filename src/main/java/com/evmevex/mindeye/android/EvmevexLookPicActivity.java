/*
 * Shows saved screenshots as a list grouped by date, with an edit mode for selecting and deleting
 * them. On creation it reads each date group from the database manager, builds a small thumbnail
 * for every stored path, and sorts the groups and the pictures in each group by descending string
 * order. It then finds the views and attaches the click listener. The adapter is given the same
 * group list and uiHandler, so selection flags set on pictures here appear in the rows once the
 * adapter is notified. Handler messages 0 and 1 switch the select-all icons, and message 2
 * refreshes the list.
 */
package com.evmevex.mindeye.android;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevex.mindeye.android.DB.EvmevexScreencapDBManger;
import com.evmevex.mindeye.android.adapter.EvmevexListViewAdapterLookPic;
import com.evmevex.mindeye.android.view.EvmevexPic;
import com.evmevex.mindeye.android.view.EvmevexPicSetClassifyDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class EvmevexLookPicActivity extends EvmevexBaseActivity{
	
	/**
	 * Static, so its value is shared by every instance of the activity. It is set true when the
	 * title-bar right icon is tapped, and false on cancel or after a delete.
	 */
	public static boolean isEdit;
	/**
	 * Message codes for uiHandler's what field. The handler also accepts 2 as a refresh request.
	 */
	public static final int SELECT_ALL = 1;
	public static final int UNSELECT_ALL = 0;

	/**
	 * The adapter holds this same list, so removals made here show in the list only after the
	 * adapter is notified.
	 */
	private ArrayList<EvmevexPicSetClassifyDate> picSetClassifyDateList = new ArrayList<EvmevexPicSetClassifyDate>();

	private RelativeLayout layout_titlebar;
	private ImageView imageView_common_titlebar_right;
	private LinearLayout layout_listview_head;
	private RelativeLayout layout_listview_foot;
	private ImageView imageView_cancel;
	private ImageView imageView_select_all;
	private ImageView imageView_unselect_all;

	private EvmevexListViewAdapterLookPic adapterLookPic;
	private EvmevexScreencapDBManger dbManager;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.evmevex_activity_look_pic);
		// Must be created before initData, which queries it.
		dbManager = new EvmevexScreencapDBManger(this);
		initData();
		// initView must run before event, because event attaches listeners to the views that
		// initView looks up.
		initView();
		event();
	}

	protected void onResume() {
		super.onResume();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	public void initView() {
		super.initView();
		layout_titlebar = (RelativeLayout) findViewById(R.id.titlebar_LookPicActivity);
		TextView textView_common_titlebar_title = (TextView) findViewById(R.id.textView_common_titlebar_title);
		imageView_common_titlebar_right = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		layout_listview_head = (LinearLayout) findViewById(R.id.layout_LookPicActivity_listview_head);
		imageView_cancel = (ImageView) findViewById(R.id.imageView_LookPicActivity_cancel);
		imageView_select_all = (ImageView) findViewById(R.id.imageView_LookPicActivity_select_all);
		imageView_unselect_all = (ImageView) findViewById(R.id.imageView_LookPicActivity_unselect_all);
		ListView listView = (ListView) findViewById(R.id.listView_LookPicActivity);
		layout_listview_foot = (RelativeLayout) findViewById(R.id.layout_LookPicActivity_listview_foot);

		textView_common_titlebar_title.setText(R.string.evmevex_lookpic_activity_titlebar_title);
		imageView_common_titlebar_right.setVisibility(View.VISIBLE);
		imageView_common_titlebar_right.setImageResource(R.drawable.evmevex_selector_title_bar_edit);

		adapterLookPic = new EvmevexListViewAdapterLookPic(this, picSetClassifyDateList,uiHandler);
		listView.setAdapter(adapterLookPic);
	}

	public void event() {
		super.event();
        View.OnClickListener mainClickListener = new MainOnClickListener();
        imageView_common_titlebar_right.setOnClickListener(mainClickListener);
        imageView_cancel.setOnClickListener(mainClickListener);
        imageView_select_all.setOnClickListener(mainClickListener);
        imageView_unselect_all.setOnClickListener(mainClickListener);
        layout_listview_foot.setOnClickListener(mainClickListener);
	}
	/**
	 * Assumes the three per-date queries return lists of the same length in the same order,
	 * because entry i of each list is combined into one picture.
	 */
	private void initData(){
		List<String>dateList = dbManager.selectDataGroupByDate();
		if (dateList != null) {
			
			Iterator<String> iterator = dateList.iterator();
			while (iterator.hasNext()) {
				String temp = iterator.next();
				
				List<String> pathList = dbManager.selectDataByDate(temp);
				List<String> nameList = dbManager.selectNameByDate(temp);
				List<String> timeList = dbManager.selectTimeByDate(temp);
	        	
				EvmevexPicSetClassifyDate picSetClassifyDate = new  EvmevexPicSetClassifyDate();
	        	for (int i = 0; i < pathList.size(); i++) {
					// Each picture is decoded once at load into a 200 by 250 thumbnail.
					Bitmap mBitmap = getImageThumbnail(pathList.get(i), 200, 250);
					Drawable drawable = new BitmapDrawable(mBitmap);
					EvmevexPic pic = new EvmevexPic(timeList.get(i),nameList.get(i), temp, drawable, pathList.get(i));
					picSetClassifyDate.getPicList().add(pic);
					// Runs once for each picture, so the group's date is set only when the date
					// has at least one path.
					picSetClassifyDate.setDate(temp);
				}
	        	sortListByTime(picSetClassifyDate.getPicList());
	        	picSetClassifyDateList.add(picSetClassifyDate);
			}
		}
		// Groups are sorted only after all of them are loaded.
		sortList(picSetClassifyDateList);
	}
	
	@SuppressWarnings("rawtypes")
	private void sortList(ArrayList<EvmevexPicSetClassifyDate> picSetClassifyDateList) {
		if (!picSetClassifyDateList.isEmpty()) {
			if (null != picSetClassifyDateList && picSetClassifyDateList.size() > 0) {
				Collections.sort(picSetClassifyDateList, new Comparator<EvmevexPicSetClassifyDate>() {
					
					public int compare(EvmevexPicSetClassifyDate lhs, EvmevexPicSetClassifyDate rhs) {
						String str1 = lhs.getDate();
						String str2 = rhs.getDate();
						// Reversing the arguments gives descending order. For dates "a" and "b",
						// "b" comes first.
						return str2.compareTo(str1);
					}
				});
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	private void sortListByTime(ArrayList<EvmevexPic> picList) {
		if (!picList.isEmpty()) {
			if (null != picList && picList.size() > 0) {
				Collections.sort(picList, new Comparator<EvmevexPic>() {
					
					public int compare(EvmevexPic lhs, EvmevexPic rhs) {
						String str1 = lhs.getTime();
						String str2 = rhs.getTime();
						// Pictures in a group use the same descending string order, based on their
						// time values.
						return str2.compareTo(str1);
					}
				});
			}
		}
	}

	protected void onStop() {
		super.onStop();
	}

	
	class MainOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Leaves edit mode, restores the title bar and clears every selection before
			// redrawing.
			case R.id.imageView_LookPicActivity_cancel:
				layout_titlebar.setVisibility(View.VISIBLE);
				layout_listview_head.setVisibility(View.GONE);
				layout_listview_foot.setVisibility(View.GONE);
				imageView_select_all.setVisibility(View.VISIBLE);
				imageView_unselect_all.setVisibility(View.GONE);
				
				isEdit = false;

				setPicsSelectOrUnselectAll(false);
				
				adapterLookPic.notifyDataSetInvalidated();
				
				break;
			case R.id.imageView_LookPicActivity_select_all:
				// Marks all pictures selected and swaps the select-all icon for the unselect-all
				// one.
				setPicsSelectOrUnselectAll(true);
				
				imageView_select_all.setVisibility(View.GONE);
				imageView_unselect_all.setVisibility(View.VISIBLE);
				adapterLookPic.notifyDataSetInvalidated();
				break;
			case R.id.imageView_LookPicActivity_unselect_all:
				setPicsSelectOrUnselectAll(false);
				
				imageView_unselect_all.setVisibility(View.GONE);
				imageView_select_all.setVisibility(View.VISIBLE);
				
				adapterLookPic.notifyDataSetInvalidated();
				break;
			// Deletes the selected pictures, then resets the screen the same way as cancel.
			case R.id.layout_LookPicActivity_listview_foot:
				removePicsSelect();
				
				layout_titlebar.setVisibility(View.VISIBLE);
				layout_listview_head.setVisibility(View.GONE);
				layout_listview_foot.setVisibility(View.GONE);
				imageView_select_all.setVisibility(View.VISIBLE);
				imageView_unselect_all.setVisibility(View.GONE);
				
				isEdit = false;

				setPicsSelectOrUnselectAll(false);
				
				adapterLookPic.notifyDataSetInvalidated();
				break;
			// Only shows the edit controls and sets the flag. The adapter is not notified here.
			case R.id.imageView_common_titlebar_right:
				layout_titlebar.setVisibility(View.GONE);
				layout_listview_head.setVisibility(View.VISIBLE);
				layout_listview_foot.setVisibility(View.VISIBLE);
				
				isEdit = true;
				break;
			default:
				break;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			if(msg.what == UNSELECT_ALL){
				imageView_select_all.setVisibility(View.VISIBLE);
				imageView_unselect_all.setVisibility(View.GONE);
			}else if(msg.what == SELECT_ALL){
				imageView_select_all.setVisibility(View.GONE);
				imageView_unselect_all.setVisibility(View.VISIBLE);
			}else if(msg.what == 2){
				adapterLookPic.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Sets the same flag on every picture in every group. The caller must notify the adapter
	 * afterwards.
	 */
	private void setPicsSelectOrUnselectAll(boolean isSelectAll) {
		for (int i = 0; i < picSetClassifyDateList.size(); i++) {
			EvmevexPicSetClassifyDate pscd = picSetClassifyDateList.get(i);
			for (int j = 0; j < pscd.getPicList().size(); j++) {
				pscd.getPicList().get(j).setSelected(isSelectAll);
			}
		}
	}
	/**
	 * Selected pictures are first collected in a separate list and removed together. This keeps
	 * the index loop from skipping entries, as it would if items were removed while iterating.
	 * Each selected picture's row is deleted from the database by its path. A group emptied this
	 * way is removed at the end: for a group of 3 pictures with all 3 selected, the group itself
	 * is dropped.
	 */
	private void removePicsSelect() {
		List<EvmevexPicSetClassifyDate> picSetClassifyDates = new ArrayList<EvmevexPicSetClassifyDate>();
		for (int i = 0; i < picSetClassifyDateList.size(); i++) {
			EvmevexPicSetClassifyDate pscd = picSetClassifyDateList.get(i);
			List<EvmevexPic> list = new ArrayList<EvmevexPic>();
			for (int j = 0; j < pscd.getPicList().size(); j++) {
				if (pscd.getPicList().get(j).isSelected()) {
					list.add(pscd.getPicList().get(j));
					dbManager.deleteData(pscd.getPicList().get(j).getPath());
				}
			}
			pscd.getPicList().removeAll(list);
			if (pscd.getPicList().size()<=0) {
				picSetClassifyDates.add(pscd);
			}
		}
		picSetClassifyDateList.removeAll(picSetClassifyDates);
	}


	/**
	 * The first decode only reads the image size. The sample size is the smaller of the two
	 * integer ratios. For a 1080 by 1920 image, 1080/200 is 5 and 1920/250 is 7, so be is 5 and
	 * the image decodes at about 216 by 384. That result is then scaled and cropped to exactly 200
	 * by 250.
	 */
	public Bitmap getImageThumbnail(String imagePath, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;

		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / width;
		int beHeight = h / height;
		int be;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		// An image narrower than 200 or shorter than 250 gives a ratio of 0, so the sample size is
		// raised to 1, meaning full resolution.
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		// This decode applies the chosen sample size, because inJustDecodeBounds has been turned
		// off.
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// OPTIONS_RECYCLE_INPUT frees the intermediate decoded bitmap once the thumbnail is made.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}
}
