/*
 * Runnable that re-enables the transfer-from-free preference and then, if the settings activity is
 * still alive, shows a confirmation dialog built from a result bundle. The bundle's entry count
 * fills the message, and the primary button hands the same bundle to a SettingsActivity$31 action.
 */
package jp.cytanex.SmartAlarm;

import android.preference.Preference;
import android.widget.TextView;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import ui.UiHelper;
import app.alarm.ui2.ValueBundle;

final class SettingsActivity$30$1 implements Runnable {
  public SettingsActivity$30$1(SettingsActivity$30 parent, ValueBundle result) {
    this.result = result;
    this.parent = parent;
  }

  public final void run() {
    SettingsActivity activity = this.parent.activity;
    // The preference is re-enabled before the lifecycle check, so it comes back even when no
    // dialog is shown.
    Preference preference = activity.transferFromFreePreference;
    if (preference != null) {
      preference.setEnabled(true);
    }

    // The dialog is skipped for a finishing or destroyed activity, because it needs a live window
    // host.
    if (!activity.isFinishing() && !activity.isDestroyed()) {
      DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
      TextView message = UiHelper.createMessageView(activity, theme);
      ValueBundle result = this.result;
      message.setText(activity.getString(R.string.transfer_from_free_confirm_message, Integer.valueOf(result.entries)));
      DialogBuilder dialog = new DialogBuilder(activity, theme);
      dialog.setTitle(activity.getString(R.string.transfer_from_free_confirm_title));
      dialog.setBody(message);
      dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
      dialog.setPrimaryButton(activity.getString(R.string.transfer_from_free_action), new SettingsActivity$31(activity, result));
      dialog.maxWidthDp = 360;
      dialog.show();
    }

  }

  public final ValueBundle result;
  public final SettingsActivity$30 parent;
}
