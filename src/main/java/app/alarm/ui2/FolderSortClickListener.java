/*
 * A row of the local music picker's folder sort dialog: choosing an order other than the current
 * one stores it and reloads the folder list in that order; the dialog closes either way.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;
import android.view.View;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;

public final class FolderSortClickListener implements View.OnClickListener {
    public final LocalMusicPickerActivity activity;
    public final LocalMusicSortOrder order;
    public final SharedPreferences preferences;
    public final Object dialog;
    public final LocalMusicSortOrder current;

    public FolderSortClickListener(LocalMusicPickerActivity activity, LocalMusicSortOrder order,
                                   SharedPreferences preferences, Object dialog, LocalMusicSortOrder current) {
        this.activity = activity;
        this.order = order;
        this.preferences = preferences;
        this.dialog = dialog;
        this.current = current;
    }

    @Override
    public final void onClick(View view) {
        if (dialog instanceof DialogBuilder) {
            ((DialogBuilder) dialog).dismiss();
        } else if (dialog instanceof app.alarm.ui.AlertDialogBuilder) {
            ((app.alarm.ui.AlertDialogBuilder) dialog).dismiss();
        }
        if (order == current) {
            return;
        }
        preferences.edit().putString("local_music_folder_list_sort", order.name()).apply();
        activity.reloadList(null);
    }
}
