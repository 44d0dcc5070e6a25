/*
 * Hosts the message screen: a TabHost strip with two labels above a two-page ViewPager, with alarm
 * messages on page 0 and system messages on page 1. Tabs and pages drive each other. onTabChanged
 * moves the pager, and MyOnPageChangeListener selects the matching tab, slides the indicator by
 * half the screen width per page and recolors the labels. setHandleEvent and setHandlerSystem
 * receive each page's Handler. For the alarm page, this activity turns the list's load-more and
 * pull-to-refresh into messages 2 and 3. initTab runs before initViewPager, which colors the
 * labels that initTab creates.
 */
package com.evmevex.mindeye.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TextView;

import com.evmevex.mindeye.android.MindeyeInterface.EvmevexInit;
import com.evmevex.mindeye.android.fragments.EvmevexFragmentMessageEvent;
import com.evmevex.mindeye.android.fragments.EvmevexFragmentMessageSystem;
import com.evmevex.mindeye.android.listview_util.EvmevexRefreshListView;

/**
 * 消息页（主界面的第二个标签）：第0页报警消息，第1页设备上下线消息。
 * 两页把自己的Handler交给这里（setHandleEvent / setHandlerSystem）。
 */
public class EvmevexTabMessageActivity extends FragmentActivity implements
		TabContentFactory, EvmevexInit {
	private ViewPager mViewPager;
	private TabHost mTabhost;
	/**
	 * 闪动条
	 */
	private ImageView imgIndicate;
	private TextView tabEvent, tabSystem;
	/**
	 * Read when a list listener fires, not when it is set, so a later setHandleEvent call
	 * redirects both listeners.
	 */
	private Handler eventHandler;// 报警消息页的Handler
	private Handler systemHandler;// 系统消息页的Handler

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.evmevex_activity_tab_message);
		initView();
	}

	/**
	 * TabHost要求每个标签有内容，页面由ViewPager显示，所以给一个空的View
	 */
	@Override
	public View createTabContent(String tag) {
		View view = new View(this);
		view.setMinimumHeight(0);
		view.setMinimumWidth(0);
		return view;
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.textView_common_titlebar_title))
				.setText(R.string.evmevex_tab_message_activity_titlebar_title);
		findViewById(R.id.imageView_common_titlebar_left).setVisibility(View.GONE);
		findViewById(R.id.imageView_common_titlebar_right).setVisibility(View.GONE);
		imgIndicate = (ImageView) findViewById(R.id.imageView_TabMessageActivity_indicate);
		initTab();
		initViewPager();
	}

	/**
	 * 设置Tab的标签
	 */
	private void initTab() {
		mTabhost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must come before addTab when the TabHost is found by id rather than through a
		// TabActivity.
		mTabhost.setup();
		tabEvent = (TextView) getLayoutInflater().inflate(
				R.layout.evmevex_common_tab_sub_indicator, null);
		tabEvent.setText("报警消息");
		tabSystem = (TextView) getLayoutInflater().inflate(
				R.layout.evmevex_common_tab_sub_indicator, null);
		tabSystem.setText("系统消息");
		// Tabs are added in pager order, so a tab index always equals a page index in both
		// listeners.
		mTabhost.addTab(mTabhost.newTabSpec("tabEvent")
				.setIndicator(tabEvent).setContent(this));
		mTabhost.addTab(mTabhost.newTabSpec("tabSystem")
				.setIndicator(tabSystem).setContent(this));
		mTabhost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// onPageSelected calls setCurrentTab back with the same index. TabHost ignores a
				// request for the tab that is already current, which keeps the two listeners from
				// looping.
				mViewPager.setCurrentItem(mTabhost.getCurrentTab());
			}
		});
	}

	/**
	 * 初始化ViewPager及指示条
	 */
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.ViewPager_TabMessageActivity);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 两个标签各占半屏
		int tabOffSet = dm.widthPixels / 2;
		Bitmap bitmapBase = BitmapFactory.decodeResource(getResources(),
				R.drawable.evmevex_tab_indicate_line);
		Matrix matrix = new Matrix();
		// Stretches the line horizontally to one tab width and keeps its height. For example, a 60
		// px bitmap on a 1080 px screen gets the factor 540 / 60 = 9.
		matrix.postScale(tabOffSet / (float) bitmapBase.getWidth(), 1);
		imgIndicate.setImageMatrix(matrix);
		// The starting colors match page 0, the page the pager shows first.
		tabEvent.setTextColor(getResources().getColor(R.color.evmevex_blue_common));
		tabSystem.setTextColor(getResources().getColor(R.color.evmevex_gray_common_tab_text));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(tabOffSet));
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only when no fragment exists yet for that
				// position, so each page is created once and then reused.
				if (position == 0) {
					return new EvmevexFragmentMessageEvent();
				}
				return new EvmevexFragmentMessageSystem();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}

	/**
	 * 报警消息页交来的Handler（0 新消息，1 清空，2 下一页，3 结束刷新）。
	 * 该页的列表自己不监听下拉刷新和加载更多，由这里转成2和3交给它。
	 */
	public void setHandleEvent(Handler handler) {
		eventHandler = handler;
		// The list is looked up in this activity's view tree, so the alarm page's view must
		// already be attached when its handler is passed in; otherwise findViewById returns null
		// and setting the listeners fails.
		EvmevexRefreshListView list = (EvmevexRefreshListView) findViewById(R.id.listView_fragment_message_event);
		list.setOnLoadMoreListener(new EvmevexRefreshListView.IOnLoadMoreListener() {
			@Override
			public void OnLoadMore() {
				eventHandler.sendEmptyMessage(2);
			}
		});
		list.setOnRefreshListener(new EvmevexRefreshListView.IOnRefreshListener() {
			@Override
			public void OnRefresh() {
				eventHandler.sendEmptyMessage(3);
			}
		});
	}

	/**
	 * 系统消息页交来的Handler（该页自己处理刷新和加载更多）
	 */
	public void setHandlerSystem(Handler handler) {
		systemHandler = handler;
	}

	@Override
	public void myOnClick(View view) {

	}

	@Override
	public void event() {

	}

	@Override
	public void goBack(View view) {
		this.finish();
	}

	class MyOnPageChangeListener implements OnPageChangeListener {
		private int tabOffSet;
		/**
		 * The indicator's current x offset in pixels. It starts at 0, which matches page 0.
		 */
		private int locationStart;

		public MyOnPageChangeListener(int tabOffSet) {
			this.tabOffSet = tabOffSet;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			mTabhost.setCurrentTab(position);
			// For example, with tabOffSet 540, page 1 targets 540 and page 0 targets 0.
			int locationNow = tabOffSet * position;
			Animation animation = new TranslateAnimation(locationStart, locationNow, 0, 0);
			// setFillAfter keeps the bar at its end position after the 300 ms slide. The next
			// slide starts from locationStart, so locationStart is updated after every start.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imgIndicate.startAnimation(animation);
			locationStart = locationNow;
			tabEvent.setTextColor(getResources().getColor(position == 0
					? R.color.evmevex_blue_common : R.color.evmevex_gray_common_tab_text));
			tabSystem.setTextColor(getResources().getColor(position == 1
					? R.color.evmevex_blue_common : R.color.evmevex_gray_common_tab_text));
		}
	}
}
