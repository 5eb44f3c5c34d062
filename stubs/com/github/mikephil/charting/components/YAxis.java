// Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
// the app calls. It keeps what the app sets and draws each data set as a plain line; it has no
// animation, labels, touch or curve smoothing.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    /**
     * Both start at 0 and never come from the data, unlike MPAndroidChart, which fits unset ranges
     * to it.
     */
    private float axisMinimum, axisMaximum;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    // No labels, grid or axis line are drawn.
    public void setLabelCount(int count, boolean force) {
    }

    public void setTextColor(int color) {
    }

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setAxisLineColor(int color) {
    }
}
