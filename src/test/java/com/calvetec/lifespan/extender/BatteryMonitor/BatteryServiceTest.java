/*
 * Runs BatteryService under Robolectric, feeds it one battery broadcast and checks every consumer
 * of that reading: the strings and float in "prefs", the history file, the open screen and the
 * notifier. A last test checks that boot broadcasts leave one repeating alarm aimed at the
 * service.
 */
package com.calvetec.lifespan.extender.BatteryMonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.calvetec.lifespan.extender.MainActivity;
import com.calvetec.lifespan.extender.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);

    private void sendReading(int level, int health, int status) {
        // Started first so that its receiver exists when the broadcast is sent.
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        // Voltage comes in millivolts and temperature in tenths: 3850 becomes "3.85 V", and 305
        // stays 305 in prefs.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3850)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // Broadcast delivery is queued on the main looper; idling runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readingIsStoredRecordedShownAndChecked() {
        // Created first so that batteryMonitor is set and the reading reaches the screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sendReading(85, BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_STATUS_CHARGING);

        assertEquals("85%", prefs.getString("infolevel", null));
        assertEquals("3.85 V", prefs.getString("infovoltage", null));
        assertEquals("OK", prefs.getString("infohealth", null));
        assertEquals(305f, prefs.getFloat("infotemperature", 0), 0);
        // One history entry, since the log started empty.
        assertEquals(1, new BatteryHistory(app).loadStats(false).size());
        // One start leaves exactly one registered receiver for battery changes.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
        assertEquals("85%", ((TextView) activity.findViewById(R.id.percent_text)).getText().toString());
        // 30.5 ℃ is below the hot limit, and 85 % while charging is above the unplug limit.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.unplug1), posted.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void healthOtherThanGoodShowsBad() {
        sendReading(55, BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Any health other than GOOD, here OVERHEAT, is stored as "BAD".
        assertEquals("BAD", prefs.getString("infohealth", null));
    }

    @Test
    public void bootLeavesOneTenSecondAlarmForTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A second boot must not add another alarm.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // Repeats every 10000 ms, which is ten seconds.
        assertEquals(10000, alarms.get(0).interval);
        // The alarm's pending intent targets BatteryService.
        assertEquals(BatteryService.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
    }
}
