/*
 * An ImageView that draws its drawable cut to an oval and rings it with a circular border.
 * setUseDefaultStyle(true) switches back to normal drawing.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewCriCle extends ImageView {

    /**
     * The border stroke width in pixels, also used to work out the mask's inset. A value of 0
     * skips the border.
     */
    private int borderWidth = 10;
    private int borderColor = Color.parseColor("#f2f2f2");
    private Paint paint;
    private Bitmap maskBitmap;
    /**
     * DST_IN keeps the pixels already drawn only where the mask is opaque.
     */
    private static final Xfermode maskXfermode = new PorterDuffXfermode(
            PorterDuff.Mode.DST_IN);
    private boolean useDefaultStyle = false;

    public ImageViewCriCle(Context context) {
        super(context);
    }

    public ImageViewCriCle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewCriCle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUseDefaultStyle(boolean isDefault) {
        useDefaultStyle = isDefault;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (useDefaultStyle) {
            super.onDraw(canvas);
        } else {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            // Nine-patch drawables are not drawn at all.
            if (drawable instanceof NinePatchDrawable) {
                return;
            }

            if (paint == null) {
                paint = new Paint();
                paint.setFilterBitmap(false);
                paint.setAntiAlias(true);
                paint.setXfermode(maskXfermode);
            }

            int width = getWidth();
            int height = getHeight();
            // Draws into an offscreen layer so the mask cuts only the drawable and not what lies
            // behind the view. restoreToCount then blends the layer back in.
            int saveCount = canvas.saveLayer(0, 0, width, height, null,
                    Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                            | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                            | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            // Stretches the drawable to fill the whole view, ignoring scaleType.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);

            // The mask is cached and rebuilt if null, recycled, or the view size has changed.
            if (maskBitmap == null || maskBitmap.isRecycled()
                    || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
                maskBitmap = createMask(width, height);
            }

            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            canvas.restoreToCount(saveCount);

            drawBorder(canvas, width, height);
        }

    }

    private void drawBorder(Canvas canvas, int width, int height) {
        if (borderWidth == 0) {
            return;
        }

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        // The radius uses only the width. For a width of 200 and a border of 10, the radius is 95
        // and the stroke covers radius 90 to 100.
        canvas.drawCircle(width >> 1, height >> 1, (width - borderWidth) >> 1, paint);
    }

    public Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint();
        // The oval is inset by borderWidth − 3, which is 7 px by default. For a 200 px view it
        // spans 7 to 193, so its edge lies under the border stroke.
        RectF oval = new RectF(borderWidth - 3, borderWidth - 3, width - (borderWidth - 3), height
                - (borderWidth - 3));
        // A default Paint is opaque. The mask is therefore fully opaque inside the oval and
        // transparent outside it.
        canvas.drawOval(oval, paint);
        return mask;
    }
}
