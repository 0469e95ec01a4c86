/*
 * Click listener for TimerStartScreenActivity's buttons: kind 0 toggles the manner section, 1 and
 * 2 switch the ringer, any other kind closes the screen.
 */
package app.alarm.ui2;

import android.media.AudioManager;
import android.view.View;

import jp.cytanex.SmartAlarm.TimerStartScreenActivity;

public final class TimerStartClickListener implements View.OnClickListener {
    public final int kind;
    public final TimerStartScreenActivity activity;

    public TimerStartClickListener(final TimerStartScreenActivity activity, final int n) {
        this.kind = n;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final TimerStartScreenActivity activity = this.activity;
                // XOR with true flips the current expanded state.
                activity.setMannerExpanded(activity.mannerExpanded ^ true, true);
                return;
            }
            // The default case sits between the others but only runs for kinds other than 0, 1 and
            // 2.
            default: {
                this.activity.finish();
                return;
            }
            case 1: {
                final AudioManager mAudioManager = (AudioManager) this.activity.getSystemService("audio");
                if (mAudioManager != null) {
                    // Ringer mode 1 is RINGER_MODE_VIBRATE; nothing happens if the audio service
                    // is unavailable.
                    mAudioManager.setRingerMode(1);
                }
                return;
            }
            case 2: {
                final AudioManager mAudioManager = (AudioManager) this.activity.getSystemService("audio");
                if (mAudioManager != null) {
                    // Ringer mode 0 is RINGER_MODE_SILENT.
                    mAudioManager.setRingerMode(0);
                }
                return;
            }
        }
    }
}
