/*
 * Builds the main screen once per creation and redraws it on every resume. onCreate loads the
 * layout, hands the activity to helpers that find their own views in it, and finally schedules the
 * monitoring alarm. onResume refreshes the reading, replays the history graph animation and queues
 * a prediction update.
 */
package com.calvetec.lifespan.extender;

import android.app.Activity;
import android.os.Bundle;

import com.calvetec.lifespan.extender.BatteryMonitor.BatteryDisplay;
import com.calvetec.lifespan.extender.BatteryMonitor.BootReceiver;
import com.calvetec.lifespan.extender.Utils.BatteryGraphController;
import com.calvetec.lifespan.extender.Utils.PredictionChart;

/**
 * The main screen: the reading, the history graph and the lifespan prediction. Opening it also
 * starts the monitoring alarm.
 */
public class MainActivity extends Activity {

    /**
     * Refreshed by the battery service while the screen exists, null otherwise.
     */
    public static BatteryDisplay batteryMonitor;

    private BatteryGraphController graphController;
    private PredictionChart predictionChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the helpers, since SettingsPanel looks up its views by id in this
        // layout.
        setContentView(R.layout.activity_main);
        new SettingsPanel(this);
        batteryMonitor = new BatteryDisplay(this);
        graphController = new BatteryGraphController(this);
        predictionChart = new PredictionChart(this);
        BootReceiver.schedule(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        batteryMonitor.refresh();
        graphController.animateChart();
        predictionChart.schedulePredictionUpdate();
    }

    @Override
    protected void onDestroy() {
        // Dropping the static reference lets the destroyed activity be collected.
        batteryMonitor = null;
        super.onDestroy();
    }
}
