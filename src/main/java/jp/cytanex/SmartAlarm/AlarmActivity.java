/*
 * Runs a real ringing alarm on top of AlarmTestActivity: it snoozes, stops, posts the ringing and
 * snoozed notifications, and schedules the next wake-up through AlarmManager. When changeSnooze is
 * set, snoozeAlarmWithHistoryCause opens a 20-second selection window. The window lives in
 * snoozeSelectionDeadline, snoozeSelectionPending and snoozeFinished, and the static builders show
 * one snooze dialog at a time in snoozeTimeDialog: quick choices, a preset grid or a time picker.
 * Every way out funnels into finishSnoozeTimeSelection, stopFromSnoozeSelection or
 * cancelSnoozeSelection, which set the flags, cancel the countdown and dismiss the dialogs.
 * Without changeSnooze, snoozeSet schedules at once. isSnoozeIntervalAvailable greys out choices
 * when snooze is counted from the alarm's start time.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.LinkedHashMap;

import compat.NotificationChannelHelper;
import app.alarm.ui2.AlarmActionRunnable;
import app.alarm.ui2.AlarmClickListener;
import app.alarm.ui2.ClearTextLongClickListener;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.DismissListener;
import app.alarm.ui2.DismissListener2;
import app.alarm.ui2.DispatchRunnable;
import app.alarm.ui2.SettingsUtils;
import androidx.core.app.NotificationCompat;

public class AlarmActivity extends AlarmTestActivity {
    /**
     * The snooze dialog now on screen, or null. Each builder dismisses the previous one before
     * storing its own, so only one is ever open.
     */
    public DialogBuilder snoozeTimeDialog;
    /**
     * Bound to the main looper; stopSnoozeTimeDialogCountdown uses it to remove the pending
     * countdown callback.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The countdown task of the current dialog. It is kept so that it can be removed from
     * mainHandler, and it is null when no countdown is running.
     */
    public Runnable snoozeCountdownTask;
    /**
     * Non-null while the stop confirmation dialog is open; showStopConfirmDialog checks it so that
     * repeated presses don't stack dialogs.
     */
    public DialogBuilder stopAlarmDialog;
    /**
     * True from the moment snoozeAlarmWithHistoryCause opens a selection window until a path ends
     * it. It is volatile so that checks made outside the synchronized block see the latest value.
     */
    public volatile boolean snoozeSelectionPending;
    /**
     * Set once the selection has been resolved. The dialog builders and finishSnoozeTimeSelection
     * then do nothing, which makes a second tap or a late timeout harmless. Only
     * cancelSnoozeSelection sets it back to false.
     */
    public volatile boolean snoozeFinished;
    /**
     * SystemClock.elapsedRealtime() value at which the selection expires, 20000 ms after it
     * opened. Zero or a negative value counts as already expired.
     */
    public long snoozeSelectionDeadline;
    /**
     * Built from the history cause when the selection opens, and run by finishSnoozeTimeSelection
     * around the dispatch of the chosen snooze.
     */
    public AlarmHistoryOperation pendingHistoryOperation = AlarmHistoryOperation.UNKNOWN;
    /**
     * Remaining timer state captured only for user-requested snoozes. cancelSnoozeSelection hands
     * it back to resume the timers; finishing or stopping drops it.
     */
    public PausedAlarmTimers pausedAlarmTimers;
    /**
     * True when the selection was opened with cause "USER". It switches the exit control to a
     * cancel button and is the only case in which timers are paused rather than just cancelled.
     */
    public boolean userSnoozeRequested;
    /**
     * Decided when the snooze starts and consumed by snoozeSet, which opens
     * SnoozeTimeChangeActivity once and then clears it.
     */
    public boolean openTimeChangeAfterSnooze;
    // Set once the snooze count of the ringing alarm has been raised, so a second snooze path
    // does not count it again.
    public boolean snoozeCounted;
    /**
     * Preset intervals in minutes, the same 21 values, in the same order, as the grid in
     * _access$400. findTimeoutSnoozeInterval walks exactly these 21 entries.
     */
    public static final int[] snoozeIntervalOptions = new int[]{
        1, 2, 3, 5, 10, 15, 20, 30, 45, 60, 120, 180, 240, 300,
        360, 420, 480, 540, 600, 660, 720
    };

    /**
     * Builds the quick-choice dialog: a countdown line, an optional start-based note, the
     * configured interval, a row with +5 and +10 minutes, an "other times" button and the exit
     * control. It stops any running countdown and dismisses the current dialog first, and the
     * guard makes it a no-op once the selection is over or the activity is finishing.
     */
    public static void _access$000(AlarmActivity activity) {
        if (!activity.snoozeFinished && !activity.isFinishing()) {
            activity.stopSnoozeTimeDialogCountdown();
            activity.dismissSnoozeTimeDialog();
            DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(SettingsUtils.dpToPixels(activity, 22), SettingsUtils.dpToPixels(activity, 4),
                    SettingsUtils.dpToPixels(activity, 22), SettingsUtils.dpToPixels(activity, 22));
            // The countdown line is added first so it sits at the top; its TextView is kept for
            // the countdown task started at the end.
            TextView countdownView = activity.addSnoozeTimeCountdownView(layout, theme);
            activity.addStartBasedUnavailableInfo(layout, theme);
            int configuredMinutes = activity.getConfiguredSnoozeIntervalMinutes();
            // getSnoozeDisplayTime(0) labels the configured interval itself. The +5 and +10 labels
            // below use the same base, so each label matches the minutes passed to its
            // availability check further down.
            TextView defaultButton = activity.createSnoozeTimeButton(theme, activity.getSnoozeDisplayTime(0));
            defaultButton.setOnClickListener(new AlarmActivityClosure3(configuredMinutes, defaultButton, activity));
            layout.addView(defaultButton, new LinearLayout.LayoutParams(-1, -2));
            LinearLayout extraRow = new LinearLayout(activity);
            extraRow.setOrientation(LinearLayout.HORIZONTAL);
            TextView plusFiveButton = activity.createSnoozeTimeButton(theme, activity.getSnoozeDisplayTime(5));
            plusFiveButton.setOnClickListener(new AlarmActivityClosure4(configuredMinutes, plusFiveButton, activity));
            extraRow.addView(plusFiveButton, new LinearLayout.LayoutParams(0, -2, 1.0F));
            TextView plusTenButton = activity.createSnoozeTimeButton(theme, activity.getSnoozeDisplayTime(10));
            plusTenButton.setOnClickListener(new AlarmActivityClosure5(configuredMinutes, plusTenButton, activity));
            LinearLayout.LayoutParams plusTenParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
            plusTenParams.leftMargin = SettingsUtils.dpToPixels(activity, 12);
            extraRow.addView(plusTenButton, plusTenParams);
            LinearLayout.LayoutParams extraRowParams = new LinearLayout.LayoutParams(-1, -2);
            extraRowParams.topMargin = SettingsUtils.dpToPixels(activity, 12);
            layout.addView(extraRow, extraRowParams);
            TextView otherTimesButton = activity.createSnoozeTimeButton(theme,
                    activity.getString(R.string.other_snooze_times));
            // This button leads away from the quick choices, and its enabled state is set by
            // updateCustomSnoozeButtonAvailability rather than by a minute value.
            otherTimesButton.setOnClickListener(new jp.cytanex.SmartAlarm.AlarmClickListener(activity, 1));
            LinearLayout.LayoutParams otherTimesParams = new LinearLayout.LayoutParams(-1, -2);
            otherTimesParams.topMargin = SettingsUtils.dpToPixels(activity, 12);
            layout.addView(otherTimesButton, otherTimesParams);
            activity.addSnoozeSelectionExit(layout, theme);
            // Availability is applied after all views exist, and with the same offsets as the
            // labels. For example, with a configured 10 minutes the checks use 10, 15 and 20.
            activity.updateSnoozeTimeButtonAvailability(defaultButton, configuredMinutes);
            activity.updateSnoozeTimeButtonAvailability(plusFiveButton, configuredMinutes + 5);
            activity.updateSnoozeTimeButtonAvailability(plusTenButton, configuredMinutes + 10);
            activity.updateCustomSnoozeButtonAvailability(otherTimesButton);
            DialogBuilder builder = new DialogBuilder(activity, theme);
            builder.setTitle(activity.getString(R.string.auto_snooze_time_set_title));
            builder.setBody(layout);
            // Outside taps, the back key and the dialog's own buttons are all disabled. The body
            // controls and the countdown timeout are then the only ways to leave the dialog.
            builder.disableCancelOnTouchOutside();
            builder.dialog.setCancelable(false);
            builder.hideButtons();
            // Stored before show() so that dismissSnoozeTimeDialog and onSnoozeDialogDismissed can
            // recognise this instance.
            activity.snoozeTimeDialog = builder;
            builder.show();
            // The timeout action receives every button. The countdown reads the shared deadline,
            // so switching dialogs does not restart the 20 seconds.
            activity.startSnoozeTimeDialogCountdown(activity.snoozeTimeDialog, countdownView,
                    new AlarmActivityClosure7(activity, defaultButton, configuredMinutes, plusFiveButton,
                            plusTenButton, otherTimesButton));
        }
    }

    /**
     * Handles a tap on a minute button. Time may have passed since the dialog was drawn, so
     * availability is checked again. A choice that has become unavailable is only greyed out and
     * the dialog stays open; otherwise the selection ends with cause "USER".
     */
    public static void _access$100_2(int minutes, TextView button, AlarmActivity activity) {
        if (!activity.snoozeFinished && !activity.isFinishing()) {
            if (!activity.isSnoozeIntervalAvailable(minutes)) {
                activity.updateSnoozeTimeButtonAvailability(button, minutes);
                return;
            }
            activity.finishSnoozeTimeSelection("USER", minutes);
        }
    }

    /**
     * The "DIALOG_TIMEOUT" cause makes finishSnoozeTimeSelection skip its deadline check and use
     * the given minutes as they are.
     */
    public static void access$1200(AlarmActivity activity, int minutes) {
        activity.finishSnoozeTimeSelection("DIALOG_TIMEOUT", minutes);
    }

    /**
     * Passes cause "USER". If the deadline has already passed, finishSnoozeTimeSelection discards
     * these minutes and uses the timeout choice instead.
     */
    public static void _access$1500_2(AlarmActivity activity, int minutes) {
        activity.finishSnoozeTimeSelection("USER", minutes);
    }

    /**
     * Builds the custom time-picker dialog. The picker runs in 24-hour mode, so an interval can
     * range from 1 to 1439 minutes (23:59). The start value is the configured interval clamped
     * into that range, and it is moved forward when that time is already too early.
     */
    public static void _access$1600(AlarmActivity activity, DialogTheme theme) {
        if (!activity.snoozeFinished && !activity.isFinishing()) {
            activity.stopSnoozeTimeDialogCountdown();
            activity.dismissSnoozeTimeDialog();
            int configuredMinutes = activity.getConfiguredSnoozeIntervalMinutes();
            int fallbackMinutes = 1439;
            // Clamping example: a configured 0 becomes 1, and 2000 becomes 1439.
            int initialMinutes = Math.max(1, Math.min(1439, configuredMinutes));
            if (!activity.isSnoozeIntervalAvailable(initialMinutes)) {
                // Pick the earliest interval that still lies in the future
                int earliestMinutes;
                // Only start-based mode can make an interval unavailable, so this branch works out
                // the smallest minute count that still lands in the future.
                if (!"1".equals(activity.pref.getString("keysnoozelaunchtiming", "0"))) {
                    earliestMinutes = 1;
                } else {
                    long baseTime = activity.alarm.time;
                    long baseMillis = baseTime <= 0L ? System.currentTimeMillis() : baseTime;
                    // Example: the alarm started 10 min 30 s ago. Then (630000 + 5000) / 60000
                    // truncates to 10, plus 1 gives 11 minutes, which lands 30 s from now and
                    // clears the 5 s margin.
                    earliestMinutes = Math.max(1,
                            (int) ((System.currentTimeMillis() + 5000L - baseMillis) / 60000L) + 1);
                    // An earliest value above 1439 cannot be shown on the picker. It becomes -1,
                    // the start value falls back to 1439, and the OK action is then disabled by
                    // the check below.
                    if (earliestMinutes > 1439) {
                        earliestMinutes = -1;
                    }
                }
                initialMinutes = earliestMinutes > 0 ? earliestMinutes : fallbackMinutes;
            }
            TimePicker picker = SettingsUtils.createTimePicker(activity, theme);
            picker.setIs24HourView(Boolean.TRUE);
            // Minutes are split for the picker, e.g. 95 becomes hour 1 and minute 35.
            picker.setCurrentHour(getCDHour(initialMinutes));
            picker.setCurrentMinute(getCDMinute(initialMinutes));
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(SettingsUtils.dpToPixels(activity, 20), SettingsUtils.dpToPixels(activity, 4),
                    SettingsUtils.dpToPixels(activity, 20), SettingsUtils.dpToPixels(activity, 12));
            TextView countdownView = activity.addSnoozeTimeCountdownView(layout, theme);
            activity.addStartBasedUnavailableInfo(layout, theme);
            activity.addSnoozeSelectionExit(layout, theme);
            // Shows the chosen time as a large line above the picker; the time-change listener
            // below keeps it in step.
            TextView selectedTimeView = SettingsUtils.createMessageView(activity, theme);
            selectedTimeView.setText(activity.getString(R.string.custom_timer_time,
                    Integer.valueOf(getCDHour(initialMinutes)), Integer.valueOf(getCDMinute(initialMinutes))));
            selectedTimeView.setTextSize(24.0F);
            selectedTimeView.setGravity(Gravity.CENTER);
            selectedTimeView.setPadding(0, 0, 0, SettingsUtils.dpToPixels(activity, 14));
            layout.addView(selectedTimeView, new LinearLayout.LayoutParams(-1, -2));
            LinearLayout pickerRow = new LinearLayout(activity);
            pickerRow.setGravity(Gravity.CENTER);
            pickerRow.addView(picker);
            pickerRow.setPadding(0, -SettingsUtils.dpToPixels(activity, 60), 0, -SettingsUtils.dpToPixels(activity, 60));
            layout.addView(pickerRow, new LinearLayout.LayoutParams(-1, -2));
            TextView hintView = SettingsUtils.createMessageView(activity, theme);
            hintView.setText(activity.getString(R.string.custom_snoozeinter_message));
            hintView.setTextSize(14.0F);
            hintView.setGravity(Gravity.LEFT);
            hintView.setPadding(0, SettingsUtils.dpToPixels(activity, 8), 0, 0);
            layout.addView(hintView, new LinearLayout.LayoutParams(-1, -2));
            // A one-element holder lets the OK, time-change and timeout closures reach the dialog.
            // They are created while the builder is still being set up, and the slot is filled
            // before any of them can run.
            DialogBuilder[] dialogHolder = new DialogBuilder[1];
            DialogBuilder builder = new DialogBuilder(activity, theme);
            builder.setTitle(activity.getString(R.string.custom_alarm_duration_setting));
            builder.setBody(layout);
            builder.disableCancelOnTouchOutside();
            builder.dialog.setCancelable(false);
            builder.addDismissingButton(activity.getString(R.string.setting_cancel_button),
                    new AlarmActivityClosure(activity, 2));
            // The OK button starts inactive; setPrimaryAction below turns it on or off from the
            // picker's initial value.
            builder.setInactivePrimaryButton(activity.getString(R.string.setting_ok_button),
                    new AlarmActivityClosure12(selectedTimeView, picker, activity, dialogHolder));
            // Width limits for this dialog, which holds a picker and is wider than the
            // quick-choice dialog.
            builder.maxWidthDp = 420;
            builder.horizontalMarginDp = 38;
            dialogHolder[0] = builder;
            picker.setOnTimeChangedListener(new AlarmActivityClosure14(activity, selectedTimeView, dialogHolder));
            DialogBuilder pickerDialog = dialogHolder[0];
            // Reads back the picker rather than using initialMinutes, so the state matches what
            // the picker shows. A picker at 0:00 counts as 1 minute, as in _access$1700.
            int hourMinutes = picker.getCurrentHour().intValue() * 60;
            boolean snoozeIntervalAvailable = activity.isSnoozeIntervalAvailable(Math.max(1,
                    picker.getCurrentMinute().intValue() + hourMinutes));
            // 0.42 alpha is the dimmed look that every availability check in this class uses for
            // an unavailable choice.
            selectedTimeView.setAlpha(snoozeIntervalAvailable ? 1.0F : 0.42F);
            pickerDialog.setPrimaryAction(snoozeIntervalAvailable, new AlarmActivityClosure(activity, 3));
            activity.snoozeTimeDialog = dialogHolder[0];
            activity.snoozeTimeDialog.show();
            // The timeout action receives the picker and the holder, so the value shown when time
            // runs out is available to it.
            activity.startSnoozeTimeDialogCountdown(dialogHolder[0], countdownView,
                    new AlarmActivityClosure15(selectedTimeView, picker, activity, dialogHolder));
        }
    }

    /**
     * Converts the picker to whole minutes with a floor of 1, e.g. 2:15 gives 135 and 0:00 gives
     * 1.
     */
    public static int _access$1700(TimePicker picker) {
        int hourMinutes = picker.getCurrentHour().intValue() * 60;
        return Math.max(1, picker.getCurrentMinute().intValue() + hourMinutes);
    }

    /**
     * Re-applies the picker dialog's availability after the picker changes: it dims the time line
     * and enables or disables OK, the same way as the initial setup in _access$1600.
     */
    public static void _access$1800(AlarmActivity activity, DialogBuilder dialog, TextView selectedTimeView, int minutes) {
        boolean snoozeIntervalAvailable = activity.isSnoozeIntervalAvailable(minutes);
        selectedTimeView.setAlpha(snoozeIntervalAvailable ? 1.0F : 0.42F);
        dialog.setPrimaryAction(snoozeIntervalAvailable, new AlarmActivityClosure(activity, 3));
    }

    /**
     * Builds the preset grid dialog: the countdown, an optional start-based note, the exit
     * control, the 21 presets three per row, and a wide custom button. Like the other builders, it
     * first stops the countdown and dismisses the current dialog.
     */
    public static void _access$400(AlarmActivity activity) {
        if (!activity.snoozeFinished && !activity.isFinishing()) {
            activity.stopSnoozeTimeDialogCountdown();
            activity.dismissSnoozeTimeDialog();
            // LinkedHashMap keeps insertion order, so the buttons run from 1 minute to 12 hours,
            // matching snoozeIntervalOptions.
            LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
            map.put(activity.getString(R.string.one_minutes), 1);
            map.put(activity.getString(R.string.two_minutes), 2);
            map.put(activity.getString(R.string.three_minutes), 3);
            map.put(activity.getString(R.string.five_minutes), 5);
            map.put(activity.getString(R.string.ten_minutes), 10);
            map.put(activity.getString(R.string.fifteen_minutes), 15);
            map.put(activity.getString(R.string.twenty_minutes), 20);
            map.put(activity.getString(R.string.thirty_minutes), 30);
            map.put(activity.getString(R.string.forty_five_minutes), 45);
            map.put(activity.getString(R.string.one_hour), 60);
            map.put(activity.getString(R.string.two_hours), 120);
            map.put(activity.getString(R.string.three_hours), 180);
            map.put(activity.getString(R.string.four_hours), 240);
            map.put(activity.getString(R.string.five_hours), 300);
            map.put(activity.getString(R.string.six_hours), 360);
            map.put(activity.getString(R.string.seven_hours), 420);
            map.put(activity.getString(R.string.eight_hours), 480);
            map.put(activity.getString(R.string.nine_hours), 540);
            map.put(activity.getString(R.string.ten_hours), 600);
            map.put(activity.getString(R.string.eleven_hours), 660);
            map.put(activity.getString(R.string.twelve_hours), 720);
            DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(SettingsUtils.dpToPixels(activity, 22), SettingsUtils.dpToPixels(activity, 4),
                    SettingsUtils.dpToPixels(activity, 22), SettingsUtils.dpToPixels(activity, 8));
            TextView countdownView = activity.addSnoozeTimeCountdownView(layout, theme);
            activity.addStartBasedUnavailableInfo(layout, theme);
            DialogBuilder[] dialogHolder = new DialogBuilder[1];
            activity.addSnoozeSelectionExit(layout, theme);
            // Three buttons per row
            int column = 0;
            LinearLayout rowLayout = null;
            for (String label : map.keySet()) {
                if (column == 0) {
                    rowLayout = new LinearLayout(activity);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-1, -2);
                    // The gap above a row is added only when something is already above it in the
                    // layout.
                    if (layout.getChildCount() > 0) {
                        rowLp.topMargin = SettingsUtils.dpToPixels(activity, 6);
                    }
                    layout.addView(rowLayout, rowLp);
                }
                int snoozeMinutes = map.get(label);
                TextView timeButton = SettingsUtils.createChipView(activity, theme, label, false);
                // Each preset is checked against its own minute value, so in start-based mode the
                // short presets may show dimmed while the long ones stay active.
                activity.updateSnoozeTimeButtonAvailability(timeButton, snoozeMinutes);
                timeButton.setOnClickListener(new AlarmActivityClosure9(activity, snoozeMinutes));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1.0F);
                // Only the second and third buttons in a row get a left gap, so the rows stay
                // flush with the layout edges.
                if (column > 0) {
                    lp.leftMargin = SettingsUtils.dpToPixels(activity, 8);
                }
                rowLayout.addView(timeButton, lp);
                column++;
                column %= 3;
            }
            TextView customButton = SettingsUtils.createChipView(activity, theme,
                    activity.getString(R.string.custom_snooze_time_option), false);
            // The custom button is enabled by the 1439-minute check, the longest value the picker
            // can produce.
            activity.updateCustomSnoozeButtonAvailability(customButton);
            customButton.setOnClickListener(new AlarmActivityClosure10(activity, customButton, dialogHolder, theme));
            LinearLayout.LayoutParams customLp = new LinearLayout.LayoutParams(-1, -2);
            customLp.topMargin = SettingsUtils.dpToPixels(activity, 8);
            layout.addView(customButton, customLp);
            DialogBuilder builder = new DialogBuilder(activity, theme);
            builder.setTitle(activity.getString(R.string.select_snooze_time));
            builder.setBody(layout);
            builder.disableCancelOnTouchOutside();
            builder.dialog.setCancelable(false);
            builder.addDismissingButton(activity.getString(R.string.setting_cancel_button),
                    new AlarmActivityClosure(activity, 1));
            builder.maxWidthDp = 420;
            builder.horizontalMarginDp = 38;
            dialogHolder[0] = builder;
            activity.snoozeTimeDialog = builder;
            builder.show();
            // Unlike the other two dialogs, no timeout action is passed here.
            activity.startSnoozeTimeDialogCountdown(dialogHolder[0], countdownView, null);
        }
    }

    /**
     * Static entry to re-apply a button's availability for the given minutes.
     */
    public static void access$500(int minutes, TextView button, AlarmActivity activity) {
        activity.updateSnoozeTimeButtonAvailability(button, minutes);
    }

    /**
     * Adds the control that leaves the selection without choosing a time. A user-requested snooze
     * gets a cancel button. Otherwise the control follows sStopbutton: 21 gets a slide control, 14
     * a long-press button, and 0 or 1 a tap button with different listeners. Any other mode adds
     * nothing, so the only way out is to pick a time or let the countdown run out.
     */
    private void addSnoozeSelectionExit(LinearLayout layout, DialogTheme theme) {
        boolean userRequested = this.userSnoozeRequested;
        if (!userRequested) {
            int mode = this.sStopbutton;
            if (mode != 0 && mode != 1 && mode != 14 && mode != 21) {
                return;
            }
        }
        View exitView;
        if (userRequested) {
            exitView = createSnoozeTimeButton(theme, getString(R.string.setting_cancel_button));
            exitView.setOnClickListener(new AlarmClickListener(this, 2));
        } else {
            int mode = this.sStopbutton;
            if (mode == 21) {
                int accentColor = theme.accentColor;
                AlarmActionRunnable slideAction = new AlarmActionRunnable(this, 0);
                exitView = new SlideAlarmButton(this, this, 0, "0",
                        getString(R.string.alarm_stop_title),
                        getString(R.string.alarm_slide_to_stop), accentColor, slideAction, true);
            } else {
                exitView = createSnoozeTimeButton(theme,
                        mode == 14 ? getString(R.string.snooze_time_stop_long_press)
                        : getString(R.string.alarm_stop_title));
                // The field is read again here; its value chooses between the long-press listener
                // and the two tap listeners.
                int currentMode = this.sStopbutton;
                if (currentMode == 14) {
                    exitView.setOnLongClickListener(new ClearTextLongClickListener(this, 0));
                } else if (currentMode == 1) {
                    exitView.setOnClickListener(new AlarmClickListener(this, 0));
                } else {
                    exitView.setOnClickListener(new AlarmClickListener(this, 1));
                }
            }
        }
        // The control is a fixed 52 dp tall, the same as the minimum height of the snooze buttons,
        // and it sits 12 dp below the content above.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(this, 52));
        lp.topMargin = SettingsUtils.dpToPixels(this, 12);
        layout.addView(exitView, lp);
    }

    /**
     * Adds the countdown line and returns it for the countdown task. Its first text is formatted
     * with 20, the same number of seconds as the 20000 ms window opened in
     * snoozeAlarmWithHistoryCause.
     */
    private TextView addSnoozeTimeCountdownView(LinearLayout layout, DialogTheme theme) {
        TextView message = SettingsUtils.createMessageView(this, theme);
        message.setText(getString(R.string.auto_snooze_time_set_message, Integer.valueOf(20)));
        message.setTextSize(20.0F);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 0, 0, SettingsUtils.dpToPixels(this, 16));
        layout.addView(message, new LinearLayout.LayoutParams(-1, -2));
        return message;
    }

    /**
     * The note is shown only when keysnoozelaunchtiming is "1", which is the only mode in which
     * isSnoozeIntervalAvailable can refuse a time.
     */
    private void addStartBasedUnavailableInfo(LinearLayout layout, DialogTheme theme) {
        if (!"1".equals(pref.getString("keysnoozelaunchtiming", "0"))) {
            return;
        }
        TextView info = SettingsUtils.createMessageView(this, theme);
        info.setText(R.string.snooze_start_based_unavailable_info);
        info.setTextSize(13.0F);
        info.setPadding(0, 0, 0, SettingsUtils.dpToPixels(this, 12));
        layout.addView(info, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Snooze buttons are chips with a 52 dp minimum height, matching the exit control's height.
     */
    private TextView createSnoozeTimeButton(DialogTheme theme, String text) {
        TextView button = SettingsUtils.createChipView(this, theme, text, false);
        button.setMinHeight(SettingsUtils.dpToPixels(this, 52));
        return button;
    }

    /**
     * Does nothing when no snooze dialog is stored, and clears the field so later checks see that
     * none is open.
     */
    final void dismissSnoozeTimeDialog() {
        DialogBuilder dialog = this.snoozeTimeDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.snoozeTimeDialog = null;
        }
    }

    /**
     * Chooses the minutes used when the selection runs out. The configured interval is used if it
     * is still available. Otherwise the result is the smallest available value among configured+5,
     * configured+10 and the 21 presets, or -1 when none is available.
     */
    final int findTimeoutSnoozeInterval(int configuredMinutes) {
        if (isSnoozeIntervalAvailable(configuredMinutes)) {
            return configuredMinutes;
        }
        int[] candidates = {configuredMinutes + 5, configuredMinutes + 10};
        int index = 0;
        int shortest = Integer.MAX_VALUE;
        // Example: start-based mode, the alarm started 25 minutes ago, configured 10. Then 10, 15
        // and 20 all fall in the past, and the first available preset is 30, so 30 is returned.
        for (int c = 0; c < 2; c++) {
            int candidate = candidates[c];
            if (isSnoozeIntervalAvailable(candidate)) {
                shortest = Math.min(shortest, candidate);
            }
        }
        for (; index < 21; index++) {
            int option = snoozeIntervalOptions[index];
            if (isSnoozeIntervalAvailable(option)) {
                shortest = Math.min(shortest, option);
            }
        }
        // MAX_VALUE is left only when no candidate was available, and -1 sends
        // finishSnoozeTimeSelection down its non-positive branch.
        if (shortest == Integer.MAX_VALUE) {
            return -1;
        }
        return shortest;
    }

    /**
     * Ends the selection with a chosen interval. Any call after the first one, or any call during
     * finishing, is ignored. A non-timeout call that arrives after the deadline is replaced by the
     * timeout choice, so a late tap cannot override the timeout.
     */
    final void finishSnoozeTimeSelection(String historyCause, int minutes) {
        if (!snoozeFinished && !isFinishing()) {
            if (!"DIALOG_TIMEOUT".equals(historyCause)) {
                long deadline = this.snoozeSelectionDeadline;
                long nowMillis = SystemClock.elapsedRealtime();
                if (deadline <= 0L || nowMillis >= deadline) {
                    minutes = findTimeoutSnoozeInterval(getConfiguredSnoozeIntervalMinutes());
                    historyCause = "DIALOG_TIMEOUT";
                }
            }
            // The flags are set before the dialogs are dismissed, so any path re-entered while
            // tearing down finds the selection already closed.
            snoozeFinished = true;
            snoozeSelectionPending = false;
            // Dropping the paused timers means nothing later resumes the ringing timers once a
            // snooze has been chosen.
            pausedAlarmTimers = null;
            stopSnoozeTimeDialogCountdown();
            DialogBuilder stopDialog = this.stopAlarmDialog;
            if (stopDialog != null) {
                stopDialog.dismiss();
                this.stopAlarmDialog = null;
            }
            dismissSnoozeTimeDialog();
            AlarmHistoryOperation operation = this.pendingHistoryOperation;
            // A positive value dispatches that many minutes. Zero or -1, for example from
            // findTimeoutSnoozeInterval with nothing available, takes the other dispatch.
            if (minutes > 0) {
                AlarmHistoryOperation.run(operation, new DispatchRunnable(minutes, 0, this, historyCause));
                return;
            }
            AlarmHistoryOperation.run(operation, new app.tasks.DispatchRunnable(this, 3, historyCause));
        }
    }

    /**
     * Whole hours of a minute count, e.g. 135 gives 2. Values under 60, including zero and
     * negatives, give 0.
     */
    static int getCDHour(int customTime) {
        int retval = 0;
        if (customTime >= 60) {
            retval = (int)Math.floor((int)customTime/60);
        }
        return retval;
    }

    /**
     * Minutes left over after whole hours, e.g. 135 gives 15 and 45 gives 45. Zero or a negative
     * value gives 0.
     */
    static int getCDMinute(int customTime) {
        int retval = 0;
        if (customTime >= 1) {
            retval = (int) Math.floor(customTime%60);
        }
        return retval;
    }

    /**
     * ssnoozeinter holds minutes, except for -2, which means the custom value. That value is
     * divided by 60 to get minutes, e.g. 5400 gives 90, and 5430 also gives 90 because the
     * division truncates. A non-numeric string makes parseInt throw.
     */
    final int getConfiguredSnoozeIntervalMinutes() {
        if (Integer.parseInt(ssnoozeinter) != -2) {
            return Integer.parseInt(ssnoozeinter);
        }
        return Integer.parseInt(scustomsnoozeinter) / 60;
    }

    /**
     * Builds a button label for the configured interval plus quickMinute, with the base worked out
     * as in getConfiguredSnoozeIntervalMinutes. Example: 55 + 5 = 60 uses the whole-hour form with
     * 1; 55 + 10 = 65 uses the hour-and-minute form with 1 and 5; 20 + 5 = 25 uses the minute
     * form.
     */
    private String getSnoozeDisplayTime(int quickMinute) {
        int customTime;
        if (Integer.parseInt(ssnoozeinter) != -2) {
            customTime = Integer.parseInt(ssnoozeinter) + quickMinute;
        } else {
            customTime = Integer.parseInt(scustomsnoozeinter)/60 + quickMinute;
        }
        if (customTime < 60) {
            return getString(R.string.custom_timer_time_minute,
                Integer.valueOf(customTime));
        } else if (getCDMinute(customTime) == 0) {
            return getString(R.string.custom_timer_time_hour, Integer.valueOf(getCDHour(customTime)));
        } else {
            return getString(R.string.custom_timer_time, Integer.valueOf(getCDHour(customTime)), Integer.valueOf(getCDMinute(customTime)));
        }
    }

    /**
     * Each static stop entry tags the stop with how it was triggered. stopFromSnoozeSelection
     * still refuses it if the window is closed.
     */
    public static void stopByTap(AlarmActivity activity) {
        activity.stopFromSnoozeSelection("TAP");
    }

    /**
     * When keysnoozelaunchtiming is "1", snooze is measured from alarm.time (or from now when that
     * is 0 or negative), and the target must be more than 5 s ahead. Example: the alarm started 3
     * minutes ago; 3 minutes lands at now and is refused, while 4 lands 60 s ahead and is allowed.
     * In every other mode all intervals are allowed.
     */
    final boolean isSnoozeIntervalAvailable(int minutes) {
        // With start-based snooze the target time must still lie more than 5 seconds ahead
        if ("1".equals(pref.getString("keysnoozelaunchtiming", "0"))) {
            long baseTime = alarm.time;
            if (minutes * 60000L + (baseTime <= 0L ? System.currentTimeMillis() : baseTime)
                    <= System.currentTimeMillis() + 5000L) {
                return false;
            }
        }
        return true;
    }

    public static void stopByConfirm(AlarmActivity activity) {
        activity.stopFromSnoozeSelection("CONFIRM");
    }

    /**
     * Static entry that goes straight to snoozeSet, bypassing every selection check.
     */
    public static void applySnooze(AlarmActivity activity, int minutes, String historyCause) {
        activity.snoozeSet(historyCause, minutes);
    }

    /**
     * Reacts only if the dismissed dialog is still the current one. A replaced dialog's late
     * dismissal then cannot stop the new dialog's countdown or clear its field.
     */
    public static void onSnoozeDialogDismissed(AlarmActivity activity, DialogBuilder dialog) {
        if (activity.snoozeTimeDialog == dialog) {
            activity.stopSnoozeTimeDialogCountdown();
            activity.snoozeTimeDialog = null;
        }
    }

    public static void stopByLongPress(AlarmActivity activity) {
        activity.stopFromSnoozeSelection("LONG_PRESS");
    }

    /**
     * Backs out of a user-requested selection and resumes ringing. The paused timers are taken
     * before the field is cleared, so they can still be handed to the resume call. snoozeFinished
     * is true during teardown, which blocks the guarded paths, and false afterwards, so that a
     * later snooze can open a new selection.
     */
    public static void cancelSnoozeSelection(AlarmActivity activity) {
        if (activity.userSnoozeRequested && activity.selectionCanAcceptAction()) {
            PausedAlarmTimers pausedTimers = activity.pausedAlarmTimers;
            activity.pausedAlarmTimers = null;
            activity.snoozeSelectionPending = false;
            activity.snoozeFinished = true;
            activity.stopSnoozeTimeDialogCountdown();
            activity.dismissSnoozeTimeDialog();
            // snoozeAlarmWithHistoryCause cleared intent when it stopped the klaxon, so this
            // starts the alarm service again.
            activity.callService();
            activity.resumeAlarmTimersAfterSnoozeSelection(pausedTimers);
            activity.snoozeFinished = false;
        }
    }

    /**
     * Opens the stop confirmation only while the window accepts actions and no confirmation is
     * already open. Checking the window can itself end the selection by timeout.
     */
    public static void showStopConfirmDialog(AlarmActivity activity) {
        if (activity.selectionCanAcceptAction() && activity.stopAlarmDialog == null) {
            DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
            TextView message = SettingsUtils.createMessageView(activity, theme);
            message.setText(R.string.alarm_stop_message);
            DialogBuilder builder = new DialogBuilder(activity, theme);
            builder.setTitle(activity.getString(R.string.alarm_stop_title));
            builder.setBody(message);
            builder.disableCancelOnTouchOutside();
            builder.dialog.setCancelable(false);
            builder.addDismissingButton(activity.getString(R.string.negative_button_message), null);
            builder.setDismissingPrimaryButton(activity.getString(R.string.positive_button_message),
                    new AlarmActionRunnable(activity, 1));
            builder.dismissListener = new DismissListener(activity, 0);
            activity.stopAlarmDialog = builder;
            builder.show();
        }
    }

    public static void stopBySlide(AlarmActivity activity) {
        activity.stopFromSnoozeSelection("SLIDE");
    }

    /**
     * Returns true only while a selection is open, unresolved, and the activity is alive and
     * within the deadline. If the deadline has passed, it also finishes the selection with the
     * timeout choice before returning false, so calling it can have that side effect.
     */
    private boolean selectionCanAcceptAction() {
        if (!snoozeSelectionPending
            || snoozeFinished
            || isFinishing()) {
            return false;
        }
        long deadline = snoozeSelectionDeadline;
        long nowMillis = SystemClock.elapsedRealtime();
        if (deadline <= 0 || nowMillis >= deadline) {
            finishSnoozeTimeSelection(
                "DIALOG_TIMEOUT",
                findTimeoutSnoozeInterval(getConfiguredSnoozeIntervalMinutes())
            );
            return false;
        }
        return true;
    }

    /**
     * Schedules the snooze and shows it. It raises the snooze count once, sets the snooze flag,
     * and arms an AlarmManager broadcast. It then posts a message, records history, posts an
     * ongoing notification and saves the new time. Last, it optionally opens the time-change
     * screen and finishes the screen.
     */
    private void snoozeSet(
        String historyCause,
        int requestedSnoozeMinutes
    ) {
        //Set Alarm Monitor
        cleartimeovernotification();
        android.app.NotificationManager notificationManager;
        // The count is raised only on the first call; snoozeCounted stays set, so later snoozes of
        // the same ringing do not add again.
        if (!snoozeCounted) {
            alarm.addSnoozeTimes(alarm.alarmId);
        }
        snoozeCounted = true;
        alarm.enableSnoozeFlag(this,true,alarm.alarmId);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent fIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        fIntent.putExtra("alarmid", alarmID);
        AlarmHistoryRecorder.prepare(
            fIntent,
            Integer.parseInt(alarmID),
            "SNOOZE",
            getIntent()
        );
        // The request code 1000 + id keeps this alarm intent apart from the cancel-snooze
        // broadcast below, which uses the bare id.
        PendingIntent sender = PendingIntent.getBroadcast(
            getApplicationContext(),
            (int)(1000 + Integer.parseInt(alarmID)),
            fIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar snoozeTime = Calendar.getInstance();
        String msg;
        long snoozeBaseTimeMillis;
        int resolvedSnoozeMinutes;

        // Zero or a negative value means no specific choice was made, for example the direct call
        // from snoozeAlarmWithHistoryCause, so the configured interval is used.
        if (requestedSnoozeMinutes > 0) {
            resolvedSnoozeMinutes = requestedSnoozeMinutes;
        } else {
            resolvedSnoozeMinutes = getConfiguredSnoozeIntervalMinutes();
        }
        // In mode "0" the snooze runs from now, with seconds cut off except for quick timers.
        // Example: now is 7:03:42 and the snooze is 10 minutes, so it rings at 7:13:00. Any other
        // value counts from the alarm's own time instead.
        if ("0".equals(pref.getString("keysnoozelaunchtiming","0"))) {
            snoozeBaseTimeMillis = System.currentTimeMillis();
            snoozeTime.setTimeInMillis(snoozeBaseTimeMillis);
            if (!Alarms.isQuickTimerId(Integer.parseInt(alarmID))) {
                snoozeTime.set(Calendar.SECOND, 0);
                snoozeTime.set(Calendar.MILLISECOND, 0);
            }
            snoozeTime.add(Calendar.MINUTE, resolvedSnoozeMinutes);
            // Below API 23, setExact is used; from 23 on, setAlarmClock is used, which also gives
            // the system an intent for showing the alarm.
            if (Build.VERSION.SDK_INT < 23) {
                am.setExact(AlarmManager.RTC_WAKEUP, snoozeTime.getTimeInMillis(), sender);
            } else {
                am.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(
                        snoozeTime.getTimeInMillis(),
                        Alarms.createAlarmShowIntent(AlarmActivity.this)),
                    sender);
            }
            // The toast-style text is a duration: minutes below an hour, whole hours such as 120
            // giving 2, or hours and minutes such as 90 giving 1 and 30.
            if (resolvedSnoozeMinutes < 60) {
                msg = getString(R.string.alarm_alert_snooze_set, resolvedSnoozeMinutes);
            } else {
                if (getCDMinute(resolvedSnoozeMinutes) == 0) {
                    msg = getString(R.string.alarm_alert_snooze_set_overhour, Integer.valueOf(getCDHour(resolvedSnoozeMinutes)));
                } else {
                    msg = getString(R.string.alarm_alert_snooze_set_overhour_custom, Integer.valueOf(getCDHour(resolvedSnoozeMinutes)), Integer.valueOf(getCDMinute(resolvedSnoozeMinutes)));
                }
            }

        } else {
            // Start-based example: the alarm is at 7:00 and the snooze is 10 minutes, so it rings
            // at 7:10 however late the choice is made. The message shows that clock time instead
            // of a duration.
            snoozeBaseTimeMillis = alarm.time;
            if (snoozeBaseTimeMillis <= 0) {
                snoozeBaseTimeMillis = System.currentTimeMillis();
            }
            snoozeTime.setTimeInMillis(snoozeBaseTimeMillis + (long) resolvedSnoozeMinutes * 60000);
            if (Build.VERSION.SDK_INT < 23) {
                am.setExact(AlarmManager.RTC_WAKEUP, snoozeTime.getTimeInMillis(), sender);
            } else {
                am.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(snoozeTime.getTimeInMillis(), Alarms.createAlarmShowIntent(AlarmActivity.this)),
                    sender);
            }
            msg = getString(R.string.alarm_alert_snooze_set_first,
                    Alarms.formatTimeonlytime(this, snoozeTime)
                    + Alarms.formatTimeonlyampm(this, snoozeTime));
        }

        Message snoozeMsg = new Message();
        snoozeMsg.obj = msg;
        // Message.obtain(Message) sends a copy of snoozeMsg with the text as its obj.
        handler.sendMessage(Message.obtain(snoozeMsg));
        AlarmHistoryRecorder.registered(
            this,
            fIntent,
            Integer.parseInt(alarmID),
            snoozeTime.getTimeInMillis(),
            historyCause,
            "UNKNOWN"
        );

        // Notification
        String notificationText = getString(R.string.alarm_notify_snooze_label, alarm.getLabelOrDefault(this,alarmID));
        String snooze_text;
        // The notification wording depends on whether a scheduled snooze can still be changed.
        if (Alarms.canChangeScheduledSnooze(this)) {
            snooze_text = getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(this, snoozeTime));
        } else {
            snooze_text = getString(R.string.alarm_notify_snooze_text, Alarms.formatTime(this, snoozeTime));
        }
        Intent dismissIntent = new Intent(getApplicationContext(), SnoozeNotificationReceiver.class);
        dismissIntent.setAction("cancel_snooze");
        dismissIntent.putExtra("alarm_id", alarmID);
        PendingIntent cancelSnoozePendingIntent = PendingIntent.getBroadcast(
            getApplicationContext(),
            Integer.parseInt(alarmID),
            dismissIntent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationManager =
            (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel =
                    NotificationChannelHelper.createChannel(this.getString(R.string.notificaton_category));
            NotificationChannelHelper.configureChannel(mChannel);
            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(this, "NOTIFICATION");
        } else {
            builder = new NotificationCompat.Builder(this, (String) null);
        }

        // Tapping the notification fires the cancel-snooze broadcast for this alarm.
        builder.setContentIntent(cancelSnoozePendingIntent);
        builder.setTicker(notificationText);
        builder.setSmallIcon(R.drawable.alarm_icon);
        builder.setContentTitle(notificationText);
        builder.setContentText(snooze_text);
        builder.setOngoing(true);
        // The notification is cleared on tap only in stop modes 0, 14 and 21, and only when the
        // scheduled snooze cannot be changed; otherwise it stays.
        if ((this.sStopbutton == 0 || this.sStopbutton == 14 || this.sStopbutton == 21) && !Alarms.canChangeScheduledSnooze(this)) {
            builder.setAutoCancel(true);
        }
        // The notification is posted under the alarm ID, so each alarm has one snooze notification
        // that a later post replaces.
        notificationManager.notify(Integer.parseInt(alarmID), builder.build());

        SettingsUtils.appendLogToFile(this,"SnoozeSet\t" + snoozeTime.getTime().toString() + "\talarmID:" + alarmID);
        // The snooze time is saved as the alarm's stored time, the same value passed to
        // AlarmManager.
        alarm.saveTime(Integer.parseInt(alarmID),snoozeTime.getTimeInMillis());

        Thread thread = new Thread(new AlarmActivityClosure(this, 4));
        thread.start();

        if (openTimeChangeAfterSnooze) {
            Intent snoozeIntent = new Intent(this, SnoozeTimeChangeActivity.class);
            snoozeIntent.putExtra("alarmid",alarmID);
            snoozeIntent.putExtra(
                "show_snooze_countdown",
                true
            );
            startActivity(snoozeIntent);
        }
        // The flag is cleared whether or not the screen was opened, so the next snooze decides
        // afresh.
        openTimeChangeAfterSnooze = false;
        finishSteps();
    }

    /**
     * Starts the countdown for a dialog. Any running countdown is removed first, so only one task
     * exists. It uses the shared deadline, so the time left carries over between dialogs. The
     * first tick runs synchronously, and the stored reference lets stopSnoozeTimeDialogCountdown
     * remove it later.
     */
    private void startSnoozeTimeDialogCountdown(DialogBuilder dialog, TextView countdownView, Runnable onTimeout) {
        stopSnoozeTimeDialogCountdown();
        long deadline = this.snoozeSelectionDeadline;
        dialog.dismissListener = new DismissListener2(this, dialog, 0);
        AlarmActivityClosure8 countdownTask = new AlarmActivityClosure8(this, dialog, deadline, onTimeout, countdownView);
        snoozeCountdownTask = countdownTask;
        countdownTask.run();
    }

    /**
     * Stops the alarm from inside the selection. It does nothing if the window no longer accepts
     * actions, which may mean the timeout has just fired. It tears down like
     * finishSnoozeTimeSelection, then records the stop under "SNOOZE_TIME_DIALOG" with the given
     * cause.
     */
    private void stopFromSnoozeSelection(String historyCause) {
        if (!selectionCanAcceptAction()) {
            return;
        }
        snoozeFinished = true;
        snoozeSelectionPending = false;
        // Clearing the paused timers keeps them from being resumed after the stop.
        pausedAlarmTimers = null;
        stopSnoozeTimeDialogCountdown();
        DialogBuilder stopDialog = this.stopAlarmDialog;
        if (stopDialog != null) {
            stopDialog.dismiss();
            this.stopAlarmDialog = null;
        }
        dismissSnoozeTimeDialog();
        AlarmHistoryOperation.run(new AlarmHistoryOperation("SNOOZE_TIME_DIALOG", historyCause),
                new AlarmActionRunnable(this, 2));
    }

    /**
     * Safe to call repeatedly: it does nothing when no countdown is stored.
     */
    final void stopSnoozeTimeDialogCountdown() {
        Runnable countdownTask = this.snoozeCountdownTask;
        if (countdownTask != null) {
            mainHandler.removeCallbacks(countdownTask);
            this.snoozeCountdownTask = null;
        }
    }

    final void updateCustomSnoozeButtonAvailability(TextView button) {
        // 1439 minutes (23:59) is the longest time the picker offers. If even that is unavailable,
        // no picker value can be accepted, so the custom button is disabled.
        boolean snoozeIntervalAvailable = isSnoozeIntervalAvailable(1439);
        button.setEnabled(snoozeIntervalAvailable);
        button.setAlpha(snoozeIntervalAvailable ? 1.0F : 0.42F);
    }

    final void updateSnoozeTimeButtonAvailability(TextView button, int minutes) {
        boolean snoozeIntervalAvailable = isSnoozeIntervalAvailable(minutes);
        button.setEnabled(snoozeIntervalAvailable);
        button.setAlpha(snoozeIntervalAvailable ? 1.0F : 0.42F);
    }

    // A real alarm: marks the alarm and its screen as going, and clears both when it ends.
    @Override
    protected final boolean isTest() {
        return false;
    }

    @Override
    public final void callService() {
        // The service is started only when no klaxon intent is held. It carries the launching
        // intent's history extras and the alarm ID.
        if (intent == null) {
            Intent intent = new Intent(getApplicationContext(), AlarmKlaxon.class);
            AlarmHistoryRecorder.copy(getIntent(), intent);
            intent.putExtra("alarmid", alarmID);
            startRealAlarmService(intent);
        }
    }

    /**
     * Posts the ringing notification under the fixed ID 11324; tapping it brings this activity
     * back with the same alarm and klaxon session. When keysmartwatchnoti is on, a second
     * notification with snooze and stop actions goes out under ID 12467.
     */
    @Override
    public final void createNotification() {
        Context applicationContext = getApplicationContext();
        String labelOrDefault = alarm.getLabelOrDefault(applicationContext, alarmID);
        String notificationText = getString(R.string.alarm_notification_text);
        Intent intent = new Intent(getApplicationContext(), AlarmActivity.class);
        intent.putExtra("alarmid", alarmID);
        intent.putExtra("alarm_klaxon_session_id", klaxonSessionId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int sdkInt = Build.VERSION.SDK_INT;
        NotificationCompat.Builder builder;
        if (sdkInt >= 26) {
            NotificationChannel channel = NotificationChannelHelper.createChannel(
                    getString(R.string.notificaton_category));
            NotificationChannelHelper.configureChannel(channel);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(this, "NOTIFICATION");
        } else {
            builder = new NotificationCompat.Builder(this, (String) null);
        }
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.alarm_icon);
        builder.setContentTitle(labelOrDefault);
        builder.setContentText(notificationText);
        notificationManager.notify(11324, builder.build());
        if (pref.getBoolean("keysmartwatchnoti", false)) {
            String watchLabel = alarm.getLabelOrDefault(applicationContext, alarmID);
            Intent snoozeIntent = new Intent(this, AlarmTestActivity.SnoozeReceiver.class);
            snoozeIntent.putExtra("alarm_klaxon_session_id", klaxonSessionId);
            // Snooze and stop share the alarm ID as request code. They point at different receiver
            // classes, so their pending intents stay distinct.
            PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(this, Integer.parseInt(alarmID),
                    snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Intent stopIntent = new Intent(this, AlarmTestActivity.StopReceiver.class);
            stopIntent.putExtra("alarm_klaxon_session_id", klaxonSessionId);
            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, Integer.parseInt(alarmID),
                    stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder watchBuilder;
            if (sdkInt >= 26) {
                NotificationChannel channel = NotificationChannelHelper.createSmartwatchChannel(
                        getString(R.string.notificaton_smartwatch));
                NotificationChannelHelper.configureChannel(channel);
                notificationManager.createNotificationChannel(channel);
                watchBuilder = new NotificationCompat.Builder(this, "SMARTWATCH_NOTIFICATION");
            } else {
                watchBuilder = new NotificationCompat.Builder(this, (String) null);
            }
            watchBuilder.setContentIntent(contentIntent);
            watchBuilder.setSmallIcon(R.drawable.alarm_icon);
            watchBuilder.setContentText(watchLabel);
            watchBuilder.addAction(0, getString(R.string.alarm_snooze_text), snoozePendingIntent);
            watchBuilder.addAction(0, getString(R.string.alarm_stop_text), stopPendingIntent);
            notificationManager.notify(12467, watchBuilder.build());
        }
    }

    /**
     * The countdown, the confirmation and the snooze dialog are torn down before
     * super.onDestroy(), so no dialog outlives the activity and no countdown tick runs on a
     * destroyed screen.
     */
    @Override
    public final void onDestroy() {
        stopSnoozeTimeDialogCountdown();
        DialogBuilder stopDialog = this.stopAlarmDialog;
        if (stopDialog != null) {
            stopDialog.dismiss();
            this.stopAlarmDialog = null;
        }
        dismissSnoozeTimeDialog();
        super.onDestroy();
    }

    @Override
    public final void snoozeAlarm() {
        snoozeAlarmWithHistoryCause("USER");
    }

    /**
     * Starts a snooze. With changeSnooze off, it schedules the configured interval at once. With
     * it on, it opens the 20-second selection: it pauses (for "USER") or cancels the alarm timers,
     * stops the klaxon, remembers the history operation and continues on the UI thread. The
     * time-change decision is made first, and skipSnoozeTimeChange is consumed, on both paths.
     */
    public final void snoozeAlarmWithHistoryCause(String historyCause) {
        openTimeChangeAfterSnooze =
            Alarms.getSnoozeTimeChangeMode(this) == 2 && !skipSnoozeTimeChange;
        skipSnoozeTimeChange = false;
        if (changeSnooze) {
            // The check and the set happen under one lock, so two near-simultaneous snooze
            // requests cannot both open a selection; the second returns here.
            synchronized (this) {
                if (snoozeSelectionPending || snoozeFinished) {
                    return;
                }
                userSnoozeRequested = "USER".equals(historyCause);
                snoozeSelectionDeadline =
                    SystemClock.elapsedRealtime() + 20000;
                snoozeSelectionPending = true;
            }
            PausedAlarmTimers pausedTimers = null;
            if (userSnoozeRequested) {
                long nowMillis = SystemClock.elapsedRealtime();
                long silencingRemaining = -1;
                if (timer != null) {
                    long endAt = silencingEndAt;
                    // A missing end time gives -1. Otherwise the remaining time is at least 1 ms:
                    // 12000 ms left stays 12000, and an end 300 ms in the past gives 1, so an
                    // overdue timer is still restored.
                    silencingRemaining = endAt < 0 ? -1 : Math.max(1, endAt - nowMillis);
                }
                long stabilizationRemaining = -1;
                if (stabilizationTimer != null && stabilizationEndAt >= 0) {
                    stabilizationRemaining = Math.max(1, stabilizationEndAt - nowMillis);
                }
                pausedTimers = new PausedAlarmTimers(
                    silencingRemaining,
                    stabilizationRemaining,
                    timer5 != null
                );
                // The timers are cancelled only after their remaining times have been captured.
                cancelAlarmTimers();
            }
            pausedAlarmTimers = pausedTimers;
            // The klaxon is stopped for this session, and intent is cleared so that callService
            // can start it again if the selection is cancelled.
            if (intent != null) {
                AlarmKlaxonStopGuard.requestStop(this, klaxonSessionId);
                intent = null;
            }
            if (!userSnoozeRequested) {
                // A non-user snooze cancels the timers without saving them, so nothing resumes
                // later.
                cancelAlarmTimers();
            }
            pendingHistoryOperation =
                AlarmHistoryOperation.forCause(historyCause);
            runOnUiThread(new AlarmActivityClosure(this, 5));
            return;
        }
        // 0 makes snoozeSet fall back to the configured interval.
        snoozeSet(historyCause,0);
    }

    /**
     * Snoozes another alarm that rang at the same time as this one, loaded by its ID. Unlike
     * snoozeSet, it always raises the count, always counts from now, records no history and opens
     * no selection. The interval comes from that alarm's own settings, with -2 again meaning the
     * custom value divided by 60.
     */
    @Override
    public final void snoozeSetForSametimeAlarm(int id) {
        Alarm alarm = new Alarm(this, String.valueOf(id));
        int alarmId = alarm.alarmId;
        alarm.addSnoozeTimes(alarmId);
        alarm.enableSnoozeFlag(this, Boolean.TRUE, alarmId);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent fIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        fIntent.putExtra("alarmid", String.valueOf(id));
        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), id + 1000, fIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar snoozeTime = Calendar.getInstance();
        snoozeTime.setTimeInMillis(System.currentTimeMillis());
        // Seconds are cut off for normal alarms so that the snooze lands on a whole minute; quick
        // timers keep the exact offset.
        if (!Alarms.isQuickTimerId(id)) {
            snoozeTime.set(Calendar.SECOND, 0);
            snoozeTime.set(Calendar.MILLISECOND, 0);
        }
        String snoozeSetting = alarm.snoozeInterval;
        int parsedSnoozeSetting = Integer.parseInt(snoozeSetting);
        String customSnoozeSetting = alarm.customSnoozeInterval;
        if (parsedSnoozeSetting != -2) {
            snoozeTime.add(Calendar.MINUTE, Integer.parseInt(snoozeSetting));
        } else {
            snoozeTime.add(Calendar.MINUTE, Integer.parseInt(customSnoozeSetting) / 60);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 23) {
            am.setExact(AlarmManager.RTC_WAKEUP, snoozeTime.getTimeInMillis(), sender);
        } else {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(snoozeTime.getTimeInMillis(),
                    Alarms.createAlarmShowIntent(this)), sender);
        }
        int snoozeMinutes;
        if (Integer.parseInt(snoozeSetting) != -2) {
            snoozeMinutes = Integer.parseInt(snoozeSetting);
        } else {
            snoozeMinutes = Integer.parseInt(customSnoozeSetting) / 60;
        }
        // Same duration wording as snoozeSet: under 60 in minutes, whole hours, or hours and
        // minutes.
        String msg = snoozeMinutes < 60
                ? getString(R.string.alarm_alert_snooze_set, Integer.valueOf(snoozeMinutes))
                : getCDMinute(snoozeMinutes) == 0
                ? getString(R.string.alarm_alert_snooze_set_overhour,
                Integer.valueOf(getCDHour(snoozeMinutes)))
                : getString(R.string.alarm_alert_snooze_set_overhour_custom,
                Integer.valueOf(getCDHour(snoozeMinutes)), Integer.valueOf(getCDMinute(snoozeMinutes)));
        Message snoozeMsg = new Message();
        snoozeMsg.obj = msg;
        handler.sendMessage(Message.obtain(snoozeMsg));
        String notificationText = getString(R.string.alarm_notify_snooze_label,
                alarm.getLabelOrDefault(this, String.valueOf(id)));
        Intent dismissIntent = new Intent(getApplicationContext(), SnoozeNotificationReceiver.class);
        dismissIntent.setAction("cancel_snooze");
        dismissIntent.putExtra("alarm_id", String.valueOf(id));
        PendingIntent cancelSnoozePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id,
                dismissIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (sdkInt >= 26) {
            NotificationChannel channel = NotificationChannelHelper.createChannel(
                    getString(R.string.notificaton_category));
            NotificationChannelHelper.configureChannel(channel);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(this, "NOTIFICATION");
        } else {
            builder = new NotificationCompat.Builder(this, (String) null);
        }
        String snoozeText = Alarms.canChangeScheduledSnooze(this)
                ? getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(this, snoozeTime))
                : getString(R.string.alarm_notify_snooze_text, Alarms.formatTime(this, snoozeTime));
        builder.setContentIntent(cancelSnoozePendingIntent);
        builder.setTicker(notificationText);
        builder.setSmallIcon(R.drawable.alarm_icon);
        builder.setContentTitle(notificationText);
        builder.setContentText(snoozeText);
        builder.setOngoing(true);
        int mode = this.sStopbutton;
        if ((mode == 0 || mode == 14 || mode == 21) && !Alarms.canChangeScheduledSnooze(this)) {
            builder.setAutoCancel(true);
        }
        // Notified under the other alarm's ID, so it does not replace this alarm's own
        // notification.
        notificationManager.notify(id, builder.build());
        SettingsUtils.appendLogToFile(this, "SnoozeSetForSametimeAlarm\t" + snoozeTime.getTime().toString() + "\talarmID:" + id);
        alarm.saveTime(id, snoozeTime.getTimeInMillis());
    }

    @Override
    public final void stopAlarm() {
        stopAlarmWithHistoryCause("USER");
    }

    /**
     * Stops another alarm that rang at the same time. It is one-shot only when no repeat count and
     * no day, interval, nth-day, nth-weekday or pattern option is set; such an alarm is disabled,
     * has its time reset and may be deleted. Any other alarm is rescheduled through
     * Alarms.setNextAlert.
     */
    @Override
    public final void stopAlarmForSametimeAlarm(int id) {
        Alarm alarm = new Alarm(this, String.valueOf(id));
        SettingsUtils.appendLogToFile(this, "StopAlarmForSametimeAlarm\talarmID:" + id);
        if (pref.getInt("keyRepeat" + id, 0) <= 0 && !alarm.specifyEveryYearDay && !alarm.onlySpecifiedDays
                && !alarm.onlySpecifiedDays2 && !alarm.onlySpecifiedDays3 && !alarm.onlySpecifiedDays4
                && !alarm.onlySpecifiedDays5 && !alarm.onlySpecifiedDays6 && !alarm.onlySpecifiedDays7
                && !alarm.onlySpecifiedDays8 && !alarm.onlySpecifiedDays9 && !alarm.onlySpecifiedDays10
                && alarm.everyNDays <= 0L && alarm.nthDaysRepeat <= 0 && alarm.nthWeekdayRepeat <= 0
                && !alarm.repeatPatternEnabled) {
            Alarm.updateperf(this, Boolean.FALSE, String.valueOf(id), Boolean.TRUE, pref, "SYSTEM");
            alarm.resetTime(alarm.alarmId);
            if (alarm.deleteAfterDismiss) {
                alarm.deleteAlarm(String.valueOf(id));
            }
        } else {
            // Yearly example: the stored day is 5 March with the alarm at 7:00. Stopping it at
            // 8:00 on that day finds the time already past, so the stored day moves to 5 March
            // next year before rescheduling.
            if (alarm.specifyEveryYearDay && alarm.specifyDay != 0L) {
                Calendar savedSpecifyDay = Calendar.getInstance();
                savedSpecifyDay.setTimeInMillis(alarm.specifyDay);
                savedSpecifyDay.set(Calendar.HOUR_OF_DAY, pref.getInt("keyHour" + id, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                savedSpecifyDay.set(Calendar.MINUTE, pref.getInt("keyMinutes" + id, Calendar.getInstance().get(Calendar.MINUTE)));
                if (savedSpecifyDay.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    savedSpecifyDay.setTimeInMillis(alarm.specifyDay);
                    savedSpecifyDay.add(Calendar.YEAR, 1);
                    SharedPreferences.Editor savedSpecifyDayEditor = pref.edit();
                    savedSpecifyDayEditor.putLong("keyspecifyday" + id, savedSpecifyDay.getTimeInMillis());
                    savedSpecifyDayEditor.apply();
                }
            }
            Alarms.setNextAlert(id, this, "SYSTEM");
        }
        // The snooze flag is cleared on both paths, so the alarm is no longer treated as snoozed.
        alarm.enableSnoozeFlag(this, Boolean.FALSE, alarm.alarmId);
    }

    /**
     * Stops this alarm for good and records why. A one-shot alarm is disabled and its time reset,
     * and then either a timer start intent is launched or the alarm is deleted. A repeating alarm,
     * meaning a positive keyRepeat or any day-based option, is rescheduled; yearly alarms first
     * move their stored day on by a year if this year's time has passed.
     */
    public final void stopAlarmWithHistoryCause(String historyCause) {
        SettingsUtils.appendLogToFile(this,"StopAlarm\talarmID:" + alarmID);
        cleartimeovernotification();
        boolean shouldStopCompletely = false;
        if (pref.getInt("keyRepeat" + alarmID, 0) <= 0) {
            boolean savedRepeatConfigured =
                alarm.specifyEveryYearDay ||
                alarm.onlySpecifiedDays ||
                alarm.onlySpecifiedDays2 ||
                alarm.onlySpecifiedDays3 ||
                alarm.onlySpecifiedDays4 ||
                alarm.onlySpecifiedDays5 ||
                alarm.onlySpecifiedDays6 ||
                alarm.onlySpecifiedDays7 ||
                alarm.onlySpecifiedDays8 ||
                alarm.onlySpecifiedDays9 ||
                alarm.onlySpecifiedDays10 ||
                alarm.everyNDays > 0 ||
                alarm.nthDaysRepeat > 0 ||
                alarm.nthWeekdayRepeat > 0 ||
                alarm.repeatPatternEnabled;
            if (savedRepeatConfigured) {
                shouldStopCompletely = true;
            } else {
                // The follow-up intent is fetched before updateperf and resetTime run.
                Intent followUpIntent =
                    AlarmHistoryStore.getTimerStartIntent(
                        this,
                        Integer.parseInt(alarmID)
                    );
                Alarm.updateperf(this,false,alarmID,true,pref,"SYSTEM");
                alarm.resetTime(alarm.alarmId);
                // When a follow-up intent exists, it is started and the alarm is kept even if
                // deleteAfterDismiss is set.
                if (followUpIntent != null) {
                    startActivity(followUpIntent);
                } else if (alarm.deleteAfterDismiss) {
                    alarm.deleteAlarm(alarmID);
                }
            }
        } else {
            shouldStopCompletely = true;
        }
        if (shouldStopCompletely) {
            if (alarm.specifyEveryYearDay) {
                if (alarm.specifyDay != 0) {
                    Calendar savedSpecifyDay = Calendar.getInstance();
                    savedSpecifyDay.setTimeInMillis(alarm.specifyDay);
                    savedSpecifyDay.set(Calendar.HOUR_OF_DAY,pref.getInt("keyHour" + alarmID,Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                    savedSpecifyDay.set(Calendar.MINUTE,pref.getInt("keyMinutes" + alarmID,Calendar.getInstance().get(Calendar.MINUTE)));
                    if (savedSpecifyDay.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                        savedSpecifyDay.setTimeInMillis(alarm.specifyDay);
                        savedSpecifyDay.add(Calendar.YEAR,1);
                        SharedPreferences.Editor savedSpecifyDayEditor = pref.edit();
                        savedSpecifyDayEditor.putLong("keyspecifyday" + alarmID,savedSpecifyDay.getTimeInMillis());
                        savedSpecifyDayEditor.apply();
                    }
                }
            }
            Alarms.setNextAlert(Integer.parseInt(alarmID),this,"SYSTEM");
        }
        // The snooze flag is cleared on both the one-shot and the repeating path.
        alarm.enableSnoozeFlag(this,false,alarm.alarmId);

        Thread thread = new Thread(new AlarmActivityClosure(this, 0));
        thread.start();
        // The screen is wound down before the history finish is recorded, and that record carries
        // the cause passed in, such as "USER" from stopAlarm.
        finishSteps();
        AlarmHistoryRecorder.finished(this, getIntent(), historyCause);
    }

}
