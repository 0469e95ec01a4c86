/*
 * Button of the information dialog: closes the dialog and opens the app's Google Play page, in the
 * store app when there is one, else in a browser.
 */
package jp.cytanex.SmartAlarm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$23 implements View.OnClickListener {
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$23(SettingsActivity activity, AlertDialogBuilder dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
