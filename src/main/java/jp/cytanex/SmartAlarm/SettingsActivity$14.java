/*
 * Row of the app-icon dialog: closes the dialog and, when another icon was chosen, stores its
 * style name and switches the launcher alias to it (the launcher may close the app then).
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui.AlertDialogBuilder;
import ui.UiHelper;

final class SettingsActivity$14 implements View.OnClickListener {
    public final int index;
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$14(int index, SettingsActivity activity, AlertDialogBuilder dialog) {
        this.index = index;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        dialog.dismiss();
        if (index == UiHelper.getAppIconStyleIndex(activity.prefs)) return;
        String style = UiHelper.iconStyleNames[index];
        activity.prefs.edit().putString("app_icon_style", style).apply();
        activity.updateAppIconSummary();
        UiHelper.setLauncherIcon(activity.getApplicationContext(), style);
    }
}
