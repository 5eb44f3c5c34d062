// Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
// the app calls. It keeps what the app sets and draws each data set as a plain line; it has no
// animation, labels, touch or curve smoothing.
package com.github.mikephil.charting.data;

public class Entry {
    /**
     * Unlike MPAndroidChart's Entry, x and y cannot change after construction.
     */
    private final float x, y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
