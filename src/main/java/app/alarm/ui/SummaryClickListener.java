/*
 * Clicks on rows of the automatic backup dialog that report into a summary text, chosen by mode:
 * 8 "run now" (the backup runs at once; the button is disabled while it runs and the last result
 * text is updated when it ends).
 */
package app.alarm.ui;

import android.view.View;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.SettingsActivity;

public final class SummaryClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final View button;
    public final TextView summary;
    public final int mode;

    public SummaryClickListener(SettingsActivity activity, View button, TextView summary, int mode) {
        this.activity = activity;
        this.button = button;
        this.summary = summary;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 8 && button instanceof TextView) {
            SettingsActivity.runAutomaticBackupNow(activity, (TextView) button, summary);
        }
    }
}
