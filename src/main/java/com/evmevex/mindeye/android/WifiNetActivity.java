/*
 * Hosts Wi-Fi setup as two tabs, unconnected and connected, each backed by a fragment in a
 * ViewPager, with an indicator line that slides under the active tab. The TabHost only supplies
 * the tab labels; its content views are empty placeholders. Selecting a tab moves the pager to the
 * same index, and selecting a page sets the tab, animates the indicator and recolors both labels.
 * The page shown first comes from the intent's "tag" extra. initTab must run before initViewPager,
 * which colors a tab label, and the pager listener relies on mTabhost.
 */
package com.evmevex.mindeye.android;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmevex.mindeye.android.MindeyeInterface.Init;
import com.evmevex.mindeye.android.fragments.FragmentNetConnect;
import com.evmevex.mindeye.android.fragments.FragmentNetUnunited;

/**
 * WIFI连接的公共类
 */
public class WifiNetActivity extends FragmentActivity implements
		TabHost.TabContentFactory, Init {
	private TabHost mTabhost;
	private final String tabConnect_id = "tabConnect";
	private final String tabUnConnect_id = "tabUnConnect";
	private TextView tabUnConnect, tabConnect;
	private ImageView imgIndicate;
	private ViewPager mViewPager;
	private TextView title_bar;
	private ImageView imageView;
	/**
	 * Index of the page shown on start: 0 is unconnected and 1 is connected.
	 */
	private int tag_tab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_set);
		initView();
	}

	@Override
	public View createTabContent(String arg0) {
		// A zero-size view is enough because the real content lives in the ViewPager.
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
		String tagStr=getIntent().getStringExtra("tag");
		System.out.println("dfadsfds:" + tagStr);
		// A missing or non-numeric "tag" extra makes Integer.valueOf throw NumberFormatException.
		tag_tab = Integer.valueOf(tagStr);
		initTab();
		initViewPager();
		mViewPager.setCurrentItem(tag_tab);
	}

	/**
	 * ViewPager绑定
	 */
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.ViewPager_TabWifiActivity);
		// 计算滑动位置
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab takes half the screen width; for example, 1080 px gives 540 px per tab.
		int tabOffSet = dm.widthPixels / 2; // tab标签的距离
		int bmWith = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_indicate_line).getWidth(); // 指标线图片的宽度
		Matrix matrix = new Matrix();
		// Scales the line horizontally to the tab width. For example, a 180 px image on 540 px
		// tabs is scaled by 3.
		matrix.postScale((float) tabOffSet / bmWith, 1);
		bmWith = tabOffSet; // 缩放后指标线宽度等于tab宽度
		// Since bmWith was just set to tabOffSet, this offset works out to 0.
		int excursionX = (tabOffSet - bmWith) / 2; // 偏移位置
		matrix.postTranslate(excursionX, 0);
		imgIndicate.setImageMatrix(matrix);
		// Holds the x position of each tab's left edge: 0 for the first and tabOffSet for the
		// second.
		int[] positionSet = new int[2];
		positionSet[1] = tabOffSet;

		mViewPager.setCurrentItem(0);
		// The first label starts out blue to match page 0.
		tabUnConnect.setTextColor(getResources().getColor(R.color.blue_common));
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(
				positionSet));
		mViewPager.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int arg0) {
				// getCount is 2, so only positions 0 and 1 are requested; any other position would
				// return null.
				Fragment fragment = null;
				switch (arg0) {
				case 0:
					fragment = new FragmentNetUnunited();
					break;
				case 1:
					fragment = new FragmentNetConnect();
					break;
				default:
					break;
				}
				return fragment;
			}

			// This empty override skips the adapter's default removal of fragments, so a page's
			// fragment is never detached when it leaves the pager's kept range.
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}

	// 标签修改
	private void initTab() {
		mTabhost = (TabHost) findViewById(android.R.id.tabhost);
		mTabhost.setup();
		tabConnect = (TextView) getLayoutInflater().inflate(
				R.layout.common_tab_sub_indicator, null);
		tabConnect.setText("已连接网络");
		tabUnConnect = (TextView) getLayoutInflater().inflate(
				R.layout.common_tab_sub_indicator, null);
		tabUnConnect.setText("未连接网络");
		mTabhost.addTab(mTabhost.newTabSpec(tabUnConnect_id)
				.setIndicator(tabUnConnect).setContent(this));
		mTabhost.addTab(mTabhost.newTabSpec(tabConnect_id)
				.setIndicator(tabConnect).setContent(this));
		mTabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Tab index matches page index because the unconnected tab is added first, like
				// page 0.
				int currentTab = mTabhost.getCurrentTab();
				mViewPager.setCurrentItem(currentTab);
			}
		});
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		int[] positionSet;
		int locationStart;
		int locationNow;

		public MyOnPageChangeListener(int[] positionSet) {
			this.positionSet = positionSet;
			// With a non-empty positionSet, the indicator starts at positionSet[0], the first
			// tab's left edge.
			if (positionSet.length > 0)
				locationStart = positionSet[0];
		}

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mTabhost.setCurrentTab(position);
			// If a position lies beyond the array, the previous target is kept.
			if (positionSet.length > position)
				locationNow = positionSet[position];
			// Slides from the last position to the new tab's edge, and fillAfter keeps the line
			// there. For example, selecting page 1 with 540 px tabs moves it from 0 to 540 over
			// 300 ms.
			Animation animation = new TranslateAnimation(locationStart,
					locationNow, 0f, 0f);
			animation.setFillAfter(true);
			animation.setDuration(300);
			imgIndicate.startAnimation(animation);
			mViewPager.setAnimation(AnimationUtils.loadAnimation(
					WifiNetActivity.this, R.anim.common_animation));
			// The end point is stored so the next slide starts from where this one stopped.
			locationStart = locationNow;
			switch (position) {
			case 0:
				tabUnConnect.setTextColor(getResources().getColor(
						R.color.blue_common));
				tabConnect.setTextColor(getResources().getColor(
						R.color.gray_common_tab_text));
				break;
			case 1:
				tabUnConnect.setTextColor(getResources().getColor(
						R.color.gray_common_tab_text));
				tabConnect.setTextColor(getResources().getColor(
						R.color.blue_common));
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void event() {

	}

	@Override
	public void goBack(View v) {
		// Bound to the title-bar back control, it simply closes the activity.
		finish();
	}

	@Override
	public void myOnClick(View v) {

	}
}
