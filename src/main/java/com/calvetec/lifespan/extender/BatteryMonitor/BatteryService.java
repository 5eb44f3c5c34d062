/*
 * Background service that listens for battery-changed broadcasts and saves each reading as display
 * strings in preferences. It logs the reading to BatteryHistory, asks MainActivity's static
 * batteryMonitor to refresh when it is set, and passes the reading to BatteryNotifier. The
 * receiver is registered in onCreate and dropped in onDestroy. onStartCommand re-registers it, so
 * each start request, such as the repeating alarm from BootReceiver, yields a fresh reading.
 */
package com.calvetec.lifespan.extender.BatteryMonitor;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;

import com.calvetec.lifespan.extender.MainActivity;

public class BatteryService extends Service {
    private SharedPreferences prefs;
    private BatteryHistory history;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The battery broadcast is sticky, so registering delivers the current state at once
        // instead of waiting for the next change.
        this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand (Intent intent, int flags, int startId){
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Dropped first, so that one registration stays; registering again reads the battery now.
        this.unregisterReceiver(this.batteryReceiver);
        this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return START_STICKY; // restarted by the system if killed
    }

    @Override
    public void onDestroy() {
        this.unregisterReceiver(this.batteryReceiver);
        super.onDestroy();
    }

    //region fetch info from intent
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                int current_health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                int current_level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // The temperature extra is in tenths of a degree Celsius, e.g. 312 for 31.2. It is
                // stored raw and divided by 10 only for the notifier.
                float current_temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                float current_voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

                // Any health other than GOOD, including a missing extra, shows as "BAD".
                String healthStatus ="BAD";
                if(current_health == BatteryManager.BATTERY_HEALTH_GOOD){
                    healthStatus ="OK";
                }

                SharedPreferences.Editor editor = prefs.edit();

                editor.putString("infohealth", healthStatus);
                editor.putString("infolevel", current_level+"%");
                // Voltage arrives in millivolts: 4123 becomes "4.12 V". The level is stored as
                // text, e.g. "85%".
                editor.putString("infovoltage", String.format("%.2f",(current_voltage/1000)) + " V");
                editor.putFloat("infotemperature", current_temp);

                // commit() writes synchronously, so the stored values are in place before the
                // calls below run.
                editor.commit();

                //save the history of our battery
                history = new BatteryHistory(context);
                history.record(current_level,current_temp);

                if(MainActivity.batteryMonitor!= null)
                    MainActivity.batteryMonitor.refresh();

                BatteryNotifier.checkStatus(context, current_level, current_temp/10, isCharging);

            } catch (Exception e) {
                //No problem
            }
        }
    };
    //endregion
}
