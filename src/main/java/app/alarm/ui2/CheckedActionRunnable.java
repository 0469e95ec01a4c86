/*
 * OK of SetAlarm's note on manner mode "silent without cancel" (mode 0): when "don't show again"
 * is checked, the note is not shown again (HIDE_MANNER_MODE_WITHOUT_CANCEL_NOTE), as
 * DeferredActionRunnable2 does for SetMultiAlarms (6) and SettingAlarm (10).
 */
package app.alarm.ui2;

import android.preference.PreferenceManager;
import android.widget.CheckBox;

import jp.cytanex.SmartAlarm.SetAlarm;

public final class CheckedActionRunnable implements Runnable {
    public final SetAlarm alarm;
    public final CheckBox checkBox;
    public final int mode;

    public CheckedActionRunnable(SetAlarm alarm, CheckBox checkBox, int mode) {
        this.alarm = alarm;
        this.checkBox = checkBox;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (checkBox.isChecked()) {
            PreferenceManager.getDefaultSharedPreferences(alarm).edit()
                    .putBoolean("HIDE_MANNER_MODE_WITHOUT_CANCEL_NOTE", true).apply();
        }
    }
}
