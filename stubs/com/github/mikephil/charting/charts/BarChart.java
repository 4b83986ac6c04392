// Stand-in for the chart library's bar chart (com.github.mikephil.charting.charts.BarChart), written for this project: a plain View that keeps its data and settings and draws grouped bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Extends a plain View, whereas the library's charts are ViewGroups that draw through separate
 * renderers.
 */
public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn here, although the library's bar chart draws a right axis unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    /**
     * Never drawn here, although the library's chart draws its legend by default.
     */
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground = true;
    private int maxVisibleValueCount = 100;
    private String description = "";
    /** Kept only: the chart takes no touches. */
    private boolean scaleEnabled = true;
    private boolean touchEnabled = true;
    private boolean pinchZoom;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Bars of each x index side by side, one per data set, scaled to the largest value. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas the library's chart shows a no-data
        // message in its place.
        if (data == null || data.getXVals().isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        List<BarDataSet> sets = data.getDataSets();
        float max = 0;
        int entryCount = 0;
        for (BarDataSet set : sets) {
            for (BarEntry e : set.getEntries()) {
                max = Math.max(max, e.getVal());
                entryCount++;
            }
        }
        if (max <= 0) {
            max = 1;
        }

        float xTextSize = xAxis.getTextSize() * density;
        float valueTextSize = data.getValueTextSize() * density;
        float left = getPaddingLeft();
        float top = getPaddingTop() + valueTextSize * 1.5f;
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - xTextSize * 1.5f;
        int labelCount = Math.max(axisLeft.getLabelCount(), 2);
        paint.setTextSize(xTextSize);
        if (axisLeft.isEnabled()) {
            float labelWidth = 0;
            for (int i = 0; i < labelCount; i++) {
                // Labels are sized at the x axis text size, since this stub's YAxis has no text
                // size of its own.
                labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.getFormattedLabel(max * i / (labelCount - 1))));
            }
            left += labelWidth + 4 * density;
        }
        if (right <= left || bottom <= top) {
            return;
        }
        float height = bottom - top;

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < labelCount; i++) {
                float value = max * i / (labelCount - 1);
                canvas.drawText(axisLeft.getFormattedLabel(value), left - 2 * density,
                        bottom - height * value / max + xTextSize / 2, paint);
            }
        }

        List<String> xVals = data.getXVals();
        float groupWidth = (right - left) / xVals.size();
        float barWidth = groupWidth * 0.8f / Math.max(sets.size(), 1);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i++) {
            float center = left + groupWidth * (i + 0.5f);
            if (xAxis.isDrawGridLines()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(center, top, center, bottom, paint);
            }
            paint.setColor(xAxis.getTextColor());
            canvas.drawText(xVals.get(i), center, bottom + xTextSize * 1.2f, paint);
        }
        paint.setTextSize(valueTextSize);
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            for (BarEntry e : set.getEntries()) {
                float x = left + groupWidth * e.getXIndex() + groupWidth * 0.1f + barWidth * s;
                float y = bottom - height * e.getVal() / max;
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(x, top, x + barWidth, bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(x, y, x + barWidth, bottom, paint);
                if (set.isDrawValues() && entryCount <= maxVisibleValueCount) {
                    paint.setColor(drawValueAboveBar ? Color.BLACK : Color.WHITE);
                    canvas.drawText(String.valueOf(e.getVal()), x + barWidth / 2,
                            drawValueAboveBar ? y - valueTextSize / 3 : y + valueTextSize, paint);
                }
            }
        }
        if (description != null && description.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, getHeight() - getPaddingBottom() - 2 * density, paint);
        }
    }
}
