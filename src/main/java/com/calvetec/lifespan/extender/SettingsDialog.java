/*
 * Shows the settings dialog as soon as it is constructed and saves each choice straight to the
 * "prefs" store: the notification sound, the temperature unit and the notification volume. Sound
 * and volume changes post a test notification through BatteryNotifier. Dismissing the dialog posts
 * one more that is cancelled at once, which removes the test notification. The built dialog is
 * kept in a static field that the OK button dismisses.
 */
package com.calvetec.lifespan.extender;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvetec.lifespan.extender.BatteryMonitor.BatteryNotifier;

import me.drakeet.materialdialog.MaterialDialog;

public class SettingsDialog {

    private SharedPreferences prefs;
    /**
     * Shared by all instances. The OK handler dismisses whichever dialog was built last.
     */
    private static MaterialDialog dialog = null;
    private Context context;
    public SettingsDialog(Context mContext) {
        prefs = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        context = mContext;
        showSettings();
    }

    public static float toFahrenheit(float cel) {
        // e.g. 25 gives 9 * 25 / 5 + 32 = 77.
        return (9 * cel / 5)+32;
    }

    private void showSettings() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.settings_dia,null);

        //Setup ui:
        final RadioGroup radioGroupSound = (RadioGroup) layout.findViewById(R.id.radioSound);
        final SeekBar seekBarVolume = (SeekBar) layout.findViewById(R.id.seekBar);
        final RadioGroup radioGroupTemp = (RadioGroup) layout.findViewById(R.id.radioTemp);

        //load settings:
        radioGroupSound.check(prefs.getInt("radioSound", R.id.s1));
        radioGroupTemp.check(prefs.getInt("radioTemp", R.id.celsius));

        //RadioGroup listeners:

        radioGroupSound.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId) {
                // Any id not matched below stays 0, the default sound.
                int soundId = 0;

                if (checkedId == R.id.s1){
                    //Default sound
                    soundId = 0;
                }else if(checkedId == R.id.s2){
                    //Bells sound
                    soundId = R.raw.bells;
                } else   if(checkedId == R.id.s3){
                    //Ring sound
                    soundId = R.raw.ring;
                }else if(checkedId == R.id.s4){
                    //Ringtone sound
                    soundId = R.raw.ringtone;
                }

                SharedPreferences.Editor editor = prefs.edit();
                // Both are kept: the checked id to restore the radio selection, and the resource
                // id that BatteryNotifier reads as "sound".
                editor.putInt("radioSound", checkedId);
                editor.putInt("sound", soundId);
                editor.commit();

                //used to test sound:
                BatteryNotifier.showNotification(context,
                        "Notify test", "Notification test",
                        R.drawable.full, false);
            }

        });

        radioGroupTemp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId) {
                SharedPreferences.Editor editor = prefs.edit();
                // The checked id itself is the stored value. BatteryDisplay compares it with
                // R.id.celsius to pick the unit.
                editor.putInt("radioTemp", checkedId);
                editor.commit();

            }

        });

        //Volume bar settings & starting volume:
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The bar runs from 0 to the notification stream's maximum and starts at its current
        // volume.
        seekBarVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
        seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Changed only by a user or code move after the listener is attached. A touch that
            // ends without moving the bar keeps the current volume.
            private int volume = seekBarVolume.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volume = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //Empty method
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is applied only when the finger lifts, with flags 0 so no system
                // volume panel shows. A test notification is then posted.
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);

                //used to test sound:
                BatteryNotifier.showNotification(context,
                        "Test", "Test",
                        R.drawable.full, false);
            }
        });

        //OK button
        TextView ok = (TextView) layout.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        //Dialog build:
        dialog = new MaterialDialog(context)
                .setContentView(layout)
                .setCanceledOnTouchOutside(true);
        // The clearAfter=true call cancels notification id 0, which removes the test notification
        // left by the choices above.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog){
                //Hide notification when we leave:
                BatteryNotifier.showNotification(context,
                        "Test", "Test",
                        R.drawable.full, true);
            }
        });
        dialog.show();

    }

}
