/*
 * Lays its children side by side, one layout width apart, and slides between them with an
 * animation started by horizontal swipes or by showNext/showPrev. onSizeChanged records the size
 * and builds the page array, and onTouch decides on release whether a gesture is a swipe or a tap,
 * reporting results to an optional listener. The state set through setSlideState makes check()
 * refuse page changes with a toast. While VideoConstant.FLAG_YUN_CHANNEL is set, drags report
 * direction codes through OnShowView instead of flipping pages. The touchMoving flag blocks new
 * flips until the running animation ends.
 */
package com.evmevex.mindeye.android.custom.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsoluteLayout;

import com.evmevex.mindeye.android.constant.VideoConstant;
import com.evmevex.mindeye.android.constant.EvmevexConstants;
import com.evmevex.mindeye.android.view.EvmevexToastMessage;

public class SurfaceFlipper extends AbsoluteLayout implements View.OnTouchListener {

	private View[] pages;
	/**
	 * Length of each flip animation in milliseconds.
	 */
	private int duration = 700;
	/**
	 * Index into pages of the page on screen; it wraps around at both ends.
	 */
	private int pageCur;
	private int layoutWidth, layoutHeight;

	/**
	 * True from the start of doFlipper until its animation ends; meanwhile showNext/showPrev
	 * return early and a release returns false.
	 */
	private boolean touchMoving;
	private float touchDownX, touchDownY;
	private float touchUpX, touchUpY;
	private long touchTime;
	/**
	 * One toast helper shared by every instance.
	 */
	private static EvmevexToastMessage toastMessage= EvmevexToastMessage.createToastConfig();
	
	
	
	public SurfaceFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		setOnTouchListener(this);
	}

	public SurfaceFlipper(Context context) {
		super(context);
		mContext=context;
		setOnTouchListener(this);
	}

	private IOnSurfaceFlipperListener mFlipperListener;
	
	public void setOnSurfaceFlipperListener(IOnSurfaceFlipperListener flipperListener)
	{
		mFlipperListener = flipperListener;
	}
	
	private void onShowNext()
	{
		if(null != mFlipperListener)
		{
			mFlipperListener.OnShowNext();
		}
	}
	private void onShowPre()
	{
		if(null != mFlipperListener)
		{
			mFlipperListener.OnShowPre();
		}
	}
	private void onSingleClick()
	{
		if(null != mFlipperListener)
		{
			mFlipperListener.OnSingleClick();
		}
	}
	/**
	 * Codes sent by onTouch: 1 drag left, 2 drag right, 3 drag up, 4 drag down, 5 release.
	 */
	public void OnShowView(int flag)
	{
		if(null != mFlipperListener)
		{
			mFlipperListener.OnShowView(flag);
		}
	}
	private void onAnimationEndL()
	{
		if(null != mFlipperListener)
		{
			mFlipperListener.OnAnimationEnd();
		}
	}
	public interface IOnSurfaceFlipperListener 
	{
		public void OnAnimationEnd();
		public void OnShowNext();
		public void OnShowPre();
		public void OnSingleClick();
		public void OnShowView(int flag);
	}
	
	
	
	
	private long lastChangeChannelTime = System.currentTimeMillis();
	private int mViewState = IListViewState.NORMAL_STATE;
	public interface IListViewState {
		public static final int NORMAL_STATE = 0x00;
		public static final int TALK_STATE = 0x01;
		public static final int YUNTAI_STATE = 0x02;
		public static final int ALARM_STATE = 0x03;
		public static final int ONLYONE_STATE = 0x04;
	}
	
	/**
	 * Values other than the five constants leave the current state unchanged.
	 */
	public void setSlideState(int state) {
		if (state == IListViewState.NORMAL_STATE) {
			mViewState = IListViewState.NORMAL_STATE;
		} else if (state == IListViewState.TALK_STATE) {
			mViewState = IListViewState.TALK_STATE;
		} else if (state == IListViewState.YUNTAI_STATE) {
			mViewState = IListViewState.YUNTAI_STATE;
		} else if (state == IListViewState.ALARM_STATE) {
			mViewState = IListViewState.ALARM_STATE;
		} else if (state == IListViewState.ONLYONE_STATE) {
			mViewState = IListViewState.ONLYONE_STATE;
		}
	}
	
	private Context mContext=null;
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutWidth = w;
		layoutHeight = h;

		// pages is rebuilt only here: it is null before the first size change or with no children,
		// and children added later are missing until the size changes again. showNext and showPrev
		// do nothing while it is null.
		if (getChildCount() == 0) {
			pages = null;
		} else {
			pages = new View[getChildCount()];
			for (int i = 0; i < getChildCount(); ++i) {
				pages[i] = getChildAt(i);
				// Page i sits at x = i·width; with width 1080 and three pages they sit at 0, 1080
				// and 2160, so only page 0 starts on screen.
				pages[i].setX(layoutWidth * i);
				pages[i].setY(0);
				pages[i].setRight(layoutWidth * i + layoutWidth);
				pages[i].setBottom(layoutHeight);
			}
		}

	}

	/**
	 * Returns true only in NORMAL_STATE; every other state shows its own toast and returns false.
	 */
	public boolean check() {
		boolean flags = false;

		if (mViewState == IListViewState.TALK_STATE) {
			toastMessage.ToastSingleShow(mContext, null, "亲,请先关闭对讲,再切换通道");
		} else if (mViewState == IListViewState.YUNTAI_STATE) {
			toastMessage.ToastSingleShow(mContext, null, "亲,请先关闭云台,再切换通道");
		} else if (mViewState == IListViewState.ALARM_STATE) {
			toastMessage.ToastSingleShow(mContext, null, "当前为观看报警状态，不可切换通道");
		} else if (mViewState == IListViewState.ONLYONE_STATE) {
			toastMessage.ToastSingleShow(mContext, null, "亲,当前只有此在线通道可观看");
		} else {

			flags = true;
		}

		return flags;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ( event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
			touchDownY = event.getY();
			touchTime = System.currentTimeMillis();
			return true;
		} else if ( event.getAction() == MotionEvent.ACTION_MOVE) {

			// Moves are measured from the press point, with horizontal checked first, so a drag of
			// 60 right and 60 down reports only 2. Each direction's static flag stops its code
			// from repeating until the release resets the flags.
			if (VideoConstant.FLAG_YUN_CHANNEL) {

				if ((int) event.getX() - touchDownX >= 50) {
					 System.out.println("===action_up00===:"+VideoConstant.FLAG_YUN_CHANNEL+";=x=:"+touchDownX);
					if(!VideoConstant.FLAG_YUN_RIGHT){
						OnShowView(2);
						VideoConstant.FLAG_YUN_RIGHT=true;
					}
				} else if ((int) event.getX() - touchDownX <= -50) {
					if(!VideoConstant.FLAG_YUN_LEFT){
						OnShowView(1);
						VideoConstant.FLAG_YUN_LEFT=true;
					}
				} else if ((int) event.getY() - touchDownY >= 50) {
					if(!VideoConstant.FLAG_YUN_BOTTOM){
						OnShowView(4);
						VideoConstant.FLAG_YUN_BOTTOM=true;
					}
				} else if ((int) event.getY() - touchDownY <= -50) {
					if(!VideoConstant.FLAG_YUN_TOP){
						OnShowView(3);
						VideoConstant.FLAG_YUN_TOP=true;
					}
				}
			}
			


			return true;
		} else if ( event.getAction() == MotionEvent.ACTION_UP) {
		      System.out.println("===action_up01===:"+VideoConstant.FLAG_YUN_CHANNEL);
			 // A release within 50 px of the press on both axes counts as a tap; any other release
			 // clears the tap flag.
			 if ((int) event.getX() - touchDownX < 50&&(int) event.getX() - touchDownX > -50&&(int) event.getY() - touchDownY < 50&&(int) event.getY() - touchDownY > -50) {
				 VideoConstant.FLAG_YUN_CLICK=true;
				} else {
				 VideoConstant.FLAG_YUN_CLICK=false;
				}
			
			

			  // In this mode a release never flips a page: it clears the direction flags, reports
			  // 5, and also reports a single click when the release counted as a tap.
			  if (VideoConstant.FLAG_YUN_CHANNEL) {
			          VideoConstant.FLAG_YUN_RIGHT=false;
				      VideoConstant.FLAG_YUN_LEFT=false;
				      VideoConstant.FLAG_YUN_TOP=false;
				      VideoConstant.FLAG_YUN_BOTTOM=false;
			          OnShowView(5);
			          
			          if(VideoConstant.FLAG_YUN_CLICK){
			        	  onSingleClick();
							VideoConstant.FLAG_YUN_CLICK=false;
			          }
			          
		     }else{
			touchUpX = event.getX();
			touchUpY = event.getY();
			// A release during a running flip is not consumed.
			if (touchMoving) {
				return false;
			}

			// a press held longer than a second is consumed without acting
			if (System.currentTimeMillis() - touchTime > 1000) {
				return true;
			}

			// A left swipe of more than 100 px goes forward, for example press 600 and release 450
			// gives 150, and a right swipe goes back. Anything within 100 px counts as a single
			// click, however far it moved vertically. Flips are skipped while
			// EvmevexConstants.FLAGVIDEO is set or check() refuses.
			if (touchDownX - touchUpX > 100) {
				if(!EvmevexConstants.FLAGVIDEO){
				System.out.println("=zwc=当前的"+check());
				if(check()){
				// onShowNext is reported whenever check() passes, even if showNext returned early
				// because there are fewer than two pages.
				showNext();
				onShowNext();
				}
				 }
			} else if (touchUpX - touchDownX > 100) {
				if(!EvmevexConstants.FLAGVIDEO){
				System.out.println("=zwc=当前的"+check());
				 if(check()){
				showPrev();
				onShowPre();
				}
				}
			} else {
				onSingleClick();
			}
		    }
			return true;
		}
		return false;
	}

	/**
	 * Animates a value from 0 to endX with deceleration, placing page1 at the value and page2 at
	 * value − endX. With endX = −1080, page1 moves from 0 to −1080 while page2 moves from 1080 to
	 * 0. At the end page2 is pinned at 0 and page1 at endX·2, well off screen, before the listener
	 * hears OnAnimationEnd.
	 */
	private void doFlipper(final View page1, final View page2, final int endX) {
		ValueAnimator value = ValueAnimator.ofInt(0, endX);
		value.setDuration(duration);
		value.setInterpolator(new DecelerateInterpolator());
		value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				page2.setX((Integer) animation.getAnimatedValue() - endX);
				page1.setX((Integer) animation.getAnimatedValue());
			}
		});
		value.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				touchMoving = false;
			
				page2.setX(0);
				page1.setX(endX * 2);
				
				onAnimationEndL();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});

		// The flag is set before start so that touches and show calls arriving during the
		// animation are refused.
		touchMoving = true;
		value.start();
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPageCurrent() {
		return pageCur;
	}

	public void showNext() {
		if (touchMoving || pages == null || pages.length < 2)
			return;
		View page1 = pages[pageCur];
		// The modulo wraps forward; with three pages, next from index 2 goes to 0.
		pageCur = (pageCur + 1) % pages.length;
		View page2 = pages[pageCur];
		doFlipper(page1, page2, -layoutWidth);
	}

	public void showPrev() {
		if (touchMoving || pages == null || pages.length < 2)
			return;
		View page1 = pages[pageCur];
		// Adding the length keeps the operand non-negative; from index 0 with three pages, (3 + 0
		// − 1) % 3 = 2.
		pageCur = (pages.length + pageCur - 1) % pages.length;
		View page2 = pages[pageCur];
		doFlipper(page1, page2, layoutWidth);
	}
}
