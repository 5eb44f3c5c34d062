/*
 * Drives BatteryNotifier.checkStatus with a level, a temperature in whole degrees and the charging
 * state, then reads back the title of notification 0. The warning helper first clears the four
 * cooldown timestamps and every notification, so each call starts with no cooldown running and
 * sees only its own post. Together the tests pin the default limits, their override through
 * maxTemp and minTemp, the 60-minute cooldown, the notifyTemp and notifyCharge switches and how
 * the sound URI is built.
 */
package com.calvetec.lifespan.extender.BatteryMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;

import com.calvetec.lifespan.extender.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BatteryNotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private String posted() {
        // Every warning is read from id 0; when one check posts two, the later one is what this
        // returns.
        Notification notification = shadowOf(manager).getNotification(0);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /** The title of the warning that checkStatus posts when no cooldown runs, or null. */
    private String warning(int level, float temp, boolean charging) {
        // Without this, a warning from an earlier call in the same test would start a cooldown and
        // block the next one.
        prefs.edit().remove("maxTempDelay").remove("minTempDelay").remove("maxLvlDelay").remove("minLvlDelay").commit();
        manager.cancelAll();
        BatteryNotifier.checkStatus(app, level, temp, charging);
        return posted();
    }

    @Test
    public void hotBatteryPostsTheHotWarningWithTheDefaultSound() {
        assertEquals(app.getString(R.string.hot1), warning(50, 40, false));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(app.getString(R.string.hot2), notification.extras.getString(Notification.EXTRA_TEXT));
        // No "sound" preference is set, so the system default notification sound is used.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
    }

    @Test
    public void temperatureWarningsFollowTheLimits() {
        // The hot warning fires at 40 but not at 39; the cold warning fires at 10 but not at 11.
        assertNull(warning(50, 39, false));
        assertEquals(app.getString(R.string.cold1), warning(50, 10, false));
        assertNull(warning(50, 11, false));
        prefs.edit().putInt("maxTemp", 35).putInt("minTemp", 5).commit();
        assertEquals(app.getString(R.string.hot1), warning(50, 35, false));
        assertEquals(app.getString(R.string.cold1), warning(50, 15, false));
    }

    @Test
    public void unplugOnlyWhileChargingAndChargeOnlyWhileNot() {
        // Level 80 asks to unplug only while charging, level 20 asks to charge only while not
        // charging, and 21 stays quiet.
        assertEquals(app.getString(R.string.unplug1), warning(80, 25, true));
        assertNull(warning(80, 25, false));
        assertEquals(app.getString(R.string.charge1), warning(20, 25, false));
        assertNull(warning(20, 25, true));
        assertNull(warning(21, 25, false));
        // The hot warning, posted first, does not hold the unplug warning back.
        assertEquals(app.getString(R.string.unplug1), warning(80, 45, true));
    }

    @Test
    public void noRepeatWithinTheCooldownARepeatAfterIt() {
        // This first check starts the hot cooldown; cancelAll hides its notification so that a
        // repeat would be visible.
        BatteryNotifier.checkStatus(app, 50, 45, false);
        manager.cancelAll();
        // Exactly 60 minutes ago still counts as inside the cooldown.
        prefs.edit().putLong("maxTempDelay", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(60)).commit();
        BatteryNotifier.checkStatus(app, 50, 45, false);
        assertNull(posted());

        prefs.edit().putLong("maxTempDelay", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(61)).commit();
        BatteryNotifier.checkStatus(app, 50, 45, false);
        assertEquals(app.getString(R.string.hot1), posted());
    }

    @Test
    public void switchedOffWarningsStaySilent() {
        // With notifyTemp off, the hot warning at 45 is silenced but the unplug warning remains;
        // turning notifyCharge off silences that too.
        prefs.edit().putBoolean("notifyTemp", false).commit();
        assertEquals(app.getString(R.string.unplug1), warning(80, 45, true));
        prefs.edit().putBoolean("notifyCharge", false).commit();
        assertNull(warning(80, 45, true));
    }

    @Test
    public void chosenSoundIsPlayedFromTheAppsRawResources() {
        // "sound" holds a raw resource id, which is turned into an android.resource URI of this
        // package.
        prefs.edit().putInt("sound", R.raw.bells).commit();
        BatteryNotifier.showNotification(app, "Test", "Test", R.drawable.full, false);
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.bells),
                shadowOf(manager).getNotification(0).sound);
    }
}
