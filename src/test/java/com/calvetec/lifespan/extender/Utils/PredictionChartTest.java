/*
 * Checks the prediction panel: chart2 and the limitsPerc, tempPerc and optimizedCycles texts. With
 * no stored prediction, the screen shows fixed default figures and two curves. Once "prediction"
 * is true and seek1 to seek4 are stored, a pause and resume runs schedulePredictionUpdate, and
 * after the delayed update the texts and trend curve come from those values.
 */
package com.calvetec.lifespan.extender.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.calvetec.lifespan.extender.MainActivity;
import com.calvetec.lifespan.extender.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PredictionChartTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fixedDefaultsThenTheStoredPredictionAfterAnUpdate() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        assertEquals("+102%", text(activity, R.id.limitsPerc));
        assertEquals("+26%", text(activity, R.id.tempPerc));
        assertEquals("1142 cycles", text(activity, R.id.optimizedCycles));
        LineData curves = ((LineChart) activity.findViewById(R.id.chart2)).getData();
        // There are two data sets: index 0 is the trend, and index 1 ends at x 17.
        assertEquals(2, curves.getDataSetCount());
        assertEquals(17, curves.getDataSetByIndex(1).getXMax(), 0);

        activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("prediction", true)
                .putFloat("seek1", 0.1f).putFloat("seek2", 0.15f).putFloat("seek3", 0.5f).putFloat("seek4", 0.25f).commit();
        // Resuming calls schedulePredictionUpdate again, this time with a stored prediction.
        controller.pause().resume();
        // The update runs on a delay; advancing the looper 200 ms lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // The four stored values replace the defaults in all three texts.
        assertEquals("+75%", text(activity, R.id.limitsPerc));
        assertEquals("+25%", text(activity, R.id.tempPerc));
        assertEquals("1000 cycles", text(activity, R.id.optimizedCycles));
        // The trend is spread along x by the estimated increase, here 2.
        assertEquals(34, ((LineChart) activity.findViewById(R.id.chart2)).getData().getDataSetByIndex(0).getXMax(), 0.001);
    }
}
