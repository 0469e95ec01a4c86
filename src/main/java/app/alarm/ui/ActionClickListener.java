/*
 * Handles one of several click actions, chosen by a code fixed at construction. The target is cast
 * to the type that code expects, so pairing a code with the wrong object throws ClassCastException
 * on the first click. Codes 0, 2, 5 and every code above 6 simply finish the target activity. Code
 * 4 finishes the target only when it is a QuickTimerActivity. Code 6 opens the settings screen's
 * cloud-folder help. Code 1 switches a TimeInputView between direct 24-hour entry and 12-hour
 * entry with an AM/PM toggle, rewriting the typed digits for the new mode. Code 3 toggles
 * keep-screen-on for a QuickTimerActivity.
 */
package app.alarm.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Locale;

import app.tasks.Logger;
import jp.cytanex.SmartAlarm.AlarmButtonSettingsActivity;
import jp.cytanex.SmartAlarm.PrivacyPolicyActivity;
import jp.cytanex.SmartAlarm.QuickTimerActivity;
import jp.cytanex.SmartAlarm.QuickTimerTabHeaderView;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAddTimerTime;
import jp.cytanex.SmartAlarm.SettingsActivity;
import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforHoneycombTab;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch; target must be an instance of the class that branch casts to.
     */
    private final int action;
    private final Object target;
    private final Object extra;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
        this.extra = null;
    }

    /** Code 6: the settings screen's cloud-folder help link, extra being the dialog's ThemeColors. */
    public ActionClickListener(Object target, int action, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                AlarmButtonSettingsActivity activity = (AlarmButtonSettingsActivity) target;
                String[] entries = AlarmButtonSettingsActivity.sizeValues;
                activity.finish();
                return;
            }
            case 1: {
                TimeInputView timeInput = (TimeInputView) target;
                MaterialButtonToggleGroup materialButtonToggleGroup = timeInput.periodToggle;
                EditText editText = timeInput.inputView;
                String text = editText.getText().toString();
                // The text is parsed before directInput flips, while use24Hour below reads the
                // flipped value, so the digits are rewritten in the format of the mode being
                // entered.
                int[] parseTime = timeInput.parseTime(text);
                timeInput.directInput = !timeInput.directInput;
                // When parsing yields null the typed text is kept as is, but the mode still flips
                // and is saved below.
                if (parseTime != null) {
                    // Hours 12 to 23 count as PM, 0 to 11 as AM; the matching toggle button is
                    // checked.
                    timeInput.isPm = parseTime[0] >= 12;
                    materialButtonToggleGroup.f(timeInput.isPm ? R.id.material_clock_period_pm_button : R.id.material_clock_period_am_button, true);
                    int hour = parseTime[0];
                    int minute = parseTime[1];
                    boolean use24Hour = timeInput.directInput;
                    boolean zeroBasedHour = timeInput.zeroBasedHour;
                    // Out-of-range values log and return at once, so the toggle visibility, stored
                    // preference and text below are left untouched.
                    if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                        Logger.log("Invalid clock time");
                        return;
                    } else if (use24Hour) {
                        // Example: 7:05 becomes "0705", always four digits.
                        text = String.format(Locale.ROOT, "%02d%02d", Integer.valueOf(hour), Integer.valueOf(minute));
                    } else {
                        // Example: 13:05 gives displayHour 1 and text "105"; 0:30 gives 0, shown
                        // as 12 ("1230") unless zeroBasedHour keeps it as "030".
                        int displayHour = hour % 12;
                        if (!zeroBasedHour && displayHour == 0) {
                            displayHour = 12;
                        }
                        text = String.format(Locale.ROOT, "%d%02d", Integer.valueOf(displayHour), Integer.valueOf(minute));
                    }
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so the AM/PM toggle is hidden in direct
                // 24-hour mode.
                materialButtonToggleGroup.setVisibility(timeInput.directInput ? 8 : 0);
                PreferenceManager.getDefaultSharedPreferences(timeInput.getContext()).edit().putBoolean("DIRECT_TIME_INPUT_24_HOUR", timeInput.directInput).apply();
                timeInput.updateLabels();
                editText.setText(text);
                // Puts the caret after the last digit so typing continues at the end.
                editText.setSelection(editText.getText().length());
                timeInput.updateDisplay();
                timeInput.requestLayout();
                return;
            }
            case 2: {
                PrivacyPolicyActivity activity = (PrivacyPolicyActivity) target;
                int initMarker = PrivacyPolicyActivity.NO_OFFSET;
                activity.finish();
                return;
            }
            case 3: {
                QuickTimerActivity activity = (QuickTimerActivity) target;
                // The field and the window flag 128 (FLAG_KEEP_SCREEN_ON) are kept in step, then
                // the button is refreshed to show the new state.
                boolean keepScreenOn = !activity.keepScreenOn;
                activity.keepScreenOn = keepScreenOn;
                if (keepScreenOn) {
                    activity.getWindow().addFlags(128);
                } else {
                    activity.getWindow().clearFlags(128);
                }
                activity.updateKeepScreenUi();
                return;
            }
            case 4: {
                Context activity = (Context) target;
                int initMarker = QuickTimerTabHeaderView.DEFAULT_SELECTED_TAB;
                // Any other Context is ignored, so this click does nothing outside the quick timer
                // screen.
                if (activity instanceof QuickTimerActivity) {
                    ((QuickTimerActivity) activity).finish();
                    return;
                }
                return;
            }
            case 5: {
                SettingAddTimerTime activity = (SettingAddTimerTime) target;
                int initMarker = SettingAddTimerTime.DEFAULT_INDEX;
                activity.finish();
                return;
            }
            case 6:
                SettingsActivity.showCloudHelp((SettingsActivity) target, (ThemeColors) extra);
                return;
            default: {
                SpecifiedDayforHoneycombTab activity = (SpecifiedDayforHoneycombTab) target;
                int initMarker = SpecifiedDayforHoneycombTab.defaultTab;
                activity.finish();
                return;
            }
        }
    }
}
