// Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
// the app calls. It keeps what the app sets and draws each data set as a plain line; it has no
// animation, labels, touch or curve smoothing.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

/**
 * MPAndroidChart's ILineDataSet has no draw method; its chart renderer draws the sets.
 */
public interface ILineDataSet {
    float getXMin();

    float getXMax();

    /** Draws the set, its values mapped to pixels by toPixels. */
    void draw(Canvas canvas, Matrix toPixels, LineDataProvider chart);
}
