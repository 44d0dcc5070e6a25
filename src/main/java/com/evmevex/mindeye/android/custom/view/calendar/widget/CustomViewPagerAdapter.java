/*
 * PagerAdapter that reports Integer.MAX_VALUE pages but owns only the given views. Each position
 * reuses views[position % views.length], so paging seems to have no end.
 */
package com.evmevex.mindeye.android.custom.view.calendar.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页数很多, 几个页面循环使用: 第position页是views[position % views.length]
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {

	private V[] views;

	public CustomViewPagerAdapter(V[] views) {
		this.views = views;
	}

	public V[] getAllItems() {
		return views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With three views, positions 497, 498 and 499 map to views 2, 0 and 1, so neighbouring
		// pages never share a view.
		V view = views[position % views.length];
		// 同一个页面换到新位置时先从原位置移走
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 页面循环使用, 由instantiateItem移走
	}
}
