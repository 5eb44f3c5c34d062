/*
 * Opens the settings dialog through the main screen's settings control and checks that each choice
 * is written to "prefs" as soon as it is made, not when OK is pressed. A sound choice also posts a
 * test notification that OK removes, and the volume bar writes the notification stream volume.
 */
package com.calvetec.lifespan.extender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    private static Dialog openSettings(MainActivity activity) {
        activity.findViewById(R.id.settings).performClick();
        // Taken from Robolectric's record of the latest dialog, since the click handler keeps no
        // reference to it.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void choicesAreSavedAndOkClosesAndClearsTheTest() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        Dialog dialog = openSettings(activity);

        ((RadioGroup) dialog.findViewById(R.id.radioSound)).check(R.id.s2);
        // A sound choice stores both the raw resource and the radio button id.
        assertEquals(R.raw.bells, prefs.getInt("sound", 0));
        assertEquals(R.id.s2, prefs.getInt("radioSound", 0));
        assertEquals("Notify test", notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE));

        ((RadioGroup) dialog.findViewById(R.id.radioTemp)).check(R.id.fahrenheit);
        assertEquals(R.id.fahrenheit, prefs.getInt("radioTemp", 0));

        dialog.findViewById(R.id.ok).performClick();
        // Runs any queued work from the click before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // OK cancels the test notification.
        assertEquals(0, notifications.size());
    }

    @Test
    public void releasingTheVolumeBarSetsTheNotificationVolume() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = (SeekBar) openSettings(activity).findViewById(R.id.seekBar);
        // Picks a target that differs from the current volume, so the test fails if nothing is
        // written.
        int volume = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 2 ? 3 : 2;

        bar.setProgress(volume);
        // Called directly because Robolectric delivers no drag; the volume is written when
        // tracking stops.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
    }
}
