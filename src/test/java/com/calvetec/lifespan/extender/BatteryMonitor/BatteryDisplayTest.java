/*
 * Checks how the reading display renders what the service stores in "prefs": level, temperature in
 * tenths of a degree, voltage and health, most of them shown in two views, plus the speed it gives
 * the wave. refreshedScreen builds the screen, swaps in a recording wave and refreshes once more,
 * so only the speeds from that second refresh are captured.
 */
package com.calvetec.lifespan.extender.BatteryMonitor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.calvetec.lifespan.extender.MainActivity;
import com.calvetec.lifespan.extender.R;
import com.calvetec.lifespan.extender.SettingsPanel;
import com.calvetec.lifespan.extender.Utils.WaveProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryDisplayTest {
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    private final List<Integer> waveSpeeds = new ArrayList<Integer>();

    /** Opens the main screen, then refreshes it once more with a wave that records its speeds. */
    private Activity refreshedScreen() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after setup, because onCreate builds a SettingsPanel that overwrites the static
        // field with the layout's wave.
        SettingsPanel.waveProgress = new WaveProgress(activity, null) {
            @Override
            public void setSpeed(int speed) {
                // Skips super, so the list holds exactly the speeds the refresh asked for.
                waveSpeeds.add(speed);
            }
        };
        MainActivity.batteryMonitor.refresh();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void storedReadingIsShownAndStopsTheWave() {
        prefs.edit().putString("infolevel", "55%").putFloat("infotemperature", 305)
                .putString("infovoltage", "3.85 V").putString("infohealth", "OK").commit();
        Activity activity = refreshedScreen();

        assertEquals("55%", text(activity, R.id.percent_text));
        assertEquals("55%", text(activity, R.id.textDrawPerc));
        // 305 tenths is 30.5, shown in Celsius while radioTemp is unset.
        assertEquals("30.5\u2103", text(activity, R.id.temp_text));
        assertEquals("30.5\u2103", text(activity, R.id.textDrawTemp));
        assertEquals("3.85 V", text(activity, R.id.volt_text));
        assertEquals("3.85 V", text(activity, R.id.textDrawVolt));
        assertEquals("OK", text(activity, R.id.health_text));
        // A stored reading stops the wave with speed 0.
        assertEquals(0, (int) waveSpeeds.get(0));
    }

    @Test
    public void beforeAnyReadingDotsAndLoadingAndTheWaveMoves() {
        Activity activity = refreshedScreen();

        assertEquals("Loading...", text(activity, R.id.percent_text));
        assertEquals("...", text(activity, R.id.temp_text));
        assertEquals("...", text(activity, R.id.volt_text));
        assertEquals("...", text(activity, R.id.health_text));
        // With no reading, setSpeed is never called, so the wave keeps its default speed of 2.
        assertEquals(0, waveSpeeds.size());
    }

    @Test
    public void temperatureInFahrenheitWhenCelsiusIsNotChosen() {
        prefs.edit().putFloat("infotemperature", 305).putInt("radioTemp", R.id.fahrenheit).commit();
        // 30.5 × 9/5 + 32 = 86.9.
        assertEquals("86.9\u2109", text(refreshedScreen(), R.id.temp_text));
    }
}
