/*
 * Click handler for one option in a selection dialog. It stores the option's value under the given
 * preference key, shows the matching summary on the preference and closes the dialog.
 */
package jp.cytanex.SmartAlarm;

import android.preference.Preference;
import android.view.View;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$7 implements View.OnClickListener {
    public final Preference preference;
    public final String key;
    public final String value;
    public final String summary;
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$7(SettingsActivity activity, String key, String value, Preference preference, String summary, AlertDialogBuilder dialog) {
        this.key = key;
        this.value = value;
        this.preference = preference;
        this.summary = summary;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the stored value is visible right away.
        activity.prefs.edit().putString(key, value).apply();
        preference.setSummary(summary);
        dialog.dismiss();
    }
}
