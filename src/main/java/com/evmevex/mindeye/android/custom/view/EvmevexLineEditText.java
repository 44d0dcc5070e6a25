/*
 * Draws a text field with a 2.5 px white line across its bottom pixel row, on top of the field's
 * normal drawing.
 */
package com.evmevex.mindeye.android.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class EvmevexLineEditText extends EditText
{
    private Paint mPaint;

    public EvmevexLineEditText(Context context, AttributeSet attrs)
    {
	super(context, attrs);
	mPaint = new Paint();
	mPaint.setStyle(Paint.Style.STROKE);
	mPaint.setStrokeWidth(2.5f);
	// -1 as an ARGB int is 0xFFFFFFFF, opaque white.
	mPaint.setColor(-1);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
	super.onDraw(canvas);
	// Drawing after super puts the line over the standard background, along y = height - 1 from x
	// = 0 to width - 1.
	canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1,
	    this.getHeight() - 1, mPaint);
    }
}
