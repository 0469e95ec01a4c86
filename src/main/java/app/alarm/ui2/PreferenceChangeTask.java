/*
 * Applies a value chosen in a SetMultiAlarms option dialog, then dismisses that dialog. Modes 0
 * and 1 store the value, look up its display text in paired resource arrays for the preference
 * summary, and set settingsDirty plus a per-option change flag. Mode 2 delegates to
 * SetMultiAlarms.updateVibrateModeSummary. The default mode stores mannerMode2Value and may first
 * open one follow-up dialog, depending on the value and on platform state.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class PreferenceChangeTask implements Runnable {
    public final int mode;
    public final String value;
    public final DialogBuilder dialog;
    public final SetMultiAlarms alarms;

    public PreferenceChangeTask(SetMultiAlarms alarms, String value, DialogBuilder dialog, int mode) {
        this.mode = mode;
        this.value = value;
        this.dialog = dialog;
        this.alarms = alarms;
    }

    @Override
    public final void run() {
        // Stays empty when no entry value matches, so the summary is cleared rather than left
        // stale.
        String summary = "";
        switch (mode) {
            case 0:
                alarms.screenLightChoice = value;
                Preference screenPref = alarms.screenLightPref;
                CharSequence[] entries = alarms.getResources().getTextArray(R.array.alarmscreenlight_entries);
                CharSequence[] entryValues = alarms.getResources().getTextArray(R.array.alarmscreenlight_Values);
                // The value and entry arrays are parallel: a match at index i makes entries[i] the
                // summary. For example, a value equal to entryValues[2] shows entries[2]. The
                // entries array needs at least as many items as the values array.
                for (int i = 0; i < entryValues.length; i++) {
                    if (entryValues[i].toString().equals(value)) {
                        summary = entries[i].toString();
                        break;
                    }
                }
                screenPref.setSummary(summary);
                // Both flags are set only after the summary is updated. settingsDirty is set by
                // every mode except 2, while the second flag differs per mode.
                alarms.settingsDirty = true;
                alarms.screenLightOptionChanged = true;
                dialog.dismiss();
                return;
            case 1:
                alarms.stopAlarmValue = value;
                // Stores stopAlarmValue but writes the summary on vibratePref from the vibrate
                // arrays, using the same index lookup as mode 0.
                Preference vibPref = alarms.vibratePref;
                CharSequence[] vibeEntries = alarms.getResources().getTextArray(R.array.vibrate_entries);
                CharSequence[] vibeValues = alarms.getResources().getTextArray(R.array.vibrate_Values);
                for (int i = 0; i < vibeValues.length; i++) {
                    if (vibeValues[i].toString().equals(value)) {
                        summary = vibeEntries[i].toString();
                        break;
                    }
                }
                vibPref.setSummary(summary);
                alarms.settingsDirty = true;
                alarms.snoozeMethodChanged = true;
                dialog.dismiss();
                return;
            case 2:
                // This branch sets no flags itself and leaves everything to the static helper.
                SetMultiAlarms.updateVibrateModeSummary(alarms, value);
                dialog.dismiss();
                return;
            default:
                alarms.mannerMode2Value = value;
                alarms.updateMannerModeSummary();
                alarms.settingsDirty = true;
                alarms.stopMethodChanged = true;
                // For values "0" and "2" on API 24 and above, a missing notification policy access
                // grant opens an explanation dialog whose OK runs MultiAlarmActionRunnable with
                // action 3. A null NotificationManager skips the dialog.
                if (Build.VERSION.SDK_INT > 23
                        && ("0".equals(value) || "2".equals(value))) {
                    NotificationManager nm = (NotificationManager) alarms.getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    if (nm != null && !nm.isNotificationPolicyAccessGranted()) {
                        DialogTheme dtStyle = new DialogTheme(DialogTheme.isLightTheme(alarms));
                        TextView content = UiHelper.createMessageView(alarms, dtStyle);
                        content.setText(R.string.dont_disturb_access_message);
                        content.setGravity(Gravity.LEFT);
                        DialogBuilder accessDialog = new DialogBuilder(alarms, dtStyle);
                        accessDialog.setTitle(alarms.getString(R.string.mannermode));
                        accessDialog.setBody(content);
                        accessDialog.setPrimaryButton(alarms.getString(R.string.setting_ok_button),
                                new MultiAlarmActionRunnable(alarms, 3));
                        accessDialog.show();
                    }
                }
                // The tested values "0", "2", "3" and "4" are distinct, so at most one follow-up
                // dialog opens.
                if ("3".equals(value)) {
                    SharedPreferences alarmPref = PreferenceManager.getDefaultSharedPreferences(alarms);
                    // The note is shown unless the HIDE_MANNER_MODE_WITHOUT_CANCEL_NOTE preference
                    // is true. The checkbox is handed to DeferredActionRunnable2, so its state is
                    // read when OK is pressed, not now.
                    boolean hideWithoutCancel = alarmPref.getBoolean("HIDE_MANNER_MODE_WITHOUT_CANCEL_NOTE", false);
                    if (!hideWithoutCancel) {
                        DialogTheme dtStyle = new DialogTheme(DialogTheme.isLightTheme(alarms));
                        LinearLayout body = ViewHelpers.newMultiAlarmLayout(alarms, LinearLayout.VERTICAL);
                        body.setPadding(UiHelper.dpToPixels(alarms, 22), UiHelper.dpToPixels(alarms, 8), UiHelper.dpToPixels(alarms, 22), UiHelper.dpToPixels(alarms, 8));
                        TextView note = UiHelper.createMessageView(alarms, dtStyle);
                        note.setText(R.string.mannermodewithoutcancelnote);
                        note.setGravity(Gravity.LEFT);
                        note.setPadding(0, 0, 0, UiHelper.dpToPixels(alarms, 12));
                        body.addView(note, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        CheckBox alterDontShow = new CheckBox(alarms);
                        UiHelper.tintCheckBox(alterDontShow, dtStyle);
                        alterDontShow.setText(R.string.do_not_show_again);
                        alterDontShow.setTextColor(dtStyle.titleColor);
                        alterDontShow.setTextSize(14f);
                        body.addView(alterDontShow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        DialogBuilder noteDialog = new DialogBuilder(alarms, dtStyle);
                        noteDialog.setTitle(alarms.getString(R.string.mannermode));
                        noteDialog.setBody(body);
                        noteDialog.setPrimaryButton(alarms.getString(R.string.setting_ok_button),
                                new DeferredActionRunnable2(alarms, alterDontShow, 6));
                        noteDialog.show();
                    }
                }
                // Value "4" always shows an informational dialog, whose button is a literal "OK"
                // rather than the setting_ok_button string.
                if ("4".equals(value)) {
                    DialogTheme dtStyle = new DialogTheme(DialogTheme.isLightTheme(alarms));
                    TextView content = UiHelper.createMessageView(alarms, dtStyle);
                    content.setText(R.string.only_headphone_message);
                    content.setGravity(Gravity.LEFT);

                    DialogBuilder headphoneDialog = new DialogBuilder(alarms, dtStyle);
                    headphoneDialog.setTitle(alarms.getString(R.string.mannermode));
                    headphoneDialog.setBody(content);
                    headphoneDialog.setPrimaryButton("OK", null);
                    headphoneDialog.show();
                }
                // Dismissed last, after any follow-up dialog has already been shown.
                dialog.dismiss();
        }
    }
}
