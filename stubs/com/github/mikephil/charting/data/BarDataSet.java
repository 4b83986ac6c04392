// Stand-in for the chart library's bar data set (com.github.mikephil.charting.data.BarDataSet), written for this project: one series of bars with its colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private boolean drawValues = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValues() {
        return drawValues;
    }
}
