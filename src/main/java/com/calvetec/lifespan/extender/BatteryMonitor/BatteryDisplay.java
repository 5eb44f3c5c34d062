/*
 * Fills the main screen's battery text views from values another component has saved in the
 * "prefs" store, without reading the battery itself. The constructor looks up the seven views
 * once, so it must run after the activity's layout is in place. Each refresh() call then rereads
 * the store and rewrites every view, showing "..." or a loading text where nothing is saved yet.
 */
package com.calvetec.lifespan.extender.BatteryMonitor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.widget.TextView;

import com.calvetec.lifespan.extender.R;
import com.calvetec.lifespan.extender.SettingsDialog;
import com.calvetec.lifespan.extender.SettingsPanel;

public class BatteryDisplay {
    private Activity activity;
    private SharedPreferences prefs;
    public BatteryDisplay(Activity aActivity){
        activity=aActivity;
        prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        tempText=(TextView)activity.findViewById(R.id.temp_text);
        voltText = (TextView) activity.findViewById(R.id.volt_text);
        healthText = (TextView) activity.findViewById(R.id.health_text);
        percentText=(TextView)activity.findViewById(R.id.percent_text);
        drawPercText =(TextView)activity.findViewById(R.id.textDrawPerc);
        drawTempText =(TextView)activity.findViewById(R.id.textDrawTemp);
        drawVoltText=(TextView)activity.findViewById(R.id.textDrawVolt);
    }

    //region refresh info
    public void refresh(){

        // Once any level string has been stored, the loading state is over: the settings panel's
        // wave view is stopped and the percentage gets the large 55dip size. Before that it stays
        // at 35dip.
        if(prefs.getString("infolevel","Loading...").equals("Loading...")==false){
            SettingsPanel.waveProgress.setSpeed(0);
            percentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 55);
        }else {
            percentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
        }

        // Temperature is kept in tenths of a degree Celsius. 333.33f is only the default here and
        // marks that no reading was saved.
        lastTemp = prefs.getFloat("infotemperature", 333.33f);
        if (lastTemp == 333.33f) {
            tempText.setText("...");
            drawTempText.setText("...");
        } else {
            // The unit follows the radio button id saved by the settings dialog; e.g. a stored 312
            // gives "31.2℃", or 31.2 * 9 / 5 + 32 = 88.16, shown as "88.2℉".
            if (prefs.getInt("radioTemp", R.id.celsius) == R.id.celsius) {
                tempText.setText(String.format("%.1f", (lastTemp / 10)) + "\u2103");
                drawTempText.setText(String.format("%.1f", (lastTemp / 10)) + "\u2103");
            } else {
                tempText.setText(String.format("%.1f", (SettingsDialog.toFahrenheit(lastTemp / 10))) + "\u2109");
                drawTempText.setText(String.format("%.1f", (SettingsDialog.toFahrenheit(lastTemp / 10))) + "\u2109");
            }
        }

        healthText.setText(prefs.getString("infohealth", "..."));
        percentText.setText(prefs.getString("infolevel", activity.getResources().getString(R.string.loading)));
        voltText.setText(prefs.getString("infovoltage", "..."));
        drawPercText.setText(prefs.getString("infolevel", "..."));
        drawVoltText.setText(prefs.getString("infovoltage", "..."));
    }
    //endregion

    private TextView tempText, voltText, healthText, percentText, drawPercText, drawTempText, drawVoltText;
    private float lastTemp;
}
