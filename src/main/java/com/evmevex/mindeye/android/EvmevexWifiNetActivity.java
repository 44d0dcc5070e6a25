/*
 * Shows a two-page Wi-Fi settings screen where a TabHost strip and a ViewPager stay in step: page
 * 0 shows EvmevexFragmentNetUnunited and page 1 shows EvmevexFragmentNetConnect. The starting page
 * comes from the "tag" intent extra. Clicking a tab moves the pager. Swiping the pager selects the
 * matching tab, slides an indicator bar under it and recolors the two tab labels.
 */
package com.evmevex.mindeye.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TextView;

import com.evmevex.mindeye.android.MindeyeInterface.EvmevexInit;
import com.evmevex.mindeye.android.fragments.EvmevexFragmentNetConnect;
import com.evmevex.mindeye.android.fragments.EvmevexFragmentNetUnunited;

public class EvmevexWifiNetActivity extends FragmentActivity implements
		TabContentFactory, EvmevexInit {
	private ViewPager mViewPager;
	private TabHost mTabhost;
	private int tag_tab =0;
	/**
	 * 闪动条
	 */
	private ImageView imgIndicate;
	private TextView tabConnect, tabUnConnect;

	private TextView title_bar;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.evmevex_activity_wifi_set);

		initView();
	}

	@Override
	public View createTabContent(String tag) {
		View view = new View(this);
		view.setMinimumHeight(0);
		view.setMinimumWidth(0);
		return view;
	}

	@Override
	public void initView() {
		imgIndicate = (ImageView) findViewById(R.id.imageView_wifi_set_activity_indicate);
		imageView = (ImageView) findViewById(R.id.imageView_common_titlebar_right);
		imageView.setVisibility(View.INVISIBLE);

		title_bar = (TextView) findViewById(R.id.textView_common_titlebar_title);
		title_bar.setText("WIFI设置");
		// The extra must be the text "0" or "1". Integer.valueOf throws if the extra is absent or
		// not a number.
		String tagValue = getIntent().getStringExtra("tag");
		tag_tab = Integer.valueOf(tagValue);
		// initTab must run first because initViewPager colors tabUnConnect, and setCurrentItem
		// needs the adapter that initViewPager installs.
		initTab();
		initViewPager();
		mViewPager.setCurrentItem(tag_tab);
	}

	/**
	 * 初始化ViewPager及指示条
	 */
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.ViewPager_TabWifiActivity);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The indicator spans half the screen. On a 1080 pixel wide display tabOffSet is 540,
		// which is also the indicator's x position for the second tab.
		int tabOffSet = dm.widthPixels / 2;
		Bitmap bitmapBase = BitmapFactory.decodeResource(getResources(),
				R.drawable.evmevex_tab_indicate_line);
		int bmWith = bitmapBase.getWidth();
		Matrix matrix = new Matrix();
		// Stretches the indicator bitmap horizontally to half the screen width; a 60 pixel bitmap
		// on a 1080 pixel screen is scaled by 9.
		matrix.postScale(tabOffSet / (float) bmWith, 1);
		// 缩放后指示条宽度等于半屏宽度
		bmWith = tabOffSet;
		// Because bmWith now equals tabOffSet, this centering shift is zero.
		matrix.postTranslate((tabOffSet - bmWith) / 2, 0);
		imgIndicate.setImageMatrix(matrix);
		int[] positionSet = new int[] { 0, tabOffSet };
		mViewPager.setCurrentItem(0);
		tabUnConnect.setTextColor(getResources().getColor(
				R.color.evmevex_blue_common));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(
				positionSet));
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				Fragment fragment = null;
				switch (position) {
				case 0:
					fragment = new EvmevexFragmentNetUnunited();
					break;
				case 1:
					fragment = new EvmevexFragmentNetConnect();
					break;
				}
				return fragment;
			}

			@Override
			public int getCount() {
				return 2;
			}

			// Not calling super leaves a page's fragment attached when the pager lets it go, so
			// neither page is torn down.
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
			}
		});

	}

	/**
	 * 设置Tab的标签
	 */
	private void initTab() {
		mTabhost = (TabHost) findViewById(android.R.id.tabhost);
		mTabhost.setup();
		tabConnect = (TextView) getLayoutInflater().inflate(
				R.layout.evmevex_common_tab_sub_indicator, null);
		tabConnect.setText("已连接网络");
		tabUnConnect = (TextView) getLayoutInflater().inflate(
				R.layout.evmevex_common_tab_sub_indicator, null);
		tabUnConnect.setText("未连接网络");
		// The unconnected tab is added first, so each tab index matches its pager page index.
		mTabhost.addTab(mTabhost.newTabSpec("tabUnConnect")
				.setIndicator(tabUnConnect).setContent(this));
		mTabhost.addTab(mTabhost.newTabSpec("tabConnect")
				.setIndicator(tabConnect).setContent(this));

		mTabhost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				int position = mTabhost.getCurrentTab();
				mViewPager.setCurrentItem(position);
			}
		});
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

	/**
	 * Slides the indicator from the last selected page's x position to the new one and keeps the
	 * tab label colors in step with the page.
	 */
	class MyOnPageChangeListener implements OnPageChangeListener {
		private int[] positionSet;
		int locationStart;
		int locationNow;

		public MyOnPageChangeListener(int[] positionSet) {
			this.positionSet = positionSet;
			if (positionSet.length > 0) {
				locationStart = positionSet[0];
			}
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
			// A position beyond the array keeps the previous target, so the indicator stays where
			// it is.
			if (positionSet.length > position) {
				locationNow = positionSet[position];
			}
			Animation animation = new TranslateAnimation(locationStart,
					locationNow, 0, 0);
			// Fill-after keeps the bar where the 300 ms slide ends instead of snapping back to its
			// matrix position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imgIndicate.startAnimation(animation);
			mViewPager.setAnimation(AnimationUtils.loadAnimation(
					EvmevexWifiNetActivity.this,
					R.anim.evmevex_common_animation));
			// Storing the end point makes the next slide start where this one stopped.
			locationStart = locationNow;
			switch (position) {
			case 0:
				tabUnConnect.setTextColor(getResources().getColor(
						R.color.evmevex_blue_common));
				tabConnect.setTextColor(getResources().getColor(
						R.color.evmevex_gray_common_tab_text));
				break;
			case 1:
				tabUnConnect.setTextColor(getResources().getColor(
						R.color.evmevex_gray_common_tab_text));
				tabConnect.setTextColor(getResources().getColor(
						R.color.evmevex_blue_common));
				break;
			}
		}
	}
}
