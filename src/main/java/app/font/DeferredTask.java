/*
 * Wraps one of several deferred actions in a Runnable so it can be posted or run later. The kind
 * chosen at construction picks the branch in run, and the three Object slots carry that branch's
 * inputs, cast back to their concrete types only when run executes. Kind 0 runs a Callable and
 * hands its result to a Consumer through a Handler. Kinds 1 to 5 update a calendar month, fit text
 * or store a custom duration on a screen. Kinds 6 and 7 apply a dialog choice to widget settings
 * and save it, kind 8 handles a constraint proxy update broadcast, and kind 9 and every other
 * value edit specified-day preferences and then update all alarms.
 */
package app.font;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.v_2;

import java.util.Calendar;
import java.util.Set;

import jp.cytanex.SmartAlarm.AlarmUpdateDiagnostics$Trigger;
import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.GetCalendar;
import jp.cytanex.SmartAlarm.GroupSwitch;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;
import jp.cytanex.SmartAlarm.WidgetDisplaySettingsActivity;

import services.ServiceParams;

import app.alarm.ui2.AlarmSettingsData;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.HolidayCatalog;
import app.alarm.ui2.Region2;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.WidgetHelper;
import app.alarm.ui2.WidgetSettingsClickListener;

import app.specifiedday.SpecifiedDayFragment;


import androidx.work.impl.utils.PackageManagerHelper;

public final class DeferredTask implements Runnable {
    /**
     * Set once at construction; values 0 through 9 each have their own branch in run, and any
     * other value takes the default branch.
     */
    public final int kind;
    /**
     * First payload slot, whatever the chosen branch reads first: a Callable, a year array, a
     * TextView, a picker, a dialog, an Intent, an Activity or a preference key.
     */
    public Object loadNotifyResult;
    /**
     * Second payload slot, such as the callback, the month array, the expected text, the seconds
     * picker, the chosen value, a Context or a Region2.
     */
    public Object argument;
    /**
     * Object the branch acts on, such as the Handler, a screen, a fragment or a PendingResult;
     * kind 7 keeps the entered String here instead.
     */
    public Object target;

    public DeferredTask(Object target, Object value, Object argument, int kind) {
        this.kind = kind;
        this.loadNotifyResult = value;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Fills the same slots as the first constructor, with the parameters in a different order:
     * value, argument, then target.
     */
    public DeferredTask(Object value, Object argument, Object target, int kind, boolean marker) {
        this.kind = kind;
        this.loadNotifyResult = value;
        this.argument = argument;
        this.target = target;
    }

    public DeferredTask() {
        this.kind = 0;
    }

    @Override
    public final void run() {
        Object callResult = null;
        switch (this.kind) {
            case 0:
                // If the Callable throws, the exception is dropped and callResult stays null, so
                // the callback then receives null.
                try {
                    callResult = ((java.util.concurrent.Callable) this.loadNotifyResult).call();
                } catch (Exception ignored) {
                }
                androidx.core.util.Consumer callback = (androidx.core.util.Consumer) this.argument;
                Handler handler = (Handler) this.target;
                // The result goes out through the Handler, so the Consumer runs on that Handler's
                // thread and not on the thread running this task.
                handler.post(new androidx.fragment.app.d_2(callback, callResult, 4, false));
                return;
            case 1:
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // clear() drops the current time fields, so only year, month and day 1 remain.
                // Calendar months are zero-based: a month array holding 0 and a year array holding
                // Y give midnight on the first of January of Y.
                calendar.set(((int[]) this.loadNotifyResult)[0], ((int[]) this.argument)[0], 1);
                GetCalendar getCalendar = (GetCalendar) this.target;
                long timeInMillis = calendar.getTimeInMillis();
                getCalendar.selectedDay = GetCalendar.startOfMonth(timeInMillis);
                getCalendar.refreshDays();
                return;
            case 2:
                GroupSwitch groupSwitch = (GroupSwitch) this.target;
                TextView textView = (TextView) this.loadNotifyResult;
                CharSequence text = textView.getText();
                CharSequence expectedText = (CharSequence) this.argument;
                // The text may have changed between posting and running, so fitting happens only
                // while the view still shows the text this task was created for.
                if (TextUtils.equals(text, expectedText)) {
                    int width = textView.getWidth() - textView.getPaddingLeft();
                    // Content width excludes both paddings: a width of 200 with 16 on each side
                    // gives 168. A view that is not laid out yet has width 0, so nothing is fitted
                    // until it has room.
                    int availableWidth = width - textView.getPaddingRight();
                    if (availableWidth > 0) {
                        groupSwitch.fitText(textView, expectedText, availableWidth);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                TimePicker hoursPicker = (TimePicker) this.loadNotifyResult;
                // Clearing focus commits any number still being typed into the pickers, so the
                // values read below match what is shown.
                hoursPicker.clearFocus();
                TimePicker secondsPicker = (TimePicker) this.argument;
                secondsPicker.clearFocus();
                // These duration fields are static and shared by every SetAlarm instance; the
                // instance only refreshes its summary and marks itself changed.
                SetAlarm.duration = "-2";
                // The first picker's hour and minute count as hours and minutes, and the second
                // picker's minute field counts as seconds. For example, 1:30 and 15 give 3600 +
                // 1800 + 15 = 5415, stored as "5415".
                SetAlarm.customDuration = String.valueOf(secondsPicker.getCurrentMinute().intValue() + ((hoursPicker.getCurrentMinute().intValue() * 60) + (hoursPicker.getCurrentHour().intValue() * 3600)));
                SetAlarm setAlarm = (SetAlarm) this.target;
                setAlarm.updateDurationSummary();
                setAlarm.changed = true;
                return;
            case 4:
                TimePicker multiHoursPicker = (TimePicker) this.loadNotifyResult;
                multiHoursPicker.clearFocus();
                TimePicker multiSecondsPicker = (TimePicker) this.argument;
                multiSecondsPicker.clearFocus();
                SetMultiAlarms setMultiAlarms = (SetMultiAlarms) this.target;
                // Unlike kind 3, the duration marker is written to the instance while the seconds
                // total goes to a static field, and two change flags are raised.
                setMultiAlarms.durationValue = "-2";
                int totalSeconds = multiSecondsPicker.getCurrentMinute().intValue() + ((multiHoursPicker.getCurrentMinute().intValue() * 60) + (multiHoursPicker.getCurrentHour().intValue() * 3600));
                SetMultiAlarms.alarmDurationSeconds = String.valueOf(totalSeconds);
                setMultiAlarms.updateDurationSummary();
                setMultiAlarms.settingsDirty = true;
                setMultiAlarms.durationOptionChanged = true;
                return;
            case 5:
                TimePicker settingHoursPicker = (TimePicker) this.loadNotifyResult;
                settingHoursPicker.clearFocus();
                TimePicker settingSecondsPicker = (TimePicker) this.argument;
                settingSecondsPicker.clearFocus();
                SettingAlarm.durationValue = "-2";
                // Same arithmetic as kinds 3 and 4, built up in two steps and turned into a string
                // through a StringBuilder.
                int hourSeconds = settingHoursPicker.getCurrentHour().intValue() * 3600;
                int minuteSeconds = (settingHoursPicker.getCurrentMinute().intValue() * 60) + hourSeconds;
                StringBuilder sb = new StringBuilder();
                sb.append(settingSecondsPicker.getCurrentMinute().intValue() + minuteSeconds);
                SettingAlarm.customDurationValue = sb.toString();
                SettingAlarm settingAlarm = (SettingAlarm) this.target;
                settingAlarm.updateDurationSummary();
                // Only this duration branch saves at once. A fresh editor is stored on the screen,
                // both values go under keys suffixed with alarmPrefId, and commit writes them
                // synchronously before run returns.
                settingAlarm.prefEditor = settingAlarm.prefs.edit();
                settingAlarm.prefEditor.putString("keyduration" + settingAlarm.alarmPrefId, SettingAlarm.durationValue);
                settingAlarm.prefEditor.putString("keycustomduration" + settingAlarm.alarmPrefId, SettingAlarm.customDurationValue);
                settingAlarm.prefEditor.commit();
                return;
            case 6:
                ((DialogBuilder) this.loadNotifyResult).dismiss();
                WidgetDisplaySettingsActivity widgetDisplaySettingsActivity = (WidgetDisplaySettingsActivity) this.target;
                AlarmSettingsData alarmSettingsData = widgetDisplaySettingsActivity.settings;
                Object selectedValue = this.argument;
                String selectedIcon = (String) selectedValue;
                alarmSettingsData.getClass();
                // The chosen string is stored only when WidgetHelper.isWidgetIcon accepts it, but
                // the settings are saved either way.
                if (WidgetHelper.isWidgetIcon(selectedIcon)) {
                    alarmSettingsData.startMinute = (String) selectedValue;
                }
                WidgetDisplaySettingsActivity.saveSettings(widgetDisplaySettingsActivity);
                return;
            case 7:
                ((DialogBuilder) this.loadNotifyResult).dismiss();
                v_2 viewHost = (v_2) this.argument;
                final String enteredValue = (String) this.target;
                // The value of viewHost.b picks the field: 21, 22 and 23 each set one setting, and
                // any other value sets note. Each parses the entered text with its own first
                // argument and fallback string, then saves.
                switch (viewHost.b) {
                    case 21:
                        WidgetDisplaySettingsActivity hourActivity = ((WidgetSettingsClickListener) viewHost.c_2).activity;
                        alarmSettingsData = hourActivity.settings;
                        alarmSettingsData.getClass();
                        alarmSettingsData.startHour = AlarmSettingsData.parseBoundedInt(9, enteredValue, "1");
                        WidgetDisplaySettingsActivity.saveSettings(hourActivity);
                        return;
                    case 22:
                        WidgetDisplaySettingsActivity soundActivity = ((WidgetSettingsClickListener) viewHost.c_2).activity;
                        alarmSettingsData = soundActivity.settings;
                        alarmSettingsData.getClass();
                        alarmSettingsData.soundUri = AlarmSettingsData.parseBoundedInt(1, enteredValue, "0");
                        WidgetDisplaySettingsActivity.saveSettings(soundActivity);
                        return;
                    case 23:
                        WidgetDisplaySettingsActivity titleActivity = ((WidgetSettingsClickListener) viewHost.c_2).activity;
                        alarmSettingsData = titleActivity.settings;
                        alarmSettingsData.getClass();
                        alarmSettingsData.title = AlarmSettingsData.parseBoundedInt(1, enteredValue, "0");
                        WidgetDisplaySettingsActivity.saveSettings(titleActivity);
                        return;
                    default:
                        WidgetDisplaySettingsActivity noteActivity = ((WidgetSettingsClickListener) viewHost.c_2).activity;
                        alarmSettingsData = noteActivity.settings;
                        alarmSettingsData.getClass();
                        alarmSettingsData.note = AlarmSettingsData.parseBoundedInt(2, enteredValue, "0");
                        WidgetDisplaySettingsActivity.saveSettings(noteActivity);
                        return;
                }
            case 8:
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.target;
                Context context = (Context) this.argument;
                Intent intent = (Intent) this.loadNotifyResult;
                try {
                    // Each extra defaults to false, so a proxy whose flag is missing from the
                    // intent gets disabled.
                    boolean batteryNotLow = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    androidx.work.Logger.get().debug(androidx.work.Logger.tagWithPrefix("ConstrntProxyUpdtRecvr"), "Updating proxies: (BatteryNotLowProxy (" + batteryNotLow + "), BatteryChargingProxy (" + batteryCharging + "), StorageNotLowProxy (" + storageNotLow + "), NetworkStateProxy (" + networkState + "), ");
                    // Each proxy receiver component is enabled or disabled to match its flag.
                    PackageManagerHelper.setComponentEnabled(context, Class.forName("androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy"), batteryNotLow);
                    PackageManagerHelper.setComponentEnabled(context, Class.forName("androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy"), batteryCharging);
                    PackageManagerHelper.setComponentEnabled(context, Class.forName("androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy"), storageNotLow);
                    PackageManagerHelper.setComponentEnabled(context, Class.forName("androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy"), networkState);
                    return;
                } catch (ClassNotFoundException e) {
                    // The proxies are WorkManager's package-private receivers, named here.
                    throw new IllegalStateException(e);
                } finally {
                    // Because finish() sits in finally, the broadcast's pending result is released
                    // both after a normal return and when a class lookup fails and the exception
                    // propagates.
                    pendingResult.finish();
                }
            case 9:
                Activity activity = (Activity) this.loadNotifyResult;
                SpecifiedDayFragment specifiedDayFragment = (SpecifiedDayFragment) this.target;
                String calendarImportKey = specifiedDayFragment.getCalendarImportKey();
                Region2 region = (Region2) this.argument;
                // Preferences are written only when the region has holidays; the list refresh and
                // the alarm update below run in both cases.
                if (!HolidayCatalog.holidaysFor(region).isEmpty()) {
                    // A single editor gathers the entries for every catalog year and is committed
                    // once, synchronously.
                    final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    // Computed once before the loop, so the entries for every year share the same
                    // value.
                    int todayDateKey = SettingsUtils.getTodayDateKey();
                    for (Integer year : (Set<Integer>) HolidayCatalog.HOLIDAY_YEARS) {
                        SettingsUtils.addHolidayPreferences(edit, calendarImportKey, region, year, todayDateKey, new ServiceParams(activity), null);
                    }
                    edit.commit();
                }
                specifiedDayFragment.refreshList();
                Alarms.updateAllalarms(activity, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
                return;
            default:
                SpecifiedDayFragment fragment = (SpecifiedDayFragment) this.target;
                // A fresh editor is stored on the fragment and used for all three removals, so
                // they are committed together.
                fragment.editor = fragment.prefs.edit();
                SharedPreferences.Editor editor = fragment.editor;
                String namePrefix = fragment.getNamePrefix();
                Object key = this.loadNotifyResult;
                // The same key is removed under the name, specified-day and every-years prefixes.
                editor.remove(namePrefix + (String) key);
                fragment.editor.remove(fragment.getSpecifiedDayPrefix() + (String) key);
                fragment.editor.remove(fragment.getEveryYearsPrefix() + (String) key);
                fragment.editor.commit();
                fragment.refreshList();
                // Here the Activity for the alarm update comes from argument, whereas kind 9 takes
                // it from the first slot.
                Alarms.updateAllalarms((Activity) this.argument, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
                return;
        }
    }
}
