/*
 * Launches MainActivity as the launcher would and checks the first screen before any reading, the
 * alarm set in onCreate, the settings dialog, the lifetime of the static batteryMonitor and the
 * custom typefaces. Fonts are compared by the family name Robolectric records for each typeface,
 * which is the asset file name.
 */
package com.calvetec.lifespan.extender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.TextView;

import com.calvetec.lifespan.extender.BatteryMonitor.BatteryService;
import com.calvetec.lifespan.extender.Typefaces.Bold;
import com.calvetec.lifespan.extender.Typefaces.Regular;
import com.calvetec.lifespan.extender.Typefaces.Thin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensScreenStartsMonitoringAndSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The manifest's launch intent resolves to this activity.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());

        // No reading is stored yet, so the level reads "Loading..." and the prediction shows its
        // default cycle count.
        assertEquals("Loading...", ((TextView) activity.findViewById(R.id.percent_text)).getText().toString());
        assertEquals("1142 cycles", ((TextView) activity.findViewById(R.id.optimizedCycles)).getText().toString());
        // The alarm scheduled in onCreate starts BatteryService.
        assertEquals(BatteryService.class.getName(), shadowOf(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        activity.findViewById(R.id.settings).performClick();
        // The click listener set by SettingsPanel shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        assertNotNull(MainActivity.batteryMonitor);
        // destroy runs onDestroy, which clears the static field.
        controller.destroy();
        assertNull(MainActivity.batteryMonitor);
    }

    @Test
    public void textViewsUseTheirFonts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The casts also prove that the layout uses the Bold, Regular and Thin view classes.
        assertEquals("RobotoCondensed-Bold.ttf", fontOf((Bold) activity.findViewById(R.id.textDrawPerc)));
        assertEquals("Roboto-Regular.ttf", fontOf((Regular) activity.findViewById(R.id.temp_text)));
        assertEquals("Roboto-Thin.ttf", fontOf((Thin) activity.findViewById(R.id.percent_text)));
    }

    private static String fontOf(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }
}
