/*
 * TextView that shrinks its font so the current text fits on one line within its width, rerunning
 * the fit on measure, on size change and on each text change.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自适应文本控件
 */

public class FontFitTextView extends TextView {  //继承TextView的小部件
    public Paint _paint = new Paint();
    /**
     * Captured once from the XML size, so every fit starts from the original size rather than from
     * a size shrunk earlier.
     */
    public float baseTextSize;

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _paint.set(getPaint());
        baseTextSize = getTextSize();
    }

    public final void fitTextToWidth(String text, int widthPixelSize) {
        if (widthPixelSize <= 0 || text.isEmpty()) {
            return;
        }

        int width = widthPixelSize - getPaddingLeft() - getPaddingRight();
        // A usable width of 2 px or less is left alone.
        if (width <= 2) {
            return;
        }

        _paint.set(getPaint());
        _paint.setTextSize(baseTextSize);
        float textWidth = _paint.measureText(text);
        if (textWidth <= width) {
            // 如果 原字体够长，使用原字体
            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        } else {
            // 如果 原字体不够长，二分法求合适的字体大小
            float minTextSize = 2.0f;
            float maxTextSize = baseTextSize;
            float newSize;
            // Binary search between 2 and baseTextSize: minTextSize only moves to sizes measured
            // narrower than width, and the loop stops once the bounds are within 0.5 px, so the
            // smaller bound is applied. Example: base 40 with too little width tries 21 first,
            // then 30.5 or 11.5, and so on.
            while (maxTextSize - minTextSize > 0.5f) {
                newSize = (minTextSize + maxTextSize) / 2.0f;
                _paint.setTextSize(newSize);
                textWidth = _paint.measureText(text);
                if (textWidth >= width) {
                    // 太大
                    maxTextSize = newSize;
                } else {
                    // 太小
                    minTextSize = newSize;
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();
        final String text = getText().toString();
        //在测量过程中，对text做尺寸的调整
        fitTextToWidth(text, width);
        // Keeps the height from super.onMeasure but takes the width straight from the spec size.
        setMeasuredDimension(width, height);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            final String text = getText().toString();
            fitTextToWidth(text, w);
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start,
                              final int before, final int after) {
        // Before layout getWidth() is 0, so the guard in fitTextToWidth returns without fitting.
        fitTextToWidth(text.toString(), getWidth());
    }
}
