/*
 * Click listener for the alarm editor with three modes. Mode 0 is the save action: under a
 * Japanese locale it first shows a one-time notice with device-specific guidance, and otherwise
 * saves or runs the first-alarm warning. Mode 1 asks to discard changes, and any other mode asks
 * for deletion confirmation. Dialog confirmations come back through ConfirmClickListener, which
 * receives this listener with code 18 or 19.
 */
package app.alarm.ui;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import app.tasks.ConfirmClickListener;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class SetAlarmClickListener implements View.OnClickListener {
    public final SetAlarm alarm;
    private final int mode;

    public SetAlarmClickListener(SetAlarm alarm, int mode) {
        this.mode = mode;
        this.alarm = alarm;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Reads whether the first-alarm setting is on; absent means false.
                boolean firstAlarmsetback = alarm.preferences.getBoolean("keyfirstalarmset", false);
                // The notice dialog is built only when the flag is on, the notice has not been
                // shown yet and the default locale string contains the Japan locale's string.
                // Example: flag on with en_US marks the notice shown and runs
                // checkFirstAlarmWarning; flag off always saves directly.
                if (!firstAlarmsetback || alarm.firstAlarmNoticeShown || !Locale.getDefault().toString().contains(Locale.JAPAN.toString())) {
                    if (firstAlarmsetback) {
                        alarm.firstAlarmNoticeShown = true;
                        alarm.checkFirstAlarmWarning();
                        return;
                    }
                    alarm.saveAlarm();
                    return;
                }
                ThemeColors themeColors = new ThemeColors(ThemeColors.resolve(alarm));
                LinearLayout container = StringUtils.createLinearLayout(alarm, 1);
                String manufacturerLower = Build.MANUFACTURER.toLowerCase(Locale.US);
                String brandLower = Build.BRAND.toLowerCase(Locale.US);
                String modelLower = Build.MODEL.toLowerCase(Locale.US);
                // At most one device section is added, for the first matching maker in this order.
                // The NEC check alone also looks at the brand and at "lavie" in the model name.
                if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
                    SetAlarm.addMessageSection(alarm, container, themeColors, R.string.first_alarm_device_settings_heading, R.string.first_message_Sony, false);
                } else if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                    SetAlarm.addMessageSection(alarm, container, themeColors, R.string.first_alarm_device_settings_heading, R.string.first_message_Samsung, false);
                } else if (Build.MANUFACTURER.toLowerCase().contains("google")) {
                    SetAlarm.addMessageSection(alarm, container, themeColors, R.string.first_alarm_device_settings_heading, R.string.first_message_Google, false);
                } else if (Build.MANUFACTURER.toLowerCase().contains("sharp")) {
                    SetAlarm.addMessageSection(alarm, container, themeColors, R.string.first_alarm_device_settings_heading, R.string.first_message_Sharp, false);
                } else if (manufacturerLower.contains("nec") || brandLower.contains("nec") || modelLower.contains("lavie")) {
                    SetAlarm.addMessageSection(alarm, container, themeColors, R.string.first_alarm_device_settings_heading, R.string.first_message_Nec, false);
                } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                    SetAlarm.addMessageSection(alarm, container, themeColors, R.string.first_alarm_device_settings_heading, R.string.first_message_Huawei, false);
                } else if (Build.MANUFACTURER.toLowerCase().contains("asus")) {
                    SetAlarm.addMessageSection(alarm, container, themeColors, R.string.first_alarm_device_settings_heading, R.string.first_message_Asus, false);
                } else if (Build.MANUFACTURER.toLowerCase().contains("oppo")) {
                    SetAlarm.addMessageSection(alarm, container, themeColors, R.string.first_alarm_device_settings_heading, R.string.first_message_Oppo, false);
                } else if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
                    SetAlarm.addMessageSection(alarm, container, themeColors, R.string.first_alarm_device_settings_heading, R.string.first_message_Xiaomi, false);
                }
                // The usage notes are always added; the last argument tells whether a device
                // section is already in the container.
                SetAlarm.addMessageSection(alarm, container, themeColors, R.string.first_alarm_usage_notes_heading, R.string.first_message_3, container.getChildCount() > 0);
                // Padding of 22dp left and right and 8dp top and bottom, converted to pixels for
                // this device.
                container.setPadding(SmartAlarmHelper.dpToPx(alarm, 22), SmartAlarmHelper.dpToPx(alarm, 8), SmartAlarmHelper.dpToPx(alarm, 22), SmartAlarmHelper.dpToPx(alarm, 8));
                // Wrapping in a ScrollView lets long notices scroll inside the dialog.
                ScrollView scrollContainer = new ScrollView(alarm);
                scrollContainer.addView(container);
                AlertDialogBuilder builder = new AlertDialogBuilder(alarm, themeColors);
                builder.setTitle(alarm.getString(R.string.first_alarm_set_title));
                builder.setView(scrollContainer);
                // Only a positive button is set, and it routes back to this listener via
                // ConfirmClickListener code 18.
                builder.setPositiveButton(alarm.getString(R.string.setting_ok_button), new ConfirmClickListener(18, this));
                builder.widthDp = 420;
                builder.marginDp = 38;
                builder.show();
                return;
            case 1:
                int soundId = SetAlarm.soundId;
                alarm.confirmDiscard();
                return;
            default:
                ThemeColors themeColors2 = new ThemeColors(ThemeColors.resolve(alarm));
                TextView messageView = SmartAlarmHelper.createMessageView(alarm, themeColors2);
                messageView.setText(R.string.delete_message);
                // 3 is Gravity.LEFT, so the delete message is left-aligned.
                messageView.setGravity(3);
                AlertDialogBuilder builder2 = new AlertDialogBuilder(alarm, themeColors2);
                builder2.setTitle(alarm.getString(R.string.delete_title));
                builder2.setView(messageView);
                builder2.setNegativeButton(alarm.getString(R.string.negative_button_message), null);
                // Only the positive button reaches the code 19 path; the negative button carries
                // no listener.
                builder2.setPositiveButton(alarm.getString(R.string.positive_button_message), new ConfirmClickListener(19, this));
                builder2.show();
                return;
        }
    }
}
