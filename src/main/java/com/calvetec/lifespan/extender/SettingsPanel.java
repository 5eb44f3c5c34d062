/*
 * Publishes the layout's wave view in the static waveProgress and makes the settings control open
 * a fresh SettingsDialog on each click. Each construction overwrites waveProgress with the newest
 * screen's view.
 */
package com.calvetec.lifespan.extender;

import android.app.Activity;
import android.view.View;

import com.calvetec.lifespan.extender.Utils.WaveProgress;

/**
 * The wave behind the level, and the control that opens the settings dialog.
 */
public class SettingsPanel {
    public static WaveProgress waveProgress;

    public SettingsPanel(final Activity activity) {
        waveProgress = (WaveProgress) activity.findViewById(R.id.wave);
        activity.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SettingsDialog(activity);
            }
        });
    }
}
