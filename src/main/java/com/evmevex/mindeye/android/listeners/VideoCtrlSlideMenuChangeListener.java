/*
 * Forwards ViewPager page-change callbacks to an optional IVideoCtrlSlideListener. Each onPage*
 * override calls a private v* helper, which passes the same arguments to the matching m* method of
 * the listener given to setIVideoCtrlSlide. While no listener is set, or after null is set, events
 * are dropped silently.
 */
package com.evmevex.mindeye.android.listeners;

import android.support.v4.view.ViewPager;

public class VideoCtrlSlideMenuChangeListener implements ViewPager.OnPageChangeListener {
	private IVideoCtrlSlideListener ctrlSlide;
	
	public void setIVideoCtrlSlide(IVideoCtrlSlideListener ctrlSlide)
	{
		this.ctrlSlide = ctrlSlide;
	}

	/**
	 * Receives the pager's arguments unchanged: for mPageScrolled these are the position, the
	 * offset fraction and the offset in pixels, as ViewPager supplies them.
	 */
	public interface IVideoCtrlSlideListener
	{
		public void mPageScrollStateChanged(int arg0);
		public void mPageScrolled(int arg0, float arg1, int arg2);
		public void mPageSelected(int arg0);
	}
	
	
	private void vOnPageScrollStateChanged(int arg0) {
		if(ctrlSlide!=null)
			ctrlSlide.mPageScrollStateChanged(arg0);
	}

	private void vOnPageScrolled(int arg0, float arg1, int arg2) {
		if(ctrlSlide!=null)
			ctrlSlide.mPageScrolled(arg0, arg1, arg2);
	}

	private void vOnPageSelected(int arg0) {
		if(ctrlSlide!=null)
			ctrlSlide.mPageSelected(arg0);
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
		vOnPageScrollStateChanged(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		vOnPageScrolled(arg0,arg1,arg2);
	}

	@Override
	public void onPageSelected(int arg0) {
		vOnPageSelected(arg0);
	}

}
