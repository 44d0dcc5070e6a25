/*
 * Overlay view that draws the candidate ZXing result points reported during decoding as circles
 * with a radius of 6 pixels. The decode thread adds points under a lock on the list. onDraw, on
 * the UI thread, draws the points and then clears them under the same lock.
 */
package com.evmevex.mindeye.android.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evmevex.mindeye.android.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码取景框: 画出解码时找到的可能的结果点
 */
public class EvmevexViewfinderView extends View {

	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public EvmevexViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.evmevex_possible_result_points));
	}

	/** 解码线程调用 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
		}
		// postInvalidate rather than invalidate because the caller is not the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (possibleResultPoints) {
			for (ResultPoint point : possibleResultPoints) {
				canvas.drawCircle(point.getX(), point.getY(), 6.0f, paint);
			}
			// Clearing after drawing means each point is shown only until the next redraw.
			possibleResultPoints.clear();
		}
	}
}
