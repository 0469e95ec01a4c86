/*
 * Forwards its fixed position, the SettingsActivity and the dialog builder to
 * AlarmGroupFilter.showRenameTemplate. It always returns true, marking the long click as consumed
 * so that no ordinary click follows it.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui2.DialogBuilder;

// Long-click handler that passes the position, activity and dialog to AlarmGroupFilter.
public final class SettingsLongClickListener implements View.OnLongClickListener {
    public final DialogBuilder dialog;
    public final SettingsActivity activity;
    public final int pos;

    public SettingsLongClickListener(int pos, SettingsActivity activity, DialogBuilder dialog) {
        this.dialog = dialog;
        this.activity = activity;
        this.pos = pos;
    }

    @Override
    public boolean onLongClick(View view) {
        AlarmSupport.showRenameDialog(this.pos, this.activity, this.dialog);
        return true;
    }
}
