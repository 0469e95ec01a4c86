/*
 * Switches a duration dialog between direct text entry and the picker. Mode 0 closes the current
 * dialog, stores direct input as the preferred way, and opens the direct time dialog. Any other
 * mode stores the opposite preference and opens the duration picker. The key, value, callback and
 * onDone are passed unchanged to whichever dialog opens next.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

public final class DirectInputToggleListener implements View.OnClickListener {
    public final int mode;
    public final DialogBuilder dialog;
    public final SharedPreferences preferences;
    public final Activity activity;
    public final String key;
    public final String value;
    public final IntCallback callback;
    public final Runnable onDone;

    public DirectInputToggleListener(DialogBuilder dialog, SharedPreferences preferences, Activity activity, String key, String value, IntCallback callback, Runnable onDone, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.preferences = preferences;
        this.activity = activity;
        this.key = key;
        this.value = value;
        this.callback = callback;
        this.onDone = onDone;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                // The preference is written with apply, asynchronously, before the next dialog
                // opens.
                preferences.edit().putBoolean("TIMER_TIME_DIRECT_INPUT", true).apply();
                SettingsUtils.showDirectTimeDialog(activity, preferences, key, value, callback, onDone);
                break;
            default:
                dialog.dismiss();
                preferences.edit().putBoolean("TIMER_TIME_DIRECT_INPUT", false).apply();
                SettingsUtils.showDurationPickerDialog(activity, preferences, key, value, callback, onDone);
                break;
        }
    }
}
