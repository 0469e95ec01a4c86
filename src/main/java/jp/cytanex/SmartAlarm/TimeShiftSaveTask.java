/*
 * Applies an hours-and-minutes shift, forward or backward, to a set of alarms chosen in a
 * time-shift dialog. run converts the picker value to a signed number of minutes. It re-reads the
 * alarms from preferences and compares them with the dialog's snapshot. It writes the new hour and
 * minute for each alarm only if nothing has changed and the selection's range allows the shift.
 * The result selects one of four outcomes. SAVED reschedules the enabled alarms and reports
 * completion. The other three update the status text, run the fallback, or disable the primary
 * action. The one-element arrays forwardFlags and changedFlag are shared with the caller as
 * mutable flags.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.layout.LayoutHelper;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.ViewHelpers;

public final class TimeShiftSaveTask implements Runnable {

    public final TimePicker timePicker;
    /**
     * One-element array; element 0 is true for a forward shift and false for a backward one.
     */
    public final boolean[] forwardFlags;
    public final AlarmTimeShiftSelection selection;
    public final SharedPreferences preferences;
    public final AlarmTimeShiftDialog$TargetSource targetSource;
    /**
     * One-element array whose element 0 is set to true when the shift is rejected as invalid.
     */
    public final boolean[] changedFlag;
    public final TextView statusView;
    public final String successMessage;
    public final DialogBuilder busyIndicator;
    public final ShiftPreviewUpdater fallbackAction;
    public final Activity activity;
    public final AlarmTimeShiftDialog$Completion completion;

    public TimeShiftSaveTask(
            TimePicker timePicker,
            boolean[] forwardFlags,
            AlarmTimeShiftSelection selection,
            SharedPreferences preferences,
            AlarmTimeShiftDialog$TargetSource targetSource,
            boolean[] changedFlag,
            TextView statusView,
            String successMessage,
            DialogBuilder busyIndicator,
            ShiftPreviewUpdater fallbackAction,
            Activity activity,
            AlarmTimeShiftDialog$Completion completion
    ) {
        this.timePicker = timePicker;
        this.forwardFlags = forwardFlags;
        this.selection = selection;
        this.preferences = preferences;
        this.targetSource = targetSource;
        this.changedFlag = changedFlag;
        this.statusView = statusView;
        this.successMessage = successMessage;
        this.busyIndicator = busyIndicator;
        this.fallbackAction = fallbackAction;
        this.activity = activity;
        this.completion = completion;
    }

    @Override
    public void run() {
        TimePicker picker = timePicker;
        // Clearing focus before reading lets a value still being typed into the picker's fields be
        // committed first.
        picker.clearFocus();
        // The picker value is read as a duration in minutes, and a backward shift negates it. For
        // example, 1 h 30 min gives 90, or -90 backward.
        int shift = picker.getCurrentHour() * 60 + picker.getCurrentMinute();
        if (!forwardFlags[0]) {
            shift = -shift;
        }
        ArrayList<String> alarmIds = targetSource.read();
        AlarmTimeShiftSelection selected = selection;
        int[] originalMinutes = selected.minutesOfDay;
        List<String> requestedIds = selected.ids;
        SharedPreferences preferences1 = preferences;
        // The selection is re-read from preferences with the ids from targetSource. It is compared
        // with the dialog's snapshot so that no shift is written onto alarms that changed after
        // the dialog opened.
        AlarmTimeShiftSelection current = AlarmTimeShiftSelection.read(preferences1, alarmIds);
        AlarmTimeShiftSelection$SaveResult result;
        // A missing selection, a different id list, or any different minute-of-day gives CHANGED,
        // and nothing is written.
        if (current == null
                || !requestedIds.equals(current.ids)
                || !Arrays.equals(originalMinutes, current.minutesOfDay)) {
            result = AlarmTimeShiftSelection$SaveResult.CHANGED;
        } else if (!selected.range.allows(shift)) {
            result = AlarmTimeShiftSelection$SaveResult.INVALID_SHIFT;
        } else {
            SharedPreferences.Editor editor = preferences1.edit();
            for (int i = 0; i < requestedIds.size(); i++) {
                // Minutes are added to each alarm's original minute-of-day and then split into
                // hour and minute. For example, 600 + 90 = 690 gives hour 11 and minute 30.
                int updatedMinutes = originalMinutes[i] + shift;
                String id = requestedIds.get(i);
                editor.putInt("keyHour" + id, updatedMinutes / 60);
                editor.putInt("keyMinutes" + id, updatedMinutes % 60);
            }
            // All alarms are written in one editor, and commit is synchronous and returns whether
            // the write succeeded. A false result becomes SAVE_FAILED.
            result = editor.commit()
                    ? AlarmTimeShiftSelection$SaveResult.SAVED
                    : AlarmTimeShiftSelection$SaveResult.SAVE_FAILED;
        }
        DialogBuilder busy = busyIndicator;
        switch (result) {
            case SAVED:
                Activity activity1 = activity;
                // Each shifted alarm's own preferences are read through
                // AlarmIdPreferences.forAlarm. Only the enabled flag and the parsed id affect what
                // follows.
                for (String alarmId1 : requestedIds) {
                    SharedPreferences preferences2 = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(activity1), alarmId1);
                    boolean isEnabled = LayoutHelper.getBoolean("keyenable", alarmId1, preferences2, false);
                    // The stored alarm settings are read here; their values are not used.
                    preferences2.getString("keylabel" + alarmId1, "");
                    Uri alarmUri = Uri.parse(preferences2.getString(LayoutHelper.appendAndGetString(new StringBuilder("keygroup"), alarmId1, preferences2, "0",
                            "keyalarm").append(alarmId1).toString(), "default"));
                    AlarmSupport.getSavedName(LayoutHelper.readInt(0, preferences2, "keyalarmsoundid", alarmId1), preferences2, alarmId1, alarmUri.toString());
                    preferences2.getLong(LayoutHelper.readBooleanAndConcat(preferences2,
                            LayoutHelper.readBooleanAndConcat(preferences2,
                            LayoutHelper.readBooleanAndConcat(preferences2,
                            LayoutHelper.readBooleanAndConcat(preferences2,
                            LayoutHelper.readBooleanAndConcat(preferences2,
                            LayoutHelper.readBooleanAndConcat(preferences2,
                            LayoutHelper.readBooleanAndConcat(preferences2,
                            LayoutHelper.readBooleanAndConcat(preferences2,
                            LayoutHelper.readBooleanAndConcat(preferences2,
                            LayoutHelper.readBooleanAndConcat(preferences2,
                            ViewHelpers.getIntAndConcat(preferences2,
                            ViewHelpers.getIntAndConcat(preferences2,
                            ViewHelpers.readIntAndConcat(12, preferences2, ViewHelpers.readIntAndConcat(11, preferences2, ViewHelpers.concatTwo("keyHour", alarmId1), "keyMinutes", alarmId1),
                            "keyRepeat", alarmId1), 0, "keyExcludedWeekdays", alarmId1), 0, "keySpecified", alarmId1), "keySpecified2-", alarmId1, false),
                            "keySpecified3-", alarmId1, false), "keySpecified4-", alarmId1, false), "keySpecified5-", alarmId1, false),
                            "keySpecified6-", alarmId1, false), "keySpecified7-", alarmId1, false), "keySpecified8-", alarmId1, false),
                            "keySpecified9-", alarmId1, false), "keySpecified10-", alarmId1, false), "keyeveryNdays", alarmId1, false), 0L);
                    preferences2.getLong(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(new StringBuilder("keyeveryNdaysrepeat"),
                            alarmId1, preferences2, 0, "keyNthdaysrepeat"), alarmId1, preferences2, 0, "keyNthweekdayrepeat"), alarmId1, preferences2,
                            0, "keyDeleteAfterDismiss"), alarmId1, preferences2, false, "keyRepeatPatternEnabled"), alarmId1, preferences2,
                            false, "keyRepeatPatternDays"), alarmId1, preferences2, 0, "keyRepeatPatternLength"), alarmId1, preferences2, 0,
                            "keyRepeatPatternStart").append(alarmId1).toString(), 0L);
                    preferences2.getLong(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendReadString(LayoutHelper.appendReadString(LayoutHelper.appendReadString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.readIntAndStart(10,
                            preferences2, "keyVolume", alarmId1, "keyfadein"), alarmId1, preferences2, false, "keyfadeinspeed"), alarmId1, preferences2,
                            "0", "keyvibrate"), alarmId1, preferences2, "1", "keyvibratemode"), alarmId1, preferences2, "0", "keymanner"), alarmId1,
                            preferences2, "1", "keyscreenlight"), alarmId1, preferences2, "0", "keyduration"), alarmId1, preferences2, "0",
                            "keycustomduration"), alarmId1, preferences2, "0", "keystopbutton"), alarmId1, preferences2, "21",
                            "keysnoozebutton"), alarmId1, preferences2, "0", "keysnooze"), alarmId1, preferences2, true, "keysnoozeinter"), alarmId1,
                            preferences2, "5", "keycustomsnoozeinter"), alarmId1, preferences2, "0", "keysnoozetimes"), alarmId1, preferences2,
                            "0", "keysnoozealarmsound"), alarmId1, preferences2, false, "keysnoozealarmsound1-"), alarmId1, preferences2,
                            "default", "keysnoozealarmsound2-"), alarmId1, preferences2, "default", "keysnoozealarmsound3-"), alarmId1,
                            preferences2, "default", "keyalarmsoundid1-"), alarmId1, preferences2, 0, "keyalarmsoundid2-"), alarmId1,
                            preferences2, 0, "keyalarmsoundid3-"), alarmId1, preferences2, 0, "keyTime").append(alarmId1).toString(), 0L);
                    preferences2.getLong(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetInt(LayoutHelper.readBooleanAndStart(preferences2, "keysnoozeflug", alarmId1, "snoozetimes", false), alarmId1,
                            preferences2, 0, "alarmonofflock"), alarmId1, preferences2, false, "keyspecifyday").append(alarmId1).toString(), 0L);
                    preferences2.getBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.readBooleanAndStart(preferences2,
                            "keyspecifyeveryyearday", alarmId1, "skipalarm", false), alarmId1, preferences2, false, "keyonlyspecifieddays"), alarmId1,
                            preferences2, false, "keyonlyspecifieddays2-"), alarmId1, preferences2, false, "keyonlyspecifieddays3-"), alarmId1,
                            preferences2, false, "keyonlyspecifieddays4-"), alarmId1, preferences2, false, "keyonlyspecifieddays5-"), alarmId1,
                            preferences2, false, "keyonlyspecifieddays6-"), alarmId1, preferences2, false, "keyonlyspecifieddays7-"), alarmId1,
                            preferences2, false, "keyonlyspecifieddays8-"), alarmId1, preferences2, false, "keyonlyspecifieddays9-"), alarmId1,
                            preferences2, false, "keyonlyspecifieddays10-").append(alarmId1).toString(), false);
                    // Integer.parseInt throws NumberFormatException for a non-numeric id, and it
                    // runs for every id, enabled or not.
                    int intId = Integer.parseInt(alarmId1);
                    if (isEnabled) {
                        // Only enabled alarms are rescheduled, each with the reason
                        // "SCHEDULE_CHANGED".
                        Alarms.setNextAlert(intId, activity1, "SCHEDULE_CHANGED");
                    }
                }
                // The busy indicator is dismissed only on success. Every other branch leaves it
                // showing.
                busy.dismiss();
                int shiftedAlarmCount = requestedIds.size();
                // The completion receives the alarm count and the signed shift, for example (3,
                // -90) for three alarms moved back 1 h 30 min.
                completion.onShifted(shiftedAlarmCount, shift);
                break;
            case SAVE_FAILED:
                // On a failed commit, the dialog stays open and shows the failure text.
                statusView.setText(R.string.shift_alarm_time_save_failed);
                statusView.setVisibility(View.VISIBLE);
                break;
            case CHANGED:
                // When the alarms changed since the snapshot, the fallback action is run and no
                // status text is set here.
                fallbackAction.run();
                break;
            case INVALID_SHIFT:
                // On a rejected shift, changedFlag is set, the successMessage text is shown in the
                // status view, and the primary action is disabled.
                changedFlag[0] = true;
                statusView.setText(successMessage);
                statusView.setVisibility(View.VISIBLE);
                busy.setPrimaryEnabled(false);
                break;
        }
    }
}
