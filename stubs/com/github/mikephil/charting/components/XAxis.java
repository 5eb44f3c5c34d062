// Stand-in for the MPAndroidChart chart library, which no registry here serves: only the members
// the app calls. It keeps what the app sets and draws each data set as a plain line; it has no
// animation, labels, touch or curve smoothing.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
