/*
 * Decides from one battery reading whether to warn that the battery is too hot, too cold, too full
 * while charging or too low while unplugged. It posts that warning as a notification which opens
 * MainActivity. checkStatus() loads the shared preferences into a static field that the private
 * checks and cooldown helpers then use, so it has to run before them. Each warning kind keeps its
 * own last-sent time in preferences and is repeated only after its 60-minute cooldown.
 */
package com.calvetec.lifespan.extender.BatteryMonitor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.calvetec.lifespan.extender.MainActivity;
import com.calvetec.lifespan.extender.R;

import java.util.concurrent.TimeUnit;

public class BatteryNotifier {

    private static SharedPreferences prefs;
    
    private static void checkTemperature(Context aContext, float maxTemp, float minTemp, float temp) {
        if(prefs.getBoolean("notifyTemp",true)) {
            // Hot is tried first. A hot reading inside its cooldown falls through to the cold
            // test, which can only match if the minimum is at or above the maximum.
            if (temp >= maxTemp && isCooldownOver("maxTempDelay")) {

                showNotification(aContext,
                        aContext.getResources().getString(R.string.hot1),
                        aContext.getResources().getString(R.string.hot2),
                        R.drawable.fire, false);

                //store delay time:
                recordNotified("maxTempDelay");

            } else if (temp <= minTemp && isCooldownOver("minTempDelay")) {

                showNotification(aContext,
                        aContext.getResources().getString(R.string.cold1),
                        aContext.getResources().getString(R.string.cold2),
                        R.drawable.snow, false);

                //store delay time:
                recordNotified("minTempDelay");
            }
        }
    }

    public static void checkStatus(Context aContext, int batteryLevel, float temp, boolean isCharging) {
        prefs = aContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // The low temperature limit is 20 minus the stored setting, so the default 10 gives a
        // limit of 10. The high limit is used as stored, default 40.
        checkTemperature(aContext,
                prefs.getInt("maxTemp",40),
          20-prefs.getInt("minTemp", 10),
                temp);

        // Likewise the low battery limit is 30 minus the stored setting: the default 10 gives 20,
        // so a warning comes at level 20 or less.
        checkCharge(aContext,
                prefs.getInt("maxLvl",80),
         30-prefs.getInt("minLvl",10),
         batteryLevel,
         isCharging);
    }

    //Check for charging and send warning about
    private static void checkCharge(Context aContext, int maxLvl, int minLvl, int batteryLevel, boolean isCharging) {
        if(prefs.getBoolean("notifyCharge",true)) {
            // The full warning is only for a charging battery and the low warning only for an
            // unplugged one, so plugging in at a low level silences the low warning.
            if (batteryLevel >= maxLvl && isCooldownOver("maxLvlDelay") && isCharging) {

                showNotification(aContext,
                        aContext.getResources().getString(R.string.unplug1),
                        aContext.getResources().getString(R.string.unplug2),
                        R.drawable.full, false);

                //store delay time:
                recordNotified("maxLvlDelay");
            } else if (batteryLevel <= minLvl && isCooldownOver("minLvlDelay") && !isCharging) {

                showNotification(aContext,
                        aContext.getResources().getString(R.string.charge1),
                        aContext.getResources().getString(R.string.charge2),
                        R.drawable.empty, false);

                //store delay time:
                recordNotified("minLvlDelay");
            }
        }
    }

    //Send a notification with title, text, icon and sound set-in-settings:
    public static void showNotification(Context aContext, String title, String text, Integer icon, Boolean clearAfter) {
        prefs = aContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        int soundResource = prefs.getInt("sound", 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(aContext);

        Uri notiSound;
        // A stored sound of 0 means the system's default notification sound. Any other value is a
        // raw resource id, turned into an android.resource URI inside this package.
        if (soundResource == 0){
            notiSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }else{
            notiSound = Uri.parse("android.resource://" + aContext.getPackageName() + "/" + soundResource);
        }

        builder.setContentTitle(title)
                .setSound(notiSound)
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(aContext.getResources(), icon));

        Intent notificationIntent = new Intent(aContext, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(aContext, 0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        // Add as notification
        NotificationManager mManager = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses id 0, so each one replaces the last, and cancel(0) removes
        // whichever one is showing.
        mManager.notify(0, builder.build());

        if(clearAfter){ mManager.cancel(0);}
    }

    private static boolean isCooldownOver(String delayVar){
        long currTime = System.currentTimeMillis();
        long delay = (currTime - prefs.getLong(delayVar,0));
        int coolDown = 60;
        // Minutes are truncated, so the delay must reach 61 whole minutes: 60 minutes 59 seconds
        // gives 60, which is not over. A stored 0 means this warning was never sent.
        if (TimeUnit.MILLISECONDS.toMinutes(delay) > coolDown || prefs.getLong(delayVar,0) == 0)
            return true;
        else
            return false;
    }

    private static void recordNotified(String delayVar){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(delayVar, System.currentTimeMillis());
        editor.commit();
    }
}
