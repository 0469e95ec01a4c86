/*
 * Saves alarm settings into a numbered template slot under the name typed into a dialog, then
 * closes both dialogs and shows a toast with the slot's display name.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import app.alarm.ui.AlertDialogBuilder;

public final class TemplateSaveRunnable implements Runnable {
    public final AlertDialogBuilder secondDialog;
    public final int templateSlot;
    public final Activity activity;
    public final EditText nameInput;
    public final SharedPreferences prefs;
    public final AlarmTemplateDialogs$TemplateSaver saver;
    public final AlertDialogBuilder firstDialog;
    public final String defaultName;

    public TemplateSaveRunnable(EditText nameInput, AlarmTemplateDialogs$TemplateSaver saver, int templateSlot, String defaultName, Activity activity, SharedPreferences prefs, AlertDialogBuilder firstDialog, AlertDialogBuilder secondDialog) {
        this.nameInput = nameInput;
        this.saver = saver;
        this.templateSlot = templateSlot;
        this.defaultName = defaultName;
        this.activity = activity;
        this.prefs = prefs;
        this.firstDialog = firstDialog;
        this.secondDialog = secondDialog;
    }

    @Override
    public final void run() {
        // Spaces at either end are removed before the comparison, so " Morning " matches a default
        // name of "Morning".
        String name = this.nameInput.getText().toString().trim();
        // An unchanged default name is saved as no name
        if(name.equals(this.defaultName)) {
            name = null;
        }
        // On failure the error is shown on the name field and both dialogs stay open, so the user
        // can try again.
        if(!this.saver.save(name, this.templateSlot)) {
            this.nameInput.setError(this.activity.getString(R.string.alarm_template_save_error));
            return;
        }
        // Read after the save, so the toast shows the name just stored, or whatever displayName
        // returns when no name was saved.
        String displayName = AlarmTemplateStore.displayName(this.templateSlot, this.activity, this.prefs);
        this.firstDialog.dismiss();
        this.secondDialog.dismiss();
        Toast.makeText(this.activity, this.activity.getString(R.string.alarm_template_saved, displayName), Toast.LENGTH_SHORT).show();
    }
}
