/*
 * Custom view that paints one month as a 7x6 grid of day numbers. It asks the session which days
 * of that month have recordings for its device and marks those days with a dot. showMonth
 * recomputes the grid, repaints, can report the new month through CallBack.changeDate, and starts
 * the asynchronous query whose reply fills markDays. Cell sizes come from onSizeChanged and are
 * shared by onDraw and onTouchEvent; onTouchEvent maps a short tap back to a day and reports it
 * through CallBack.clickDate.
 */
package com.evmevex.mindeye.android.custom.view.calendar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evmevex.mindeye.android.EvmevexApplyReplayActivity;
import com.evmevex.mindeye.android.app.EvmevexMindeyeApplication;
import com.evmevex.mindeye.android.custom.view.calendar.widget.util.CustomDate;
import com.evmevex.mindeye.android.utils.EvmevexAppContextTool;
import com.evmevex.qysdk.QYDaysIndex;
import com.evmevex.qysdk.QYSession;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 一个月的日历: 7列6行, 周日在第一列。有录像的日子下面画一个点, 选中的日子
 * (EvmevexApplyReplayActivity.mClickDate)画圆底。
 */
public class EvmevexCalendarView extends View {

	public interface CallBack {
		/** 点击了某一天 */
		void clickDate(CustomDate date);

		/** 量出了格子高度 */
		void onMesureCellHeight(int cellSpace);

		/** 显示的月份变了 */
		void changeDate(CustomDate date);
	}

	private static final int COLUMNS = 7;
	private static final int ROWS = 6;

	private CallBack mCallBack;
	private String deviceID;
	/** 显示的年月, day为1 */
	private CustomDate mShowDate;
	/** 1号前的空格数 */
	private int firstDayOffset;
	private int monthDays;
	/** 有录像的日子 */
	private Set<Integer> markDays = new HashSet<Integer>();

	private float cellWidth;
	private float cellHeight;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX;
	private float downY;
	private int touchSlop;

	public EvmevexCalendarView(Context context, CallBack callBack, String deviceID) {
		super(context);
		this.mCallBack = callBack;
		this.deviceID = deviceID;
		// Touch slop is the system distance below which a down-up pair counts as a tap rather than
		// a swipe.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		textPaint.setTextAlign(Paint.Align.CENTER);
		selectPaint.setColor(Color.parseColor("#2A7BD5"));
		markPaint.setColor(Color.parseColor("#F08300"));
		CustomDate today = new CustomDate();
		fillDate(today.year, today.month);
	}

	public CustomDate getShowDate() {
		return mShowDate;
	}

	/**
	 * 显示某年某月(月份可超出1-12, 自动进退年), 并向设备查询这个月哪些天有录像
	 * @param changed 是否通知CallBack.changeDate
	 */
	public void showMonth(int year, int month, boolean changed) {
		fillDate(year, month);
		invalidate();
		if (changed) {
			mCallBack.changeDate(mShowDate);
		}
		queryDayIndex(mShowDate.year, mShowDate.month);
	}

	private void fillDate(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar is lenient, so month - 1 outside 0-11 rolls the year: month 13 of year Y
		// becomes January of Y+1, and month 0 becomes December of Y-1. That is why mShowDate is
		// read back from the calendar.
		calendar.set(year, month - 1, 1);
		mShowDate = new CustomDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
		// SUNDAY is 1, so this gives 0 when the month starts on Sunday, up to 6 on Saturday,
		// matching the Sunday-first columns.
		firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		monthDays = EvmevexAppContextTool.getDaysOfMonth(mShowDate.year, mShowDate.month).length;
		// The old marks belong to another month, so they are dropped until the new query answers.
		markDays.clear();
	}

	private void queryDayIndex(final int year, final int month) {
		if (deviceID != null && EvmevexMindeyeApplication.getApplication().getSession() != null) {
			// Nothing is queried without a device ID and a session; the ID is parsed as a long, so
			// a non-numeric ID throws NumberFormatException here.
			EvmevexMindeyeApplication.getApplication().getSession().GetStoreFileListDayIndex(Long.valueOf(deviceID), year, month, 0, new QYSession.OnGetStoreFileListDayIndex() {

				@Override
				public void on(int ret, QYDaysIndex index) {
					// 翻页后到达的旧月份结果不要
					if (ret >= 0 && mShowDate.year == year && mShowDate.month == month) {
						for (QYDaysIndex.Day day : index.getDays()) {
							markDays.add(day.getDay());
						}
						// postInvalidate works from whichever thread delivers the reply.
						postInvalidate();
					}
				}
			});
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cellWidth = (float) w / COLUMNS;
		cellHeight = (float) h / ROWS;
		textPaint.setTextSize(cellHeight / 3);
		// The text size is a third of the cell height; the host is told the height truncated to an
		// int.
		mCallBack.onMesureCellHeight((int) cellHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CustomDate click = EvmevexApplyReplayActivity.mClickDate;
		float radius = Math.min(cellWidth, cellHeight) * 0.4f;
		for (int day = 1; day <= monthDays; day++) {
			int cell = firstDayOffset + day - 1;
			float cx = (cell % COLUMNS + 0.5f) * cellWidth;
			// Example: a month starting on Wednesday has offset 3, so day 10 is cell 12, in column
			// 5 and row 1, centred at 5.5 cell widths and 1.5 cell heights.
			float cy = (cell / COLUMNS + 0.5f) * cellHeight;
			boolean selected = click != null && click.year == mShowDate.year
					&& click.month == mShowDate.month && click.day == day;
			if (selected) {
				canvas.drawCircle(cx, cy, radius, selectPaint);
			}
			textPaint.setColor(selected ? Color.WHITE : Color.BLACK);
			// Moving the baseline down by a third of the text size places the digits roughly
			// centred on cy.
			canvas.drawText(String.valueOf(day), cx, cy + textPaint.getTextSize() / 3, textPaint);
			if (markDays.contains(day)) {
				// The dot sits three quarters of the radius below the centre, near the bottom of
				// the selection circle, with a radius 0.15 times that of the circle.
				canvas.drawCircle(cx, cy + radius * 0.75f, radius * 0.15f, markPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Returning true on down is needed to receive the matching up event.
			return true;
		case MotionEvent.ACTION_UP:
			// 移动过的是翻页, 不是点击
			if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
				int column = (int) (downX / cellWidth);
				int row = (int) (downY / cellHeight);
				// Uses the down position; with offset 3, a tap in row 0 at column 2 gives day 0
				// and is ignored, as are the cells after the last day.
				int day = row * COLUMNS + column - firstDayOffset + 1;
				// column < COLUMNS rejects a touch exactly at the right edge, where downX /
				// cellWidth would be 7.
				if (column < COLUMNS && day >= 1 && day <= monthDays) {
					mCallBack.clickDate(new CustomDate(mShowDate.year, mShowDate.month, day));
					invalidate();
				}
			}
			return true;
		default:
			return true;
		}
	}
}
