package app.alarm.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;

/**
 * A row of the local music picker's sort dialog: stores the chosen order under the key of the
 * picker's source (when it has one), closes the dialog and reloads the list if the order changed.
 */
public final class SortOptionClickListener implements View.OnClickListener {
    public final LocalMusicPickerActivity activity;
    public final MusicSortOrder selected;
    public final AlertDialogBuilder dialog;
    public final MusicSortOrder previous;

    public SortOptionClickListener(LocalMusicPickerActivity activity, MusicSortOrder selected, AlertDialogBuilder dialog, MusicSortOrder previous) {
        this.activity = activity;
        this.selected = selected;
        this.dialog = dialog;
        this.previous = previous;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String key = MusicSortOrder.preferenceKeyFor(activity.sourceType);
        if (key != null) {
            prefs.edit().putString(key, selected.name()).apply();
        }
        dialog.dismiss();
        if (selected != previous) {
            activity.searchReturnState = null;
            activity.reloadList(null);
        }
    }
}
