// Stand-in for the chart library's legend (com.github.mikephil.charting.components.Legend), written for this project: the chart draws no legend, it only keeps this setting.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
