/*
 * Builds one list row per date group, each showing the date and a horizontally paging ViewPager of
 * that group's videos. The selected flag lives on each Video, so the list adapter, every row's
 * pager adapter and all the click listeners read and write the same state. In edit mode, which is
 * the static PlayBackLocalActivity.isEdit flag, tapping a page toggles one video and the row's
 * select-all or unselect-all icon sets the whole group. After each change the adapter rechecks
 * every group and posts message 1 to the handler if all videos are selected, otherwise 0.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmevex.mindeye.android.PlayBackLocalActivity;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.view.Video;
import com.evmevex.mindeye.android.view.VideoSetClassifyDate;

import java.util.ArrayList;

public class ListViewAdapterPlayBackLocal extends BaseAdapter{
	
	/**
	 * Needed for the layout inflater and resources, and handed on to each row's pager adapter.
	 */
	private Activity activity;
	private ArrayList<VideoSetClassifyDate> videoSetClassifyDates;
	/**
	 * Receives only the empty messages 0 and 1 from changeListviewHeadSelectOrUnselectAll.
	 */
	private Handler uiHandler;
	
	
	public ListViewAdapterPlayBackLocal(Activity activity,ArrayList<VideoSetClassifyDate> videoSetClassifyDates,Handler uiHandler) {
		this.activity=activity;
		this.videoSetClassifyDates=videoSetClassifyDates;
		this.uiHandler=uiHandler;
	}
	
	@Override
	public int getCount() {
		// One row per date group; the videos of a group are pages inside that row, not separate
		// rows.
		return videoSetClassifyDates.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item object and every id is 0, so callers can't find a group through
		// getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// These finals are captured by the click listeners below, so each listener acts on the
		// group bound by this call even after the row view is recycled.
		final VideoSetClassifyDate videoSetClassifyDate=videoSetClassifyDates.get(position);
		final ArrayList<Video> videoList=videoSetClassifyDate.getVideoList();
		final ViewHolder viewHolder;
		// A new row inflates its views and caches them in the tag; a recycled row reuses them but
		// still gets every property and listener set again below.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			convertView=activity.getLayoutInflater().inflate(R.layout.listitem_playbacklocal, null);
			viewHolder.tv_date=(TextView) convertView.findViewById(R.id.textView_listitem_playbacklocal_date);
			viewHolder.viewPager=(ViewPager) convertView.findViewById(R.id.viewPager_listitem_playbacklocal);
			viewHolder.viewPagerContainer=(RelativeLayout) convertView.findViewById(R.id.layout_listitem_playbacklocal_pager);
			viewHolder.layout_SelectOrUnselect_all=(LinearLayout) convertView.findViewById(R.id.layout_listitem_playbacklocal_SelectOrUnselect_all);
			viewHolder.imageView_select_all=(ImageView) convertView.findViewById(R.id.imageView_listitem_playbacklocal_select_all);
			viewHolder.imageView_unselect_all=(ImageView) convertView.findViewById(R.id.imageView_listitem_playbacklocal_unselect_all);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// In edit mode the bar shows exactly one of the two icons: a group with 3 of 3 videos
		// selected shows unselect-all, and one with 2 of 3 shows select-all.
		if (PlayBackLocalActivity.isEdit) {
			viewHolder.layout_SelectOrUnselect_all.setVisibility(View.VISIBLE);
			if (isTheVideoListSlectAll(videoList)) {
				viewHolder.imageView_select_all.setVisibility(View.GONE);
				viewHolder.imageView_unselect_all.setVisibility(View.VISIBLE);
			}else {
				viewHolder.imageView_select_all.setVisibility(View.VISIBLE);
				viewHolder.imageView_unselect_all.setVisibility(View.GONE);
			}
		}else {
			viewHolder.layout_SelectOrUnselect_all.setVisibility(View.GONE);
		}
		viewHolder.tv_date.setText(videoSetClassifyDate.getDate());
		// A new pager adapter on every bind, because a recycled row may now show another group; it
		// gets this row's icons so page taps can swap them.
		viewHolder.viewPager.setAdapter(new PagerAdapterPlaybackLocal(activity,videoList,viewHolder.imageView_select_all,viewHolder.imageView_unselect_all));
		// The limit equals the number of videos, so every page of the group stays attached instead
		// of being destroyed and re-created while paging.
		viewHolder.viewPager.setOffscreenPageLimit(videoList.size());
		// 设置Page间间距
		viewHolder.viewPager.setPageMargin(activity.getResources().getDimensionPixelSize(R.dimen.page_margin));
		MyOnPageChangeListener myOnPageChangeListener=new MyOnPageChangeListener(viewHolder.viewPagerContainer);
		viewHolder.viewPager.setOnPageChangeListener(myOnPageChangeListener);
		//让父视图也向子视图一样，接收滑动事件
		final ViewHolder holder=viewHolder;
		// Returns the pager's own result, so the container consumes a touch only when the pager
		// handled it.
		viewHolder.viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				return holder.viewPager.dispatchTouchEvent(ev);
			}
		});
		
		// Selects every video in the group, swaps the icons, then reports the list-wide state; the
		// handler is told 1 only if every other group is fully selected too.
		viewHolder.imageView_select_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				for (int i = 0; i < videoList.size(); i++) {
					videoList.get(i).setSelected(true);
				}
				holder.imageView_select_all.setVisibility(View.GONE);
				holder.imageView_unselect_all.setVisibility(View.VISIBLE);
				changeListviewHeadSelectOrUnselectAll(videoSetClassifyDates);
			}
		});
		
		// Mirror of select-all: clears the group, so the list-wide check always sends 0 unless the
		// group is empty.
		viewHolder.imageView_unselect_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				for (int i = 0; i < videoList.size(); i++) {
					videoList.get(i).setSelected(false);
				}
				holder.imageView_select_all.setVisibility(View.VISIBLE);
				holder.imageView_unselect_all.setVisibility(View.GONE);
				changeListviewHeadSelectOrUnselectAll(videoSetClassifyDates);
			}
		});
		
		return convertView;
	}
	
	/*判断某个日期条目中的videoList是否全部选中*/
	private boolean isTheVideoListSlectAll(ArrayList<Video> videoList){
		// An empty list returns true, so a group with no videos counts as fully selected.
		for (Video video : videoList) {
			if (!video.isSelected()) {
				return false;
			}
		}
		return true;
	}
	
	/*判断listview的所有条目是否全部选中*/
	private boolean isSlectAll(ArrayList<VideoSetClassifyDate> videoSetClassifyDateList){
		// True only if every group passes; with no groups at all it returns true and the handler
		// gets 1.
		for (VideoSetClassifyDate videoSetClassifyDate : videoSetClassifyDateList) {
			ArrayList<Video> videoList=videoSetClassifyDate.getVideoList();
			if (!isTheVideoListSlectAll(videoList)) {
				return false;
			}
		}
		return true;
	}
	/*根据全选/非全选，改变listview头部“全选”和“移动”的显示*/
	private void changeListviewHeadSelectOrUnselectAll(ArrayList<VideoSetClassifyDate> videoSetClassifyDateList){
		// The handler alone decides what 1 and 0 change in the list header.
		if (isSlectAll(videoSetClassifyDateList)) {
			uiHandler.sendEmptyMessage(1);
		}else {
			uiHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Only scrolling does anything; state changes and selection are ignored.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		private RelativeLayout viewPagerContainer;
		
		public MyOnPageChangeListener(RelativeLayout viewPagerContainer) {
			this.viewPagerContainer=viewPagerContainer;
		}
		public void onPageScrollStateChanged(int state) {};
		public void onPageSelected(int position) {}
		//滑动时重绘container
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Redraws the container on every scroll step.
			if (viewPagerContainer!=null) {
				viewPagerContainer.invalidate();//重绘一次，重新获取child的高度
			}
		}
	}
	
	
	/**
	 * One page per video of a single date group; the page view itself is the key object the
	 * ViewPager tracks.
	 */
	class PagerAdapterPlaybackLocal extends PagerAdapter{
		
		private Activity activity;
		private ArrayList<Video> videoList;
		private ImageView imageView_select_all,imageView_unselect_all;
		
		public PagerAdapterPlaybackLocal(Activity activity,ArrayList<Video> videoList,ImageView imageView_select_all,
											ImageView imageView_unselect_all) {
			this.activity=activity;
			this.videoList=videoList;
			this.imageView_select_all=imageView_select_all;
			this.imageView_unselect_all=imageView_unselect_all;
		}
		
		@Override
		public int getCount() {
			return videoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view as its key.
			return view==object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// p is captured for the toast text only.
			final int p=position;
			final Video video=videoList.get(position);
			View view=activity.getLayoutInflater().inflate(R.layout.pager_item_playbacklocal,null);
			ImageView imageView_pager_item_lookpic=(ImageView) view.findViewById(R.id.imageView_pager_item_playbacklocal_bottom);
			final ImageView imageView_pager_item_tick=(ImageView) view.findViewById(R.id.imageView_pager_item_playbacklocal_tick);
			// Gives the Video a reference to this page's tick image, so code holding the Video can
			// reach it.
			video.setImageViewTick(imageView_pager_item_tick);
			TextView textView_pager_item_lookpic=(TextView) view.findViewById(R.id.textView_pager_item_playbacklocal);
			textView_pager_item_lookpic.setText(video.getName());
			imageView_pager_item_lookpic.setImageResource(video.getResIdThumbnail());
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					Toast.makeText(activity, "点击了第"+p+"个", Toast.LENGTH_SHORT).show();
					// Outside edit mode a tap only shows the toast and changes no selection.
					if (PlayBackLocalActivity.isEdit) {
						if (video.isSelected()) {
							video.setSelected(false);
						}else{
							video.setSelected(true);
						}
						// The list-wide state is reported first, then the row's icons are
						// recomputed from this group alone.
						changeListviewHeadSelectOrUnselectAll(videoSetClassifyDates);//判断所有的空间是否全部选中，如果全部选中显示“全不选”，反之显示“全选”
						if (isTheVideoListSlectAll(videoList)) {
							imageView_select_all.setVisibility(View.GONE);
							imageView_unselect_all.setVisibility(View.VISIBLE);
						}else {
							imageView_select_all.setVisibility(View.VISIBLE);
							imageView_unselect_all.setVisibility(View.GONE);
						}
					}
				}
			});
			
			// Only in edit mode is the tick set from the selected flag; otherwise it keeps the
			// visibility the layout gives it.
			if (PlayBackLocalActivity.isEdit) {
				if (video.isSelected()) {
					imageView_pager_item_tick.setVisibility(View.VISIBLE);
				}else {
					imageView_pager_item_tick.setVisibility(View.GONE);
				}
				view.invalidate();
			}
			
			((ViewPager) container).addView(view, position);
			// This view is what isViewFromObject compares and destroyItem later removes.
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View)object);
		}
		
	}
	
	/**
	 * Cached in the row view's tag so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder{
		TextView tv_date;
		ViewPager viewPager;
		RelativeLayout viewPagerContainer;
		LinearLayout layout_SelectOrUnselect_all;
		ImageView imageView_select_all,imageView_unselect_all;
	}

}
