/*
 * Runs one of several deferred actions, chosen by an integer mode, using four untyped slots whose
 * meaning depends on that mode. Modes 0 to 3 refresh four home-screen widgets per tick: each
 * counts the tick and shows the time left until a stored alarm time as hh:mm:ss. After 300 ticks
 * they request a full widget update and stop that widget's timer. Modes 4, 6 and 7 build the same
 * three-column snooze-times choice dialog for three alarm screens. Mode 5 turns a time picker's
 * hours and minutes into seconds, and any other mode registers a range of specified days.
 */
package app.alarm.ui2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.AlarmUpdateDiagnostics$Trigger;
import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.NextAlarmBlueIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmPinkIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmSinglePinkIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmSingleWidget;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;
import app.specifiedday.SpecifiedDayFragment;
import app.alarm.widget.DaySelectionLayout;

/**
 * Callers must fill the slots with the types the chosen mode casts to in run(); a mismatch only
 * fails there, with a ClassCastException, not at construction.
 */
public final class DeferredActionRunnable implements Runnable {

    /**
     * Selects the branch in run(): 0 to 3 widget ticks, 4 SetAlarm dialog, 5 time picker, 6
     * SetMultiAlarms dialog, 7 SettingAlarm dialog, and any other value specified days.
     */
    public final int mode;

    /**
     * Owner is a WidgetUpdateTask in modes 0 to 3, an AlarmClearUpdater in 4, 6 and 7, a
     * FirstRunnableRunner in 5 and a SpecifiedDayFragment otherwise.
     */
    public final Object owner;
    /**
     * In modes 0 to 3 target is SharedPreferences, args an AlarmItem and extra a Context. In 4, 6
     * and 7 they are a DialogTheme, a one-element selected-value array and a Runnable array. In 5
     * they are the picker and two one-element string arrays. Otherwise they are the
     * DaySelectionLayout, BackupData and the start Calendar.
     */
    public final Object target, args, extra;

    public DeferredActionRunnable(Object owner, Object target, Object args, Object extra, int i) {
        this.mode = i;
        this.owner = owner;
        this.target = target;
        this.args = args;
        this.extra = extra;
    }

    /**
     * Shortcut for mode 5: fixes the mode, puts the picker in target and the two output arrays in
     * args and extra, and stores the callback to run afterwards in owner.
     */
    public DeferredActionRunnable(TimePicker timePicker, String[] selectedValue, String[] customSeconds, FirstRunnableRunner firstRunnableRunner) {
        this.mode = 5;
        this.target = timePicker;
        this.args = selectedValue;
        this.extra = customSeconds;
        this.owner = firstRunnableRunner;
    }

    @Override
    public final void run() {
        String hoursText;
        String minutesText;
        String secondsText;
        String countdown;
        // Fields are copied into locals once, and each branch casts only the slots it needs.
        int mode = this.mode;
        Object args = this.args;
        Object target = this.target;
        Object extra = this.extra;
        Object owner = this.owner;
        switch (mode) {
            case 0: {
                // The task's provider is the widget instance whose views are redrawn, and its
                // count lives on the task, so it carries over between runs.
                WidgetUpdateTask updates = (WidgetUpdateTask) owner;
                NextAlarmBlueIconWidget nextAlarmBlueIconWidget = (NextAlarmBlueIconWidget) updates.provider;
                Context context = (Context) extra;
                // The count is raised before the check below; if it starts at 0, the 300th run
                // still redraws and then hands off.
                updates.count++;
                SharedPreferences sharedPreferences = (SharedPreferences) target;
                int alarmId = ((AlarmItem) args).alarmId;
                WidgetResetReceiver widgetResetReceiver = NextAlarmBlueIconWidget.screenOnReceiver;
                // Stored time under "keyTime" plus the id, minus now, in whole seconds; a missing
                // key reads as 0 and gives a large negative value. E.g. 3725 seconds left gives 1
                // hour, a rest of 125, then 2 minutes and 5 seconds.
                long remainingSeconds = (sharedPreferences.getLong("keyTime" + alarmId, 0L) - System.currentTimeMillis()) / 1000;
                // The long division already truncates toward zero before Math.floor runs, so floor
                // only converts the type here.
                int hours = (int) Math.floor(remainingSeconds / 3600);
                long rest = remainingSeconds % 3600;
                int minutes = (int) Math.floor(rest / 60);
                int seconds = (int) Math.floor(rest % 60);
                // Java division and % keep the dividend's sign, so any time already passed makes
                // some part negative, e.g. -30 s gives 0, 0 and -30, and the placeholder is shown
                // instead.
                if (hours < 0 || minutes < 0 || seconds < 0) {
                    countdown = "--:--:--";
                } else {
                    // Each part is zero-padded to two digits; hours above 99 simply get more
                    // digits, e.g. 125 hours shows as "125".
                    if (hours > 9) {
                        hoursText = String.valueOf(hours);
                    } else {
                        hoursText = "0" + hours;
                    }
                    if (minutes > 9) {
                        minutesText = String.valueOf(minutes);
                    } else {
                        minutesText = "0" + minutes;
                    }
                    if (seconds > 9) {
                        secondsText = String.valueOf(seconds);
                    } else {
                        secondsText = "0" + seconds;
                    }
                    // E.g. 1, 2 and 5 become "01:02:05".
                    countdown = hoursText + ":" + minutesText + ":" + secondsText;
                }
                // The label is re-read on every tick and pushed together with the countdown
                // through the widget's views holder.
                nextAlarmBlueIconWidget.nextAlarmName = NextAlarmBlueIconWidget.getQuickTimerLabel(alarmId, context, sharedPreferences);
                nextAlarmBlueIconWidget.views.setText(R.id.alarmText, nextAlarmBlueIconWidget.nextAlarmName);
                nextAlarmBlueIconWidget.views.setText(R.id.timertext, countdown);
                // The ComponentName for this widget class is rebuilt each tick and used to push
                // the updated views.
                nextAlarmBlueIconWidget.componentName = new ComponentName(context, (Class<?>) NextAlarmBlueIconWidget.class);
                nextAlarmBlueIconWidget.views.updateWidget(context, nextAlarmBlueIconWidget.componentName);
                // after 300 ticks hand over to a full widget update and stop the timer
                if (updates.count > 299) {
                    // The broadcast carries the APPWIDGET_UPDATE action, so the widget receives a
                    // regular update request.
                    Intent intentBuildWidgetIntent = NextAlarmBlueIconWidget.buildWidgetIntent(context);
                    intentBuildWidgetIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    context.sendBroadcast(intentBuildWidgetIntent);
                    // The static timer is cancelled, purged and set to null; the null check covers
                    // a timer that was already cleared.
                    if (NextAlarmBlueIconWidget.refreshTimer != null) {
                        NextAlarmBlueIconWidget.refreshTimer.cancel();
                        NextAlarmBlueIconWidget.refreshTimer.purge();
                        NextAlarmBlueIconWidget.refreshTimer = null;
                    }
                }
                break;
            }
            case 1: {
                // Same countdown as mode 0 for the pink icon widget, with the label from
                // getTimerLabel and the views in remoteViews.
                WidgetUpdateTask updates = (WidgetUpdateTask) owner;
                NextAlarmPinkIconWidget nextAlarmPinkIconWidget = (NextAlarmPinkIconWidget) updates.provider;
                Context context = (Context) extra;
                updates.count++;
                SharedPreferences sharedPreferences = (SharedPreferences) target;
                int alarmId = ((AlarmItem) args).alarmId;
                WidgetResetReceiver widgetResetReceiver = NextAlarmPinkIconWidget.screenOnReceiver;
                long remainingSeconds = (sharedPreferences.getLong("keyTime" + alarmId, 0L) - System.currentTimeMillis()) / 1000;
                int hours = (int) Math.floor(remainingSeconds / 3600);
                long rest = remainingSeconds % 3600;
                int minutes = (int) Math.floor(rest / 60);
                int seconds = (int) Math.floor(rest % 60);
                if (hours < 0 || minutes < 0 || seconds < 0) {
                    countdown = "--:--:--";
                } else {
                    if (hours > 9) {
                        hoursText = String.valueOf(hours);
                    } else {
                        hoursText = "0" + hours;
                    }
                    if (minutes > 9) {
                        minutesText = String.valueOf(minutes);
                    } else {
                        minutesText = "0" + minutes;
                    }
                    if (seconds > 9) {
                        secondsText = String.valueOf(seconds);
                    } else {
                        secondsText = "0" + seconds;
                    }
                    countdown = hoursText + ":" + minutesText + ":" + secondsText;
                }
                nextAlarmPinkIconWidget.nextAlarmName = NextAlarmPinkIconWidget.getTimerLabel(alarmId, context, sharedPreferences);
                nextAlarmPinkIconWidget.remoteViews.setText(R.id.alarmText, nextAlarmPinkIconWidget.nextAlarmName);
                nextAlarmPinkIconWidget.remoteViews.setText(R.id.timertext, countdown);
                nextAlarmPinkIconWidget.componentName = new ComponentName(context, (Class<?>) NextAlarmPinkIconWidget.class);
                nextAlarmPinkIconWidget.remoteViews.updateWidget(context, nextAlarmPinkIconWidget.componentName);
                if (updates.count > 299) {
                    Intent intentCreateWidgetIntent = NextAlarmPinkIconWidget.createWidgetIntent(context);
                    intentCreateWidgetIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    context.sendBroadcast(intentCreateWidgetIntent);
                    if (NextAlarmPinkIconWidget.refreshTimer != null) {
                        NextAlarmPinkIconWidget.refreshTimer.cancel();
                        NextAlarmPinkIconWidget.refreshTimer.purge();
                        NextAlarmPinkIconWidget.refreshTimer = null;
                    }
                }
                break;
            }
            case 2: {
                // Same countdown for the single pink widget, but only the time text is set; no
                // label is read or shown.
                WidgetUpdateTask updates = (WidgetUpdateTask) owner;
                NextAlarmSinglePinkIconWidget nextAlarmSinglePinkIconWidget = (NextAlarmSinglePinkIconWidget) updates.provider;
                Context context = (Context) extra;
                updates.count++;
                SharedPreferences sharedPreferences = (SharedPreferences) target;
                int alarmId = ((AlarmItem) args).alarmId;
                WidgetResetReceiver widgetResetReceiver = NextAlarmSinglePinkIconWidget.screenOnReceiver;
                long remainingSeconds = (sharedPreferences.getLong("keyTime" + alarmId, 0L) - System.currentTimeMillis()) / 1000;
                int hours = (int) Math.floor(remainingSeconds / 3600);
                long rest = remainingSeconds % 3600;
                int minutes = (int) Math.floor(rest / 60);
                int seconds = (int) Math.floor(rest % 60);
                if (hours < 0 || minutes < 0 || seconds < 0) {
                    countdown = "--:--:--";
                } else {
                    if (hours > 9) {
                        hoursText = String.valueOf(hours);
                    } else {
                        hoursText = "0" + hours;
                    }
                    if (minutes > 9) {
                        minutesText = String.valueOf(minutes);
                    } else {
                        minutesText = "0" + minutes;
                    }
                    if (seconds > 9) {
                        secondsText = String.valueOf(seconds);
                    } else {
                        secondsText = "0" + seconds;
                    }
                    countdown = hoursText + ":" + minutesText + ":" + secondsText;
                }
                nextAlarmSinglePinkIconWidget.views.setText(R.id.timertext, countdown);
                nextAlarmSinglePinkIconWidget.componentName = new ComponentName(context, (Class<?>) NextAlarmSinglePinkIconWidget.class);
                nextAlarmSinglePinkIconWidget.views.updateWidget(context, nextAlarmSinglePinkIconWidget.componentName);
                if (updates.count > 299) {
                    Intent intentCreateUpdateIntent = NextAlarmSinglePinkIconWidget.createUpdateIntent(context);
                    intentCreateUpdateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    context.sendBroadcast(intentCreateUpdateIntent);
                    if (NextAlarmSinglePinkIconWidget.refreshTimer != null) {
                        NextAlarmSinglePinkIconWidget.refreshTimer.cancel();
                        NextAlarmSinglePinkIconWidget.refreshTimer.purge();
                        NextAlarmSinglePinkIconWidget.refreshTimer = null;
                    }
                }
                break;
            }
            case 3: {
                // Same as mode 2 for the single widget, whose static timer field is countdownTimer
                // rather than refreshTimer.
                WidgetUpdateTask updates = (WidgetUpdateTask) owner;
                NextAlarmSingleWidget nextAlarmSingleWidget = (NextAlarmSingleWidget) updates.provider;
                Context context = (Context) extra;
                updates.count++;
                SharedPreferences sharedPreferences = (SharedPreferences) target;
                int alarmId = ((AlarmItem) args).alarmId;
                WidgetResetReceiver widgetResetReceiver = NextAlarmSingleWidget.screenOnReceiver;
                long remainingSeconds = (sharedPreferences.getLong("keyTime" + alarmId, 0L) - System.currentTimeMillis()) / 1000;
                int hours = (int) Math.floor(remainingSeconds / 3600);
                long rest = remainingSeconds % 3600;
                int minutes = (int) Math.floor(rest / 60);
                int seconds = (int) Math.floor(rest % 60);
                if (hours < 0 || minutes < 0 || seconds < 0) {
                    countdown = "--:--:--";
                } else {
                    if (hours > 9) {
                        hoursText = String.valueOf(hours);
                    } else {
                        hoursText = "0" + hours;
                    }
                    if (minutes > 9) {
                        minutesText = String.valueOf(minutes);
                    } else {
                        minutesText = "0" + minutes;
                    }
                    if (seconds > 9) {
                        secondsText = String.valueOf(seconds);
                    } else {
                        secondsText = "0" + seconds;
                    }
                    countdown = hoursText + ":" + minutesText + ":" + secondsText;
                }
                nextAlarmSingleWidget.views.setText(R.id.timertext, countdown);
                nextAlarmSingleWidget.componentName = new ComponentName(context, (Class<?>) NextAlarmSingleWidget.class);
                nextAlarmSingleWidget.views.updateWidget(context, nextAlarmSingleWidget.componentName);
                if (updates.count > 299) {
                    Intent intentBuildIntent = NextAlarmSingleWidget.buildIntent(context);
                    intentBuildIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    context.sendBroadcast(intentBuildIntent);
                    if (NextAlarmSingleWidget.countdownTimer != null) {
                        NextAlarmSingleWidget.countdownTimer.cancel();
                        NextAlarmSingleWidget.countdownTimer.purge();
                        NextAlarmSingleWidget.countdownTimer = null;
                    }
                }
                break;
            }
            case 4: {
                // Builds the snooze-times dialog for SetAlarm. Entries hold the shown labels and
                // values the stored ones, paired by index, so entries needs at least as many items
                // as values.
                SetAlarm setAlarm = (SetAlarm) ((AlarmClearUpdater) owner).activity;
                DialogTheme dialogTheme = (DialogTheme) target;
                String[] selectedValue = (String[]) args;
                // Wraps the given Runnable array in a FirstRunnableRunner built with 1, and that
                // runner is the callback each option listener receives.
                FirstRunnableRunner firstRunnableRunner = new FirstRunnableRunner((Runnable[]) extra, 1);
                int alarmSoundId = SetAlarm.alarmSoundId;
                CharSequence[] entries = setAlarm.getResources().getTextArray(R.array.snooze_times_entries);
                CharSequence[] values = setAlarm.getResources().getTextArray(R.array.snooze_times_Values);
                LinearLayout linearLayoutNewAlarmLayout = ViewHelpers.newAlarmLayout(setAlarm, 1);
                linearLayoutNewAlarmLayout.setPadding(SettingsUtils.dpToPixels(setAlarm, 20), SettingsUtils.dpToPixels(setAlarm, 4), SettingsUtils.dpToPixels(setAlarm, 20), SettingsUtils.dpToPixels(setAlarm, 12));
                // The one-slot holder starts empty because the dialog only exists after the loop;
                // the listeners keep the holder and see the dialog once it is filled.
                DialogBuilder[] dialogBuilderArr = {null};
                // options are laid out in rows of three
                int rowCount = (values.length + 2) / 3;
                // (length + 2) / 3 rounds up, e.g. 7 values give 3 rows, the last holding one
                // option and two blank cells.
                for (int row = 0; row < rowCount; row++) {
                    LinearLayout rowLayout = ViewHelpers.newAlarmLayout(setAlarm, 0);
                    for (int column = 0; column < 3; column++) {
                        int index = (row * 3) + column;
                        // Past the last value an empty TextView is added, so every row keeps three
                        // cells with its column params.
                        if (index >= values.length) {
                            rowLayout.addView(new TextView(setAlarm), setAlarm.buildRowParams(column));
                        } else {
                            // An option is built as selected when its stored value equals
                            // selectedValue[0].
                            View optionView = setAlarm.createOptionTextView(dialogTheme, entries[index].toString(), values[index].toString().equals(selectedValue[0]));
                            // Every option listener shares the one selectedValue array, the value
                            // list, the dialog holder and the callback, and gets its own index.
                            optionView.setOnClickListener(new SpinnerChoiceListener(selectedValue, values, index, dialogBuilderArr, firstRunnableRunner, 2));
                            rowLayout.addView(optionView, setAlarm.buildRowParams(column));
                        }
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                    // Rows after the first get a 4 dp top margin, and the first row sits flush.
                    layoutParams.setMargins(0, SettingsUtils.dpToPixels(setAlarm, row == 0 ? 0 : 4), 0, 0);
                    linearLayoutNewAlarmLayout.addView(rowLayout, layoutParams);
                }
                DialogBuilder dialogBuilder = new DialogBuilder(setAlarm, dialogTheme);
                dialogBuilder.setTitle(setAlarm.getString(R.string.snooze_times));
                dialogBuilder.setBody(linearLayoutNewAlarmLayout);
                dialogBuilder.addButton(setAlarm.getString(R.string.setting_cancel_button), null);
                // The dialog is capped at 420 dp wide with 38 dp side margins, matching modes 6
                // and 7.
                dialogBuilder.maxWidthDp = 420;
                dialogBuilder.horizontalMarginDp = 38;
                // Filled before show() so that a tap on any option finds the dialog in the holder.
                dialogBuilderArr[0] = dialogBuilder;
                dialogBuilder.show();
                break;
            }
            case 5: {
                // Reads the picker as seconds and writes "-2" as the selected value and the
                // seconds as the custom value before the callback runs; e.g. 1 h 30 min gives
                // 5400.
                TimePicker timePicker = (TimePicker) target;
                // Focus is cleared before reading so that an edit still held in the picker's text
                // field can be applied first.
                timePicker.clearFocus();
                int totalSeconds = (timePicker.getCurrentHour().intValue() * 3600) + (timePicker.getCurrentMinute().intValue() * 60);
                // A zero duration is raised to 60 seconds, so the custom value is never "0".
                if (totalSeconds == 0) {
                    totalSeconds = 60;
                }
                ((String[]) args)[0] = "-2";
                ((String[]) extra)[0] = String.valueOf(totalSeconds);
                ((FirstRunnableRunner) owner).run();
                break;
            }
            case 6: {
                // Same snooze-times dialog as mode 4 for SetMultiAlarms; the body and row layouts
                // come from that screen's helpers and the listeners are built with 0.
                SetMultiAlarms setMultiAlarms = (SetMultiAlarms) ((AlarmClearUpdater) owner).activity;
                DialogTheme dialogTheme = (DialogTheme) target;
                String[] selectedValue = (String[]) args;
                // The first Runnable in extra is used directly as the callback; only element 0 is
                // read, and an empty array throws ArrayIndexOutOfBoundsException.
                Runnable runnable = ((Runnable[]) extra)[0];
                int alertSoundMode = SetMultiAlarms.alertSoundMode;
                CharSequence[] entries = setMultiAlarms.getResources().getTextArray(R.array.snooze_times_entries);
                CharSequence[] values = setMultiAlarms.getResources().getTextArray(R.array.snooze_times_Values);
                ViewGroup sectionLayout = setMultiAlarms.buildSectionLayout();
                DialogBuilder[] dialogBuilderArr = {null};
                int rowCount = (values.length + 2) / 3;
                for (int row = 0; row < rowCount; row++) {
                    ViewGroup rowLayout = ViewHelpers.newMultiAlarmLayout(setMultiAlarms, 0);
                    for (int column = 0; column < 3; column++) {
                        int index = (row * 3) + column;
                        if (index >= values.length) {
                            rowLayout.addView(new TextView(setMultiAlarms), setMultiAlarms.buildWeightedParams(column));
                        } else {
                            View optionView = setMultiAlarms.buildCheckableText(dialogTheme, entries[index].toString(), values[index].toString().equals(selectedValue[0]));
                            optionView.setOnClickListener(new SpinnerChoiceListener(selectedValue, values, index, dialogBuilderArr, runnable, 0));
                            rowLayout.addView(optionView, setMultiAlarms.buildWeightedParams(column));
                        }
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams.setMargins(0, SettingsUtils.dpToPixels(setMultiAlarms, row == 0 ? 0 : 4), 0, 0);
                    sectionLayout.addView(rowLayout, layoutParams);
                }
                DialogBuilder dialogBuilder = new DialogBuilder(setMultiAlarms, dialogTheme);
                dialogBuilder.setTitle(setMultiAlarms.getString(R.string.snooze_times));
                dialogBuilder.setBody(sectionLayout);
                dialogBuilder.addButton(setMultiAlarms.getString(R.string.setting_cancel_button), null);
                dialogBuilder.maxWidthDp = 420;
                dialogBuilder.horizontalMarginDp = 38;
                dialogBuilderArr[0] = dialogBuilder;
                dialogBuilder.show();
                break;
            }
            case 7: {
                // Same dialog again for SettingAlarm, with its box layout and option buttons, and
                // the listeners built with 1.
                SettingAlarm settingAlarm = (SettingAlarm) ((AlarmClearUpdater) owner).activity;
                DialogTheme dialogTheme = (DialogTheme) target;
                String[] selectedValue = (String[]) args;
                // As in mode 6, only the first Runnable of extra is passed on, without a
                // FirstRunnableRunner wrapper.
                Runnable runnable = ((Runnable[]) extra)[0];
                int alarmSoundId = SettingAlarm.alarmSoundId;
                CharSequence[] entries = settingAlarm.getResources().getTextArray(R.array.snooze_times_entries);
                CharSequence[] values = settingAlarm.getResources().getTextArray(R.array.snooze_times_Values);
                ViewGroup boxLayout = settingAlarm.createBoxLayout();
                DialogBuilder[] dialogBuilderArr = {null};
                int rowCount = (values.length + 2) / 3;
                for (int row = 0; row < rowCount; row++) {
                    ViewGroup rowLayout = ViewHelpers.newSettingAlarmLayout(settingAlarm, 0);
                    for (int column = 0; column < 3; column++) {
                        int index = (row * 3) + column;
                        if (index >= values.length) {
                            rowLayout.addView(new TextView(settingAlarm), settingAlarm.createWeightParams(column));
                        } else {
                            View optionView = settingAlarm.createOptionButton(dialogTheme, entries[index].toString(), values[index].toString().equals(selectedValue[0]));
                            optionView.setOnClickListener(new SpinnerChoiceListener(selectedValue, values, index, dialogBuilderArr, runnable, 1));
                            rowLayout.addView(optionView, settingAlarm.createWeightParams(column));
                        }
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams.setMargins(0, SettingsUtils.dpToPixels(settingAlarm, row == 0 ? 0 : 4), 0, 0);
                    boxLayout.addView(rowLayout, layoutParams);
                }
                DialogBuilder dialogBuilder = new DialogBuilder(settingAlarm, dialogTheme);
                dialogBuilder.setTitle(settingAlarm.getString(R.string.snooze_times));
                dialogBuilder.setBody(boxLayout);
                dialogBuilder.addButton(settingAlarm.getString(R.string.setting_cancel_button), null);
                dialogBuilder.maxWidthDp = 420;
                dialogBuilder.horizontalMarginDp = 38;
                dialogBuilderArr[0] = dialogBuilder;
                dialogBuilder.show();
                break;
            }
            default: {
                // Registers specified days from startDate through the date read from the picker,
                // provided BackupData's range check accepts the picked date.
                Calendar startDate = (Calendar) extra;
                SpecifiedDayFragment fragment = (SpecifiedDayFragment) owner;
                DaySelectionLayout inputs = (DaySelectionLayout) target;
                Calendar pickedDate = SpecifiedDayFragment.getPickerDate(fragment, (DatePicker) inputs.datePicker);
                BackupData mediaLibrary = (BackupData) args;
                // An out-of-range date shows the over-year dialog, and a date before the start
                // shows the less-than-start dialog; both return without writing anything.
                if (mediaLibrary.isWithinRange(pickedDate)) {
                    if (pickedDate.before(startDate)) {
                        SpecifiedDayFragment.showCannotRegisterDialog(fragment, R.string.less_than_start);
                        return;
                    }
                    String name = ((EditText) inputs.nameInput).getText().toString();
                    // An empty name falls back to the entry at the fragment's selected index in
                    // the list from Alarm.getSPNameCharSeq.
                    if (name.length() == 0) {
                        name = Alarm.getSPNameCharSeq(fragment.getActivity())[fragment.getSelectedIndex()].toString();
                    }
                    // Cloned so the loop can advance the copy while startDate stays unchanged.
                    Calendar calendar = (Calendar) startDate.clone();
                    // The editor is kept on the fragment and passed to saveSpecifiedDay for every
                    // day, with a single commit after the loop.
                    fragment.editor = fragment.prefs.edit();
                    // write one entry per day from the start date through the picked date
                    while (!calendar.after(pickedDate)) {
                        fragment.saveSpecifiedDay(fragment.editor, calendar, name, ((CheckBox) inputs.checkBox).isChecked());
                        // Field 6 is Calendar.DAY_OF_YEAR, so each pass moves one day across month
                        // and year ends. The end is inclusive: the 1st through the 3rd writes
                        // three entries, and equal dates write one.
                        calendar.add(6, 1);
                    }
                    // commit writes synchronously, so the saved days are stored before the list is
                    // refreshed and the alarms are recomputed.
                    fragment.editor.commit();
                    fragment.refreshList();
                    // All alarms are recomputed, tagged with the SPECIFIED_DAYS_CHANGED trigger.
                    Alarms.updateAllalarms(fragment.getActivity(), 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
                    return;
                }
                SpecifiedDayFragment.showCannotRegisterDialog(fragment, R.string.over_year);
                return;
            }
        }
    }
}
