/*
 * Draws the image clipped to an oval with a stroked circular border on top, unless the plain
 * ImageView drawing has been switched on. onDraw draws the drawable into an offscreen layer and
 * then draws an oval mask bitmap over it with DST_IN, so only pixels inside the oval remain. It
 * then restores the layer and strokes the border outside it. The mask paint and mask bitmap are
 * created on the first masked draw and reused after that.
 */
package com.fenveza.pcs.zhny.ui.view;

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
     * DST_IN keeps destination pixels only where the source is opaque, so the mask's oval decides
     * what survives.
     */
    public static final Xfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    public Paint               maskPaint;
    public Bitmap              maskBitmap;

    public ImageViewCriCle(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public int borderWidth = 10;
    public int borderColor = Color.parseColor("#f2f2f2");

    @Override
    public void onDraw(Canvas canvas) {
        // When true, setUseDefaultStyle's flag skips the mask and the border entirely.
        if (useDefaultStyle) {
            super.onDraw(canvas);
        } else {
            Drawable        drawable;
            if ((drawable = this.getDrawable()) == null) {
                return;
            }

            // Nine-patch drawables are not drawn at all in the masked style.
            if (drawable instanceof NinePatchDrawable) {
                return;
            }

            if (this.maskPaint == null) {
                this.maskPaint = new Paint();
                this.maskPaint.setFilterBitmap(false);
                this.maskPaint.setAntiAlias(true);
                this.maskPaint.setXfermode(dstInXfermode);
            }

            int width = this.getWidth();
            int height = this.getHeight();
            // The layer isolates the drawable so that the DST_IN mask erases only the drawable,
            // not what is already on the canvas.
            int layer = canvas.saveLayer(0.0F, 0.0F, (float) width, (float) height, null, Canvas.ALL_SAVE_FLAG);

            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);

            // The oval mask keeps only the part of the drawable inside it (DST_IN)
            if (this.maskBitmap == null || this.maskBitmap.isRecycled()) {
                // The mask is sized to the view at its first draw and is reused for as long as it
                // is not recycled.
                this.maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas1 = new Canvas(this.maskBitmap);
                Paint paint = new Paint();
                // The oval is inset by borderWidth minus 3, so the image runs 3 px under the
                // stroke. For example, a 100 px view with borderWidth 10 gives an oval from 7 to
                // 93, while the stroke's inner edge is at 10.
                RectF rectF = new RectF(borderWidth - 3, borderWidth - 3, width - borderWidth + 3, height - borderWidth + 3);
                canvas1.drawOval(rectF, paint);
            }

            canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.maskPaint);
            canvas.restoreToCount(layer);

            // This is drawn after restoreToCount so the mask does not clip the border.
            if (borderWidth != 0) {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setColor(borderColor);
                paint.setStrokeWidth(borderWidth);
                int cricleR = width >> 1;
                int cricleC = height >> 1;
                // The stroke is centred on the radius, so (width - borderWidth) / 2 puts its outer
                // edge at the view edge. For example, width 100 and borderWidth 10 give radius 45,
                // with the stroke covering radii 40 to 50.
                canvas.drawCircle(cricleR, cricleC, (width - borderWidth) >> 1, paint);
            }
        }
    }

    public boolean useDefaultStyle = false;

    public void setUseDefaultStyle(boolean useDefaultStyle) {
        this.useDefaultStyle = useDefaultStyle;
    }
}
