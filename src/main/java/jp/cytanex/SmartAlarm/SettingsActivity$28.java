/*
 * Runnable that moves focus to a stored EditText and asks the input method service to show the
 * soft keyboard for it, skipping the keyboard request when that service is unavailable.
 */
package jp.cytanex.SmartAlarm;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SettingsActivity$28 implements Runnable {
  public SettingsActivity$28(SettingsActivity activity, EditText view) {
    this.view = view;
    this.activity = activity;
  }

  public final void run() {
    EditText view = this.view;
    view.requestFocus();
    InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService("input_method");
    if (inputMethodManager != null) {
      inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

  }

  public final EditText view;
  public final SettingsActivity activity;
}
