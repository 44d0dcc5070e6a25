/*
 * An EditText that first draws normally and then draws a white 2.5-pixel stroke along its bottom
 * edge, giving an underlined field.
 */
package com.evmevex.mindeye.android.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {

	private Paint paint = new Paint();

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2.5f);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		float startX = 0;
		float stopX = this.getWidth() - 1;
		// The line is drawn at height - 1, and the stroke is centred on that y. About half of the
		// 2.5-pixel stroke is inside the view, and the rest falls past the bottom edge and is
		// clipped.
		float y = this.getHeight() - 1;
		canvas.drawLine(startX, y, stopX, y, paint);
	}
}
