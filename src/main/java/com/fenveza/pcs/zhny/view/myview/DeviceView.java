/*
 * Draws a circular gauge: a 270-degree outer arc with its gap at the bottom, an inner ring of tick
 * marks, min and max labels under the arc, and a pointer bitmap rotated to a clamped percentage.
 * setValue stores the labels, warning flag and percentage and then invalidates, and onDraw
 * recomputes every shape from the current view size on each pass.
 */
package com.fenveza.pcs.zhny.view.myview;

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

import com.fenveza.pcs.zhny.R;
import com.solmevex.lib.lib_pcs_v3.control.tool.Util;

public class DeviceView extends View {
	private float paddingWidth = 15;// 画布和圆外框的padding距离
	private float precent = 0;// 百分比

	private String min = "0";
	private String max = "270";
	private Paint paintBlue = new Paint();
	Paint paintText = new Paint();

	private boolean warn = false;
	private Context context;

	public DeviceView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public DeviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		paintBlue.setARGB(0xFF, 0x44, 0x88, 0xBB);
		paintBlue.setAntiAlias(true);
		paintBlue.setStyle(Paint.Style.STROKE);
		paintBlue.setStrokeWidth(Util.dip2px(context, 3));
		paddingWidth = Util.dip2px(context, 15);
		paintText.setColor(Color.BLACK);
		paintText.setTextSize(Util.dip2px(context, 10));
	}

	public void setValue(float precent, String min, String max, boolean warn) {
		this.max = max;
		this.min = min;
		this.warn = warn;
		// Clamps to 0 to 100, so -5 draws as 0 and 130 draws as 100.
		if (precent <= 0) {
			this.precent = 0;
		} else if (precent >= 100) {
			this.precent = 100;
		} else {
			this.precent = precent;
		}
		this.invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 计算尺寸
		float width = getWidth();// 获取当前view的宽度
		float height = getHeight();// 获取当前view的高度
		float centerX = width / 2;// 获得绘图区域的中心点的X轴坐标
		float centerY = height / 2;// 获得绘图区域的中心点的Y轴坐标

		float radius = centerX;// 圆的半径，默认以X轴中心为半径
		// The radius is half the shorter side less the padding; a 300 by 200 view with 30 px
		// padding gets 100 - 30 = 70.
		if (width > height) {
			// 如果当前绘图区域（即当前的View）的高度小于宽度，则以Y轴中心为半径
			radius = centerY;
		}
		radius = radius - paddingWidth;// 将圆的半径缩小paddingWidth,那么画出的圆形就不会紧贴边框了
		// 外圆
		float left = centerX - radius;
		float top = centerY - radius;
		float right = centerX + radius;
		float bottom = centerY + radius;
		canvas.drawArc(new RectF(left, top, right, bottom), 135, 270, false,
				paintBlue);

		// 内圆
		float x = Util.dip2px(context, 3);
		left = left + x;
		top = top + x;
		right = right - x;
		bottom = bottom - x;
		RectF rectF = new RectF(left, top, right, bottom);
		float startAngle = 135;
		int flag = 0;
		// Twelve ticks every 22.5 degrees from 135 up to 382.5; ticks 0, 3, 6 and 9 are 3 degrees
		// long and the rest 1 degree.
		for (int i = 0; i < 12; i++) {
			if (flag % 3 == 0) {
				canvas.drawArc(rectF, startAngle, 3, false, paintBlue);
			} else {
				canvas.drawArc(rectF, startAngle, 1, false, paintBlue);
			}
			startAngle += 22.5;
			flag++;
		}
		// Closes the scale with a long tick that ends at 405, the end of the 270-degree arc.
		canvas.drawArc(rectF, 402, 3, false, paintBlue);
		// 绘制text
		Paint.FontMetrics fm = paintText.getFontMetrics();
		float h = fm.bottom - fm.top;
		// The label width is estimated as a third of the line height per character rather than
		// measured, so the right edge of the max label lands near the right end of the arc.
		float w = max.length() * h / 3;

		canvas.drawText(min, centerX - radius / 3 * 2, h + centerY + radius / 2, paintText);
		canvas.drawText(max, centerX + radius / 3 * 2 - w, h + centerY + radius / 2, paintText);

		// 绘制指针
		Bitmap bitmap = null;
		if (warn) {
			bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.img_point_red);
		} else {
			bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.img_point_green);
		}
		float h2 = radius * 2;
		float scal = h2 / bitmap.getWidth();
		Matrix matrix = new Matrix();
		// 0 % maps to 135 degrees, 50 % to 270 and 100 % to 405, matching the arc's sweep; the
		// scale is the diameter over the bitmap's width.
		matrix.setRotate(270 * precent / 100 + 135);
		matrix.postScale(scal, scal);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
				.getHeight(), matrix, true);
		canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2,
				centerY - bitmap.getHeight() / 2, new Paint());
	}
}
