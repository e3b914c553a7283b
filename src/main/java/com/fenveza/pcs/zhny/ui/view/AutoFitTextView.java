package com.fenveza.pcs.zhny.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自适应文本控件
 */

public class AutoFitTextView extends TextView {

    public Paint measurePaint;
    public float fittedTextSize;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // DRAW
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = this.getText().toString();
        int textViewWidth = this.getWidth();

        // Skipped until layout has given the view a width.
        if (text != null && textViewWidth > 0) {
            // A copy of the view's paint, so trial sizes do not change the paint used for drawing.
            measurePaint = new Paint();
            measurePaint.set(this.getPaint());

            //get the available width of the text view (which is the width of the control minus padding)
            int availableWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();

            float[] textWidths = new float[text.length()];
            Rect rect = new Rect();
            measurePaint.getTextBounds(text, 0, text.length(), rect);
            int measuredWidth = rect.width();
            // Get the text view's raw text size
            fittedTextSize = this.getTextSize();

            //while the measured value still exceeds the available width
            while (measuredWidth > availableWidth) {
                fittedTextSize -= 1;
                measurePaint.setTextSize(fittedTextSize);
                // getTextWidths returns the number of measured characters
                measuredWidth = measurePaint.getTextWidths(text, textWidths);
            }
            // The size is set in pixels because getTextSize returns pixels. Another unit would
            // rescale the value.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize);
        }
    }
}
