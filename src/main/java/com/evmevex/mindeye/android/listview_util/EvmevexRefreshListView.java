/*
 * ListView with a pull-down header for refreshing and a footer for loading the next page, each
 * driven by a small state machine. onTouchEvent turns the finger distance into header states and
 * top padding, then passes the event on for normal scrolling. Releasing past the header height
 * calls OnRefresh, and the header stays in REFRESHING until onRefreshComplete. Scrolling to the
 * footer or tapping it calls OnLoadMore once; further loads wait until onLoadMoreComplete says
 * whether more data exists.
 */
package com.evmevex.mindeye.android.listview_util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmevex.mindeye.android.R;

/**
 * 下拉刷新、上拉加载更多的列表。第0行是下拉头部，数据从第1行开始；
 * 加载更多的底部在创建时加入，点击底部或滚动到底部时加载下一页。
 */
public class EvmevexRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int DONE = 0;// 头部隐藏
	private static final int PULL_TO_REFRESH = 1;// 下拉刷新
	private static final int RELEASE_TO_REFRESH = 2;// 松开刷新
	private static final int REFRESHING = 3;// 正在刷新
	private static final int RATIO = 3;// 手指移动距离与头部露出距离之比

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private TextView tipsTextView;
	private int headContentHeight;
	private int state = DONE;
	private boolean isRecored;// 是否已记录下拉的起点
	private int startY;

	private View footView;
	private View footContent;
	private ProgressBar footProgressBar;
	private boolean isLoading;// 正在加载更多
	private boolean isLoadEnd;// 没有更多数据

	private IOnRefreshListener refreshListener;
	private IOnLoadMoreListener loadMoreListener;

	public interface IOnRefreshListener {
		void OnRefresh();
	}

	public interface IOnLoadMoreListener {
		void OnLoadMore();
	}

	public EvmevexRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.evmevex_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		// Measured with unspecified specs before being attached, to learn its natural height for
		// the hidden and pulled paddings.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		addHeaderView(headView, null, false);
		// The state is DONE here, so this hides the header with a top padding of minus its height.
		changeHeaderView();

		footView = inflater.inflate(R.layout.evmevex_footer_more, null);
		footContent = footView.findViewById(R.id.load_more_LinearLayout);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.pb_load_progress);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(IOnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadMoreListener(IOnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a refresh listener the header never moves and touches go straight to ListView.
		if (refreshListener != null) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that starts mid-list begins counting only once the first row is visible,
				// so the distance is measured from that point.
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = y;
				}
				// While refreshing, drags are ignored so the header stays fully shown.
				if (isRecored && state != REFRESHING) {
					// Example: with a 60 px header, a 240 px drag gives offset 80, above 60, so
					// RELEASE_TO_REFRESH with padding 20; a 90 px drag gives offset 30,
					// PULL_TO_REFRESH with padding -30 and half the header showing; an upward drag
					// gives DONE and hides the header again.
					int offset = (y - startY) / RATIO;
					state = offset > headContentHeight ? RELEASE_TO_REFRESH
							: offset > 0 ? PULL_TO_REFRESH : DONE;
					changeHeaderView();
					if (state != DONE) {
						headView.setPadding(0, offset - headContentHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isRecored = false;
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderView();
					// The header stays in REFRESHING, and further pulls are ignored, until the
					// caller calls onRefreshComplete.
					refreshListener.OnRefresh();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderView();
				}
				break;
			}
		}
		// Always passed on, so the list still scrolls during a pull.
		return super.onTouchEvent(event);
	}

	/** 按状态显示头部 */
	private void changeHeaderView() {
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		headProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE_TO_REFRESH) {
			tipsTextView.setText(R.string.evmevex_pull_to_refresh_release_label);
		} else if (state == REFRESHING) {
			tipsTextView.setText(R.string.evmevex_pull_to_refresh_refreshing_label);
			// Padding 0 shows exactly the header's height while refreshing.
			headView.setPadding(0, 0, 0, 0);
		} else {
			tipsTextView.setText(R.string.evmevex_pull_to_refresh_pull_label);
			if (state == DONE) {
				headView.setPadding(0, -headContentHeight, 0, 0);
			}
		}
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderView();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires when scrolling stops with the
		// footer as the last visible row.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** 加载下一页（底部在列表中且显示时） */
	private void loadMore() {
		// isLoading blocks repeat calls while a page is loading; the footer must also be attached
		// and its content visible.
		if (loadMoreListener != null && !isLoading && !isLoadEnd && getFooterViewsCount() > 0
				&& footContent.getVisibility() == View.VISIBLE) {
			isLoading = true;
			footProgressBar.setVisibility(View.VISIBLE);
			loadMoreListener.OnLoadMore();
		}
	}

	/** 加载结束；isEnd 为 true 表示没有更多数据，底部隐藏 */
	public void onLoadMoreComplete(boolean isEnd) {
		isLoading = false;
		// isLoadEnd is cleared only here, by passing false; showFootView alone does not allow
		// loading again.
		isLoadEnd = isEnd;
		footProgressBar.setVisibility(View.GONE);
		footContent.setVisibility(isEnd ? View.GONE : View.VISIBLE);
	}

	public void addFootView() {
		// Guarded so the same footer is not added twice.
		if (getFooterViewsCount() == 0) {
			addFooterView(footView, null, false);
		}
	}

	public void removeFootView() {
		removeFooterView(footView);
	}

	public void showFootView() {
		footContent.setVisibility(View.VISIBLE);
	}

	public void hideFootView() {
		footContent.setVisibility(View.GONE);
	}
}
