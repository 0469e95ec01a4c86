/*
 * Handles a click on the alarm editing screen, with the mode fixed at construction choosing the
 * action. Mode 0 saves the alarm, but it may first show a one-time notice. That happens when the
 * keyfirstalarmset preference is true, SetAlarm's firstAlarmNoticeShown is still false and the
 * default locale string contains Japan's locale string. The notice is a scrollable dialog of
 * device-specific settings advice plus usage notes, and that path returns without saving. Mode 1
 * asks SetAlarm to confirm discarding changes, and any other mode shows a delete confirmation.
 * Both dialogs give this listener to an ImageLoadTask as the primary button's action, with codes
 * 18 and 19.
 */
package app.alarm.ui2;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import app.log.ImageLoadTask;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class AlarmClickListener2 implements View.OnClickListener {
    /**
     * Action selector, read only in onClick: 0 for save, 1 for discard and any other value for
     * delete.
     */
    public final int mode;
    public final SetAlarm alarm;

    public AlarmClickListener2(final SetAlarm alarm, final int mode) {
        this.mode = mode;
        this.alarm = alarm;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.mode) {
            case 0: {
                final SetAlarm setAlarm = this.alarm;
                final boolean firstAlarmSet = setAlarm.prefs.getBoolean("keyfirstalarmset", false);
                // Locale.JAPAN prints as ja_JP, so this matches a default of ja_JP or a longer
                // variant that contains it, but not a bare ja locale.
                if (firstAlarmSet && !setAlarm.firstAlarmNoticeShown && Locale.getDefault().toString().contains(Locale.JAPAN.toString())) {
                    final DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(setAlarm));
                    final LinearLayout layout = ViewHelpers.newAlarmLayout(setAlarm, 1);
                    final String manufacturer = Build.MANUFACTURER;
                    final String lowerCase = manufacturer.toLowerCase(Locale.US);
                    final String lowerCase2 = Build.BRAND.toLowerCase(Locale.US);
                    final String lowerCase3 = Build.MODEL.toLowerCase(Locale.US);
                    // Branches are tested in order and only the first match adds a row. For
                    // example, a manufacturer of Samsung lowercases to samsung and adds only the
                    // Samsung advice; a device matching none adds no device row.
                    if (manufacturer.toLowerCase().contains("sony")) {
                        SetAlarm.addLabelRow(setAlarm, layout, theme, R.string.first_alarm_device_settings_heading, R.string.first_message_Sony, false);
                    } else if (manufacturer.toLowerCase().contains("samsung")) {
                        SetAlarm.addLabelRow(setAlarm, layout, theme, R.string.first_alarm_device_settings_heading, R.string.first_message_Samsung, false);
                    } else if (manufacturer.toLowerCase().contains("google")) {
                        SetAlarm.addLabelRow(setAlarm, layout, theme, R.string.first_alarm_device_settings_heading, R.string.first_message_Google, false);
                    } else if (manufacturer.toLowerCase().contains("sharp")) {
                        SetAlarm.addLabelRow(setAlarm, layout, theme, R.string.first_alarm_device_settings_heading, R.string.first_message_Sharp, false);
                    } else if (lowerCase.contains("nec") || lowerCase2.contains("nec") || lowerCase3.contains("lavie")) {
                        SetAlarm.addLabelRow(setAlarm, layout, theme, R.string.first_alarm_device_settings_heading, R.string.first_message_Nec, false);
                    } else if (manufacturer.toLowerCase().contains("huawei")) {
                        SetAlarm.addLabelRow(setAlarm, layout, theme, R.string.first_alarm_device_settings_heading, R.string.first_message_Huawei, false);
                    } else if (manufacturer.toLowerCase().contains("asus")) {
                        SetAlarm.addLabelRow(setAlarm, layout, theme, R.string.first_alarm_device_settings_heading, R.string.first_message_Asus, false);
                    } else if (manufacturer.toLowerCase().contains("oppo")) {
                        SetAlarm.addLabelRow(setAlarm, layout, theme, R.string.first_alarm_device_settings_heading, R.string.first_message_Oppo, false);
                    } else if (manufacturer.toLowerCase().contains("xiaomi")) {
                        SetAlarm.addLabelRow(setAlarm, layout, theme, R.string.first_alarm_device_settings_heading, R.string.first_message_Xiaomi, false);
                    }
                    // The usage notes row is added on every pass through this branch. Its last
                    // argument is true when the layout already holds a child, which a matched
                    // device branch provides.
                    SetAlarm.addLabelRow(setAlarm, layout, theme, R.string.first_alarm_usage_notes_heading, R.string.first_message_3, layout.getChildCount() > 0);
                    // Padding is given in dp and converted to pixels: 22 dp on the sides and 8 dp
                    // above and below.
                    layout.setPadding(SettingsUtils.dpToPixels(setAlarm, 22), SettingsUtils.dpToPixels(setAlarm, 8), SettingsUtils.dpToPixels(setAlarm, 22), SettingsUtils.dpToPixels(setAlarm, 8));
                    // The layout is the ScrollView's only child, so long advice text can scroll
                    // inside the dialog.
                    final ScrollView scrollView = new ScrollView(setAlarm);
                    scrollView.addView(layout);
                    final DialogBuilder dialog = new DialogBuilder(setAlarm, theme);
                    dialog.setTitle(this.alarm.getString(R.string.first_alarm_set_title));
                    dialog.setBody(scrollView);
                    // The notice path ends below without saving; any further step is left to the
                    // OK button's task.
                    dialog.setPrimaryButton(this.alarm.getString(R.string.setting_ok_button), new ImageLoadTask(18, this));
                    dialog.maxWidthDp = 420;
                    dialog.horizontalMarginDp = 38;
                    dialog.show();
                    return;
                }
                // Reached when the preference is set but the notice was already shown or the
                // locale does not match. The flag is set before checkFirstAlarmWarning runs, so
                // later clicks skip the notice branch.
                if (firstAlarmSet) {
                    setAlarm.firstAlarmNoticeShown = true;
                    setAlarm.checkFirstAlarmWarning();
                    return;
                }
                setAlarm.saveAlarm();
                return;
            }
            case 1: {
                int requestCode = SetAlarm.requestCode;
                this.alarm.confirmDiscard();
                return;
            }
            default: {
                final SetAlarm setAlarm = this.alarm;
                final DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(setAlarm));
                final TextView message = SettingsUtils.createMessageView(setAlarm, theme);
                message.setText(R.string.delete_message);
                // 3 is Gravity.LEFT, so the message is left-aligned.
                message.setGravity(3);
                final DialogBuilder dialog = new DialogBuilder(setAlarm, theme);
                dialog.setTitle(setAlarm.getString(R.string.delete_title));
                dialog.setBody(message);
                // The negative button is added with no action attached.
                dialog.addButton(setAlarm.getString(R.string.negative_button_message), null);
                dialog.setPrimaryButton(setAlarm.getString(R.string.positive_button_message), new ImageLoadTask(19, this));
                dialog.show();
                return;
            }
        }
    }
}
