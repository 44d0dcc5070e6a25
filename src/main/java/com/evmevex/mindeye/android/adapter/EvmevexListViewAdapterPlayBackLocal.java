/*
 * Backs a list in which each row is one date group of videos, shown as a date label above a
 * horizontal pager of that group's videos. Selection is stored on the video objects, so the row's
 * select-all and unselect-all icons, each page's tick and the list header all read the same flags.
 * The row icons and page taps only act while the activity's static isEdit flag is set. Each change
 * to selection rechecks whether every video in every group is selected and posts SELECT_ALL or
 * UNSELECT_ALL to the handler. Each row's pager container passes its touches to the pager and is
 * redrawn while the pager scrolls.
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

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.EvmevexPlayBackLocalActivity;
import com.evmevex.mindeye.android.view.EvmevexVideo;
import com.evmevex.mindeye.android.view.EvmevexVideoSetClassifyDate;

import java.util.ArrayList;

/**
 * 本地回播listview的适配器
 */
public class EvmevexListViewAdapterPlayBackLocal extends BaseAdapter {
	/**
	 * Held by reference, so getCount and the header check always see the caller's current groups.
	 */
	private ArrayList<EvmevexVideoSetClassifyDate> videoSetClassifyDates;
	private Activity activity;
	/**
	 * Gets SELECT_ALL or UNSELECT_ALL after each selection change so the list header can follow.
	 */
	private Handler uiHandler;

	public EvmevexListViewAdapterPlayBackLocal(Activity activity,
			ArrayList<EvmevexVideoSetClassifyDate> videoSetClassifyDates,
			Handler uiHandler) {
		this.activity = activity;
		this.videoSetClassifyDates = videoSetClassifyDates;
		this.uiHandler = uiHandler;

	}

	@Override
	public int getCount() {
		return videoSetClassifyDates.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvmevexVideoSetClassifyDate videoSetClassifyDate = videoSetClassifyDates
				.get(position);
		final ArrayList<EvmevexVideo> videoList = videoSetClassifyDate.getVideoList();
		ViewHolder viewHolder = null;
		// Views are looked up once per new row and cached in the tag; a recycled row takes its
		// holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.evmevex_listitem_playbacklocal, null);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.textView_listitem_playbacklocal_date);
			viewHolder.viewPager = (ViewPager) convertView
					.findViewById(R.id.viewPager_listitem_playbacklocal);
			viewHolder.viewPagerContainer = (RelativeLayout)convertView.findViewById(R.id.layout_listitem_playbacklocal_pager);
			viewHolder.layout_SelectOrUnselect_all = (LinearLayout) convertView
					.findViewById(R.id.layout_listitem_playbacklocal_SelectOrUnselect_all);
			viewHolder.imageView_select_all = (ImageView) convertView
					.findViewById(R.id.imageView_listitem_playbacklocal_select_all);
			viewHolder.imageView_unselect_all = (ImageView) convertView
					.findViewById(R.id.imageView_listitem_playbacklocal_unselect_all);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// In edit mode exactly one icon shows: unselect-all when the whole group is selected,
		// otherwise select-all. An empty group counts as fully selected, so it shows unselect-all.
		if (EvmevexPlayBackLocalActivity.isEdit) {
			viewHolder.layout_SelectOrUnselect_all.setVisibility(View.VISIBLE);
			if (isTheVideoListSlectAll(videoList)) {
				viewHolder.imageView_select_all.setVisibility(View.GONE);
				viewHolder.imageView_unselect_all.setVisibility(View.VISIBLE);
			} else {
				viewHolder.imageView_select_all.setVisibility(View.VISIBLE);
				viewHolder.imageView_unselect_all.setVisibility(View.GONE);
			}
		} else {
			viewHolder.layout_SelectOrUnselect_all.setVisibility(View.GONE);
		}
		viewHolder.tv_date.setText(videoSetClassifyDate.getDate());
		// A new pager adapter is set on every bind because a recycled row may still show another
		// date's videos.
		viewHolder.viewPager.setAdapter(new PagerAdapterPlaybackLocal(activity,videoList,viewHolder.imageView_select_all,viewHolder.imageView_unselect_all));
		// The limit equals the video count, so all pages of the group stay built; with 4 videos up
		// to 4 pages are kept on each side.
		viewHolder.viewPager.setOffscreenPageLimit(videoList.size());
		// 设置ViewPager各pager之间的间距
		viewHolder.viewPager.setPageMargin(activity.getResources().getDimensionPixelSize(R.dimen.page_margin));
		// A new listener per bind, tied to this row's container.
		MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener(viewHolder.viewPagerContainer);
		viewHolder.viewPager.setOnPageChangeListener(myOnPageChangeListener);
		final ViewHolder holder = viewHolder;
		// 将容器上的触摸事件交给ViewPager处理
		viewHolder.viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        return holder.viewPager.dispatchTouchEvent(event);
		    }
		});
		// 点击全选图片
		holder.imageView_select_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//全选
				for (int i = 0; i < videoList.size(); i++) {
					EvmevexVideo video=videoList.get(i);
					video.setSelected(true);
				}
				holder.imageView_select_all.setVisibility(View.GONE);// 移除右上角的全选图片
				holder.imageView_unselect_all.setVisibility(View.VISIBLE);// 显示右上角的取消全选图片
				// The header check covers all groups, not only this row.
				changeListviewHeadSelectOrUnselectAll(videoSetClassifyDates);
			}
		});
		// 点击取消全选图片
		holder.imageView_unselect_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消全选
				for (int i = 0; i < videoList.size(); i++) {
					EvmevexVideo video=videoList.get(i);
					video.setSelected(false);
				}
				holder.imageView_select_all.setVisibility(View.VISIBLE);// 显示右上角的全选图片
				holder.imageView_unselect_all.setVisibility(View.GONE);// 移除右上角的取消全选图片
				changeListviewHeadSelectOrUnselectAll(videoSetClassifyDates);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_date;
		ViewPager viewPager;
		RelativeLayout viewPagerContainer;
		LinearLayout layout_SelectOrUnselect_all;
		ImageView imageView_select_all;
		ImageView imageView_unselect_all;
	}

	/**
	 * True when no video is unselected, so an empty list returns true.
	 */
	private boolean isTheVideoListSlectAll(ArrayList<EvmevexVideo> videoList) {
		for (EvmevexVideo video : videoList) {
			if (!video.isSelected()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True only if every group is fully selected; with no groups it returns true.
	 */
	private boolean isSlectAll(ArrayList<EvmevexVideoSetClassifyDate> videoSetClassifyDateList) {
		for (EvmevexVideoSetClassifyDate videoSetClassifyDate : videoSetClassifyDateList) {
			ArrayList<EvmevexVideo> videoList = videoSetClassifyDate.getVideoList();
			if (!isTheVideoListSlectAll(videoList)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Picks the message from the state of all groups; for two groups where one video in the second
	 * is unselected, UNSELECT_ALL is sent.
	 */
	private void changeListviewHeadSelectOrUnselectAll(
			ArrayList<EvmevexVideoSetClassifyDate> videoSetClassifyDateList) {
		if (isSlectAll(videoSetClassifyDateList)) {
			uiHandler.sendEmptyMessage(EvmevexPlayBackLocalActivity.SELECT_ALL);
		} else {
			uiHandler.sendEmptyMessage(EvmevexPlayBackLocalActivity.UNSELECT_ALL);
		}
	}
	
	/**
	 * pager滑动时刷新其容器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		/**
		 * The row's container, invalidated on each scroll step.
		 */
		private RelativeLayout viewPagerContainer;
		
		public MyOnPageChangeListener(RelativeLayout viewPagerContainer) {
			this.viewPagerContainer = viewPagerContainer;
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Redraws the container on every scroll callback so it keeps up with the moving pages.
			if (viewPagerContainer != null) {
				viewPagerContainer.invalidate();
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageSelected(int position) {
			
		}
	}
	
	/**
	 * Builds one page per video of a group and holds the row's two icons so a tap on a page can
	 * update them.
	 */
	class PagerAdapterPlaybackLocal extends PagerAdapter{

		private Activity activity;
		private ArrayList<EvmevexVideo> videoList;
		private ImageView imageView_select_all;
		private ImageView imageView_unselect_all;
		
		public PagerAdapterPlaybackLocal(Activity activity,ArrayList<EvmevexVideo> videoList,ImageView imageView_select_all,ImageView imageView_unselect_all) {
			this.activity = activity;
			this.videoList = videoList;
			this.imageView_select_all = imageView_select_all;
			this.imageView_unselect_all = imageView_unselect_all;
		}
		@Override
		public int getCount() {
			return videoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Kept final so the click listener can show the index.
			final int p = position;
			final EvmevexVideo video = videoList.get(position);
			View view = activity.getLayoutInflater().inflate(R.layout.evmevex_pager_item_playbacklocal, null);
			ImageView imageView_pager_item_playbacklocal = (ImageView) view.findViewById(R.id.imageView_pager_item_playbacklocal_bottom);
			ImageView imageView_pager_item_tick = (ImageView) view.findViewById(R.id.imageView_pager_item_playbacklocal_tick);
			// The video keeps a reference to this page's tick view.
			video.setImageViewTick(imageView_pager_item_tick);// 设置视频tick的图片
			TextView textView_pager_item_playbacklocal = (TextView) view.findViewById(R.id.textView_pager_item_playbacklocal);
			textView_pager_item_playbacklocal.setText(video.getName());
			imageView_pager_item_playbacklocal.setImageResource(video.getResIdThumbnail());
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Shows the page index counted from zero.
					Toast.makeText(activity, "点击了第"+p+"个", Toast.LENGTH_SHORT).show();
					// 若处于编辑模式，点击按钮需做出相应的变化
					if (EvmevexPlayBackLocalActivity.isEdit) {
						// Flips the video's selected flag.
						if (video.isSelected()) {
							video.setSelected(false);
						} else {
							video.setSelected(true);
						}
						// The header is updated first, then this row's icons are set from this
						// group alone.
						changeListviewHeadSelectOrUnselectAll(videoSetClassifyDates);
						if (isTheVideoListSlectAll(videoList)) {
							imageView_select_all.setVisibility(View.GONE);// 移除右上角的全选图片
							imageView_unselect_all
									.setVisibility(View.VISIBLE);// 显示右上角的取消全选图片
						} else {
							imageView_select_all.setVisibility(View.VISIBLE);// 显示右上角的全选图片
							imageView_unselect_all.setVisibility(View.GONE);// 移除右上角的取消全选图片
						}
					}
				}
			});
			// 若处于编辑模式，根据选中状态显示或隐藏勾选图片
			if (EvmevexPlayBackLocalActivity.isEdit) {
				if (video.isSelected()) {
					imageView_pager_item_tick.setVisibility(View.VISIBLE);
				} else {
					imageView_pager_item_tick.setVisibility(View.GONE);
				}
				view.invalidate();
			}
			
			((ViewPager)container).addView(view, position);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}
		
	}
}
