/*
 * Routes a dialog's dismissal to one of three screens by kind: 0 is SetAlarm, 1 is SetMultiAlarms,
 * and anything else is SettingAlarm; each stops the vibration preview (VibrationHelper).
 */
package app.alarm.ui;

import android.content.DialogInterface;
import android.preference.PreferenceActivity;

import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

/**
 * ダイアログが閉じられたときにフラグを解除し、アクティビティごとの後処理を呼ぶ。
 */
public final class AlarmDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    /**
     * Shared with whoever built the listener; only element 0 is touched, and every dismissal sets
     * it false so the owner can tell the dialog is no longer up.
     */
    public final boolean[] flags;
    public final PreferenceActivity activity;

    public AlarmDismissListener(final PreferenceActivity activity, final boolean[] flags, final int kind) {
        this.kind = kind;
        this.flags = flags;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                // The flag is cleared before the helper runs, so the helper already sees it as
                // false.
                this.flags[0] = false;
                app.alarm.ui2.VibrationHelper.cancelVibration((SetAlarm) this.activity);
                return;
            case 1:
                this.flags[0] = false;
                app.alarm.ui2.VibrationHelper.cancelVibration((SetMultiAlarms) this.activity);
                return;
            default:
                this.flags[0] = false;
                app.alarm.ui2.VibrationHelper.cancelVibration((SettingAlarm) this.activity);
                return;
        }
    }
}
