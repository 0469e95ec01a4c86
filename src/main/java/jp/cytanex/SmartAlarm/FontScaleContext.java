/*
 * Turns one of several captured callbacks into a single Runnable: the int selector picks a branch
 * in run(), and the three object slots hold that branch's inputs. Case 3 checks repeat settings
 * from a dialog on SettingAlarm, then copies them to the activity and saves them to preferences.
 * Case 0 copies the same kind of settings to SetMultiAlarms and rebuilds its repeat summary text.
 * Case 2 saves a volume, case 1 may update AlarmTestActivity's selected text, and any other
 * selector copies a boolean array and runs a callback. Each branch casts the slots to fixed types,
 * so a slot holding the wrong type throws ClassCastException.
 */
package jp.cytanex.SmartAlarm;

import app.alarm.ui2.AlarmSettings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import ui.UiHelper;
import app.alarm.ui2.ViewHelpers;

/**
 * Fields are final and set once by a constructor, so one instance always performs the same action
 * with the same objects each time run() is called.
 */
public final class FontScaleContext implements Runnable {
    /**
     * Branch selector read by run(); the first constructor always stores 4, which has no case of
     * its own and so takes the default branch.
     */
    public final int kind;
    /**
     * Meaning depends on kind: AlarmSettings for 0 and 3, an int[] for 2, a ConfiguredTextView for
     * 1, the source boolean[] otherwise.
     */
    public final Object first;
    /**
     * Meaning depends on kind: a DialogBuilder for 0 and 3, SharedPreferences for 2, a String for
     * 1, the target boolean[] otherwise.
     */
    public final Object second;
    /**
     * Holds the Activity from the second constructor, or the Runnable from the first; run() casts
     * it to the activity type each branch expects.
     */
    public final Object third;

    /**
     * Builds the array-copy action: run() copies first into second, then runs third.
     */
    public FontScaleContext(boolean[] first, boolean[] second, Runnable third) {
        this.kind = 4;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The activity goes into third, so each activity branch reads its host from that slot; the
     * caller must pass a kind whose branch expects this activity type.
     */
    public FontScaleContext(Activity activity, Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
            SettingAlarm host = (SettingAlarm) third;
            AlarmSettings data = (AlarmSettings) first;
            DialogBuilder dialog = (DialogBuilder) second;
            // Kinds 0 and 5 need no further check. Kind 4 with no specified day skips the trial
            // below and stays invalid, so it always gets the warning. Every other case must pass
            // the trial calculation.
            int selectedKind = SettingAlarm.getRepeatKind(data);
            // Kinds 0 and 5 are accepted as is; the others must yield a next alarm date
            boolean valid = selectedKind == 0 || selectedKind == 5;
            if (!valid && (selectedKind != 4 || SettingAlarm.hasSpecifiedDay(data))) {
                // Trial alarm filled only from the dialog's repeat fields, with the time fixed at
                // 23:59, so the result does not depend on the alarm's own time. A non-zero result
                // from calculateAlarm marks the settings valid.
                Alarm tempAlarm = new Alarm(host);
                tempAlarm.hour = 23;
                tempAlarm.minutes = 59;
                tempAlarm.repeat = new Alarm$DaysOfWeek(data.days);
                // Excluded weekdays count only for special repeat kinds; otherwise the trial alarm
                // gets 0.
                tempAlarm.excludedWeekdays = SettingAlarm.isSpecialRepeat(data) ? data.excludedWeekdays : 0;
                tempAlarm.specifyDay = data.specifyDay;
                tempAlarm.everyNDays = data.everyNDays;
                tempAlarm.everyNDaysRepeat = data.everyNDaysRepeat;
                tempAlarm.nthDaysRepeat = data.nthDaysRepeat;
                tempAlarm.nthWeekdayRepeat = data.nthWeekdayRepeat;
                tempAlarm.repeatPatternEnabled = data.repeatPatternEnabled;
                tempAlarm.repeatPatternDays = data.repeatPatternDays;
                tempAlarm.repeatPatternLength = data.repeatPatternLength;
                tempAlarm.repeatPatternStart = data.repeatPatternStart;
                // specifiedDays and onlySpecifiedDays must each hold at least 10 entries, since
                // indexes 0 to 9 are read here and again below.
                tempAlarm.specified = data.specifiedDays[0];
                tempAlarm.specified2 = data.specifiedDays[1];
                tempAlarm.specified3 = data.specifiedDays[2];
                tempAlarm.specified4 = data.specifiedDays[3];
                tempAlarm.specified5 = data.specifiedDays[4];
                tempAlarm.specified6 = data.specifiedDays[5];
                tempAlarm.specified7 = data.specifiedDays[6];
                tempAlarm.specified8 = data.specifiedDays[7];
                tempAlarm.specified9 = data.specifiedDays[8];
                tempAlarm.specified10 = data.specifiedDays[9];
                tempAlarm.onlySpecifiedDays = data.onlySpecifiedDays[0];
                tempAlarm.onlySpecifiedDays2 = data.onlySpecifiedDays[1];
                tempAlarm.onlySpecifiedDays3 = data.onlySpecifiedDays[2];
                tempAlarm.onlySpecifiedDays4 = data.onlySpecifiedDays[3];
                tempAlarm.onlySpecifiedDays5 = data.onlySpecifiedDays[4];
                tempAlarm.onlySpecifiedDays6 = data.onlySpecifiedDays[5];
                tempAlarm.onlySpecifiedDays7 = data.onlySpecifiedDays[6];
                tempAlarm.onlySpecifiedDays8 = data.onlySpecifiedDays[7];
                tempAlarm.onlySpecifiedDays9 = data.onlySpecifiedDays[8];
                tempAlarm.onlySpecifiedDays10 = data.onlySpecifiedDays[9];
                if (Alarms.calculateAlarm(host, tempAlarm, false) != 0L) {
                    valid = true;
                }
            }
            // On failure the warning is shown and the method returns before any host field or
            // preference changes, and the settings dialog stays open so the user can change the
            // choice.
            if (!valid) {
                DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(host));
                TextView message = UiHelper.createMessageView(host, theme);
                message.setText(R.string.repeat_no_next_date_message);
                DialogBuilder warning = new DialogBuilder(host, theme);
                warning.setTitle(host.getString(R.string.repeat_no_next_date_title));
                warning.setBody(message);
                warning.setPrimaryButton(host.getString(R.string.setting_ok_button), new androidx.emoji2.text.p_2(7));
                warning.show();
                return;
            }
            // Unlike the trial alarm, the host also receives specifyEveryYearDay and
            // deleteAfterDismiss.
            host.daysOfWeek.mDays = data.days;
            host.excludedWeekdays = SettingAlarm.isSpecialRepeat(data) ? data.excludedWeekdays : 0;
            host.specifyDay = data.specifyDay;
            host.specifyEveryYearDay = data.specifyEveryYearDay;
            host.everyNDays = data.everyNDays;
            host.everyNDaysRepeat = data.everyNDaysRepeat;
            host.nthDaysRepeat = data.nthDaysRepeat;
            host.nthWeekdayRepeat = data.nthWeekdayRepeat;
            host.repeatPatternEnabled = data.repeatPatternEnabled;
            host.repeatPatternDays = data.repeatPatternDays;
            host.repeatPatternLength = data.repeatPatternLength;
            host.repeatPatternStart = data.repeatPatternStart;
            host.deleteAfterDismiss = data.deleteAfterDismiss;
            host.onlySpecifiedDays1 = data.onlySpecifiedDays[0];
            host.onlySpecifiedDays2 = data.onlySpecifiedDays[1];
            host.onlySpecifiedDays3 = data.onlySpecifiedDays[2];
            host.onlySpecifiedDays4 = data.onlySpecifiedDays[3];
            host.onlySpecifiedDays5 = data.onlySpecifiedDays[4];
            host.onlySpecifiedDays6 = data.onlySpecifiedDays[5];
            host.onlySpecifiedDays7 = data.onlySpecifiedDays[6];
            host.onlySpecifiedDays8 = data.onlySpecifiedDays[7];
            host.onlySpecifiedDays9 = data.onlySpecifiedDays[8];
            host.onlySpecifiedDays10 = data.onlySpecifiedDays[9];
            host.specifiedDay1 = data.specifiedDays[0];
            host.specifiedDay2 = data.specifiedDays[1];
            host.specifiedDay3 = data.specifiedDays[2];
            host.specifiedDay4 = data.specifiedDays[3];
            host.specifiedDay5 = data.specifiedDays[4];
            host.specifiedDay6 = data.specifiedDays[5];
            host.specifiedDay7 = data.specifiedDays[6];
            host.specifiedDay8 = data.specifiedDays[7];
            host.specifiedDay9 = data.specifiedDays[8];
            host.specifiedDay10 = data.specifiedDays[9];
            // Called after every host field has been updated and before anything is saved.
            host.applyRepeatSettings();
            // A fresh editor is taken from host.prefs. Every key ends with alarmPrefId, so each
            // alarm keeps its own set of repeat values.
            host.prefEditor = host.prefs.edit();
            host.prefEditor.putInt("keyRepeat" + host.alarmPrefId, host.daysOfWeek.mDays);
            // Only the low 7 bits are saved; for example 0x1FF is stored as 0x7F.
            host.prefEditor.putInt("keyExcludedWeekdays" + host.alarmPrefId, host.excludedWeekdays & 0x7F);
            host.prefEditor.putLong("keyspecifyday" + host.alarmPrefId, host.specifyDay);
            host.prefEditor.putBoolean("keyspecifyeveryyearday" + host.alarmPrefId, host.specifyEveryYearDay);
            host.prefEditor.putLong("keyeveryNdays" + host.alarmPrefId, host.everyNDays);
            host.prefEditor.putInt("keyeveryNdaysrepeat" + host.alarmPrefId, host.everyNDaysRepeat);
            host.prefEditor.putInt("keyNthdaysrepeat" + host.alarmPrefId, host.nthDaysRepeat);
            host.prefEditor.putInt("keyNthweekdayrepeat" + host.alarmPrefId, host.nthWeekdayRepeat);
            host.prefEditor.putBoolean("keyRepeatPatternEnabled" + host.alarmPrefId, host.repeatPatternEnabled);
            host.prefEditor.putInt("keyRepeatPatternDays" + host.alarmPrefId, host.repeatPatternDays);
            host.prefEditor.putInt("keyRepeatPatternLength" + host.alarmPrefId, host.repeatPatternLength);
            host.prefEditor.putLong("keyRepeatPatternStart" + host.alarmPrefId, host.repeatPatternStart);
            // Slot 1 has no suffix, and later slots put "N-" before the id. For id 12, slot 1 is
            // "keyonlyspecifieddays12" and slot 2 is "keyonlyspecifieddays2-12". The hyphen keeps
            // that key apart from slot 1 of id 212, "keyonlyspecifieddays212".
            host.prefEditor.putBoolean("keyonlyspecifieddays" + host.alarmPrefId, host.onlySpecifiedDays1);
            host.prefEditor.putBoolean("keyonlyspecifieddays2-" + host.alarmPrefId, host.onlySpecifiedDays2);
            host.prefEditor.putBoolean("keyonlyspecifieddays3-" + host.alarmPrefId, host.onlySpecifiedDays3);
            host.prefEditor.putBoolean("keyonlyspecifieddays4-" + host.alarmPrefId, host.onlySpecifiedDays4);
            host.prefEditor.putBoolean("keyonlyspecifieddays5-" + host.alarmPrefId, host.onlySpecifiedDays5);
            host.prefEditor.putBoolean("keyonlyspecifieddays6-" + host.alarmPrefId, host.onlySpecifiedDays6);
            host.prefEditor.putBoolean("keyonlyspecifieddays7-" + host.alarmPrefId, host.onlySpecifiedDays7);
            host.prefEditor.putBoolean("keyonlyspecifieddays8-" + host.alarmPrefId, host.onlySpecifiedDays8);
            host.prefEditor.putBoolean("keyonlyspecifieddays9-" + host.alarmPrefId, host.onlySpecifiedDays9);
            host.prefEditor.putBoolean("keyonlyspecifieddays10-" + host.alarmPrefId, host.onlySpecifiedDays10);
            host.prefEditor.putBoolean("keyDeleteAfterDismiss" + host.alarmPrefId, host.deleteAfterDismiss);
            host.prefEditor.putBoolean("keySpecified" + host.alarmPrefId, host.specifiedDay1);
            host.prefEditor.putBoolean("keySpecified2-" + host.alarmPrefId, host.specifiedDay2);
            host.prefEditor.putBoolean("keySpecified3-" + host.alarmPrefId, host.specifiedDay3);
            host.prefEditor.putBoolean("keySpecified4-" + host.alarmPrefId, host.specifiedDay4);
            host.prefEditor.putBoolean("keySpecified5-" + host.alarmPrefId, host.specifiedDay5);
            host.prefEditor.putBoolean("keySpecified6-" + host.alarmPrefId, host.specifiedDay6);
            host.prefEditor.putBoolean("keySpecified7-" + host.alarmPrefId, host.specifiedDay7);
            host.prefEditor.putBoolean("keySpecified8-" + host.alarmPrefId, host.specifiedDay8);
            host.prefEditor.putBoolean("keySpecified9-" + host.alarmPrefId, host.specifiedDay9);
            host.prefEditor.putBoolean("keySpecified10-" + host.alarmPrefId, host.specifiedDay10);
            // commit() writes synchronously, so the values are stored before the dialog closes.
            host.prefEditor.commit();
            // The settings dialog closes only after a valid choice has been applied and saved.
            dialog.dismiss();
            return;
            }
            case 2: {
            SettingAlarm setter = (SettingAlarm) third;
            // Index 0 of the int[] holds the chosen volume. The in-memory holder, the preference
            // summary and the saved value all receive it, in that order.
            setter.volumeHolder.value = ((int[]) first)[0];
            setter.volumePreference.setSummary(setter.formatVolume(setter.volumeHolder.value));
            // The editor comes from the passed SharedPreferences rather than from the activity's
            // own prefs field, and it replaces setter.prefEditor.
            setter.prefEditor = ((SharedPreferences) second).edit();
            setter.prefEditor.putInt("keyVolume" + setter.alarmPrefId, setter.volumeHolder.value);
            setter.prefEditor.commit();
            return;
            }
            case 1: {
            AlarmTestActivity host = (AlarmTestActivity) third;
            ConfiguredTextView view = (ConfiguredTextView) first;
            // selectedText changes to the captured String only when this helper returns true for
            // the given view; otherwise nothing changes.
            boolean rotate = AlarmTestActivity._access$3400(host, view);
            if (rotate) {
                host.selectedText = (String) second;
            }
            return;
            }
            default: {
            // Copies only the shared prefix so neither array overflows. For example, with lengths
            // 7 and 10, 7 values are copied and the target's last 3 keep their old values.
            boolean[] source = (boolean[]) first;
            boolean[] target = (boolean[]) second;
            System.arraycopy(source, 0, target, 0, Math.min(source.length, target.length));
            ((Runnable) third).run();
            return;
            }
            case 0: {
            SetMultiAlarms host = (SetMultiAlarms) third;
            AlarmSettings data = (AlarmSettings) first;
            DialogBuilder warning = (DialogBuilder) second;
            // If validation fails, no host field changes and showNoNextDateDialog is shown
            // instead; the dialog in second stays open.
            if (SetMultiAlarms.validateAlarms(host, data)) {
                // All three change flags are raised together when new repeat settings are
                // accepted.
                host.settingsDirty = true;
                host.labelChanged = true;
                host.groupChanged = true;

                host.excludedWeekdayBits = SetMultiAlarms.hasWeekdayRule(data) ? data.excludedWeekdays : 0;
                host.weekdays.mDays = data.days;

                // Each data field goes to the host field paired with it here; the label and
                // summary below read only these host fields, so changing a pairing changes the
                // text built below.
                host.specifiedOnceDate = data.specifyDay;
                host.specifyEveryYear = data.specifyEveryYearDay;
                host.nthWeekMillis = data.everyNDays;
                host.nthDayValue = data.everyNDaysRepeat;
                host.repeatEveryNDays = data.nthDaysRepeat;
                host.repeatNthWeekday = data.nthWeekdayRepeat;
                host.deleteAfterDismiss = data.repeatPatternEnabled;
                host.onlySpecifiedDays = data.deleteAfterDismiss;
                host.specifiedBits = data.repeatPatternDays;
                host.specifiedCount = data.repeatPatternLength;
                host.specifiedMillis = data.repeatPatternStart;

                // onlySpecifiedDays fill the host's specifiedDay1-10 flags, and specifiedDays fill
                // its excludedDay1-10 flags.
                boolean[] specified = data.onlySpecifiedDays;
                host.specifiedDay1 = specified[0];
                host.specifiedDay2 = specified[1];
                host.specifiedDay3 = specified[2];
                host.specifiedDay4 = specified[3];
                host.specifiedDay5 = specified[4];
                host.specifiedDay6 = specified[5];
                host.specifiedDay7 = specified[6];
                host.specifiedDay8 = specified[7];
                host.specifiedDay9 = specified[8];
                host.specifiedDay10 = specified[9];

                boolean[] excluded = data.specifiedDays;
                host.excludedDay1 = excluded[0];
                host.excludedDay2 = excluded[1];
                host.excludedDay3 = excluded[2];
                host.excludedDay4 = excluded[3];
                host.excludedDay5 = excluded[4];
                host.excludedDay6 = excluded[5];
                host.excludedDay7 = excluded[6];
                host.excludedDay8 = excluded[7];
                host.excludedDay9 = excluded[8];
                host.excludedDay10 = excluded[9];

                Alarm$DaysOfWeek weekdays = host.weekdays;
                // Base label built from the weekday bits plus the other repeat values.
                String weekdaysLabel = weekdays.toString(host, host.deleteAfterDismiss, host.specifiedOnceDate,
                        host.specifyEveryYear, host.nthWeekMillis, host.nthDayValue, host.repeatEveryNDays,
                        host.repeatNthWeekday, host.onlySpecifiedDays, host.specifiedBits, host.specifiedCount,
                        host.specifiedMillis);
                // With no weekday bits, a specified-day summary replaces the base label. With some
                // but not all seven bits (below 0x7F), the summary is appended after the
                // day_concat separator; for example, 0x05 plus a specified day gives the weekday
                // text, the separator, then the summary. At 0x7F no specified-day text is added.
                if (weekdays.mDays == 0) {
                    if (host.hasSpecifiedDay()) {
                        weekdaysLabel = host.buildSpecifiedDaysSummary();
                    }
                } else if (weekdays.mDays < 0x7f && host.hasSpecifiedDay()) {
                    weekdaysLabel = new StringBuilder().append(weekdaysLabel).append(host.getString(R.string.day_concat)).append(host.buildSpecifiedDaysSummary()).toString();
                }

                String summary = "";
                // An exception line is built only when some repeat rule is active and no one-time
                // date is set.
                if (weekdays.mDays != 0 || host.hasSpecifiedDay() || host.nthWeekMillis != 0 ||
                        host.repeatEveryNDays != 0 || host.repeatNthWeekday != 0 || host.onlySpecifiedDays) {
                    if (host.specifiedOnceDate == 0) {
                        if (host.hasExcludedDay()) {
                            // specifiedNames must have at least 11 entries, because index 10 is
                            // read.
                            CharSequence[] specifiedNames = Alarm.getSPNameCharSeq(host.getApplicationContext());
                            // Custom names are listed when any selected set no longer has its default name
                            if ((host.excludedDay1 && !specifiedNames[0].equals(host.getString(R.string.first_specified_days))) ||
                                    (host.excludedDay2 && !specifiedNames[1].equals(host.getString(R.string.second_specified_days))) ||
                                    (host.excludedDay3 && !specifiedNames[3].equals(host.getString(R.string.third_specified_days))) ||
                                    (host.excludedDay4 && !specifiedNames[4].equals(host.getString(R.string.fourth_specified_days))) ||
                                    (host.excludedDay5 && !specifiedNames[5].equals(host.getString(R.string.fifth_specified_days))) ||
                                    (host.excludedDay6 && !specifiedNames[6].equals(host.getString(R.string.sixth_specified_days))) ||
                                    (host.excludedDay7 && !specifiedNames[7].equals(host.getString(R.string.seventh_specified_days))) ||
                                    (host.excludedDay8 && !specifiedNames[8].equals(host.getString(R.string.eighth_specified_days))) ||
                                    (host.excludedDay9 && !specifiedNames[9].equals(host.getString(R.string.ninth_specified_days))) ||
                                    (host.excludedDay10 && !specifiedNames[10].equals(host.getString(R.string.tenth_specified_days)))) {
                                // Joins the names of the selected sets with ", "; the first name
                                // gets no leading separator.
                                String days = "";
                                if (host.excludedDay1) { days = new StringBuilder().append(days).append(specifiedNames[0]).toString(); }
                                if (host.excludedDay2) { days = "".equals(days) ? new StringBuilder().append(days).append(specifiedNames[1]).toString() : new StringBuilder().append(days).append(", ").append(specifiedNames[1]).toString(); }
                                if (host.excludedDay3) { days = "".equals(days) ? new StringBuilder().append(days).append(specifiedNames[3]).toString() : new StringBuilder().append(days).append(", ").append(specifiedNames[3]).toString(); }
                                if (host.excludedDay4) { days = "".equals(days) ? new StringBuilder().append(days).append(specifiedNames[4]).toString() : new StringBuilder().append(days).append(", ").append(specifiedNames[4]).toString(); }
                                if (host.excludedDay5) { days = "".equals(days) ? new StringBuilder().append(days).append(specifiedNames[5]).toString() : new StringBuilder().append(days).append(", ").append(specifiedNames[5]).toString(); }
                                if (host.excludedDay6) { days = "".equals(days) ? new StringBuilder().append(days).append(specifiedNames[6]).toString() : new StringBuilder().append(days).append(", ").append(specifiedNames[6]).toString(); }
                                if (host.excludedDay7) { days = "".equals(days) ? new StringBuilder().append(days).append(specifiedNames[7]).toString() : new StringBuilder().append(days).append(", ").append(specifiedNames[7]).toString(); }
                                if (host.excludedDay8) { days = "".equals(days) ? new StringBuilder().append(days).append(specifiedNames[8]).toString() : new StringBuilder().append(days).append(", ").append(specifiedNames[8]).toString(); }
                                if (host.excludedDay9) { days = "".equals(days) ? new StringBuilder().append(days).append(specifiedNames[9]).toString() : new StringBuilder().append(days).append(", ").append(specifiedNames[9]).toString(); }
                                if (host.excludedDay10) { days = "".equals(days) ? new StringBuilder().append(days).append(specifiedNames[10]).toString() : new StringBuilder().append(days).append(", ").append(specifiedNames[10]).toString(); }
                                summary = days;
                            } else {
                                // When every selected set still has its default name, ordinal
                                // strings are joined with ", " instead. A non-empty list is then
                                // wrapped with the specified_days string, and an empty list stays
                                // empty.
                                String days = "";
                                if (host.excludedDay1) { days = host.getString(R.string.first); }
                                if (host.excludedDay2) { days = ViewHelpers.appendMultiAlarmString(host, R.string.second, "".equals(days) ? new StringBuilder().append(days) : new StringBuilder().append(days).append(", ")); }
                                if (host.excludedDay3) { days = ViewHelpers.appendMultiAlarmString(host, R.string.third, "".equals(days) ? new StringBuilder().append(days) : new StringBuilder().append(days).append(", ")); }
                                if (host.excludedDay4) { days = ViewHelpers.appendMultiAlarmString(host, R.string.fourth, "".equals(days) ? new StringBuilder().append(days) : new StringBuilder().append(days).append(", ")); }
                                if (host.excludedDay5) { days = ViewHelpers.appendMultiAlarmString(host, R.string.fifth, "".equals(days) ? new StringBuilder().append(days) : new StringBuilder().append(days).append(", ")); }
                                if (host.excludedDay6) { days = ViewHelpers.appendMultiAlarmString(host, R.string.sixth, "".equals(days) ? new StringBuilder().append(days) : new StringBuilder().append(days).append(", ")); }
                                if (host.excludedDay7) { days = ViewHelpers.appendMultiAlarmString(host, R.string.seventh, "".equals(days) ? new StringBuilder().append(days) : new StringBuilder().append(days).append(", ")); }
                                if (host.excludedDay8) { days = ViewHelpers.appendMultiAlarmString(host, R.string.eighth, "".equals(days) ? new StringBuilder().append(days) : new StringBuilder().append(days).append(", ")); }
                                if (host.excludedDay9) { days = ViewHelpers.appendMultiAlarmString(host, R.string.ninth, "".equals(days) ? new StringBuilder().append(days) : new StringBuilder().append(days).append(", ")); }
                                if (host.excludedDay10) { days = ViewHelpers.appendMultiAlarmString(host, R.string.tenth, "".equals(days) ? new StringBuilder().append(days) : new StringBuilder().append(days).append(", ")); }
                                summary = "".equals(days) ? "" : ViewHelpers.appendMultiAlarmString(host, R.string.specified_days, new StringBuilder().append(days));
                            }
                        } else {
                            summary = "";
                        }

                        // Excluded weekdays are added only when the rebuilt state has a weekday
                        // rule and some bits are set. Passing zeros and false for the other
                        // arguments makes toString render the weekdays alone. A non-empty summary
                        // is joined to them with day_concat.
                        AlarmSettings specialState = host.buildRepeatState();
                        if (SetMultiAlarms.hasWeekdayRule(specialState) && host.excludedWeekdayBits != 0) {
                            String weekdayExcluded = new Alarm$DaysOfWeek(host.excludedWeekdayBits).toString(host, false, 0, false, 0, 0, 0, 0, false, 0, 0, 0L);
                            summary = summary.isEmpty() ? weekdayExcluded : new StringBuilder().append(summary).append(host.getString(R.string.day_concat)).append(weekdayExcluded).toString();
                        }
                        // A non-empty summary is passed as the argument of the except format
                        // string.
                        if (!summary.isEmpty()) {
                            summary = host.getString(R.string.except, summary);
                        } else {
                            summary = "";
                        }
                    }
                }

                // The exception text goes on a second line below the repeat label.
                if (!"".equals(summary)) {
                    weekdaysLabel = weekdaysLabel + "\n" + summary;
                }
                host.repeatPreference.setSummary(weekdaysLabel);
                // The dialog closes only after the summary has been set.
                warning.dismiss();
            } else {
                SetMultiAlarms.showNoNextDateDialog(host);
            }
            return;
            }
        }
    }

}
