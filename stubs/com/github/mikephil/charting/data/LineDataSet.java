// Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
// the app calls. It keeps what the app sets and draws each data set as a plain line; it has no
// animation, labels, touch or curve smoothing.
package com.github.mikephil.charting.data;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { HORIZONTAL_BEZIER, CUBIC_BEZIER }

    private List<Entry> values;
    private int color = Color.BLACK, fillColor = Color.BLACK, circleColor = Color.BLACK, fillAlpha = 85;
    private float lineWidth = 1f, circleRadius = 4f;
    private boolean drawFilled, drawCircles = true;
    private IFillFormatter fillFormatter;

    /**
     * The label is dropped, since no legend is drawn.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        values = yVals;
    }

    public void setValues(List<Entry> yVals) {
        values = yVals;
    }

    // Lines are drawn straight and nothing is highlighted.
    public void setMode(Mode mode) {
    }

    public void setCubicIntensity(float intensity) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }

    public void setColor(int value) {
        color = value;
    }

    public void setLineWidth(float widthDp) {
        lineWidth = widthDp;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillColor(int value) {
        fillColor = value;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setCircleColor(int value) {
        circleColor = value;
    }

    public void setCircleRadius(float radiusDp) {
        circleRadius = radiusDp;
    }

    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : values) {
            min = Math.min(min, e.getX());
        }
        return min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : values) {
            max = Math.max(max, e.getX());
        }
        return max;
    }

    @Override
    public void draw(Canvas canvas, Matrix toPixels, LineDataProvider chart) {
        if (values.isEmpty()) {
            return;
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        Entry first = values.get(0), last = values.get(values.size() - 1);
        Path line = new Path();
        line.moveTo(first.getX(), first.getY());
        for (Entry e : values) {
            line.lineTo(e.getX(), e.getY());
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (drawFilled) {
            // MPAndroidChart falls back to a default fill formatter when none is set, but this
            // stub needs one set before a filled set is drawn.
            float fillY = fillFormatter.getFillLinePosition(this, chart);
            Path fill = new Path(line);
            fill.lineTo(last.getX(), fillY);
            fill.lineTo(first.getX(), fillY);
            fill.close();
            fill.transform(toPixels);
            paint.setColor(fillColor);
            paint.setAlpha(fillAlpha);
            canvas.drawPath(fill, paint);
        }
        line.transform(toPixels);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth * density);
        canvas.drawPath(line, paint);
        if (drawCircles) {
            paint.setColor(circleColor);
            // Circles are drawn solid, without the hole MPAndroidChart draws in them by default.
            paint.setStyle(Paint.Style.FILL);
            float[] point = new float[2];
            for (Entry e : values) {
                point[0] = e.getX();
                point[1] = e.getY();
                toPixels.mapPoints(point);
                canvas.drawCircle(point[0], point[1], circleRadius * density, paint);
            }
        }
    }
}
