/*
 * Runs follow-up work for a text input on the SettingAlarm screen. Mode 0 saves the entered label
 * to the activity, its preference summary and SharedPreferences. Mode 2 hides the keyboard. Mode 1
 * and any other value focus the field and show the soft keyboard.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import jp.cytanex.SmartAlarm.SettingAlarm;

public final class TextDialogListener implements Runnable {
    public final EditText input;
    public final int mode;
    public final SettingAlarm activity;

    public TextDialogListener(SettingAlarm settingAlarm, EditText editText, int i) {
        this.mode = i;
        this.input = editText;
        this.activity = settingAlarm;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                String text = this.input.getText().toString();
                SettingAlarm settingAlarm = this.activity;
                settingAlarm.savedLabel = text;
                settingAlarm.timePref.setSummary(text);
                SharedPreferences sharedPreferences = settingAlarm.prefs;
                settingAlarm.prefEditor = sharedPreferences.edit();
                // The key is keylabel followed by the alarm id, so id 3 gives keylabel3 and each
                // alarm keeps its own label.
                StringBuilder sb = new StringBuilder("keylabel");
                sb.append(settingAlarm.alarmPrefId);
                settingAlarm.prefEditor.putString(sb.toString(), text);
                // commit writes synchronously on the calling thread, unlike apply.
                settingAlarm.prefEditor.commit();
                break;
            case 1:
                View view = this.input;
                // Focus is requested first because showSoftInput acts on the focused view.
                view.requestFocus();
                // getSystemService can return null, so the keyboard is shown only when the service
                // exists; flag 1 is SHOW_IMPLICIT.
                InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(view, 1);
                }
                break;
            case 2:
                SettingAlarm.hideKeyboard(this.activity, this.input);
                break;
            default:
                View view2 = this.input;
                view2.requestFocus();
                InputMethodManager inputMethodManager2 = (InputMethodManager) this.activity.getSystemService("input_method");
                if (inputMethodManager2 != null) {
                    inputMethodManager2.showSoftInput(view2, 1);
                }
                break;
        }
    }
}
