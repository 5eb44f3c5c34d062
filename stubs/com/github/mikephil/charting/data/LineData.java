// Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
// the app calls. It keeps what the app sets and draws each data set as a plain line; it has no
// animation, labels, touch or curve smoothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineData {
    private final ILineDataSet[] dataSets;

    public LineData(ILineDataSet... sets) {
        dataSets = sets;
    }

    public int getDataSetCount() {
        return dataSets.length;
    }

    /**
     * An out-of-range index throws here, where MPAndroidChart returns null.
     */
    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets[index];
    }

    // Nothing is cached and no values are written on the chart.
    public void notifyDataChanged() {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
