/*
 * Draws a line chart of up to pointCount float values over a grid, with Y-axis labels on the left
 * and X-axis labels under the odd columns. setData or clearData refills the shared lists values,
 * xLabels and yLabels, recomputes sectionValue and the Y labels, then calls invalidate. draw reads
 * those lists, scales each value into pixelValues between the data's minimum and maximum, and
 * plots connected points. The lowest value therefore sits on the X axis and the highest on the top
 * grid line, which lines up with the first and last Y labels.
 */
package com.fenveza.pcs.zhny.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import base.common.util.ui.metrics.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewLossPoint extends View {

    public List<Float> values = new ArrayList<Float>();  //储存数据值
    public List<Float> pixelValues = new ArrayList<Float>();  //储存数据值对应的像素高度
    public List<String> xLabels = new ArrayList<String>();   //储存坐标轴上的X的值
    public List<String> yLabels = new ArrayList<String>();   //储存坐标轴上的Y的值
    public float pointRadius;      //折点的半径
    public float sectionValue = 5;      //Y轴上分段的区间值
    public float topPadding;     //顶部空白
    public float bottomPadding;  //底部空白
    public float rightPadding;   //右边空白
    public float leftPadding;    //左边空白
    public int sectionCount = 8;     //Y轴上的分段数
    public int pointCount = 24;      //折点数，即统计数据的长度
    public float textSize;       //字体大小
    public float strokeWidth;    //线框的宽度
    public float plotWidth;      //图形的宽度
    public float plotHeight;     //图形的高度
    public String title = "";    //图表的标题
    public String yUnitLabel = "H";    //X轴末端的单位标签
    public Paint pointPaint;
    public Paint gridPaint;
    public Paint axisPaint;
    public Paint dashPaint;
    public Paint linePaint;
    public Paint textPaint;

    /**
     * Each size is converted from dp with DensityUtil.dp2px, so the chart keeps its proportions on
     * screens of different densities.
     */
    public ViewLossPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointRadius = DensityUtil.dp2px(context, 4);
        topPadding = DensityUtil.dp2px(context, 40);
        bottomPadding = DensityUtil.dp2px(context, 40);
        rightPadding = DensityUtil.dp2px(context, 5);
        leftPadding = DensityUtil.dp2px(context, 5);
        textSize = DensityUtil.dp2px(context, 13);
        strokeWidth = DensityUtil.dp2px(context, 2);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.argb(255, 0, 0, 0xfc));

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(Color.argb(255, 170, 170, 170));

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(1);
        axisPaint.setColor(Color.argb(255, 0, 0, 0));

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(1);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.argb(255, 95, 95, 95));

        // In DashPathEffect the even entries are drawn lengths and the odd entries are gaps: 1 on,
        // 2 off, 4 on, 8 off, starting 1 unit into the pattern.
        DashPathEffect effects = new DashPathEffect(new float[]{1, 2, 4, 8}, 1);
        dashPaint.setPathEffect(effects);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(Color.argb(255, 0, 0, 0xff));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // 设置画笔颜色
        textPaint.setColor(Color.argb(255, 0, 0, 0));
        textPaint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
    }

    /* 获取Y轴上分段的区间值 */
    private void getSectionValue() {
        // An empty list falls back to an interval of 1.
        if (values.size() != 0) {
            float data = Collections.max(values);
            float lowData = Collections.min(values);
            float allData = data - lowData;
            // When the maximum equals the minimum the range is zero, so an interval of 1 is used
            // instead.
            if (Float.compare(lowData, data) == 0) {
                sectionValue = 1;
            } else {
                // Example: values from 2 to 10 with 8 sections give an interval of 1.
                sectionValue = allData / sectionCount;
            }
        } else {
            sectionValue = 1;
        }

    }

    /**
     * Reads sectionValue, so it has to run after getSectionValue. It appends sectionCount + 1
     * labels from top to bottom without clearing, so callers clear yLabels first. With no values
     * it adds nothing.
     */
    private void getYValue() {
        if (values.size() != 0) {
            float data = Collections.max(values);
            float lowData = Collections.min(values);
            float allData = data - lowData;

            //如果最大值与最小值的差值大于0.4,则下标的值保留一位小数，否则两位小数
            if (allData > 0.4) {

                if (Float.compare(lowData, data) == 0) {
                    for (int i = 0; i < sectionCount + 1; i++) {
                        float yValue = data + (sectionCount - i) * sectionValue;
                        yLabels.add(String.format("%.1f", yValue));
                    }
                } else {
                    // Labels step down from the maximum. For values 2 to 10 this gives "10.0",
                    // "9.0" down to "2.0", so the last label equals the minimum on the X axis.
                    for (int i = 0; i < sectionCount + 1; i++) {
                        float yValue = data - i * sectionValue;
                        yLabels.add(String.format("%.1f", yValue));
                    }
                }
            } else {

                // Flat data also lands here, because its range is 0. With all values at 3 and an
                // interval of 1, the labels run from "11.00" down to "3.00".
                if (Float.compare(lowData, data) == 0) {
                    for (int i = 0; i < sectionCount + 1; i++) {
                        float yValue = data + (sectionCount - i) * sectionValue;
                        yLabels.add(String.format("%.2f", yValue));
                    }
                } else {
                    for (int i = 0; i < sectionCount + 1; i++) {
                        float yValue = data - i * sectionValue;
                        yLabels.add(String.format("%.2f", yValue));
                    }
                }

            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The plot area is the view height minus the top and bottom margins.
        plotHeight = getHeight() - topPadding - bottomPadding;
        // The full view width is used only to place the unit label. It is narrowed by the margins
        // a few steps later.
        plotWidth = getWidth();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;

        // 画图表的标签
        canvas.drawText(title, leftPadding, textHeight, textPaint);
        // 画X轴末端的单位标签
        canvas.drawText(yUnitLabel, plotWidth - textHeight / 3, topPadding
                + plotHeight + textHeight, textPaint);

        // Example: a view 400 px high with 40 px margins gives 320 / 8 = 40 px per band.
        float sectionHeight = plotHeight / sectionCount;
        float data = 0;
        if (values.size() == 0) {
            data = 0;
        } else {
            data = Collections.max(values);
        }
        // The left margin is three text heights wide, leaving room for the Y labels, which are
        // centred at half of it because textPaint uses CENTER alignment.
        leftPadding = 3 * textHeight;
        plotWidth = plotWidth - leftPadding - rightPadding;
        // The width is split into pointCount columns, so point i sits at i column widths from the
        // Y axis and the last point is one column short of the right edge.
        float xLtypeWidth = plotWidth / pointCount;

        // The row with i equal to sectionCount is the X axis, drawn across the full width with
        // axisPaint. The rows above it are grid lines that stop at the last data column.
        for (int i = 0; i < sectionCount + 1; i++) {
            if (i == sectionCount) {
                canvas.drawLine(leftPadding, topPadding + i * sectionHeight,
                        leftPadding + plotWidth, topPadding + i * sectionHeight,
                        axisPaint);
            } else {
                canvas.drawLine(leftPadding, topPadding + i * sectionHeight,
                        leftPadding + plotWidth - xLtypeWidth, topPadding + i
                                * sectionHeight, gridPaint);
            }

        }

        // 画Y轴上的下标值
        for (int i = 0; i < yLabels.size(); i++) {
            // Label i sits on grid row i. Shifting it down by a third of the text height roughly
            // centres the text on the line.
            canvas.drawText(yLabels.get(i), leftPadding / 2, i * sectionHeight
                    + topPadding + textHeight / 3, textPaint);
        }

        // Column 0 is the Y axis, which extends up to half the top margin. Other even columns get
        // solid grid lines and odd columns get dashed lines. X labels appear only on odd columns,
        // so labels "0" to "23" show as 1, 3, … 23.
        for (int i = 0; i < pointCount; i++) {
            if (i % 2 == 0) {
                if (i != 0) {
                    canvas.drawLine(leftPadding + i * xLtypeWidth, topPadding,
                            leftPadding + i * xLtypeWidth, topPadding
                                    + plotHeight, gridPaint);
                } else {
                    canvas.drawLine(leftPadding + i * xLtypeWidth,
                            topPadding / 2, leftPadding + i * xLtypeWidth,
                            topPadding + plotHeight, axisPaint);
                }

            } else {
                canvas.drawLine(leftPadding + i * xLtypeWidth, topPadding,
                        leftPadding + i * xLtypeWidth, topPadding + plotHeight,
                        dashPaint);
                // 画X轴上的下标值
                if (i < xLabels.size()) {
                    canvas.drawText(xLabels.get(i).toString(), leftPadding + i
                            * xLtypeWidth, topPadding + plotHeight + textHeight,
                            textPaint);
                }
            }

        }
        if (values.size() == 0) {
            return;
        }
        float height = plotHeight;
        float maxData = Collections.max(values);
        float minData = Collections.min(values);
        float baseData = maxData - minData;
        pixelValues.clear();
        // Flat data would divide by zero, so every point is placed on the X axis instead.
        if (Float.compare(baseData, 0) == 0) {
            for (int i = 0; i < values.size(); i++) {
                pixelValues.add(0f);
            }
        } else {
            for (int i = 0; i < values.size(); i++) {
                // Example: with a minimum of 2, a maximum of 10 and a plot height of 320, the
                // value 6 maps to 4 / 8 × 320 = 160 px above the axis.
                pixelValues.add((values.get(i) - minData) / baseData * height);
            }
        }


        for (int i = 0; i < values.size(); i++) {
            float x = leftPadding + i * xLtypeWidth;
            // Canvas y grows downward, so the height is subtracted from the bottom of the plot
            // area.
            float y = topPadding + plotHeight - pixelValues.get(i);
            if (i != 0) {
                // Joins each point to the one before it, so the first point only gets a circle.
                canvas.drawLine(leftPadding + (i - 1) * xLtypeWidth, topPadding
                        + plotHeight - pixelValues.get(i - 1), x, y, linePaint);
            }
            canvas.drawCircle(x, y, pointRadius, pointPaint);
        }

    }


    /*
    清空数据并重绘
     */
    public void clearData() {
        // After clearing, sectionValue falls back to 1 and no Y labels are produced. draw then
        // shows only the grid and returns before plotting.
        values.clear();
        pixelValues.clear();
        xLabels.clear();
        yLabels.clear();
        getSectionValue();
        getYValue();
        invalidate();

    }

    /**
     * 显示线和对应下标值
     *
     * @param yAxisValues 数据值
     * @param xAxisValues X轴下标值
     */
    public void setData(List<Float> yAxisValues, List<String> xAxisValues) {
        values.clear();
        pixelValues.clear();
        xLabels.clear();
        yLabels.clear();
        /*
        集合的下标,X轴，Y轴
         */
        for (int i = 0; i < yAxisValues.size(); i++) {
            // Only the first pointCount values are kept. xAxisValues is read at the same indexes,
            // so it needs at least as many entries as the values that are kept.
            if (i < pointCount) {
                values.add(yAxisValues.get(i));
                xLabels.add(xAxisValues.get(i));
            }
        }
        getSectionValue();
        getYValue();
        invalidate();
    }
}
