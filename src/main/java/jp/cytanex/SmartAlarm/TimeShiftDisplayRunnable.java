/*
 * Refreshes a time-shift dialog from its current inputs. It turns the picker's hours and minutes
 * into a signed shift, lists the selected alarms' time range before the shift and, if the range
 * allows it, after the shift. It sets a warning that explains why a shift cannot apply and enables
 * the positive button only when the shift is allowed. flags, forward, selection and the picker are
 * all read on each run, so the runnable can be run again whenever one of them changes.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import app.alarm.ui.AlertDialogBuilder;

public final class TimeShiftDisplayRunnable implements Runnable {
    /**
     * When flags[0] is true, the positive button is disabled and all text updates are skipped.
     */
    public final boolean[] flags;
    public final AlertDialogBuilder dialog;
    public final Activity activity;
    public final AlarmTimeShift$Range range;
    public final AlarmTimeShiftSelection selection;
    public final int titleRes;
    /**
     * forward[0] true shifts later; false shifts earlier.
     */
    public final boolean[] forward;
    public final TimePicker picker;
    public final TextView summary;
    public final TextView warning;

    public TimeShiftDisplayRunnable(boolean[] flags, AlertDialogBuilder dialog, Activity activity,
            AlarmTimeShift$Range range, AlarmTimeShiftSelection selection, int titleRes,
            boolean[] forward, TimePicker picker, TextView summary, TextView warning) {
        this.flags = flags;
        this.dialog = dialog;
        this.activity = activity;
        this.range = range;
        this.selection = selection;
        this.titleRes = titleRes;
        this.forward = forward;
        this.picker = picker;
        this.summary = summary;
        this.warning = warning;
    }

    @Override
    public void run() {
        if (flags[0]) {
            dialog.setPositiveEnabled(false);
            return;
        }

        final int count = selection.ids.size();
        final boolean isForward = forward[0];
        final int hour = picker.getCurrentHour().intValue();
        final int minute = picker.getCurrentMinute().intValue();
        // The picker holds a shift amount in minutes, not a clock time; for example, 1:30 gives
        // 90, or -90 when shifting back.
        final int magnitude = hour * 60 + minute;
        final int deltaMinutes = isForward ? magnitude : -magnitude;
        final AlarmTimeShift$Range r = range;
        // The Range decides whether the signed delta is allowed; start and end are the earliest
        // and latest times as minutes since midnight.
        final boolean canApply = r.allows(deltaMinutes);
        final int minTime = r.min;
        final int maxTime = r.max;

        StringBuilder message = new StringBuilder();
        message.append(activity.getString(titleRes, count)).append("\n");
        String beforeStart = Alarms.formatTimeforTimeSetting(activity, minTime / 60, minTime % 60);
        // One time is shown when start equals end; otherwise a start-to-end range is shown.
        message.append(activity.getString(R.string.shift_alarm_time_before,
                minTime != maxTime
                ? activity.getString(R.string.shift_alarm_time_range, beforeStart,
                        Alarms.formatTimeforTimeSetting(activity, maxTime / 60, maxTime % 60))
                : beforeStart));

        String afterText = "";
        if (canApply) {
            // Both ends move by the same delta; for example, a range of 420 to 480 shifted by 90
            // becomes 510 to 570, shown as 8:30 to 9:30.
            int afterStart = minTime + deltaMinutes;
            int afterEnd = deltaMinutes + maxTime;
            String afterStartText = Alarms.formatTimeforTimeSetting(activity, afterStart / 60, afterStart % 60);
            afterText = "\n" + activity.getString(R.string.shift_alarm_time_after,
                    afterStart == afterEnd ? afterStartText
                    : activity.getString(R.string.shift_alarm_time_range, afterStartText,
                            Alarms.formatTimeforTimeSetting(activity, afterEnd / 60, afterEnd % 60)));
        }

        final String displayText = message.append(afterText).toString();
        summary.setText(displayText);

        // 1439 is 23:59, so a range from 0 to 1439 leaves no room in either direction. This
        // warning takes precedence over the other two.
        if (minTime == 0 && (1439 - maxTime) == 0) {
            warning.setText(R.string.shift_alarm_time_no_room);
        } else if (magnitude == 0) {
            warning.setText(R.string.shift_alarm_time_choose_amount);
        } else if (!canApply) {
            // Names the edge that would cross the day: the latest time when shifting forward, the
            // earliest when shifting back.
            int anchor = isForward ? maxTime : minTime;
            warning.setText(activity.getString(R.string.shift_alarm_time_crosses_day,
                    Alarms.formatTimeforTimeSetting(activity, anchor / 60, anchor % 60)));
        }

        // When the shift is allowed, any text set above is hidden, because visibility follows
        // canApply alone.
        warning.setVisibility(canApply ? View.GONE : View.VISIBLE);
        dialog.setPositiveEnabled(canApply);
    }
}
