/*
 * Dismisses the backup dialog and opens the system create-document picker for an XML backup file.
 * The suggested name is the backup_name string followed by a timestamp and ".xml". The chosen
 * location comes back to the activity's result handler.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$34 implements View.OnClickListener {
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$34(SettingsActivity activity, AlertDialogBuilder dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("application/xml");
        // The timestamp pattern is fixed to Locale.US so its digits stay ASCII whatever the device
        // locale is.
        intent.putExtra("android.intent.extra.TITLE", this.activity.getString(R.string.backup_name) + new SimpleDateFormat("yyMMdd_HHmmss", Locale.US).format(new Date()) + ".xml");
        // The activity's onActivityResult must check this same request code to tell the backup
        // result apart from other results.
        this.activity.startActivityForResult(intent, 119632);
    }
}
