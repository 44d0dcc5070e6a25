/*
 * Shows photos grouped by date: each list row holds a date label, a paged strip of that date's
 * pictures, and select-all and unselect-all buttons that appear only in edit mode. Selection lives
 * on the picture objects themselves, so the row buttons, page taps and group checks all read and
 * write the same flags. After each selection change, the adapter tells the activity's handler
 * whether every picture in every group is selected, by sending SELECT_ALL or UNSELECT_ALL. Outside
 * edit mode, tapping a page decodes the image file at a size reduced toward the screen and shows
 * it in a full-screen dialog.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;
import com.evmevex.mindeye.android.EvmevexLookPicActivity;
import com.evmevex.mindeye.android.view.EvmevexPic;
import com.evmevex.mindeye.android.view.EvmevexPicSetClassifyDate;

import java.util.ArrayList;

/*************************************************
 * 
 * 内容：查看图片Adapter
 * 
 *************************************************/

public class EvmevexListViewAdapterLookPic extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<EvmevexPicSetClassifyDate> picSetClassifyDates;
	/**
	 * Receives SELECT_ALL or UNSELECT_ALL after every selection change, telling the activity
	 * whether all pictures across all groups are now selected.
	 */
	private Handler uiHandler;

	public EvmevexListViewAdapterLookPic(Activity activity,
			ArrayList<EvmevexPicSetClassifyDate> picSetClassifyDates,
			Handler uiHandler) {
		this.mActivity = activity;
		this.picSetClassifyDates = picSetClassifyDates;
		this.uiHandler = uiHandler;
	}

	@Override
	public int getCount() {
		return picSetClassifyDates.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The click handlers below capture this group's picture list, so they act on the group
		// bound the last time this row was bound.
		final EvmevexPicSetClassifyDate picSetClassifyDate = picSetClassifyDates
				.get(position);
		final ArrayList<EvmevexPic> picList = picSetClassifyDate.getPicList();

		final ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.evmevex_listitem_look_pic, null);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.textView_listitem_lookpic_date);
			viewHolder.viewPager = (ViewPager) convertView
					.findViewById(R.id.viewPager_listitem_lookpic);
			viewHolder.viewPagerContainer = (RelativeLayout) convertView
					.findViewById(R.id.layout_listitem_lookpic_pager);
			viewHolder.layout_SelectOrUnselect_all = (LinearLayout) convertView
					.findViewById(R.id.layout_listitem_lookpic_SelectOrUnselect_all);
			viewHolder.imageView_select_all = (ImageView) convertView
					.findViewById(R.id.imageView_listitem_lookpic_select_all);
			viewHolder.imageView_unselect_all = (ImageView) convertView
					.findViewById(R.id.imageView_listitem_lookpic_unselect_all);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        //点击编辑按钮之后的处理
		if (EvmevexLookPicActivity.isEdit) {
			// In edit mode the row shows unselect-all when every picture in the group is selected
			// and select-all otherwise; an empty group counts as fully selected.
			viewHolder.layout_SelectOrUnselect_all.setVisibility(View.VISIBLE);
			if (isThePicListSlectAll(picList)) {
				viewHolder.imageView_select_all.setVisibility(View.GONE);
				viewHolder.imageView_unselect_all.setVisibility(View.VISIBLE);
			} else {
				viewHolder.imageView_select_all.setVisibility(View.VISIBLE);
				viewHolder.imageView_unselect_all.setVisibility(View.GONE);
			}
		} else {
			viewHolder.layout_SelectOrUnselect_all.setVisibility(View.GONE);
		}

		viewHolder.tv_date.setText(picSetClassifyDate.getDate());
		// A new pager adapter is built on every bind, so a recycled row's pager always shows the
		// current group and its tap handlers update this row's buttons.
		viewHolder.viewPager.setAdapter(new MyPagerAdapter(mActivity, picList,
				viewHolder.imageView_select_all,
				viewHolder.imageView_unselect_all));
		// Setting the offscreen limit to the group's picture count keeps every page of the strip
		// alive at once, so pages are not destroyed and rebuilt while swiping.
		viewHolder.viewPager.setOffscreenPageLimit(picList.size());
		viewHolder.viewPager.setPageMargin(mActivity.getResources()
				.getDimensionPixelSize(R.dimen.page_margin));
		viewHolder.viewPager
				.setOnPageChangeListener(new MyOnPageChangeListener(
						viewHolder.viewPagerContainer));

		final ViewHolder holder = viewHolder;

		// Touches on the surrounding container are passed on to the pager, so swipes that start
		// outside the pager's own bounds still scroll it.
		viewHolder.viewPagerContainer.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return holder.viewPager.dispatchTouchEvent(event);
			}
		});

		// Marks every picture, swaps the two buttons, then rechecks all groups, which keeps the
		// row buttons and the activity's header state in step; the unselect handler mirrors this.
		viewHolder.imageView_select_all.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i = 0; i < picList.size(); i++) {
							picList.get(i).setSelected(true);
						}
						holder.imageView_select_all.setVisibility(View.GONE);
						holder.imageView_unselect_all.setVisibility(View.VISIBLE);
						changeListviewHeadSelectOrUnselectAll(picSetClassifyDates);
					}
				});

		viewHolder.imageView_unselect_all.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i = 0; i < picList.size(); i++) {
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
	 * Returns true for an empty list, since no picture fails the check.
	 */
	private boolean isThePicListSlectAll(ArrayList<EvmevexPic> picList) {
		for (EvmevexPic pic : picList) {
			if (!pic.isSelected()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True only when every group passes isThePicListSlectAll; an empty group list also gives true.
	 */
	private boolean isSlectAll(
			ArrayList<EvmevexPicSetClassifyDate> picSetClassifyDateList) {
		for (EvmevexPicSetClassifyDate picSetClassifyDate : picSetClassifyDateList) {
			ArrayList<EvmevexPic> picList = picSetClassifyDate.getPicList();
			if (!isThePicListSlectAll(picList)) {
				return false;
			}
		}
		return true;
	}

	private void changeListviewHeadSelectOrUnselectAll(
			ArrayList<EvmevexPicSetClassifyDate> picSetClassifyDateList) {
		if (isSlectAll(picSetClassifyDateList)) {
			uiHandler.sendEmptyMessage(EvmevexLookPicActivity.SELECT_ALL);
		} else {
			uiHandler.sendEmptyMessage(EvmevexLookPicActivity.UNSELECT_ALL);
		}
	}

	class ViewHolder {
		RelativeLayout viewPagerContainer;
		TextView tv_date;
		ViewPager viewPager;
		LinearLayout layout_SelectOrUnselect_all;
		ImageView imageView_select_all;
		ImageView imageView_unselect_all;
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		private RelativeLayout viewPagerContainer;

		public MyOnPageChangeListener(RelativeLayout viewPagerContainer) {
			this.viewPagerContainer = viewPagerContainer;
		}

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// 注：touchListener只对触摸的page有效。滑动的时候，需要通知，把page两边预加载的page的touchListener也设置一下。
			if (viewPagerContainer != null) {
				// Redraws the container on each scroll step so that pages beside the current one
				// are repainted as they slide.
				viewPagerContainer.invalidate();
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Builds one page per picture, hands the page's tick view to the picture, and on a tap either
	 * toggles selection or opens a full-screen preview.
	 */
	class MyPagerAdapter extends PagerAdapter {
		private Activity activity;
		private ArrayList<EvmevexPic> picList;
		private ImageView imageView_select_all;
		private ImageView imageView_unselect_all;

		public MyPagerAdapter(Activity activity,
				ArrayList<EvmevexPic> picList,
				ImageView imageView_select_all,
				ImageView imageView_unselect_all) {
			this.activity = activity;
			this.picList = picList;
			this.imageView_select_all = imageView_select_all;
			this.imageView_unselect_all = imageView_unselect_all;
		}

		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own view, because instantiateItem returns the inflated view
			// itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final EvmevexPic pic = picList.get(position);
			View view = activity.getLayoutInflater().inflate(R.layout.evmevex_pager_item_lookpic, null);
			final ImageView imageView_pager_item_lookpic = (ImageView) view.findViewById(R.id.imageView_pager_item_lookpic);
			final ImageView imageView_pager_item_tick = (ImageView) view.findViewById(R.id.imageView_pager_item_lookpic_tick);
			// The picture is given its page's tick image here, so code holding the picture can
			// reach that view.
			pic.setImageViewTick(imageView_pager_item_tick);
			TextView textView_pager_item_lookpic = (TextView) view.findViewById(R.id.textView_pager_item_lookpic);
			textView_pager_item_lookpic.setText(pic.getName());
			imageView_pager_item_lookpic.setImageDrawable(pic.getDrawable());
			view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击事件只对当前页面的view有效。
							if (EvmevexLookPicActivity.isEdit) {
								// Flips this picture's flag, then refreshes the activity's
								// all-selected state and this row's two buttons to match the
								// group's new state.
								if (pic.isSelected()) {
									pic.setSelected(false);
								} else {
									pic.setSelected(true);
								}
								changeListviewHeadSelectOrUnselectAll(picSetClassifyDates);
								if (isThePicListSlectAll(picList)) {
									imageView_select_all.setVisibility(View.GONE); // 隐藏“全选”
									imageView_unselect_all.setVisibility(View.VISIBLE);
								} else {
									imageView_select_all.setVisibility(View.VISIBLE);
									imageView_unselect_all.setVisibility(View.GONE);
								}
							} else {
								final Dialog dialog = new Dialog(mActivity,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
								// The first pass uses inJustDecodeBounds to read only the file's
								// dimensions into outWidth and outHeight, without allocating
								// pixels.
								BitmapFactory.Options opts = new BitmapFactory.Options();
								opts.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(pic.getPath(), opts);
								int reqWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
								int reqHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
								opts.inSampleSize = 1;
								// Doubles the sample size while halving once more still leaves
								// both sides at least screen-sized. For a 4000x4000 image on a
								// 1080x1920 screen, 2000 passes both checks and the size becomes
								// 2; then 1000 is below 1080, so it stays 2. A 4000x3000 image
								// stays at 1 because 1500 is below 1920.
								while (opts.outWidth / (opts.inSampleSize * 2) >= reqWidth
										&& opts.outHeight / (opts.inSampleSize * 2) >= reqHeight) {
									opts.inSampleSize *= 2;
								}
								// The second pass decodes the pixels at the chosen sample size.
								opts.inJustDecodeBounds = false;
								Bitmap mBitmap = BitmapFactory.decodeFile(pic.getPath(), opts);
								Drawable drawable = new BitmapDrawable(mBitmap);
								ImageView imgView = getView(drawable);
								dialog.setContentView(imgView);
								dialog.show();
								// Tapping the preview image closes the dialog.
								imgView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
							}
						}
					});

			// In edit mode the tick shows only for selected pictures; INVISIBLE rather than GONE
			// keeps its space in the layout.
			if (EvmevexLookPicActivity.isEdit) {
				if (pic.isSelected()) {
					imageView_pager_item_tick.setVisibility(View.VISIBLE);
				} else {
					imageView_pager_item_tick.setVisibility(View.INVISIBLE);
				}
				view.invalidate();
			}

			((ViewPager) container).addView(view, position);
			return view;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Wraps the preview drawable in an ImageView that fills its parent and serves as the
		 * dialog's whole content.
		 */
		private ImageView getView(Drawable drawable) {
			ImageView imgView = new ImageView(activity);
			imgView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imgView.setImageDrawable(drawable);
			return imgView;
		}
	}
}
