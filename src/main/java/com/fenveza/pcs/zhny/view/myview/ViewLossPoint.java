/*
 * Draws a line chart of up to 24 values over a grid of 8 bands and 24 columns, with value labels
 * on the left and time labels below. setValue and cleanView copy the data, derive the value per
 * band and the 9 y labels, then invalidate. draw lays out the grid in pixels, scales each value
 * between the minimum and the maximum to the plot height, and joins the points.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solmevex.lib.lib_pcs_v3.control.tool.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewLossPoint extends View {

	private Context context;
	// 数值
	private List<Float> tempValue = new ArrayList<Float>();
	/**
	 * Pixel height of each value above the bottom grid line, rebuilt by getHight on every draw.
	 */
	private List<Float> viewTempValueHight = new ArrayList<Float>();

	// X
	private List<String> xValue = new ArrayList<String>();
	// Y轴刻度
	private List<String> yValue = new ArrayList<String>();
	// 宽度
	private float viewWidth;
	// 外观高度
	private float viewHeight;
	// 显示的高度值
	private float hight_value;
	// 点画笔
	private Paint h_point;
	// 格子线颜色
	private Paint lineCom;
	// 格子竖线颜色(虚线)
	private Paint lineCom2;
	// 格子边线画笔
	private Paint lineComB;
	// 数据折线画笔
	private Paint lineMax;
	// 字体画笔
	private Paint mTextPaint;
	// 匹配y最大值的一段
	private float section = 5;
	// 点的半径
	private float CircleR = 4.0f;
	// 顶部距离上方填充物
	private float margTopH = 40;
	// 底部距离下方填充物
	private float margBottonH = 40;
	// 顶部右侧距离填充物
	private float margRightW = 20;
	// 底部左侧边距
	private float margLeftValue = 10;
	// 纵向分段数
	private int countSectionY = 8;
	// 格子的个数
	private int countSecitonX = 24;
	// 字体大小
	private float textSzie = 15;
	// 图表线条大小
	private float lineWidth = 2;
	// 数值单位
	private String company_Y = "";
	// 时间单位
	private String company_X = "H";

	public ViewLossPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewLossPoint(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Replaces the default sizes with values from Util.dip2px. It must run before the paints are
	 * built, because they read lineWidth and textSzie.
	 */
	private void chagnValue(Context context) {
		
		CircleR = Util.dip2px(context, 4f);
		margTopH = Util.dip2px(context, 40f);
		margBottonH = Util.dip2px(context, 40f);
		margRightW = Util.dip2px(context, 5f);
		margLeftValue = Util.dip2px(context, 5f);
		textSzie = Util.dip2px(context, 13f);
		lineWidth = Util.dip2px(context, 2f);
	}

	private void init(Context context) {
		
		// 替换值
		chagnValue(context);
		h_point = new Paint();
		h_point.setAntiAlias(true);
		h_point.setColor(Color.argb(255, 0, 0, 252));

		lineCom = new Paint();
		lineCom.setAntiAlias(true);
		lineCom.setStrokeWidth(1);
		lineCom.setColor(Color.argb(255, 170, 170, 170));
		lineComB = new Paint();
		lineComB.setAntiAlias(true);
		lineComB.setStrokeWidth(1);
		lineComB.setColor(Color.argb(255, 0, 0, 0));
		lineCom2 = new Paint();
		lineCom2.setAntiAlias(true);
		lineCom2.setStrokeWidth(1);
		lineCom2.setStyle(Paint.Style.STROKE);
		lineCom2.setColor(Color.argb(255, 95, 95, 95));

		DashPathEffect effects = new DashPathEffect(new float[] { 1, 2, 4, 8 }, 1);
		lineCom2.setPathEffect(effects);

		lineMax = new Paint();
		lineMax.setAntiAlias(true);
		lineMax.setStrokeWidth(lineWidth);
		lineMax.setColor(Color.argb(255, 0, 0, 255));

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.argb(255, 0, 0, 0));
		mTextPaint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(textSzie);
	}

	/**
	 * 设置单位
	 * 
	 * @param company_X 时间单位
	 * @param company_Y 数值单位
	 */
	public void setCompany(String company_X, String company_Y) {
		
		this.company_Y = company_Y;
		this.company_X = company_X;
	}

	public void setValue(List<Float> value, List<String> xvalue) {
		
		tempValue.clear();
		viewTempValueHight.clear();
		xValue.clear();
		yValue.clear();
		// Only the first 24 values are kept, and xvalue needs at least as many entries as are
		// kept, or get throws.
		for (int i = 0; i < value.size(); i++) {
			if (i < countSecitonX) {
				tempValue.add(value.get(i));
				xValue.add(xvalue.get(i));
			}
		}

		// getSectionValue must run first, because the y labels step by section. yValue is cleared
		// above because getYValue only appends.
		getSectionValue();
		getYValue();
		invalidate();
	}

	public void cleanView() {
	
		tempValue.clear();
		viewTempValueHight.clear();
		xValue.clear();
		yValue.clear();
		getSectionValue();
		getYValue();
		invalidate();
	}

	/**
	 * Maps each value to a height from 0 at the minimum to h at the maximum; for example, 10, 20,
	 * 30 with h 200 give 0, 100, 200. The list must not be empty, because Collections.max throws
	 * on an empty list.
	 */
	private void getHight(float h) {

		viewTempValueHight.clear();
		float max = Collections.max(tempValue);
		float min = Collections.min(tempValue);
		float l = max - min;
		// When all values are equal, every point goes on the bottom line instead of dividing by
		// zero.
		if (Float.compare(l, 0) == 0) {
			for (int i = 0; i < tempValue.size(); i++) {
				viewTempValueHight.add((float) 0);
			}
		} else {
			for (int i = 0; i < tempValue.size(); i++) {
				float tempH = (tempValue.get(i) - min) / l * h;
				viewTempValueHight.add(tempH);
			}
		}
	}

	/**
	 * Appends 9 labels with one decimal, top line first. When the values spread, the labels run
	 * from max down to min; for example, 10 to 30 gives 30.0, 27.5 … 10.0. When all values are
	 * equal, the labels run from max+8 down to max, matching the points drawn on the bottom line.
	 */
	private void getYValue() {
		
		String temp = "";
		float ytempvalue = 0;
		if (tempValue.size() != 0) {

			float max = Collections.max(tempValue);
			float min = Collections.min(tempValue);

			if (Float.compare(min, max) == 0) {
				for (int i = 0; i < countSectionY + 1; i++) {
					ytempvalue = max + (countSectionY - i) * section;
					temp = String.format("%.1f", ytempvalue);
					yValue.add(temp);
				}
			} else {
				for (int i = 0; i < countSectionY + 1; i++) {
					ytempvalue = max - (0 + i) * section;
					temp = String.format("%.1f", ytempvalue);
					yValue.add(temp);
				}
			}
		}
	}

	/**
	 * 计算每段的值
	 */
	private void getSectionValue() {
		
		// The spread is divided over the 8 bands, so 10 to 30 gives 2.5 per band. Equal or empty
		// data gives 1, so the labels still differ.
		if (tempValue.size() != 0) {

			float max = Collections.max(tempValue);
			float min = Collections.min(tempValue);
			float l = max - min;
			if (Float.compare(min, max) == 0) {
				section = 1;
			} else {
				section = l / countSectionY;
			}
		} else {
			section = 1;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		
		super.draw(canvas);

		viewHeight = getHeight() - margTopH - margBottonH;
		viewWidth = getWidth();

		/** 用于计算字体高度 **/
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		float htextSize = fm.bottom - fm.top;

		// 画单位
		canvas.drawText(company_Y, margLeftValue, htextSize, mTextPaint);
		canvas.drawText(company_X, viewWidth - htextSize / 3, viewHeight + margTopH + htextSize, mTextPaint);

		// 每段的高度
		float section_Value = viewHeight / countSectionY;

		String str = "";
		float max;

		if (tempValue.size() == 0) {
			max = 0;
		} else
			max = Collections.max(tempValue);
		str = max + "";

		// Recomputed on every draw as three text heights, to fit the y labels. The unit text above
		// is drawn before this line, so it uses the value left from the previous draw.
		margLeftValue = htextSize * 3;
		// 减去边距
		viewWidth = viewWidth - margLeftValue - margRightW;

		// 每段的宽度
		float perHight = viewWidth / countSecitonX;

		// Nine lines, section_Value pixels apart (a 320 px plot gives 40). The black bottom line
		// runs the full width; the others stop one column short, at the x of the 24th point.
		for (int i = 0; i < countSectionY + 1; i++) {
			if (i == countSectionY) {
				canvas.drawLine(margLeftValue, margTopH + i * section_Value, margLeftValue + viewWidth, margTopH + i * section_Value, lineComB);
			} else
				canvas.drawLine(margLeftValue, margTopH + i * section_Value, margLeftValue + viewWidth - perHight, margTopH + i * section_Value, lineCom);
		}
		for (int i = 0; i < yValue.size(); i++) {
			canvas.drawText(yValue.get(i), margLeftValue / 2, margTopH + i * section_Value + htextSize / 3, mTextPaint);
		}

		// Even columns get solid lines, and column 0 is the black axis reaching into the top
		// margin. Odd columns get dashed lines and are the only ones with x labels, so labels at
		// even indices are not shown.
		for (int k = 0; k < countSecitonX; k++) {
			// 竖线
			if (k % 2 == 0) {
				if (k == 0) {
					canvas.drawLine(margLeftValue + k * perHight, margTopH / 2, margLeftValue + k * perHight, viewHeight + margTopH, lineComB);
				} else {
					canvas.drawLine(margLeftValue + k * perHight, margTopH, margLeftValue + k * perHight, viewHeight + margTopH, lineCom);
				}
			} else {
				// 虚线
				canvas.drawLine(margLeftValue + k * perHight, margTopH, margLeftValue + k * perHight, viewHeight + margTopH, lineCom2);
				if (k < xValue.size()) {
					canvas.drawText(xValue.get(k).toString(), margLeftValue + k * perHight, viewHeight + margTopH + htextSize, mTextPaint);
				}
			}
		}

		if (tempValue.size() != 0) {
			// 转换值
			getHight(viewHeight);

			float viewvalue_x = 0;
			float viewvalue_y = 0;

			for (int i = 0; i < tempValue.size(); i++) {
				// Point i sits on column i, measured up from the bottom line. Each point after the
				// first is joined to the one before it, then its dot is drawn.
				viewvalue_x = margLeftValue + perHight * i;
				viewvalue_y = margTopH + viewHeight - viewTempValueHight.get(i);
				if (i != 0) {
					canvas.drawLine(margLeftValue + perHight * (i - 1),
							margTopH + viewHeight - viewTempValueHight.get(i - 1), viewvalue_x, viewvalue_y, lineMax);
				}
				canvas.drawCircle(viewvalue_x, viewvalue_y, CircleR, h_point);
			}
		}
	}
}
