// Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
// the app calls. It keeps what the app sets and draws each data set as a plain line; it has no
// animation, labels, touch or curve smoothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

public class LineChart extends View implements LineDataProvider {
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Matrix toPixels = new Matrix();
    private LineData data;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Offsets start at 0 here, while MPAndroidChart works them out itself until this is called.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    // Nothing here is touched, dragged, zoomed or highlighted, and no grid background is drawn.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setMaxHighlightDistance(float distance) {
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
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

    public void setData(LineData lineData) {
        data = lineData;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** No animation: the chart is drawn again at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /**
     * x runs over the entries of all data sets, y from the left axis minimum to its maximum,
     * inside the view port offsets.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            xMin = Math.min(xMin, data.getDataSetByIndex(i).getXMin());
            xMax = Math.max(xMax, data.getDataSetByIndex(i).getXMax());
        }
        // Only the left axis range maps y. MPAndroidChart maps sets that depend on the right axis
        // with the right axis range instead.
        toPixels.setTranslate(-xMin, -axisLeft.getAxisMaximum());
        toPixels.postScale((getWidth() - offsetLeft - offsetRight) / Math.max(xMax - xMin, 1f),
                (getHeight() - offsetTop - offsetBottom) / (axisLeft.getAxisMinimum() - axisLeft.getAxisMaximum()));
        toPixels.postTranslate(offsetLeft, offsetTop);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            data.getDataSetByIndex(i).draw(canvas, toPixels, this);
        }
    }
}
