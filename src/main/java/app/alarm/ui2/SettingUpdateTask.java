/*
 * Applies one option picked in an alarm settings dialog to the SetAlarm screen, then closes that
 * dialog. The mode picks the field: 0 is vibrate mode, 1 is manner mode, 2 is screen light, and
 * any other value is the vibrate setting. Each stores the string, refreshes the matching summary
 * and sets changed. Manner mode can also open follow-up notices on top, depending on the chosen
 * value, before the picker closes.
 */
package app.alarm.ui2;

import android.app.NotificationManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class SettingUpdateTask implements Runnable {

    public final DialogBuilder dialog;
    /**
     * The chosen option string, stored as given.
     */
    public final String value;

    public final SetAlarm alarm;

    /**
     * Values 0 to 2 pick a field; any other value sets vibrate.
     */
    public final int mode;

    public SettingUpdateTask(SetAlarm setAlarm, String str, DialogBuilder dialogBuilder, int i) {
        this.mode = i;
        this.value = str;
        this.dialog = dialogBuilder;
        this.alarm = setAlarm;
    }

    @Override
    public final void run() {
        int i = this.mode;
        DialogBuilder dialogBuilder = this.dialog;
        String str = this.value;
        SetAlarm setAlarm = this.alarm;
        switch (i) {
            case 0:
                setAlarm.vibrateMode = str;
                setAlarm.updateVibrateModeSummary();
                setAlarm.changed = true;
                dialogBuilder.dismiss();
                break;
            case 1:
                setAlarm.manner = str;
                setAlarm.updateMannerModeSummary();
                setAlarm.changed = true;
                // Modes "0" and "2" need do-not-disturb access
                if (Build.VERSION.SDK_INT > 23 && ("0".equals(str) || "2".equals(str))) {
                    // The version test passes only above 23, so from 24 up. When the service is
                    // missing or access is already granted, no notice is shown.
                    NotificationManager notificationManager = (NotificationManager) setAlarm.getApplicationContext().getSystemService("notification");
                    if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                        DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(setAlarm));
                        TextView textViewCreateMessageView = SettingsUtils.createMessageView(setAlarm, dialogTheme);
                        textViewCreateMessageView.setText(R.string.dont_disturb_access_message);
                        textViewCreateMessageView.setGravity(3);
                        DialogBuilder dialogBuilder2 = new DialogBuilder(setAlarm, dialogTheme);
                        dialogBuilder2.setTitle(setAlarm.getString(R.string.mannermode));
                        dialogBuilder2.setBody(textViewCreateMessageView);
                        dialogBuilder2.setPrimaryButton(setAlarm.getString(R.string.setting_ok_button), new SetAlarmAction(setAlarm, 0));
                        dialogBuilder2.show();
                    }
                }
                // Value 3 shows a note with a do-not-show-again box unless that preference is
                // already true. The notice checks are separate ifs, so each reacts only to its own
                // value.
                if ("3".equals(str) && !PreferenceManager.getDefaultSharedPreferences(setAlarm).getBoolean("HIDE_MANNER_MODE_WITHOUT_CANCEL_NOTE", false)) {
                    DialogTheme dialogTheme2 = new DialogTheme(DialogTheme.isLightTheme(setAlarm));
                    LinearLayout linearLayoutNewAlarmLayout = ViewHelpers.newAlarmLayout(setAlarm, 1);
                    // The container is padded 22 dp at the sides and 8 dp at the top and bottom,
                    // and holds the message and the checkbox.
                    linearLayoutNewAlarmLayout.setPadding(SettingsUtils.dpToPixels(setAlarm, 22), SettingsUtils.dpToPixels(setAlarm, 8), SettingsUtils.dpToPixels(setAlarm, 22), SettingsUtils.dpToPixels(setAlarm, 8));
                    TextView textViewCreateMessageView2 = SettingsUtils.createMessageView(setAlarm, dialogTheme2);
                    textViewCreateMessageView2.setText(R.string.mannermodewithoutcancelnote);
                    textViewCreateMessageView2.setGravity(3);
                    // 12 dp under the message separates it from the checkbox.
                    textViewCreateMessageView2.setPadding(0, 0, 0, SettingsUtils.dpToPixels(setAlarm, 12));
                    // -1 and -2 are match-parent width and wrap-content height.
                    linearLayoutNewAlarmLayout.addView(textViewCreateMessageView2, new LinearLayout.LayoutParams(-1, -2));
                    CheckBox checkBox = new CheckBox(setAlarm);
                    SettingsUtils.tintCheckBox(checkBox, dialogTheme2);
                    checkBox.setText(R.string.do_not_show_again);
                    checkBox.setTextColor(dialogTheme2.titleColor);
                    checkBox.setTextSize(14.0f);
                    linearLayoutNewAlarmLayout.addView(checkBox, new LinearLayout.LayoutParams(-1, -2));
                    DialogBuilder dialogBuilder3 = new DialogBuilder(setAlarm, dialogTheme2);
                    dialogBuilder3.setTitle(setAlarm.getString(R.string.mannermode));
                    dialogBuilder3.setBody(linearLayoutNewAlarmLayout);
                    // The checkbox is handed to the OK action so it can read the box's state when
                    // OK is pressed.
                    dialogBuilder3.setPrimaryButton(setAlarm.getString(R.string.setting_ok_button), new CheckedActionRunnable(setAlarm, checkBox, 0));
                    dialogBuilder3.show();
                }
                // Value 4 always shows the headphone notice, whose OK button only closes it.
                if ("4".equals(str)) {
                    DialogTheme dialogTheme3 = new DialogTheme(DialogTheme.isLightTheme(setAlarm));
                    TextView textViewCreateMessageView3 = SettingsUtils.createMessageView(setAlarm, dialogTheme3);
                    textViewCreateMessageView3.setText(R.string.only_headphone_message);
                    textViewCreateMessageView3.setGravity(3);
                    DialogBuilder dialogBuilder4 = new DialogBuilder(setAlarm, dialogTheme3);
                    dialogBuilder4.setTitle(setAlarm.getString(R.string.mannermode));
                    dialogBuilder4.setBody(textViewCreateMessageView3);
                    dialogBuilder4.setPrimaryButton("OK", null);
                    dialogBuilder4.show();
                }
                // The picker closes last, after any notices have been shown over it.
                dialogBuilder.dismiss();
                break;
            case 2:
                setAlarm.screenLight = str;
                setAlarm.updateScreenLightSummary();
                setAlarm.changed = true;
                dialogBuilder.dismiss();
                break;
            default:
                setAlarm.vibrate = str;
                setAlarm.updateVibrateSummary();
                setAlarm.changed = true;
                dialogBuilder.dismiss();
                break;
        }
    }

}
