/*
 * On a broadcast it schedules a wake-up alarm that starts BatteryService now and then every 10
 * seconds.
 */
package com.calvetec.lifespan.extender.BatteryMonitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    public static void schedule(Context context){
        Calendar cal = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BatteryService.class);
        // Request code 101 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for this
        // service, so calling schedule again leaves only the new alarm active.
        PendingIntent pintent = PendingIntent.getService(context, 101, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 10000, pintent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set a repeating alarm that starts the service
        schedule(context);
    }
}
