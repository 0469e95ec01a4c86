/*
 * Renames a saved alarm template, using the text in an EditText at the moment run is called rather
 * than when the task was built. On success the dialog is dismissed.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;
import android.widget.EditText;

import app.alarm.ui.AlertDialogBuilder;

public final class TemplateRenameTask implements Runnable {
    public final EditText mNameInput;
    public final SettingsActivity mActivity;
    public final int value;
    public final SharedPreferences mAlert;
    public final AlertDialogBuilder mDialog;

    public TemplateRenameTask(SharedPreferences sharedPreferences, int n, EditText editText, AlertDialogBuilder alertDialogBuilder, SettingsActivity settingsActivity) {
        mAlert = sharedPreferences;
        value = n;
        mNameInput = editText;
        mDialog = alertDialogBuilder;
        mActivity = settingsActivity;
    }

    @Override
    public final void run() {
        EditText nameInput = this.mNameInput;
        String string2 = nameInput.getText().toString();
        // A false result leaves the dialog open and marks the field with an error, so the user can
        // correct the name and try again.
        if (AlarmTemplateStore.rename(this.mAlert, this.value, string2)) {
            this.mDialog.dismiss();
            return;
        }
        nameInput.setError(this.mActivity.getString(R.string.alarm_template_save_error));
    }
}
