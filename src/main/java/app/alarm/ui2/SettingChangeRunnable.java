/*
 * Applies a value picked in a SettingAlarm option dialog, with mode choosing the setting: 0 screen
 * light, 1 vibrate, 2 vibrate mode, and any other value the manner setting. Mode 2 delegates to
 * SettingAlarm.setVibrateMode. Every other path stores the value on the activity, refreshes its
 * summary, commits it to preferences under a per-alarm key and then dismisses the picker dialog.
 * The manner path may also open an explanatory dialog, depending on the value and on platform
 * state.
 */
package app.alarm.ui2;

import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class SettingChangeRunnable implements Runnable {
    public final String value;
    public final DialogBuilder dialog;
    public final SettingAlarm activity;
    public final int mode;

    public SettingChangeRunnable(SettingAlarm settingAlarm, String str, DialogBuilder dialogBuilder, int mode) {
        this.mode = mode;
        this.value = str;
        this.dialog = dialogBuilder;
        this.activity = settingAlarm;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        DialogBuilder dialogBuilder = this.dialog;
        String str = this.value;
        SettingAlarm settingAlarm = this.activity;
        switch (mode) {
            case 0:
                settingAlarm.screenLight = str;
                settingAlarm.updateScreenLightSummary();
                (settingAlarm.editor = settingAlarm.preferences.edit()).putString("keyscreenlight" + settingAlarm.alarmPrefId, settingAlarm.screenLight);
                // The value was just put under the prefix joined with alarmPrefId, for example
                // "keyscreenlight3" for id 3, using a new editor that is kept in the activity's
                // editor field. commit() writes synchronously, and its result is ignored.
                settingAlarm.editor.commit();
                dialogBuilder.dismiss();
                break;
            case 1:
                settingAlarm.vibrate = str;
                settingAlarm.updateVibrateSummary();
                (settingAlarm.editor = settingAlarm.preferences.edit()).putString("keyvibrate" + settingAlarm.alarmPrefId, settingAlarm.vibrate);
                settingAlarm.editor.commit();
                // Refreshes the dependent vibrate-mode row once the new vibrate value is stored.
                settingAlarm.updateVibrateModeItem();
                dialogBuilder.dismiss();
                break;
            case 2:
                SettingAlarm.setVibrateMode(settingAlarm, str);
                dialogBuilder.dismiss();
                break;
            default:
                settingAlarm.manner = str;
                settingAlarm.updateMannerSummary();
                (settingAlarm.editor = settingAlarm.preferences.edit()).putString("keymanner" + settingAlarm.alarmPrefId, settingAlarm.manner);
                settingAlarm.editor.commit();
                // Notification-policy access is checked only on API 24 and up, and only for manner
                // values "0" or "2". Without that access, a dialog explains the need, and its OK
                // button runs SettingActionRunnable action 2.
                if (Build.VERSION.SDK_INT > 23 && ("0".equals(str) || "2".equals(str))) {
                    // "notification" is the NotificationManager service name; a null manager skips
                    // the prompt.
                    NotificationManager notificationManager = (NotificationManager) settingAlarm.getApplicationContext().getSystemService("notification");
                    if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                        DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(settingAlarm));
                        TextView textViewCreateMessageView = SettingsUtils.createMessageView(settingAlarm, dialogTheme);
                        textViewCreateMessageView.setText(R.string.dont_disturb_access_message);
                        // Gravity 3 is Gravity.LEFT, which left-aligns the message.
                        textViewCreateMessageView.setGravity(3);
                        DialogBuilder dialogBuilder2 = new DialogBuilder(settingAlarm, dialogTheme);
                        dialogBuilder2.setTitle(settingAlarm.getString(R.string.mannermode));
                        dialogBuilder2.setBody(textViewCreateMessageView);
                        dialogBuilder2.setPrimaryButton(settingAlarm.getString(R.string.setting_ok_button), new SettingActionRunnable(settingAlarm, 2));
                        dialogBuilder2.show();
                    }
                }
                // For value "3", a note is shown unless HIDE_MANNER_MODE_WITHOUT_CANCEL_NOTE is
                // true in the default preferences; a missing entry counts as false.
                if ("3".equals(str)) {
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(settingAlarm);
                    if (!defaultSharedPreferences.getBoolean("HIDE_MANNER_MODE_WITHOUT_CANCEL_NOTE", false)) {
                        DialogTheme dialogTheme2 = new DialogTheme(DialogTheme.isLightTheme(settingAlarm));
                        LinearLayout linearLayoutNewSettingAlarmLayout = ViewHelpers.newSettingAlarmLayout(settingAlarm, 1);
                        // Padding is 22 dp on the left and right and 8 dp on the top and bottom,
                        // converted to pixels for this screen's density.
                        linearLayoutNewSettingAlarmLayout.setPadding(SettingsUtils.dpToPixels(settingAlarm, 22), SettingsUtils.dpToPixels(settingAlarm, 8), SettingsUtils.dpToPixels(settingAlarm, 22), SettingsUtils.dpToPixels(settingAlarm, 8));
                        TextView textViewCreateMessageView2 = SettingsUtils.createMessageView(settingAlarm, dialogTheme2);
                        textViewCreateMessageView2.setText(R.string.mannermodewithoutcancelnote);
                        textViewCreateMessageView2.setGravity(3);
                        textViewCreateMessageView2.setPadding(0, 0, 0, SettingsUtils.dpToPixels(settingAlarm, 12));
                        // LayoutParams(-1, -2) means MATCH_PARENT width and WRAP_CONTENT height.
                        linearLayoutNewSettingAlarmLayout.addView(textViewCreateMessageView2, new LinearLayout.LayoutParams(-1, -2));
                        CheckBox checkBox = new CheckBox(settingAlarm);
                        SettingsUtils.tintCheckBox(checkBox, dialogTheme2);
                        checkBox.setText(R.string.do_not_show_again);
                        checkBox.setTextColor(dialogTheme2.titleColor);
                        checkBox.setTextSize(14.0f);
                        linearLayoutNewSettingAlarmLayout.addView(checkBox, new LinearLayout.LayoutParams(-1, -2));
                        DialogBuilder dialogBuilder3 = new DialogBuilder(settingAlarm, dialogTheme2);
                        dialogBuilder3.setTitle(settingAlarm.getString(R.string.mannermode));
                        dialogBuilder3.setBody(linearLayoutNewSettingAlarmLayout);
                        // The OK button hands the checkbox to DeferredActionRunnable2 with action
                        // 10, so that action can read the checkbox's state.
                        dialogBuilder3.setPrimaryButton(settingAlarm.getString(R.string.setting_ok_button), new DeferredActionRunnable2(settingAlarm, checkBox, 10));
                        dialogBuilder3.show();
                    }
                }
                // Value "4" always shows a message dialog, and its OK button is given no action.
                if ("4".equals(str)) {
                    DialogTheme dialogTheme3 = new DialogTheme(DialogTheme.isLightTheme(settingAlarm));
                    TextView textViewCreateMessageView3 = SettingsUtils.createMessageView(settingAlarm, dialogTheme3);
                    textViewCreateMessageView3.setText(R.string.only_headphone_message);
                    textViewCreateMessageView3.setGravity(3);
                    DialogBuilder dialogBuilder4 = new DialogBuilder(settingAlarm, dialogTheme3);
                    dialogBuilder4.setTitle(settingAlarm.getString(R.string.mannermode));
                    dialogBuilder4.setBody(textViewCreateMessageView3);
                    dialogBuilder4.setPrimaryButton("OK", null);
                    dialogBuilder4.show();
                }
                // The picker is dismissed last, after any follow-up dialog has been shown.
                dialogBuilder.dismiss();
                break;
        }
    }
}
