/*
 * The steps must stay in this order. Building the activity runs onCreate, which sets
 * batteryMonitor and schedules the alarm. The service is then started from that alarm's saved
 * intent, exactly as a scheduled start would launch it. Only after that is the reading broadcast,
 * so the service is there to receive it. Results go to standard output and a file rather than to
 * assertions, so nothing is checked.
 */
package com.calvetec.lifespan.extender;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetec.lifespan.extender.BatteryMonitor.BatteryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, and sends it one battery reading:
 * mvn -q test -Dtest=StartApp -Dlevel=55 -Dtemp=305 -Dvoltage=3850 -Dhealth=2 -Dstatus=2
 * (health 2 is GOOD, status 2 is CHARGING). Prints the main screen's texts and the notifications,
 * and writes the screen to target/start.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // What the alarm set by BootReceiver.schedule starts.
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        // Both lifecycle steps run, as they would on a real start.
        Robolectric.buildService(BatteryService.class, alarmIntent).create().startCommand(0, 1);

        // Integer.getInteger reads the -D system properties and falls back to the given default
        // when one is missing or not a number.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 55))
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temp", 305))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("voltage", 3850))
                .putExtra(BatteryManager.EXTRA_HEALTH, Integer.getInteger("health", BatteryManager.BATTERY_HEALTH_GOOD))
                .putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", BatteryManager.BATTERY_STATUS_CHARGING)));
        // Runs the queued delivery so that the service, prefs, history and screen are updated
        // before anything is printed.
        shadowOf(Looper.getMainLooper()).idle();

        // The decor view holds the whole window, so both printing and drawing cover every view.
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE));
        }

        // Sized from the decor view's layout, which the qualifiers fix at 360 × 760 dp and xhdpi,
        // two pixels per dp.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; the target folder must already exist or
        // the stream cannot be opened.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen: target/start.png");
    }

    private static void printTexts(View view) {
        // Views without an id are skipped, since getResourceEntryName has no name for NO_ID.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
