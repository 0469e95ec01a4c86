/*
 * Stores the chosen speaker-output option when its dialog button is clicked. It updates the
 * speaker preference summary to match, then closes the dialog.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$6 implements View.OnClickListener {
    public final boolean enabled;
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$6(SettingsActivity activity, boolean enabled, AlertDialogBuilder dialog) {
        this.enabled = enabled;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.prefs.edit().putBoolean("keyspeaker", this.enabled).apply();
        // The summary reads the value back, which works because apply updates the in-memory
        // preferences at once; true is the default when the key is absent.
        this.activity.speakerPreference.setSummary(this.activity.prefs.getBoolean("keyspeaker", true) ? R.string.speaker_output_both : R.string.speaker_output_connected_only);
        this.dialog.dismiss();
    }
}
