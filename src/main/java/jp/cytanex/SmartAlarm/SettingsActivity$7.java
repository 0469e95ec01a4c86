package jp.cytanex.SmartAlarm;

import android.preference.Preference;
import android.view.View;

import util.AppDialog;

final class SettingsActivity$7 implements View.OnClickListener {
    public final Preference preference;
    public final String key;
    public final String value;
    public final String summary;
    public final AppDialog dialog;
    public final SettingsActivity activity;

    public SettingsActivity$7(SettingsActivity activity, String key, String value, Preference preference, String summary, AppDialog dialog) {
        this.key = key;
        this.value = value;
        this.preference = preference;
        this.summary = summary;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.preferences.edit().putString(key, value).apply();
        preference.setSummary(summary);
        dialog.dismiss();
    }
}
