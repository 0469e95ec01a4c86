package app.alarm.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;

/**
 * Option rows of two dialogs; kind picks which:
 * 0: a row of the local music picker's sort dialog stores the chosen order under the key of the
 *    picker's source (when it has one), closes the dialog and reloads the list if the order
 *    changed;
 * 1: the split row of the volume key setting flips its check, repainting the row's background
 *    and check mark.
 */
public final class SortOptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;
    public final Object state;
    public final Object target;
    public final Object extra;

    public SortOptionClickListener(LocalMusicPickerActivity activity, MusicSortOrder selected, AlertDialogBuilder dialog, MusicSortOrder previous) {
        this.kind = 0;
        this.activity = activity;
        this.state = selected;
        this.target = dialog;
        this.extra = previous;
    }

    public SortOptionClickListener(Activity activity, boolean[] checked, View row, ThemeColors colors, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = checked;
        this.target = row;
        this.extra = colors;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            LocalMusicPickerActivity picker = (LocalMusicPickerActivity) activity;
            MusicSortOrder selected = (MusicSortOrder) state;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(picker);
            String key = MusicSortOrder.preferenceKeyFor(picker.sourceType);
            if (key != null) {
                prefs.edit().putString(key, selected.name()).apply();
            }
            ((AlertDialogBuilder) target).dismiss();
            if (selected != extra) {
                picker.searchReturnState = null;
                picker.reloadList(null);
            }
            return;
        }
        boolean[] checked = (boolean[]) state;
        LinearLayout row = (LinearLayout) target;
        ThemeColors colors = (ThemeColors) extra;
        checked[0] = !checked[0];
        SmartAlarmHelper.applySelectionBackground(activity, row, colors, checked[0]);
        row.setSelected(checked[0]);
        row.removeViewAt(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                SmartAlarmHelper.dp(activity, 20), SmartAlarmHelper.dp(activity, 20));
        params.setMarginStart(SmartAlarmHelper.dp(activity, 12));
        row.addView(SmartAlarmHelper.createSelectionIndicator(activity, colors, checked[0]), params);
    }
}
