/*
 * Opens the iPhone edition's App Store page in a browser and closes the dialog.
 */
package jp.cytanex.SmartAlarm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$12 implements View.OnClickListener {
    /**
     * Link opened by the view intent; it is parsed as is, with no check of its form.
     */
    public final String url;
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$12(String url, SettingsActivity activity, AlertDialogBuilder dialog) {
        this.url = url;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes before the activity starts, so it is gone whether or not an app can
        // open the link.
        dialog.dismiss();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
