/*
 * Handles a long press on an alarm group entry by closing the current dialog and opening a rename
 * dialog for that group. The mode picks the host activity: 0 for SetAlarm, 1 for SetMultiAlarms,
 * and any other value for SettingAlarm. The three branches build the same dialog and differ only
 * in the activity cast and in the listener classes and mode numbers handed to the buttons. Group
 * index 0 opens nothing, yet the press is still reported as handled.
 */
package app.alarm.ui2;

import android.preference.PreferenceActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.repeat.TaskRunnable;
import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class GroupNameLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final int groupIndex;
    public final DialogBuilder dialog;
    public final PreferenceActivity activity;

    /**
     * Arguments arrive as activity, group index, dialog, mode; the activity must be of the class
     * the mode selects or the cast in onLongClick fails.
     */
    public GroupNameLongClickListener(PreferenceActivity preferenceActivity, int n, DialogBuilder dialogBuilder, int n2) {
        this.mode = n2;
        this.groupIndex = n;
        this.dialog = dialogBuilder;
        this.activity = preferenceActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        int n = this.mode;
        PreferenceActivity preferenceActivity = this.activity;
        DialogBuilder dialogBuilder = this.dialog;
        int n2 = this.groupIndex;
        switch (n) {
            default: {
                // Index 0 is skipped, so the first entry of the group name list can't be renamed
                // here; returning true below still consumes the long press.
                if (n2 != 0) {
                    int l = SettingAlarm.alarmSoundId;
                    dialogBuilder.dismiss();
                    SettingAlarm settingAlarm = (SettingAlarm)preferenceActivity;
                    DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(settingAlarm));
                    // The current name is looked up by group index in the array from Alarm, so the
                    // index must lie inside that array; the name fills both the field and the
                    // subtitle.
                    CharSequence charSequence = Alarm.getGrourCharSeq(settingAlarm.getApplicationContext())[n2];
                    EditText editText = SettingsUtils.createInputField(settingAlarm, dialogTheme);
                    // Input type 1 is plain text, the filter caps the name at 100 characters, and
                    // selectAll lets typing replace the old name at once.
                    editText.setInputType(1);
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    editText.setText(charSequence);
                    editText.selectAll();
                    LinearLayout linearLayout = new LinearLayout(settingAlarm);
                    // Orientation 1 stacks the subtitle above the field; padding is 20, 4, 20 and
                    // 12 dp for left, top, right and bottom, converted to pixels for this screen.
                    linearLayout.setOrientation(1);
                    linearLayout.setPadding(SettingsUtils.dpToPixels(settingAlarm, 20), SettingsUtils.dpToPixels(settingAlarm, 4), SettingsUtils.dpToPixels(settingAlarm, 20), SettingsUtils.dpToPixels(settingAlarm, 12));
                    TextView textView = SettingsUtils.createDescriptionView(settingAlarm, dialogTheme);
                    // The subtitle formats the current name into its string resource; its 16 dp
                    // bottom padding separates it from the field.
                    textView.setText(settingAlarm.getString(R.string.group_name_dialog_subtitle, new Object[]{charSequence}));
                    textView.setPadding(0, 0, 0, SettingsUtils.dpToPixels(settingAlarm, 16));
                    // Both rows use MATCH_PARENT width and WRAP_CONTENT height, the -1 and -2
                    // passed here.
                    linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
                    linearLayout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
                    dialogBuilder = new DialogBuilder(settingAlarm, dialogTheme);
                    dialogBuilder.setTitle(settingAlarm.getString(R.string.group_name_dialog_title));
                    dialogBuilder.setBody(linearLayout);
                    dialogBuilder.addDismissingButton(settingAlarm.getString(R.string.setting_cancel_button), new TextDialogListener(settingAlarm, editText, 2));
                    // OK hands the edit field and the group index to TaskRunnable mode 4, and
                    // Cancel gets TextDialogListener mode 2; these mode numbers differ per branch.
                    dialogBuilder.setDismissingPrimaryButton(settingAlarm.getString(R.string.setting_ok_button), new app.repeat.TaskRunnable(settingAlarm, editText, n2, 4));
                    dialogBuilder.softInputMode = 21;
                    dialogBuilder.show();
                    // A second TextDialogListener, mode 3, is queued on the field to run 200 ms
                    // after show, once the dialog is on screen.
                    editText.postDelayed(new TextDialogListener(settingAlarm, editText, 3), 200L);
                }
                return true;
            }
            case 1: {
                // Same flow as the default branch, with SetMultiAlarms as host.
                if (n2 != 0) {
                    int l = SetMultiAlarms.alertSoundMode;
                    dialogBuilder.dismiss();
                    SetMultiAlarms setMultiAlarms = (SetMultiAlarms)preferenceActivity;
                    DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(setMultiAlarms));
                    CharSequence charSequence = Alarm.getGrourCharSeq(setMultiAlarms.getApplicationContext())[n2];
                    EditText editText = SettingsUtils.createInputField(setMultiAlarms, dialogTheme);
                    editText.setInputType(1);
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    editText.setText(charSequence);
                    editText.selectAll();
                    LinearLayout linearLayout = new LinearLayout(setMultiAlarms);
                    linearLayout.setOrientation(1);
                    linearLayout.setPadding(SettingsUtils.dpToPixels(setMultiAlarms, 20), SettingsUtils.dpToPixels(setMultiAlarms, 4), SettingsUtils.dpToPixels(setMultiAlarms, 20), SettingsUtils.dpToPixels(setMultiAlarms, 12));
                    TextView textView = SettingsUtils.createDescriptionView(setMultiAlarms, dialogTheme);
                    textView.setText(setMultiAlarms.getString(R.string.group_name_dialog_subtitle, new Object[]{charSequence}));
                    textView.setPadding(0, 0, 0, SettingsUtils.dpToPixels(setMultiAlarms, 16));
                    linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
                    linearLayout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
                    dialogBuilder = new DialogBuilder(setMultiAlarms, dialogTheme);
                    dialogBuilder.setTitle(setMultiAlarms.getString(R.string.group_name_dialog_title));
                    dialogBuilder.setBody(linearLayout);
                    // In this branch Cancel uses AlarmEditRunnable mode 2, OK uses TaskRunnable
                    // mode 3, and the delayed task below is AlarmEditRunnable mode 3.
                    dialogBuilder.addDismissingButton(setMultiAlarms.getString(R.string.setting_cancel_button), new AlarmEditRunnable(setMultiAlarms, editText, 2));
                    dialogBuilder.setDismissingPrimaryButton(setMultiAlarms.getString(R.string.setting_ok_button), new app.repeat.TaskRunnable(setMultiAlarms, editText, n2, 3));
                    dialogBuilder.softInputMode = 21;
                    dialogBuilder.show();
                    editText.postDelayed(new AlarmEditRunnable(setMultiAlarms, editText, 3), 200L);
                }
                return true;
            }
            case 0: {
                // Same flow again, with SetAlarm as host.
                if (n2 != 0) {
                    int l = SetAlarm.alarmSoundId;
                    dialogBuilder.dismiss();
                    SetAlarm setAlarm = (SetAlarm)preferenceActivity;
                    DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(setAlarm));
                    CharSequence charSequence = Alarm.getGrourCharSeq(setAlarm.getApplicationContext())[n2];
                    EditText editText = SettingsUtils.createInputField(setAlarm, dialogTheme);
                    editText.setInputType(1);
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    editText.setText(charSequence);
                    editText.selectAll();
                    LinearLayout linearLayout = new LinearLayout(setAlarm);
                    linearLayout.setOrientation(1);
                    linearLayout.setPadding(SettingsUtils.dpToPixels(setAlarm, 20), SettingsUtils.dpToPixels(setAlarm, 4), SettingsUtils.dpToPixels(setAlarm, 20), SettingsUtils.dpToPixels(setAlarm, 12));
                    TextView textView = SettingsUtils.createDescriptionView(setAlarm, dialogTheme);
                    textView.setText(setAlarm.getString(R.string.group_name_dialog_subtitle, new Object[]{charSequence}));
                    textView.setPadding(0, 0, 0, SettingsUtils.dpToPixels(setAlarm, 16));
                    linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
                    linearLayout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
                    dialogBuilder = new DialogBuilder(setAlarm, dialogTheme);
                    dialogBuilder.setTitle(setAlarm.getString(R.string.group_name_dialog_title));
                    dialogBuilder.setBody(linearLayout);
                    // Here Cancel uses SetAlarmEditAction mode 3, OK uses TaskRunnable mode 2, and
                    // the delayed task is SetAlarmEditAction mode 4; keep each branch's numbers
                    // matched to its own classes when changing one.
                    dialogBuilder.addDismissingButton(setAlarm.getString(R.string.setting_cancel_button), new SetAlarmEditAction(setAlarm, editText, 3));
                    dialogBuilder.setDismissingPrimaryButton(setAlarm.getString(R.string.setting_ok_button), new app.repeat.TaskRunnable(setAlarm, editText, n2, 2));
                    dialogBuilder.softInputMode = 21;
                    dialogBuilder.show();
                    editText.postDelayed(new SetAlarmEditAction(setAlarm, editText, 4), 200L);
                }
                return true;
            }
        }
    }
}
