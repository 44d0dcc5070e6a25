/*
 * Shows a swipeable series of full-screen welcome images, one per entry in PAGES, using a
 * ViewPager whose adapter inflates each page on demand and removes it when it leaves the pager's
 * cache. Each page carries the same "立即体验" view, but only the last page shows it. Tapping it opens
 * the login screen and closes this activity.
 */
package com.evmevex.mindeye.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 欢迎页: 首次启动时翻看的几张引导图, 最后一页的"立即体验"进入登录
 */
public class EvmevexWelcomeActivity extends EvmevexBaseActivity implements View.OnClickListener {

	/**
	 * Array order is page order, and the last entry is the only page that shows the entry button.
	 */
	private static final int[] PAGES = { R.drawable.evmevex_bg_welcome_one, R.drawable.evmevex_bg_welcome_two,
			R.drawable.evmevex_bg_welcome_three, R.drawable.evmevex_bg_welcome_fours };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evmevex_activity_welcome);
		// Must run after setContentView, otherwise findViewById inside initView cannot find the
		// pager.
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		ViewPager welcome_viewpager = (ViewPager) findViewById(R.id.welcome_viewpager);
		welcome_viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so identity comparison
				// is enough here.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflated with attachToRoot false so the container's layout params apply, and
				// then added by hand below; instantiateItem must add the page itself.
				View page = getLayoutInflater().inflate(R.layout.evmevex_welcome_item_image, container, false);
				((ImageView) page.findViewById(R.id.img)).setImageResource(PAGES[position]);
				// 只有最后一页有"立即体验"
				View tiyan = page.findViewById(R.id.relative_WelcomeActivity_tiyan);
				// With four images, only position 3 shows the button; positions 0 to 2 hide it
				// with GONE so it takes no space.
				tiyan.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
				// The listener is set on every page, but a GONE view receives no clicks, so only
				// the last page can trigger it.
				tiyan.setOnClickListener(EvmevexWelcomeActivity.this);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages the pager discards are removed here, so only the current page and its
				// neighbours stay in the container.
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_WelcomeActivity_tiyan:
			startActivity(new Intent(this, EvmevexLoginActivity.class));
			// Finishing removes the welcome screen from the back stack, so Back from login does
			// not return here.
			finish();
			break;
		default:
			break;
		}
	}
}
