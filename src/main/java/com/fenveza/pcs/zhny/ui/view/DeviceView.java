/*
 * Gauge view: update() stores the two end labels, a warning flag and a value clamped to 0–100,
 * then invalidates. onDraw paints a 270° arc starting at 135°, tick marks just inside it, the
 * labels below the centre, and a pointer bitmap, red or green by the flag, scaled to the arc's
 * diameter and rotated from the value.
 */
package com.fenveza.pcs.zhny.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import b.a.a.b.g.j;

import com.fenveza.pcs.zhny.R;

/**
 * 设备指针View
 */

public class DeviceView extends View {
    public Context context;
    /**
     * The constructor overwrites this with j.z1(context, 15); it is the gap taken off the radius
     * between the view edge and the arc.
     */
    public float arcPadding = 15;
    public float value = 0;
    public String rightLabel = "270"; //右边预警第
    public String leftLabel = "0";  //左边预警值
    public Paint arcPaint = new Paint(); // 画笔
    public Paint labelPaint = new Paint(); // 画笔
    public boolean isWarnning = false;


    public DeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcPaint.setARGB(255, 0x44, 0x88, 0xbb);
        arcPaint.setAntiAlias(true);// 抗锯齿
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(j.z1(context, 3)); // 设置画笔宽度
        arcPadding = j.z1(context, 15);

        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(j.z1(context, 10));
    }

    /**
     * @param value     更新的参数值
     * @param left      数值下限
     * @param right     数值上限
     * @param isWarnnnn 是否预警，如果是绘制真实其他绘制
     */
    public void update(float value, String left, String right, boolean isWarnnnn) {
        this.rightLabel = right;
        this.leftLabel = left;
        this.isWarnning = isWarnnnn;
        // Example: update(-5, ...) stores 0 and update(150, ...) stores 100.
        if (value <= 0) {
            this.value = 0;
        } else if (value >= 100) {
            this.value = 100;
        } else {
            this.value = value;
        }
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = 270f / 12;
        float kw = getWidth();
        float kh = getHeight();
        float cx = kw / 2;
        float cy = kh / 2;
        // Radius is half the shorter side less arcPadding, so the circle fits a non-square view.
        float r = kw > kh ? kh / 2 : cx;
        r = r - arcPadding;
        RectF rect = new RectF(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(rect, 135, 270, false, arcPaint);
        float rp = j.z1(context, 3);
        RectF rect2 = new RectF(cx - r + rp, cy - r + rp, cx + r - rp, cy + r - rp);
        float rs = 135;
        int z = 0;
        // Ticks start every 22.5° (270/12) at 135, 157.5 ... 382.5; z always equals i, so i = 0,
        // 3, 6 and 9 draw 3° marks and the rest 1°. The extra arc at 402° adds the closing long
        // mark ending at 405°, the arc's end.
        for (int i = 0; i < 12; i++) {
            if (z % 3 == 0) {
                canvas.drawArc(rect2, rs, 3, false, arcPaint);
            } else {
                canvas.drawArc(rect2, rs, 1, false, arcPaint);
            }
            rs += s;
            z++;
        }
        canvas.drawArc(rect2, 402, 3, false, arcPaint);

        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float fw = fm.bottom - fm.top; //字母高度

        // Shifts the right label left by a third of the line height per character, e.g. "270" with
        // a 12 px line height moves 12 px.
        float x = rightLabel.length() * fw / 3;
        canvas.drawText(leftLabel, cx - r / 3 * 2, cy + r / 2 + fw, labelPaint); //左
        canvas.drawText(rightLabel, cx + r / 3 * 2 - x, cy + r / 2 + fw, labelPaint); //右

        Bitmap bitmap = null;
        if (isWarnning) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_device_zizhen_red);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_device_zizhen_green);
        }
        // Scale makes the bitmap's width equal the arc's diameter; drawing at the centre minus
        // half the rotated bitmap's size keeps the pointer centred.
        float ss = 2 * r / bitmap.getWidth(); //求缩放比例

        Matrix matrix = new Matrix();
        matrix.setRotate(value * 270 + 135);
        matrix.postScale(ss, ss); //长和宽放大缩小的比例

        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(resizeBmp, cx - resizeBmp.getWidth() / 2, cy - resizeBmp.getHeight() / 2, new Paint());
    }
}
