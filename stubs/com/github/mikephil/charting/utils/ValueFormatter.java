// Stand-in for the chart library's value formatter (com.github.mikephil.charting.utils.ValueFormatter), written for this project.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
