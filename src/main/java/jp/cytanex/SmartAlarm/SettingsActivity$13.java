/*
 * Shares the iPhone edition's App Store link as plain text and closes the dialog.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;
import android.view.View;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$13 implements View.OnClickListener {
    public final String url;
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$13(String url, SettingsActivity activity, AlertDialogBuilder dialog) {
        this.url = url;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // A plain-text send intent with the link as EXTRA_TEXT, so any app that takes shared text
        // can receive it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // The chooser makes the user pick a target each time and shows share_title as its heading.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }
}
