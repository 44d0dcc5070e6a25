/*
 * Shows screenshots grouped by date: each list row holds a date label and a horizontal pager of
 * that date's pictures, with select-all and unselect-all buttons shown only while
 * LookPicActivity.isEdit is true. In edit mode, tapping a page toggles that picture's selection,
 * and the buttons act on the whole row. After each change the adapter checks every group and sends
 * message 1 to uiHandler when all pictures are selected, 0 otherwise. Outside edit mode, tapping a
 * page decodes the picture's file and shows it in a full-screen dialog that closes on tap.
 * Selection state lives in the Pic objects of the list passed to the constructor.
 */
package com.evmevex.mindeye.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import com.evmevex.mindeye.android.LookPicActivity;
import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.view.Pic;
import com.evmevex.mindeye.android.view.PicSetClassifyDate;

import java.util.ArrayList;

public class ListViewAdapterLookPic extends BaseAdapter {
	
	private Activity mActivity;
	/**
	 * Held by reference; getCount and the selection checks read it live, so changes made by the
	 * caller are seen on the next getView.
	 */
	private ArrayList<PicSetClassifyDate> picSetClassifyDates;
	
	public ListViewAdapterLookPic(Activity mActivity,
			ArrayList<PicSetClassifyDate> picSetClassifyDates, Handler uiHandler) {
		super();
		this.mActivity = mActivity;
		this.picSetClassifyDates = picSetClassifyDates;
		this.uiHandler = uiHandler;
	}

	/**
	 * Receives 1 or 0 from changeListviewHeadSelectOrUnselectAll, telling the owner whether every
	 * picture in every group is selected.
	 */
	private  Handler uiHandler;

	@Override
	public int getCount() {
		return picSetClassifyDates.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PicSetClassifyDate picSetClassifyDate=picSetClassifyDates.get(position);
		final ArrayList<Pic> picList=picSetClassifyDate.getPicList();
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.listitem_look_pic , null);
			viewHolder.tv_date = (TextView) convertView.findViewById(R.id.textView_listitem_lookpic_date);
			viewHolder.viewPager = (ViewPager) convertView.findViewById(R.id.viewPager_listitem_lookpic);
			viewHolder.viewPagerContainer = (RelativeLayout) convertView.findViewById(R.id.layout_listitem_lookpic_pager);
			
			viewHolder.layout_SelectOrUnselect_all = (LinearLayout) convertView.findViewById(R.id.layout_listitem_lookpic_SelectOrUnselect_all);
			viewHolder.imageView_select_all=(ImageView) convertView.findViewById(R.id.imageView_listitem_lookpic_select_all);
			viewHolder.imageView_unselect_all=(ImageView) convertView.findViewById(R.id.imageView_listitem_lookpic_unselect_all);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// isEdit is a static flag read at bind time, so a row already shown keeps its button state
		// until it is bound again.
		if(LookPicActivity.isEdit){
			viewHolder.layout_SelectOrUnselect_all.setVisibility(View.VISIBLE);
			// When every picture in the row is selected, only the unselect-all button shows,
			// otherwise only select-all; an empty row counts as fully selected.
			if(isThePicListSlectAll(picList)){
				viewHolder.imageView_select_all.setVisibility(View.GONE);
				viewHolder.imageView_unselect_all.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imageView_select_all.setVisibility(View.VISIBLE);
				viewHolder.imageView_unselect_all.setVisibility(View.GONE);
			}
		}else{
			viewHolder.layout_SelectOrUnselect_all.setVisibility(View.GONE);
		}
		
		viewHolder.tv_date.setText(picSetClassifyDate.getDate());
		// A new pager adapter is made on each bind, even for a recycled row, so the pager always
		// shows this position's pictures.
		viewHolder.viewPager.setAdapter(new MyPagerAdapter(mActivity,picList,viewHolder.imageView_select_all,viewHolder.imageView_unselect_all));
		// Keeping as many offscreen pages as there are pictures keeps every page of the row
		// instantiated instead of destroying pages scrolled away.
		viewHolder.viewPager.setOffscreenPageLimit(picList.size());
		viewHolder.viewPager.setPageMargin(mActivity.getResources().getDimensionPixelSize(R.dimen.page_margin));
		
		final ViewHolder holder = viewHolder;
		MyOnPageChangeListener myOnPageChangeListener=new MyOnPageChangeListener(viewHolder.viewPagerContainer);
		viewHolder.viewPager.setOnPageChangeListener(myOnPageChangeListener);
		// Touches on the container, including the area around the pager, are forwarded to the
		// pager so swipes there also scroll it.
		viewHolder.viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return holder.viewPager.dispatchTouchEvent(event);
			}
		});
		
		viewHolder.imageView_select_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks every picture in this row selected, then swaps the buttons and rechecks
				// all groups for the handler message.
				for(int i=0;i<picList.size();i++){
					picList.get(i).setSelected(true);
				}
				holder.imageView_select_all.setVisibility(View.GONE);
				holder.imageView_unselect_all.setVisibility(View.VISIBLE);
				changeListviewHeadSelectOrUnselectAll(picSetClassifyDates);
			}
		});
		
		viewHolder.imageView_unselect_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for(int i=0;i<picList.size();i++){
					picList.get(i).setSelected(false);
				}
				holder.imageView_select_all.setVisibility(View.VISIBLE);
				holder.imageView_unselect_all.setVisibility(View.GONE);
				changeListviewHeadSelectOrUnselectAll(picSetClassifyDates);
			}
		});
		return convertView;
	}
	
	/**
	 * Stops at the first unselected picture; an empty list yields true.
	 */
	private boolean isThePicListSlectAll(ArrayList<Pic> picList){
		boolean isAll=true;
		
		for(Pic pic:picList){
			if(!pic.isSelected()){
				isAll=false;
				break;
			}
		}
		
		return isAll;
	}
	
	/**
	 * True only when every group passes isThePicListSlectAll; an empty group list yields true, so
	 * the handler then gets 1.
	 */
	private boolean isSlectAll(ArrayList<PicSetClassifyDate> picSetClassifyDateList){
		boolean isAll=true;
		
		for(PicSetClassifyDate picSetClassifyDate:picSetClassifyDateList){
			ArrayList<Pic> picList=picSetClassifyDate.getPicList();
			if(isThePicListSlectAll(picList)==false){
				isAll=false;
				break;
			}
		}
		
		return isAll;
	}
	
	private void changeListviewHeadSelectOrUnselectAll(ArrayList<PicSetClassifyDate> picSetClassifyDateList){
		if(isSlectAll(picSetClassifyDateList)){
			uiHandler.sendEmptyMessage(1);
		}else{
			uiHandler.sendEmptyMessage(0);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		private RelativeLayout viewPagerContainer;
		public MyOnPageChangeListener(RelativeLayout viewPagerContainer){
			this.viewPagerContainer=viewPagerContainer;
		}
		@Override
		public void onPageSelected(int position) {
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Invalidating the container on each scroll step makes it redraw along with the pager.
			if (viewPagerContainer != null) {
				viewPagerContainer.invalidate();
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
	}
	
	/**
	 * Builds one page per picture of a single row; it holds that row's two button views so a tap
	 * on a page can update them.
	 */
	class MyPagerAdapter extends PagerAdapter{

		public MyPagerAdapter(Activity activity,ArrayList<Pic> picList,ImageView imageView_select_all,
				ImageView imageView_unselect_all) {
			this.activity = activity;
			this.picList=picList;
			this.imageView_select_all=imageView_select_all;
			this.imageView_unselect_all=imageView_unselect_all;
		}
		private ArrayList<Pic> picList;
		private Activity activity;
		private ImageView imageView_select_all,imageView_unselect_all;
		@Override
		public int getCount() {
			return picList.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			final Pic pic=picList.get(position);
			View view = activity.getLayoutInflater().inflate(R.layout.pager_item_lookpic, null);
			ImageView imageView_pager_item_lookpic = (ImageView) view.findViewById(R.id.imageView_pager_item_lookpic);
			
			ImageView imageView_pager_item_tick = (ImageView) view.findViewById(R.id.imageView_pager_item_lookpic_tick);
			// Hands this page's tick view to the Pic; pages are inflated anew each time they are
			// instantiated, so the Pic receives the newest one.
			pic.setImageViewTick(imageView_pager_item_tick);
			
			TextView textView_pager_item_lookpic=(TextView) view.findViewById(R.id.textView_pager_item_lookpic);
			textView_pager_item_lookpic.setText(pic.getName());
			imageView_pager_item_lookpic.setImageDrawable(pic.getDrawable());
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// isEdit is read at tap time, so the same page toggles selection or opens a
					// preview depending on the mode at that moment.
					if(LookPicActivity.isEdit){
						//打勾效果
						if(pic.isSelected()){
							pic.setSelected(false);
						}else{
							pic.setSelected(true);
						}
						// Group-wide state is rechecked first, then this row's own buttons are set
						// from this row alone.
						changeListviewHeadSelectOrUnselectAll(picSetClassifyDates);
						if (isThePicListSlectAll(picList)) {
							imageView_select_all.setVisibility(View.GONE);
							imageView_unselect_all.setVisibility(View.VISIBLE);
						} else {
							imageView_select_all.setVisibility(View.VISIBLE);
							imageView_unselect_all.setVisibility(View.GONE);
						}
					}else{
						final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
						
						// The file at pic.getPath() is decoded again on every tap, halved while it
						// stays at least the screen size.
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// The first decode fills only outWidth and outHeight, without pixels.
						// Example: a 4320x7680 file on a 1080x1920 screen passes the loop test at
						// 2 (2160x3840) and at 4 (1080x1920) but not at 8 (540 wide), so it is
						// decoded at sample size 4, as 1080x1920.
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(pic.getPath(), opts);
						int reqWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
						int reqHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
						opts.inSampleSize = 1;
						while (opts.outWidth / (opts.inSampleSize * 2) >= reqWidth
								&& opts.outHeight / (opts.inSampleSize * 2) >= reqHeight) {
							opts.inSampleSize *= 2;
						}
						opts.inJustDecodeBounds = false;
						Bitmap mBitmap=BitmapFactory.decodeFile(pic.getPath(), opts);
						Drawable drawable=new BitmapDrawable(mBitmap);
						ImageView imgView = getView(drawable);
						
						dialog.setContentView(imgView);
						dialog.show();
						imgView.setOnClickListener(new View.OnClickListener() {
						 public void onClick(View v) {
						 dialog.dismiss();
						}
						});
					}
				}
			});
			
			// The tick is shown or hidden only in edit mode; otherwise its visibility stays as the
			// layout sets it.
			if(LookPicActivity.isEdit){
				if(pic.isSelected()){
					imageView_pager_item_tick.setVisibility(View.VISIBLE);
				}else{
					imageView_pager_item_tick.setVisibility(View.GONE);
				}
				view.invalidate();
			}

			((ViewPager)container).addView(view, position);
			// The page view itself is the key object, which matches the identity check in
			// isViewFromObject and the cast in destroyItem.
			return
					view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			((ViewPager)container).removeView((View)object);
		}
		
		/**
		 * Wraps the decoded drawable in an ImageView that fills its parent, used as the preview
		 * dialog's whole content.
		 */
		private ImageView getView(Drawable drawable) {
			ImageView imgView = new ImageView(activity);
			imgView.setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT));
			
			imgView.setImageDrawable(drawable);
			return imgView;
			} 
	}
	
	 /**
	  * Child views of one list row, stored in the row's tag so recycled rows skip the lookups.
	  */
	 class
		ViewHolder{
		 TextView tv_date;
		 RelativeLayout viewPagerContainer;
		 ViewPager viewPager;
		 LinearLayout layout_SelectOrUnselect_all;
		 ImageView imageView_select_all,imageView_unselect_all;
		}
}
