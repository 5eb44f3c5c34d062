/*
 * Checks the history graph on chart1. The day, days and month buttons each show their marker and
 * redraw the curve over a different time window, and the swap button switches the curve and axis
 * labels between level and temperature. With no history the screen draws a sample curve; with a
 * hand-written stats.txt, the x values follow the window length in minutes minus each reading's
 * age.
 */
package com.calvetec.lifespan.extender.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calvetec.lifespan.extender.MainActivity;
import com.calvetec.lifespan.extender.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStreamWriter;
import java.io.Writer;

@RunWith(RobolectricTestRunner.class)
public class BatteryGraphControllerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static Activity screen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ILineDataSet curve(Activity activity) {
        return ((LineChart) activity.findViewById(R.id.chart1)).getData().getDataSetByIndex(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertMarker(Activity activity, int shown) {
        for (int marker : new int[] {R.id.vday, R.id.vdays, R.id.vmonth}) {
            // Exactly one marker is VISIBLE; the others are INVISIBLE, not GONE, so they keep
            // their space.
            assertEquals(marker == shown ? View.VISIBLE : View.INVISIBLE, activity.findViewById(marker).getVisibility());
        }
    }

    @Test
    public void rangeAndSwapButtonsOverTheSampleCurve() {
        Activity activity = screen();
        // The middle range, days, is the default.
        assertMarker(activity, R.id.vdays);
        assertEquals(1, curve(activity).getXMin(), 0);
        // The sample curve starts at 1 and spans more than 100 points.
        assertTrue(curve(activity).getXMax() > 100);

        activity.findViewById(R.id.rday).performClick();
        assertMarker(activity, R.id.vday);
        activity.findViewById(R.id.rmonth).performClick();
        assertMarker(activity, R.id.vmonth);

        activity.findViewById(R.id.rswap).performClick();
        assertEquals(app.getString(R.string.temp), text(activity, R.id.swap));
        // graph5 and graph0 become "50℃" and " 0℃", the second padded with a leading space.
        assertEquals("50\u2103", text(activity, R.id.graph5));
        assertEquals(" 0\u2103", text(activity, R.id.graph0));
        activity.findViewById(R.id.rswap).performClick();
        assertEquals(app.getString(R.string.percent), text(activity, R.id.swap));
        assertEquals("100%", text(activity, R.id.graph5));
    }

    @Test
    public void eachRangeDrawsOnlyTheReadingsInItsWindow() throws Exception {
        long now = System.currentTimeMillis();
        Writer stats = new OutputStreamWriter(app.openFileOutput("stats.txt", Context.MODE_PRIVATE));
        // One reading two days old and one 30 minutes old.
        stats.write("40-" + (now - 2 * 86400000L) + "\n50-" + (now - 30 * 60000L));
        stats.close();
        Activity activity = screen();
        assertEquals(1, curve(activity).getXMin(), 0);
        // The days window is 4320 minutes, three days, so the newest reading sits at 4320 − 30.
        assertEquals(4320 - 30, curve(activity).getXMax(), 0);

        // The reading of two days ago is left out of the day, so the first kept one starts at 1.
        activity.findViewById(R.id.rday).performClick();
        assertEquals(1, curve(activity).getXMin(), 0);
        // In the day window of 1440 minutes, the newest reading sits at 1440 − 30.
        assertEquals(1440 - 30, curve(activity).getXMax(), 0);

        activity.findViewById(R.id.rmonth).performClick();
        // The month button uses 14400 minutes, ten days, so the newest reading sits at 14400 − 30.
        assertEquals(14400 - 30, curve(activity).getXMax(), 0);
    }

    @Test
    public void temperatureAxisInFahrenheitWhenCelsiusIsNotChosen() {
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("radioTemp", R.id.fahrenheit).commit();
        Activity activity = screen();
        activity.findViewById(R.id.rswap).performClick();
        // 50 × 9/5 + 32 = 122 and 0 becomes 32; the 32 label has no padding space.
        assertEquals("122\u2109", text(activity, R.id.graph5));
        assertEquals("32\u2109", text(activity, R.id.graph0));
    }
}
