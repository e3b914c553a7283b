/*
 * Shrinks this TextView's font until its text fits the width inside the padding. Every draw calls
 * refitText, which measures the text with a copy of the view's paint and lowers the size by one
 * pixel per pass until the rounded-up sum of glyph widths fits, then applies that size in pixels.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** 
 * 自动调节字体大小
 */
public class AutoFitTextView extends TextView
{

	// Constructors
	public AutoFitTextView(Context context)
	{
		super(context);
	}

	public AutoFitTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// Attributes
	private Paint mTextPaint;
	private float mTextSize;

	private void refitText(String text, int textWidth)
	{
		// Returns early on null text or on a view that has not been laid out yet, whose width is
		// zero.
		if (text == null || textWidth <= 0)
			return;

		mTextPaint = new Paint();
		mTextPaint.set(this.getPaint());

		int targetWidth = this.getWidth() - this.getPaddingLeft()
				- this.getPaddingRight();

		float[] widths = new float[text.length()];
		Rect bounds = new Rect();

		this.mTextPaint.getTextBounds(text, 0, text.length(), bounds);
		int widthNow = bounds.width();
		mTextSize = this.getTextSize();

		while (widthNow > targetWidth)
		{
			mTextSize = mTextSize - 1f;
			mTextPaint.setTextSize(mTextSize);
			mTextPaint.getTextWidths(text, widths);
			float sum = 0f;
			for (float w : widths)
				sum += w;
			widthNow = (int) Math.ceil(sum);
		}

		// The size only ever goes down here, so text that already fits keeps its current size.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		refitText(this.getText().toString(), this.getWidth());
	}
}
