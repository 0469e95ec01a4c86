/*
 * Sets several alarms at once. It opens with the ids of the chosen alarms ("alarmprefid1",
 * "alarmprefid2", ... and their count in "alarmid") and shows every setting an alarm has, each
 * starting as "unchanged". A setting the user changes gets its changed flag; Save
 * (AlarmClickListener code 0) writes only the changed settings to every chosen alarm and
 * reschedules them. Most dialogs are built by PreferenceDialogListener, the repeat dialog by
 * AlarmSettingsBuilder.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import app.alarm.ui.AlarmSettingsBuilder;
import app.alarm.ui.AlarmTimeClickListener;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.PreferenceChangeHandler;
import app.alarm.ui.PreferenceChangeRunnable;
import app.alarm.ui.SetMultiAlarmsReset;
import app.alarm.ui.ThemeColors;
import app.alarm.ui.TimeChangedListener;
import app.alarm.ui.TimeInputView;
import app.alarm.ui.TimePickClickListener;
import app.alarm.ui2.AlarmSettings;
import app.alarm.ui2.ChoiceConfig;
import app.alarm.ui2.DayToggleClickListener;
import app.alarm.ui2.DayToggleListener;
import app.alarm.ui2.DeferredAlarmUpdate;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.MultiAlarmToggleTask;
import app.alarm.ui2.OptionClickListener;
import app.alarm.ui2.PreferenceDialogListener;
import app.alarm.ui2.SnoozeSoundRunnable;
import app.alarm.ui2.TimeSetClickListener;
import app.listener.ClickDispatcher;
import app.listener.TimePickerLayout;
import theme.ClockThemeContext;

/**
 * Edits several stored alarms together as one preference screen: onCreate keeps only the intent's
 * ids that still have a stored "keyID" entry, closes at once if none are left, and seeds the time
 * with the current clock before building rows. Each setting keeps a pending value plus a changed
 * flag. Dialogs, pickers and activity results set the value, raise the flag and settingsDirty,
 * then refreshSummaries shows the new value or the "unchanged" text. The repeat dialog edits an
 * AlarmSettings copy and only takes it after checking every chosen alarm still gets a next alarm
 * time. Leaving with settingsDirty or hasUnsavedChanges set asks before closing.
 */
public class SetMultiAlarms extends AlarmEditorBase {

    /** Read where the class is touched only to load it. */
    public static int alertSoundMode;
    public static int staticFlag;
    public static int dialogState;
    /** Source type of the chosen alarm sound ("keyalarmsoundid"). */
    public static int ringtoneSlotCode;
    /** Custom ring duration in seconds ("keycustomduration"). */
    public static String alarmDurationSeconds = "0";
    /** Snooze interval in seconds ("keycustomsnoozeinter"). */
    public static String defaultSnoozeValue = "300";
    public static String customSnoozeInterval = "0";

    /** An int the repeat dialog sets. */
    public static final class IntValue {
        /**
         * Holds the repeat day bits: buildRepeatState copies it into AlarmSettings.days, and
         * applyRepeatState writes the dialog's days back here.
         */
        public int value;
    }

    public SharedPreferences.Editor prefsEditor;

    /** Ids of the chosen alarms. */
    public ArrayList alarmPrefKeys = new ArrayList();
    /** Set by any change, so leaving asks first. */
    public boolean settingsDirty;
    /**
     * Checked together with settingsDirty in handleClick; either one being true makes leaving ask
     * first, and nothing in this class clears it.
     */
    public boolean hasUnsavedChanges;
    /** Index of the group whose name is being edited. */
    public String position = "0";

    // ---- changed flags, one per setting Save writes ----

    public boolean timeChanged;
    /**
     * Set only by applyRepeatState, which also writes the repeat summary; while it is false,
     * refreshSummaries puts the "unchanged" text back on the repeat row.
     */
    public boolean repeatChanged;
    /** The specified-day groups the alarms skip. */
    public boolean snoozeChanged;
    /** The label. */
    public boolean volumeChanged;
    /** The group. */
    public boolean mannerChanged;
    /**
     * Raised by onActivityResult for slot 0; it picks the sound row's summary and makes
     * showSoundSourceDialog mark the source chosen so far.
     */
    public boolean alarmSoundChanged;
    /** The volume. */
    public boolean vibrateChanged;
    /** Fade-in on or off. */
    public boolean durationChanged;
    /** The fade-in time. */
    public boolean screenLightChanged;
    /** Manner mode handling. */
    public boolean stopMethodChanged;
    /** Vibration on or off. */
    public boolean snoozeMethodChanged;
    /**
     * Raised by updateVibrateModeSummary, which writes the summary itself, so refreshSummaries
     * only touches the row while this is false.
     */
    public boolean vibrateModeChanged;
    /** How long the alarm rings. */
    public boolean durationOptionChanged;
    /**
     * refreshSummaries shows the entry for screenLightChoice only while this is set.
     */
    public boolean screenLightOptionChanged;
    /** How the alarm is stopped. */
    public boolean stopButtonChanged;
    /** How the alarm is snoozed. */
    public boolean dialogShown;
    /** Snoozing on or off. */
    public boolean multiAlarmLocked;
    /** The snooze interval. */
    public boolean ringtone1Changed;
    /** How often the alarm snoozes. */
    public boolean ringtone2Changed;
    /** Other sounds for the snoozes on or off. */
    public boolean ringtone3Changed;
    /**
     * These three flags belong to snooze sound slots 10, 20 and 30; onActivityResult raises one
     * per picked slot and showSoundSourceDialog reads it to mark the current source.
     */
    public boolean snoozeSound1Changed;
    public boolean snoozeSound2Changed;
    public boolean snoozeSound3Changed;
    public boolean fadeInChanged;
    public boolean fadeInSpeedChanged;
    public boolean stopAlarmMethodChanged;
    public boolean snoozeClearMethodChanged;
    public boolean snoozeIntervalChanged;
    public boolean snoozeTimesChanged;
    public boolean groupChanged;
    public boolean durationEdited;

    // ---- the values Save writes ----

    public String customTitle = "";
    /**
     * A group index kept as text; updateGroupSummary parses it and looks it up in the group names,
     * and showAlarmGroupDialog marks that row.
     */
    public String groupName = "0";
    public String mannerValue = "0";
    /**
     * Uri.EMPTY until a sound is picked; soundSummary treats an empty or "default" uri as the
     * default alarm sound.
     */
    public Uri alarmSoundUri = Uri.EMPTY;
    /**
     * The display name from the picker's "NAME" extra, null for system tones; soundSummary uses it
     * only while the uri it is asked about equals alarmSoundUri.
     */
    public String alarmSoundName;
    /**
     * Shown through formatVolume once vibrateChanged is set.
     */
    public int alarmVolume = 10;
    /**
     * With fadeInSpeed it makes up the fade-in row: off shows the "off" text, on shows fadeInLabel
     * of the speed.
     */
    public boolean fadeInEnabled;
    /**
     * The current value handed to the manner choice dialog (mode 3) and looked up for the manner
     * row's summary.
     */
    public String mannerMode2Value = "3";
    /** Vibration on or off. */
    public String stopAlarmValue = "0";
    /**
     * Written by updateVibrateModeSummary with the chosen pattern value.
     */
    public String vibrateModeValue = "0";
    /**
     * Passed with alarmDurationSeconds to durationSummary; setDurationValue replaces it when a
     * duration chip is picked.
     */
    public String durationValue = "";
    /**
     * Compared with each entry value in showChoiceDialog to mark the current row, and looked up
     * for the screen-light summary.
     */
    public String screenLightChoice = "";
    /**
     * Starting selection of the stop-method dialog; its OK button copies the dialog's selection
     * here.
     */
    public String stopAlarmMethodValue = "14";
    /**
     * Starting selection of the snooze-method dialog when it opens with stop false.
     */
    public String snoozeClearMethodValue = "0";
    /** Snoozing on or off. */
    public boolean sharedSettingsEnabled;
    public boolean snoozeEnabled;
    /**
     * Passed to snoozeSummary together with sharedSettingsEnabled, snoozeInterval and
     * defaultSnoozeValue.
     */
    public String snoozeTimesValue = "0";
    /**
     * One uri per snooze sound slot (10, 20, 30), each Uri.EMPTY until onActivityResult stores a
     * pick for that slot.
     */
    public Uri snoozeSoundUri1 = Uri.EMPTY;
    public Uri snoozeSoundUri2 = Uri.EMPTY;
    public Uri snoozeSoundUri3 = Uri.EMPTY;
    /**
     * Source type stored with each snooze uri: 0 for a system tone, otherwise the value
     * onActivityResult derives from the request; sourceRow turns it into a dialog row.
     */
    public int snoozeSound1Type;
    public int snoozeSound2Type;
    public int snoozeSound3Type;
    /**
     * Stays null while unchanged; a successful crop stores the draft id made for it, and the
     * summary then shows that path.
     */
    public String advancedBackgroundPath;
    /**
     * Stays null while unchanged, which makes the output row show the "unchanged" text.
     */
    public String advancedOutputValue;

    // the repeat settings Save writes
    public final IntValue repeatDays = new IntValue();
    /** Excluded weekdays. */
    public int repeatPatternDays;
    /** The specified date. */
    public long exactDateMillis;
    /**
     * Mirrors AlarmSettings.specifyEveryYearDay in both directions between the screen and the
     * repeat dialog.
     */
    public boolean specifyEveryYearFlag;
    /** Start of every N days. */
    public long specifiedDayMillis;
    /**
     * Mirrors AlarmSettings.everyNDaysRepeat.
     */
    public int repeatEveryNDays;
    /**
     * Mirrors AlarmSettings.nthDaysRepeat.
     */
    public int nthDayRepeat;
    /** Repeat pattern on. */
    public boolean skipAlarmFlag;
    /** Ring days of the repeat pattern. */
    public int volumeLevel;
    /** Length of the repeat pattern. */
    public int repeatPatternStart;
    /** First day of the repeat pattern. */
    public long repeatPatternOrigin;
    // ring only on these specified-day groups
    public boolean firstSpecifiedDate, secondSpecifiedDate, thirdSpecifiedDate, fourthSpecifiedDate, fifthSpecifiedDate,
            sixthSpecifiedDate, seventhSpecifiedDate, eighthSpecifiedDate, ninthSpecifiedDate, tenthSpecifiedDate;
    // skip the alarm on these specified-day groups
    public boolean firstExcludedDate, secondExcludedDate, thirdExcludedDate, fourthExcludedDate, fifthExcludedDate,
            sixthExcludedDate, seventhExcludedDate, eighthExcludedDate, ninthExcludedDate, tenthExcludedDate;

    // the same repeat settings as FontScaleContext keeps them for its summary
    public final Alarm$DaysOfWeek weekdays = new Alarm$DaysOfWeek(0);
    public int excludedWeekdayBits;
    public long specifiedOnceDate;
    public boolean specifyEveryYear;
    public long nthWeekMillis;
    public int nthDayValue;
    public int repeatNthWeekday;
    public boolean onlySpecifiedDays;
    public int specifiedBits;
    public int specifiedCount;
    public long specifiedMillis;
    /**
     * hasSpecifiedDay and buildSpecifiedDaysSummary read these ten flags in order, the first flag
     * matching the first name from Alarm.getSPNameCharSeq.
     */
    public boolean specifiedDay1, specifiedDay2, specifiedDay3, specifiedDay4, specifiedDay5, specifiedDay6, specifiedDay7,
            specifiedDay8, specifiedDay9, specifiedDay10;
    /**
     * Only hasExcludedDay reads these ten flags.
     */
    public boolean excludedDay1, excludedDay2, excludedDay3, excludedDay4, excludedDay5, excludedDay6, excludedDay7,
            excludedDay8, excludedDay9, excludedDay10;

    // ---- preferences ----

    /** Layout of an enabled row: the platform's own preference row. */
    public int defaultPrefLayout;
    /**
     * Opens a choice dialog in mode 1 with stopAlarmValue as its current value.
     */
    public Preference vibratePref;
    /**
     * Opens a choice dialog in mode 0 with screenLightChoice as its current value; it has no reset
     * code, so a long press on it does nothing.
     */
    public Preference screenLightPref;
    /** How the alarm is snoozed. */
    public Preference snoozeClearPreference;
    /** Snoozing, its interval and how often. */
    public Preference snoozeSettingPreference;
    /**
     * Its checked state decides, on every refreshSummaries, whether the three snooze sound rows
     * are in the snooze category.
     */
    public CheckBoxPreference snoozeAlarmSoundCheck;
    /**
     * The three snooze sound rows are built but not added to any category; updateSnoozePreferences
     * adds or removes them.
     */
    public Preference snoozeSound1Preference;
    public Preference snoozeSound2Preference;
    public Preference snoozeSound3Preference;

    /**
     * Reads the chosen ids, drops any that no longer have a stored "keyID" value, and builds the
     * screen only when at least one id is left.
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Both the prefs and pref fields point to the default shared preferences, so inherited
        // code using either reads the same store.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        pref = prefs;
        Intent intent = getIntent();
        // A missing intent counts as zero alarms, which ends in finish below.
        int count = intent == null ? 0 : intent.getIntExtra("alarmid", 0);
        for (int i = 1; i <= count; i++) {
            String id = intent.getStringExtra("alarmprefid" + i);
            // An id is kept only when it is present and its stored "keyID" string is not empty;
            // the same id given twice is added twice.
            if (id != null && !"".equals(prefs.getString("keyID" + id, ""))) {
                alarmPrefKeys.add(id);
            }
        }
        // With no usable alarm there is nothing to edit, so the activity closes and returns before
        // any row is built.
        if (alarmPrefKeys.isEmpty()) {
            finish();
            return;
        }
        // The time dialogs start from the current clock, but timeChanged stays false, so the time
        // row still shows "unchanged".
        Calendar now = Calendar.getInstance();
        alarmHour = now.get(Calendar.HOUR_OF_DAY);
        alarmMinute = now.get(Calendar.MINUTE);
        // Rows must exist before refreshSummaries sets their summaries, so this order is needed.
        buildPreferences();
        refreshSummaries();
    }

    /**
     * Back goes through the same check as the cancel path so unsaved edits are not dropped
     * silently.
     */
    @Override
    public void onBackPressed() {
        handleClick();
    }

    /** Close: asks first when something was changed. */
    public final void handleClick() {
        // Nothing changed: close without asking.
        if (!settingsDirty && !hasUnsavedChanges) {
            finish();
            return;
        }
        ThemeColors colors = new ThemeColors(ThemeColors.resolve(this));
        AlertDialogBuilder builder = new AlertDialogBuilder(this, colors);
        TextView message = new TextView(this);
        message.setText(R.string.playlist_editor_discard_title);
        message.setTextColor(colors.textColor);
        message.setPadding(dp(22), dp(8), dp(22), dp(18));
        builder.setTitle(getString(R.string.playlist_editor_discard_title));
        builder.setView(message);
        builder.setNegativeButton(getString(R.string.setting_cancel_button), null);
        // OK closes the activity without writing anything; the negative button just dismisses the
        // dialog and stays on the screen.
        builder.setPositiveButton(getString(R.string.setting_ok_button), this::finish);
        builder.show();
    }

    // ---- the preference screen ----

    public final void buildPreferences() {
        // Every row below is non-persistent, so editing a row never writes to shared preferences
        // by itself; only the changed flags and fields record the edits.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);
        PreferenceCategory alarm = category(screen, R.string.multiple_alarms_settings_perf);
        // Dialog mode -1 leaves the row without a PreferenceDialogListener so the lambda below can
        // set its own click handling; reset code 5 enables the long-press reset.
        timePreference = item(alarm, "multi_time", R.string.time_set, -1, 5);
        timePreference.setOnPreferenceClickListener(p -> {
            showTimeEntry();
            return true;
        });
        labelPreference = item(alarm, "multi_label", R.string.label, 3, 16);
        groupPreference = item(alarm, "multi_group", R.string.select_group, 4, 17);
        // The repeat row uses its own dialog built around AlarmSettingsBuilder, so it gets no
        // dialog mode here.
        repeatPreference = item(alarm, "multi_repeat", R.string.repeat_pattern, -1, 0);
        repeatPreference.setOnPreferenceClickListener(p -> {
            showRepeatDialog();
            return true;
        });

        PreferenceCategory sound = category(screen, R.string.alarm_audio_configured_sound);
        // Slot 0 is the main alarm sound; snooze sounds use slots 10, 20 and 30.
        soundPreference = item(sound, "multi_sound", R.string.alarm_audio_configured_sound, -1, 18);
        soundPreference.setOnPreferenceClickListener(p -> {
            showSoundSourceDialog(0);
            return true;
        });
        volumePreference = item(sound, "multi_volume", R.string.alamevolumetitle, 5, -1);
        // A ListPreference so setFadeIn can store the chosen speed with setValue; its click goes
        // to PreferenceDialogListener mode 6.
        fadeInSpeedPref = new ListPreference(this);
        fadeInSpeedPref.setKey("multi_fadein");
        fadeInSpeedPref.setTitle(R.string.alarm_fadein);
        fadeInSpeedPref.setPersistent(false);
        fadeInSpeedPref.setEntries(fadeInEntries());
        fadeInSpeedPref.setEntryValues(SetAlarm.FADE_IN_VALUES);
        fadeInSpeedPref.setOnPreferenceClickListener(new PreferenceDialogListener(this, 6));
        sound.addPreference(fadeInSpeedPref);
        vibratePref = item(sound, "multi_vibrate", R.string.alarm_vibrate, -1, 3);
        vibratePref.setOnPreferenceClickListener(p -> {
            showChoiceDialog(R.string.alarm_vibrate, R.array.vibrate_entries, R.array.vibrate_Values, stopAlarmValue, 1);
            return true;
        });
        // Mode 8 opens the vibration pattern dialog; its choice comes back through
        // updateVibrateModeSummary.
        vibrateModePreference = item(sound, "multi_vibratemode", R.string.alarm_vibratemode, 8, 4);
        mannerPreference = item(sound, "multi_manner", R.string.mannermode, -1, 2);
        mannerPreference.setOnPreferenceClickListener(p -> {
            showChoiceDialog(R.string.mannermode, R.array.mannermode2_entries, R.array.mannermode2_Values, mannerMode2Value, 3);
            return true;
        });

        PreferenceCategory stop = category(screen, R.string.alarm_stop_title);
        screenLightPref = item(stop, "multi_screenlight", R.string.alarmscreenlight, -1, -1);
        screenLightPref.setOnPreferenceClickListener(p -> {
            showChoiceDialog(R.string.alarmscreenlight, R.array.alarmscreenlight_entries, R.array.alarmscreenlight_Values,
                    screenLightChoice, 0);
            return true;
        });
        durationPreference = item(stop, "multi_duration", R.string.alarmduration, 9, -1);
        stopButtonPreference = item(stop, "multi_stopbutton", R.string.alarm_stop_title, 10, -1);
        snoozeClearPreference = item(stop, "multi_snoozebutton", R.string.alarm_snooze_title, 0, -1);

        // Kept in a field because updateSnoozePreferences later adds or removes the sound rows
        // from this category.
        snoozeCategory = category(screen, R.string.snooze);
        snoozeSettingPreference = item(snoozeCategory, "multi_snooze", R.string.snooze_preference, 2, -1);
        snoozeAlarmSoundCheck = new TwoLineCheckBoxPreference(this);
        snoozeAlarmSoundCheck.setKey("multi_snooze_sound");
        snoozeAlarmSoundCheck.setTitle(R.string.other_snooze_times);
        snoozeAlarmSoundCheck.setPersistent(false);
        // Changes of the check box go through PreferenceChangeHandler mode 0.
        snoozeAlarmSoundCheck.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 0));
        snoozeCategory.addPreference(snoozeAlarmSoundCheck);
        // The slot numbers are added to the picker source to form request codes, which
        // onActivityResult splits back into slot and source.
        snoozeSound1Preference = snoozeSoundItem("multi_snooze_sound1", R.string.snooze_alarm_sound1_default, 10);
        snoozeSound2Preference = snoozeSoundItem("multi_snooze_sound2", R.string.snooze_alarm_sound2_default, 20);
        snoozeSound3Preference = snoozeSoundItem("multi_snooze_sound3", R.string.snooze_alarm_sound3_default, 30);
        // Taken from a plain Preference, so it is the layout the platform uses for an ordinary
        // row.
        defaultPrefLayout = snoozeSound1Preference.getLayoutResource();

        PreferenceCategory other = category(screen, R.string.alarm_template_settings);
        advancedPreference = item(other, "multi_advanced", R.string.alarm_display_preference, -1, -1);
        advancedBackgroundPref = item(other, "multi_background", R.string.appearance_background_source_title, -1, -1);
        advancedBackgroundPref.setOnPreferenceClickListener(new ChoicePreferenceClickListener(this, 0));
        advancedOutputPref = item(other, "multi_output", R.string.history_output_audio, -1, 15);
        advancedOutputPref.setOnPreferenceClickListener(new ChoicePreferenceClickListener(this, 1));
        advancedPreference.setOnPreferenceClickListener(new PreferenceToggleListener(this, advancedPreference, 1));
        // Shows or hides the background and output rows according to advancedExpanded; the toggle
        // listener on the advanced row is attached before this call.
        AlarmAdvancedSettingsUi.updateRows(this, prefs, screen, advancedPreference, advancedBackgroundPref, advancedOutputPref,
                advancedExpanded);

        // The content view must carry a list with android.R.id.list before getListView is called,
        // or the long-click listener has no list to attach to.
        setContentView(buildContent());
        getListView().setOnItemLongClickListener((parent, view, position, id) -> {
            Object row = parent.getItemAtPosition(position);
            // Rows without a "resetCode" extra return false so the list handles the long press as
            // usual.
            if (!(row instanceof Preference) || !((Preference) row).getExtras().containsKey("resetCode")) {
                return false;
            }
            // After the reset runs, the summaries are rebuilt so the row shows "unchanged" again.
            new SetMultiAlarmsReset(this, ((Preference) row).getExtras().getInt("resetCode")).run();
            refreshSummaries();
            return true;
        });
    }

    /**
     * Builds a vertical layout: the preference list on top and a Cancel/Save button bar below it.
     */
    public final View buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        android.widget.ListView list = new android.widget.ListView(this);
        list.setId(android.R.id.list);
        // Height 0 with weight 1 lets the list take all space the button bar leaves.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setPadding(dp(8), dp(4), dp(8), dp(8));
        Button cancel = new Button(this);
        cancel.setText(R.string.setting_cancel_button);
        cancel.setOnClickListener(new ClickDispatcher(9, this));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button save = new Button(this);
        save.setText(R.string.multiple_alarms_settings_button);
        // Save goes through AlarmClickListener code 0.
        save.setOnClickListener(new AlarmClickListener(this, 0));
        buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * A row opening PreferenceDialogListener's dialog dialogMode (none for -1); a long press runs
     * SetMultiAlarmsReset resetCode, which puts the setting back to "unchanged" (none for -1).
     */
    public final Preference item(PreferenceCategory category, String key, int titleRes, int dialogMode, int resetCode) {
        Preference preference = new Preference(this);
        preference.setKey(key);
        preference.setTitle(titleRes);
        preference.setPersistent(false);
        // Negative modes leave the row without a click listener so the caller can attach its own.
        if (dialogMode >= 0) {
            preference.setOnPreferenceClickListener(new PreferenceDialogListener(this, dialogMode));
        }
        if (resetCode >= 0) {
            // The long-press handler in buildPreferences looks for this extra; without it the row
            // has no reset.
            preference.getExtras().putInt("resetCode", resetCode);
        }
        category.addPreference(preference);
        return preference;
    }

    /**
     * Builds a sound row that opens the sound dialog for its slot; the row is not added to a
     * category here.
     */
    public final Preference snoozeSoundItem(String key, int titleRes, int slot) {
        Preference preference = new Preference(this);
        preference.setKey(key);
        preference.setTitle(titleRes);
        preference.setPersistent(false);
        preference.setOnPreferenceClickListener(p -> {
            showSoundSourceDialog(slot);
            return true;
        });
        return preference;
    }

    // ---- summaries ----

    /** Every row shows its new value, or that it stays as it is in each alarm. */
    public final void refreshSummaries() {
        // Each row checks its changed flag: false shows this text, true shows the pending value.
        String unchanged = getString(R.string.multiple_alarms_unchanged);
        timePreference.setSummary(timeChanged ? Alarms.formatTimeforTimeSetting(this, alarmHour, alarmMinute) : unchanged);
        // The label row shows customTitle and follows volumeChanged.
        labelPreference.setSummary(volumeChanged ? customTitle : unchanged);
        updateGroupSummary(unchanged);
        // When the repeat changed, the summary written by applyRepeatState is kept as it is.
        if (!repeatChanged) {
            repeatPreference.setSummary(unchanged);
        }
        soundPreference.setSummary(alarmSoundChanged ? soundSummary(alarmSoundUri, ringtoneSlotCode) : unchanged);
        volumePreference.setSummary(vibrateChanged ? formatVolume(alarmVolume) : unchanged);
        // setFadeIn raises both flags, so either one being set shows the fade-in state.
        fadeInSpeedPref.setSummary(durationChanged || screenLightChanged
                ? (fadeInEnabled ? fadeInLabel(fadeInSpeed) : getString(R.string.off)) : unchanged);
        // The vibrate row follows snoozeMethodChanged and shows the entry for stopAlarmValue.
        vibratePref.setSummary(snoozeMethodChanged ? getEntryForValue(R.array.vibrate_entries, R.array.vibrate_Values, stopAlarmValue) : unchanged);
        if (!vibrateModeChanged) {
            vibrateModePreference.setSummary(unchanged);
        }
        if (stopMethodChanged) {
            updateMannerModeSummary();
        } else {
            mannerPreference.setSummary(unchanged);
        }
        screenLightPref.setSummary(screenLightOptionChanged
                ? getEntryForValue(R.array.alarmscreenlight_entries, R.array.alarmscreenlight_Values, screenLightChoice) : unchanged);
        if (durationOptionChanged) {
            updateDurationSummary();
        } else {
            durationPreference.setSummary(unchanged);
        }
        stopButtonPreference.setSummary(stopButtonChanged ? methodSummary(stopAlarmMethodValue) : unchanged);
        snoozeClearPreference.setSummary(dialogShown ? methodSummary(snoozeClearMethodValue) : unchanged);
        snoozeSettingPreference.setSummary(multiAlarmLocked
                ? snoozeSummary(sharedSettingsEnabled, snoozeInterval, defaultSnoozeValue, snoozeTimesValue) : unchanged);
        // Re-adds or removes the snooze sound rows on every refresh to match the check box.
        updateSnoozePreferences(snoozeAlarmSoundCheck.isChecked());
        advancedBackgroundPref.setSummary(advancedBackgroundPath == null ? unchanged : advancedSummary(true, advancedBackgroundPath));
        advancedOutputPref.setSummary(advancedOutputValue == null ? unchanged : advancedSummary(false, advancedOutputValue));
    }

    /**
     * Example: with mannerChanged set and groupName "2", the summary is the third group name; when
     * the parsed index falls outside the group list, groupName itself is shown.
     */
    public final void updateGroupSummary(String unchanged) {
        if (!mannerChanged) {
            groupPreference.setSummary(unchanged);
            return;
        }
        int index = parseMethod(groupName);
        CharSequence[] groups = Alarm.getGrourCharSeq(this);
        groupPreference.setSummary(index >= 0 && index < groups.length ? groups[index] : groupName);
    }

    public final void updateMannerModeSummary() {
        mannerPreference.setSummary(getEntryForValue(R.array.mannermode2_entries, R.array.mannermode2_Values, mannerMode2Value));
    }

    public final void updateDurationSummary() {
        durationPreference.setSummary(durationSummary(durationValue, alarmDurationSeconds));
    }

    /** A vibration pattern was chosen. */
    public static void updateVibrateModeSummary(SetMultiAlarms alarms, String value) {
        alarms.vibrateModeValue = value;
        // SDK levels above 29 use the _oleo entry and value arrays, both for the text lookup and
        // its value list.
        boolean oleo = Build.VERSION.SDK_INT > 29;
        alarms.vibrateModePreference.setSummary(alarms.getEntryForValue(oleo ? R.array.vibratemode_entries_oleo
                : R.array.vibratemode_entries, oleo ? R.array.vibratemode_Values_oleo : R.array.vibratemode_Values, value));
        alarms.vibrateModeChanged = true;
        alarms.settingsDirty = true;
    }

    /** The snooze sounds are shown while other sounds for the snoozes are on. */
    public final void updateSnoozePreferences(boolean on) {
        if (on) {
            snoozeCategory.addPreference(snoozeSound1Preference);
            snoozeCategory.addPreference(snoozeSound2Preference);
            snoozeCategory.addPreference(snoozeSound3Preference);
        } else {
            snoozeCategory.removePreference(snoozeSound1Preference);
            snoozeCategory.removePreference(snoozeSound2Preference);
            snoozeCategory.removePreference(snoozeSound3Preference);
        }
    }

    /** The snooze rows count only while snoozing is on (or stays as it is). */
    public final void updateEnabledState() {
        boolean enabled = !multiAlarmLocked || sharedSettingsEnabled;
        snoozeClearPreference.setEnabled(enabled);
        snoozeAlarmSoundCheck.setEnabled(enabled);
        snoozeSound1Preference.setEnabled(enabled);
        snoozeSound2Preference.setEnabled(enabled);
        snoozeSound3Preference.setEnabled(enabled);
    }

    /**
     * An empty or "default" uri gives the default alarm sound text; type 0 asks RingtoneManager
     * for the title and falls back to the raw uri; other types use the stored name only for the
     * main sound's uri, else AlarmSupport.resolveDisplayName.
     */
    @Override
    public final String soundSummary(Uri uri, int type) {
        String value = uri.toString();
        if ("default".equals(value) || value.isEmpty()) {
            return getString(R.string.sound_default_alarm);
        }
        if (type == 0) {
            android.media.Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
            return ringtone != null ? ringtone.getTitle(this) : value;
        }
        return alarmSoundName != null && uri.equals(alarmSoundUri) ? alarmSoundName
                : AlarmSupport.resolveDisplayName(type, this, value);
    }

    /**
     * These three helpers only forward to the base class formatters under the names the dialog
     * classes call.
     */
    public final String snoozeIntervalLabel(String interval, String customSeconds) {
        return getSnoozeIntervalSummary(interval, customSeconds);
    }

    public final String lookupArrayLabel(int entriesRes, int valuesRes, String value) {
        return getEntryForValue(entriesRes, valuesRes, value);
    }

    public final String customTimerLabel(int hours, int minutes) {
        return formatHoursMinutes(hours, minutes);
    }

    // ---- the choices the dialogs report ----

    /** A ring duration chip was chosen. */
    public static void applyOption(SetMultiAlarms alarms, String value) {
        setDurationValue(alarms, value);
    }

    /**
     * Raises the duration row's flag and settingsDirty and updates only that row's summary, not
     * the whole screen.
     */
    public static void setDurationValue(SetMultiAlarms alarms, String value) {
        alarms.durationValue = value;
        alarms.durationOptionChanged = true;
        alarms.settingsDirty = true;
        alarms.updateDurationSummary();
    }

    /** A fade-in time was chosen. */
    public static void applyValue(SetMultiAlarms alarms, boolean on, String speed) {
        setFadeIn(alarms, on, speed);
    }

    /**
     * Raises both fade-in flags, stores the speed in the ListPreference too, and writes the
     * fade-in summary directly.
     */
    public static void setFadeIn(SetMultiAlarms alarms, boolean on, String speed) {
        alarms.fadeInEnabled = on;
        alarms.fadeInSpeed = speed;
        alarms.durationChanged = true;
        alarms.screenLightChanged = true;
        alarms.settingsDirty = true;
        alarms.fadeInSpeedPref.setValue(speed);
        alarms.fadeInSpeedPref.setSummary(on ? alarms.fadeInLabel(speed) : alarms.getString(R.string.off));
    }

    /** One row per entry; a row goes through PreferenceChangeRunnable with the given mode. */
    public final void showChoiceDialog(int titleRes, int entriesRes, int valuesRes, String current, int mode) {
        ThemeColors colors = new ThemeColors(ThemeColors.resolve(this));
        DialogTheme theme = new DialogTheme(colors.light);
        CharSequence[] entries = getResources().getTextArray(entriesRes);
        CharSequence[] values = getResources().getTextArray(valuesRes);
        LinearLayout body = createBoxLayout();
        AlertDialogBuilder dialog = new AlertDialogBuilder(this, colors);
        for (int i = 0; i < entries.length && i < values.length; i++) {
            String value = values[i].toString();
            addRow(body, createOptionRow(theme, entries[i].toString(), null, value.equals(current),
                    new PreferenceChangeRunnable(this, value, dialog, mode)));
        }
        dialog.setTitle(getString(titleRes));
        dialog.setView(scroll(body));
        dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
        // Lets the dialog close itself when a button is pressed.
        dialog.dismissOnButtonClick = true;
        dialog.show();
    }

    /** The stop (stop true) or snooze method. */
    public static void showStopMethodDialog(SetMultiAlarms alarms, boolean stop) {
        // The chosen method lives in a one-element array so the updater, the preview button and
        // the OK lambda all read and change the same value; Cancel drops it, and only OK writes it
        // to the stop or snooze field.
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(alarms));
        CharSequence[] entries = alarms.getResources().getTextArray(R.array.stopbutton_entries);
        CharSequence[] values = alarms.getResources().getTextArray(R.array.stopbutton_Values);
        String[] selection = {stop ? alarms.stopAlarmMethodValue : alarms.snoozeClearMethodValue};
        LinearLayout body = alarms.createBoxLayout();
        LinearLayout rows = new LinearLayout(alarms);
        rows.setOrientation(LinearLayout.VERTICAL);
        body.addView(rows);
        TextView preview = alarms.createOptionButton(theme, alarms.getString(R.string.test), false);
        preview.setOnClickListener(v -> {
            // The preview opens only for methods AlarmClearMethodPreviewDialog.canPreview accepts;
            // for others the button does nothing.
            if (AlarmClearMethodPreviewDialog.canPreview(selection[0])) {
                AlarmClearMethodPreviewDialog.show(alarms, selection[0],
                        alarms.getString(stop ? R.string.alarm_stop_title : R.string.alarm_snooze_title));
            }
        });
        // The updater keeps a reference to itself through this array so it can run again and
        // redraw the rows after a selection.
        Runnable[] rebuild = new Runnable[1];
        rebuild[0] = new app.alarm.ui2.AlarmClearUpdater(alarms, theme, rows, entries, values, selection, rebuild, preview, 2);
        rebuild[0].run();
        body.addView(preview);
        DialogBuilder dialog = new DialogBuilder(alarms, theme);
        dialog.setTitle(alarms.getString(stop ? R.string.alarm_stop_title : R.string.alarm_snooze_title));
        dialog.setBody(alarms.scroll(body));
        dialog.addButton(alarms.getString(R.string.setting_cancel_button), null);
        dialog.setDismissingPrimaryButton(alarms.getString(R.string.setting_ok_button), () -> {
            if (stop) {
                alarms.stopAlarmMethodValue = selection[0];
                alarms.stopButtonChanged = true;
            } else {
                alarms.snoozeClearMethodValue = selection[0];
                // dialogShown is the flag the snooze-method row's summary follows in
                // refreshSummaries.
                alarms.dialogShown = true;
            }
            alarms.settingsDirty = true;
            alarms.refreshSummaries();
        });
        dialog.show();
    }

    /**
     * Lists the groups from Alarm.getGrourCharSeq; rows react through OptionClickListener mode 4.
     */
    public static void showAlarmGroupDialog(SetMultiAlarms alarms) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(alarms));
        LinearLayout body = alarms.createBoxLayout();
        DialogBuilder dialog = new DialogBuilder(alarms, theme);
        CharSequence[] groups = Alarm.getGrourCharSeq(alarms);
        // No row is marked while the group is unchanged.
        int selected = alarms.mannerChanged ? parseMethod(alarms.groupName) : -1;
        for (int i = 0; i < groups.length; i++) {
            LinearLayout row = alarms.createOptionRow(theme, groups[i].toString(), null, i == selected, null);
            row.setOnClickListener(new OptionClickListener(alarms, i, dialog, 4));
            // The first group gets no long-press listener, so only later groups can be renamed
            // from here.
            if (i > 0) {
                row.setOnLongClickListener(new app.alarm.ui2.GroupNameLongClickListener(alarms, i, dialog, 1));
            }
            alarms.addRow(body, row);
        }
        dialog.setTitle(alarms.getString(R.string.select_group));
        dialog.setBody(alarms.scroll(body));
        dialog.addButton(alarms.getString(R.string.setting_cancel_button), null);
        dialog.show();
    }

    // ---- sound ----

    public final void showSoundSourceDialog(int slot) {
        // Builds the sound source list for a slot; each row dispatches a SnoozeSoundRunnable with
        // its action code.
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        LinearLayout body = createBoxLayout();
        DialogBuilder dialog = new DialogBuilder(this, theme);
        // the sound dialog's cases: 0-2 the system sounds, 13 all songs, 9-12 songs at random, 4-7 one song
        int[] titles = {R.string.sound_source_alarm_tones, R.string.sound_source_notification_tones,
                R.string.sound_source_ringtones, R.string.choose_all_songs, R.string.choose_artist,
                R.string.choose_album, R.string.choose_folder, R.string.choose_playlist, R.string.choose_music_artist,
                R.string.choose_music_album, R.string.choose_music_folder, R.string.choose_music_playlist};
        // Parallel to titles: row i runs action actions[i], so the two arrays must keep the same
        // length and order.
        int[] actions = {0, 1, 2, 13, 9, 10, 11, 12, 4, 5, 6, 7};
        for (int i = 0; i < titles.length; i++) {
            LinearLayout row = createOptionRow(theme, getString(titles[i]), null, false, null);
            row.setOnClickListener(new ClickDispatcher(14, new SnoozeSoundRunnable(this, dialog, slot, actions[i])));
            addRow(body, row);
        }
        // Snooze slots get one more row with action 3; the main sound (slot 0) does not.
        if (slot != 0) {
            LinearLayout reset = createOptionRow(theme, getString(R.string.snooze_alarm_sound1_default), null, false, null);
            reset.setOnClickListener(new ClickDispatcher(14, new SnoozeSoundRunnable(this, dialog, slot, 3)));
            addRow(body, reset);
        }
        dialog.setTitle(getString(R.string.alarm_audio_configured_sound));
        dialog.setBody(scroll(body));
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.show();
        // Once shown, the row of the source chosen so far is marked.
        int type = slot == 10 ? snoozeSound1Type : slot == 20 ? snoozeSound2Type : slot == 30 ? snoozeSound3Type : ringtoneSlotCode;
        boolean chosen = slot == 10 ? snoozeSound1Changed : slot == 20 ? snoozeSound2Changed : slot == 30 ? snoozeSound3Changed
                : alarmSoundChanged;
        if (chosen) {
            // Example: a stored type 4 gives row 4, so the deferred update marks that row with
            // titles[4] as its label.
            int row = sourceRow(type);
            // Posted so it runs after the dialog's body has been laid out.
            body.post(new DeferredAlarmUpdate(this, body, theme, dialog, row, getString(titles[row]), false, 0));
        }
    }

    /** The row of the sound dialog for a source type. */
    public static int sourceRow(int type) {
        switch (type) {
            case 0:
                return 0;
            case 2:
                return 6;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 2;
            default:
                return 7;
        }
    }

    /**
     * Type 1 asks for alarm tones, 2 for notification tones, anything else for ringtones; silent
     * is hidden and the default entry shown.
     */
    public static void openRingtonePicker(SetMultiAlarms alarms, int slot, int type) {
        int ringtoneType = type == 1 ? RingtoneManager.TYPE_ALARM : type == 2 ? RingtoneManager.TYPE_NOTIFICATION
                : RingtoneManager.TYPE_RINGTONE;
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        // The request code is slot plus type; for example slot 10 with type 2 asks with code 12,
        // which onActivityResult splits apart again.
        alarms.startActivityForResult(intent, slot + type);
    }

    /** A single song of the music library; code is the slot plus the music source. */
    public static void openMusicPicker(SetMultiAlarms alarms, int code) {
        Intent intent = new Intent(alarms, LocalMusicPickerActivity.class);
        // Passes only the source part of the code, the code minus its slot from
        // SetAlarm.slotOfCode.
        intent.putExtra("chooseplaylist", code - SetAlarm.slotOfCode(code));
        alarms.startActivityForResult(intent, code);
    }

    /** Songs at random from an artist, album, folder, playlist or all songs. */
    public static void pickSoundForSlot(SetMultiAlarms alarms, int code) {
        openMusicPicker(alarms, code);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (request == SetAlarm.REQUEST_BACKGROUND_PHOTO) {
            if (result == RESULT_OK && data != null && data.getData() != null) {
                // A fresh random draft id names the crop; it is remembered so the crop result can
                // be matched to it.
                pendingDraft = UUID.randomUUID().toString();
                startActivityForResult(AppearancePhotoCropActivity.createIntent(this, data.getData(), pendingDraft),
                        SetAlarm.REQUEST_BACKGROUND_CROP);
            }
            return;
        }
        if (request == SetAlarm.REQUEST_BACKGROUND_CROP) {
            // The crop result is taken only while a draft id is pending; the id is cleared whether
            // or not the crop succeeded.
            if (result == RESULT_OK && pendingDraft != null) {
                advancedBackgroundPath = pendingDraft;
                settingsDirty = true;
                refreshSummaries();
            }
            pendingDraft = null;
            return;
        }
        // Request 600, a cancelled pick or a result without data leaves every setting as it was.
        if (request == 600 || result != RESULT_OK || data == null) {
            return;
        }
        int slot = SetAlarm.slotOfCode(request);
        int source = request - slot;
        Uri uri;
        int type;
        String name = null;
        // Sources 1 to 3 without an "ID" extra are ringtone-picker results; a null picked uri is
        // stored as "default", with type 0.
        if (source >= 1 && source <= 3 && !data.hasExtra("ID")) {
            Uri picked = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            uri = picked == null ? Uri.parse("default") : picked;
            type = 0;
        } else {
            String picked = data.getStringExtra("ID");
            // A music result without an "ID" is ignored and changes nothing.
            if (picked == null) {
                return;
            }
            uri = Uri.parse(picked);
            // Example: with slot 20 and request 25, source is 5 and the stored type is 4; a source
            // outside 2 to 5 stores type 6.
            type = source >= 2 && source <= 5 ? source - 1 : 6;
            name = data.getStringExtra("NAME");
        }
        // Slots 10 and 20 get their own branch; any other non-zero slot is stored as the third
        // snooze sound.
        if (slot == 0) {
            alarmSoundUri = uri;
            ringtoneSlotCode = type;
            alarmSoundName = name;
            alarmSoundChanged = true;
        } else if (slot == 10) {
            snoozeSoundUri1 = uri;
            snoozeSound1Type = type;
            snoozeSound1Changed = true;
            snoozeSound1Preference.setSummary(soundSummary(uri, type));
        } else if (slot == 20) {
            snoozeSoundUri2 = uri;
            snoozeSound2Type = type;
            snoozeSound2Changed = true;
            snoozeSound2Preference.setSummary(soundSummary(uri, type));
        } else {
            snoozeSoundUri3 = uri;
            snoozeSound3Type = type;
            snoozeSound3Changed = true;
            snoozeSound3Preference.setSummary(soundSummary(uri, type));
        }
        // Every accepted pick marks the screen dirty and refreshes all summaries, including the
        // main sound row.
        settingsDirty = true;
        refreshSummaries();
    }

    /**
     * Shows the row at index of a sound dialog with a new label, marked as chosen (selected) and
     * dimmed when disabled.
     */
    public final void alertSoundChanged(LinearLayout layout, DialogTheme theme, DialogBuilder dialog, int index, String label,
            boolean selected, boolean disabled) {
        if (index < 0 || index >= layout.getChildCount() || !(layout.getChildAt(index) instanceof LinearLayout)) {
            return;
        }
        LinearLayout row = (LinearLayout) layout.getChildAt(index);
        row.setBackground(roundedBackground(selected ? theme.accentMuted : theme.fillSubtle, 0));
        row.setEnabled(!disabled);
        // Disabled rows are dimmed to 42 percent opacity and no longer take clicks.
        row.setAlpha(disabled ? 0.42f : 1f);
        // The label is expected as the first child of the row's first child and the check mark as
        // the row's last child; other row shapes keep their old text.
        if (row.getChildCount() >= 2 && row.getChildAt(0) instanceof LinearLayout
                && ((LinearLayout) row.getChildAt(0)).getChildAt(0) instanceof TextView) {
            ((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(0)).setText(label);
            ((TextView) row.getChildAt(row.getChildCount() - 1)).setText(selected ? "\u2713" : "");
        }
    }

    // ---- time ----

    public final void showTimeEntry() {
        if (prefs.getBoolean("keytimeinputdirect", false)) {
            showDirectTimeDialog(alarmHour, alarmMinute);
        } else if (prefs.getBoolean("keytimeinputdial", false)) {
            showMaterialTimeDialog(alarmHour, alarmMinute);
        } else {
            showTimeDialog(alarmHour, alarmMinute);
        }
    }

    /**
     * Stores both choices together so the next showTimeEntry opens the input kind last picked.
     */
    public final void saveTimeInputPreference(boolean dial, boolean direct) {
        prefs.edit().putBoolean("keytimeinputdial", dial).putBoolean("keytimeinputdirect", direct).apply();
    }

    public static int[] parseHourMinute(String text) {
        return SetAlarm.parseTimeString(text);
    }

    /**
     * Used when a time dialog is confirmed: stores the time, raises timeChanged and settingsDirty,
     * and updates only the time row.
     */
    public final void setAlarmTime(int hour, int minute) {
        alarmHour = hour;
        alarmMinute = minute;
        timeChanged = true;
        settingsDirty = true;
        timePreference.setSummary(Alarms.formatTimeforTimeSetting(this, hour, minute));
    }

    /**
     * Both parameters are ignored; the time row is rewritten only once a time has been chosen.
     */
    public final void refreshTimeViews(boolean dial, boolean direct) {
        if (timeChanged) {
            timePreference.setSummary(Alarms.formatTimeforTimeSetting(this, alarmHour, alarmMinute));
        }
    }

    /** The wheel time picker. */
    public final void showTimeDialog(int hour, int minute) {
        // Builds the wheel picker dialog with a preview header, step buttons and a switch to
        // direct entry; OK hands the picker to DeferredActionRunnable2 mode 8.
        ThemeColors colors = new ThemeColors(ThemeColors.resolve(this));
        DialogTheme theme = new DialogTheme(colors.light);
        LinearLayout body = createBoxLayout();
        TextView preview = buildHeaderView(theme);
        body.addView(preview);
        TimePicker picker = new TimePicker(this);
        picker.setIs24HourView(DateFormat.is24HourFormat(this));
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        Calendar calendar = Calendar.getInstance();
        TimeChangedListener listener = new TimeChangedListener(this, calendar, preview, 1);
        picker.setOnTimeChangedListener(listener);
        // Called once by hand so the preview shows the starting time before the user moves the
        // wheel.
        listener.onTimeChanged(picker, hour, minute);
        body.addView(picker);
        // Plus and minus 10 and 5 minutes (TimePickerStepListener cases 4 to 7)
        LinearLayout steps = new LinearLayout(this);
        String[] stepTexts = {"+10", "+5", "-5", "-10"};
        for (int step = 0; step < 4; step++) {
            TextView stepButton = createOptionButton(theme, stepTexts[step], false);
            // Button index 0 to 3 becomes listener case 4 to 7, in the order of stepTexts.
            stepButton.setOnClickListener(new app.alarm.ui2.TimePickerStepListener(picker, step + 4));
            steps.addView(stepButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        body.addView(steps, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialogBuilder dialog = new AlertDialogBuilder(this, colors);
        EditText digits = new EditText(this);
        digits.setVisibility(View.GONE);
        TextView direct = createOptionButton(theme, getString(R.string.use_direct_time), false);
        direct.setOnClickListener(new TimePickClickListener(this, picker, dialog, 0));
        body.addView(direct);
        dialog.setTitle(getString(R.string.time_set_title));
        dialog.setView(scroll(body));
        dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
        dialog.setPositiveButton(getString(R.string.setting_ok_button), new app.alarm.ui2.DeferredActionRunnable2(this, picker, 8));
        dialog.show();
    }

    /** Typed digits. */
    public final void showDirectTimeDialog(int hour, int minute) {
        // Builds the typed-digits dialog with buttons to switch to the wheel or the dial; OK hands
        // the input to AlarmEditRunnable mode 4.
        ThemeColors colors = new ThemeColors(ThemeColors.resolve(this));
        TextView display = new TextView(this);
        EditText input = new EditText(this);
        TimeInputView view = new TimeInputView(this, colors, display, input, hour);
        LinearLayout body = createBoxLayout();
        body.addView(view);
        AlertDialogBuilder dialog = new AlertDialogBuilder(this, colors);
        DialogTheme theme = new DialogTheme(colors.light);
        TextView wheel = createOptionButton(theme, getString(R.string.time_set), false);
        wheel.setOnClickListener(new AlarmTimeClickListener(hour, minute, 1, this, input, dialog, view));
        TextView dial = createOptionButton(theme, getString(R.string.use_time_dial), false);
        dial.setOnClickListener(new app.alarm.ui.TimeInputClickListener(hour, minute, 1, this, input, dialog, view));
        View spacer = new View(this);
        LinearLayout[] columns = new LinearLayout[2];
        LinearLayout switches = createSwitchRow(wheel, dial, spacer, columns);
        switches.addOnLayoutChangeListener(new app.alarm.ui.PreviewWidthLayoutListener(this, columns[0], columns[1], spacer, 1));
        body.addView(switches);
        // Prefills four digits with Locale.ROOT so the digits stay ASCII; for example 7:05 gives
        // "0705".
        input.setText(String.format(java.util.Locale.ROOT, "%02d%02d", hour, minute));
        dialog.setTitle(getString(R.string.use_direct_time));
        dialog.setView(body);
        dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
        dialog.setPositiveButton(getString(R.string.setting_ok_button), new app.alarm.ui2.AlarmEditRunnable(this, input, 4));
        dialog.softInputMode = 21;
        dialog.show();
        // Runs AlarmEditRunnable mode 3 on the input 200 ms after the dialog opens.
        input.postDelayed(new app.alarm.ui2.AlarmEditRunnable(this, input, 3), 200L);
    }

    /** The clock dial. */
    public final void showMaterialTimeDialog(int hour, int minute) {
        // Builds the clock-dial dialog with a current-time button and a switch to the wheel; OK
        // dispatches case 21 with the picker.
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        TimePickerLayout picker = new TimePickerLayout(new ClockThemeContext(this), hour, minute, DateFormat.is24HourFormat(this));
        LinearLayout body = createBoxLayout();
        body.addView(picker);
        TextView now = createOptionButton(theme, getString(R.string.set_time_subtitle), false);
        now.setOnClickListener(new app.alarm.ui2.TimeSetClickListener2(picker, 1));
        picker.setCurrentTimeButton(now);
        DialogBuilder dialog = new DialogBuilder(this, theme);
        TextView wheel = createOptionButton(theme, getString(R.string.time_set), false);
        wheel.setOnClickListener(new TimeSetClickListener(this, picker, dialog, 0));
        body.addView(wheel);
        dialog.setTitle(getString(R.string.time_set_title));
        dialog.setBody(body);
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.setDismissingPrimaryButton(getString(R.string.setting_ok_button), new app.tasks.DispatchRunnable(this, 21, picker));
        dialog.show();
    }

    // ---- repeat ----

    public final void showRepeatDialog() {
        // The dialog edits a copy made by buildRepeatState, so Cancel leaves the screen's repeat
        // fields untouched.
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        AlarmSettings editing = buildRepeatState();
        ScrollView scroll = new ScrollView(this);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(dp(12), dp(4), dp(12), dp(12));
        scroll.addView(container);
        AlarmSettingsBuilder[] self = new AlarmSettingsBuilder[1];
        // The builder gets its own holder array so its handlers can call rebuild on the same
        // instance.
        self[0] = new AlarmSettingsBuilder(this, container, scroll, theme, null, editing, null, self, 2);
        self[0].rebuild();
        DialogBuilder dialog = new DialogBuilder(this, theme);
        dialog.setTitle(getString(R.string.repeat_pattern));
        dialog.setBody(scroll);
        dialog.fullHeight = true;
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        // The repeat is taken only when every chosen alarm still has a next alarm time.
        dialog.setPrimaryButton(getString(R.string.setting_ok_button), () -> {
            fromDialogState(editing);
            if (validateAlarms(this, editing)) {
                new app.tasks.DispatchRunnable(this, 19, editing).run();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The repeat settings of the screen as the repeat dialog edits them. */
    public final AlarmSettings buildRepeatState() {
        AlarmSettings s = new AlarmSettings();
        s.days = repeatDays.value;
        s.excludedWeekdays = repeatPatternDays;
        s.specifyDay = exactDateMillis;
        s.specifyEveryYearDay = specifyEveryYearFlag;
        s.everyNDays = specifiedDayMillis;
        s.everyNDaysRepeat = repeatEveryNDays;
        s.nthDaysRepeat = nthDayRepeat;
        s.nthWeekdayRepeat = nthWeekdayRepeat;
        s.repeatPatternEnabled = skipAlarmFlag;
        s.repeatPatternDays = volumeLevel;
        s.repeatPatternLength = repeatPatternStart;
        s.repeatPatternStart = repeatPatternOrigin;
        s.deleteAfterDismiss = deleteAfterDismiss;
        s.onlySpecifiedDays = new boolean[] {firstSpecifiedDate, secondSpecifiedDate, thirdSpecifiedDate, fourthSpecifiedDate,
                fifthSpecifiedDate, sixthSpecifiedDate, seventhSpecifiedDate, eighthSpecifiedDate, ninthSpecifiedDate,
                tenthSpecifiedDate};
        s.specifiedDays = new boolean[] {firstExcludedDate, secondExcludedDate, thirdExcludedDate, fourthExcludedDate,
                fifthExcludedDate, sixthExcludedDate, seventhExcludedDate, eighthExcludedDate, ninthExcludedDate,
                tenthExcludedDate};
        s.repeatType = repeatTypeOf(s);
        // repeatType must be set before toDialogState and before it is copied into pendingScroll.
        toDialogState(s);
        s.pendingScroll = s.repeatType;
        return s;
    }

    /** Takes the repeat settings of the dialog as the new repeat of all chosen alarms. */
    public final void applyRepeatState(AlarmSettings s) {
        repeatDays.value = s.days;
        // Excluded weekdays are kept only when isExcludedEnabled accepts s; otherwise they are
        // cleared to 0.
        repeatPatternDays = isExcludedEnabled(s) ? s.excludedWeekdays : 0;
        exactDateMillis = s.specifyDay;
        specifyEveryYearFlag = s.specifyEveryYearDay;
        specifiedDayMillis = s.everyNDays;
        repeatEveryNDays = s.everyNDaysRepeat;
        nthDayRepeat = s.nthDaysRepeat;
        nthWeekdayRepeat = s.nthWeekdayRepeat;
        skipAlarmFlag = s.repeatPatternEnabled;
        volumeLevel = s.repeatPatternDays;
        repeatPatternStart = s.repeatPatternLength;
        repeatPatternOrigin = s.repeatPatternStart;
        deleteAfterDismiss = s.deleteAfterDismiss;
        boolean[] only = s.onlySpecifiedDays;
        firstSpecifiedDate = only[0];
        secondSpecifiedDate = only[1];
        thirdSpecifiedDate = only[2];
        fourthSpecifiedDate = only[3];
        fifthSpecifiedDate = only[4];
        sixthSpecifiedDate = only[5];
        seventhSpecifiedDate = only[6];
        eighthSpecifiedDate = only[7];
        ninthSpecifiedDate = only[8];
        tenthSpecifiedDate = only[9];
        boolean[] skip = s.specifiedDays;
        firstExcludedDate = skip[0];
        secondExcludedDate = skip[1];
        thirdExcludedDate = skip[2];
        fourthExcludedDate = skip[3];
        fifthExcludedDate = skip[4];
        sixthExcludedDate = skip[5];
        seventhExcludedDate = skip[6];
        eighthExcludedDate = skip[7];
        ninthExcludedDate = skip[8];
        tenthExcludedDate = skip[9];
        repeatChanged = true;
        // The day-group flags set here are followed by snoozeChanged, so it is raised together
        // with repeatChanged.
        snoozeChanged = true;
        settingsDirty = true;
        // The summary is built from a temporary alarm at the screen's current time.
        Alarm alarm = repeatAlarm(s, alarmHour, alarmMinute);
        repeatPreference.setSummary(new Alarm$DaysOfWeek(s.days).toString(this, alarm));
    }

    /** An alarm with the repeat settings s at the given time. */
    public final Alarm repeatAlarm(AlarmSettings s, int hour, int minute) {
        Alarm alarm = new Alarm(this);
        alarm.hour = hour;
        alarm.minutes = minute;
        alarm.repeat = new Alarm$DaysOfWeek(s.days);
        alarm.excludedWeekdays = isExcludedEnabled(s) ? s.excludedWeekdays : 0;
        alarm.specifyDay = s.specifyDay;
        alarm.specifyEveryYearDay = s.specifyEveryYearDay;
        alarm.everyNDays = s.everyNDays;
        alarm.everyNDaysRepeat = s.everyNDaysRepeat;
        alarm.nthDaysRepeat = s.nthDaysRepeat;
        alarm.nthWeekdayRepeat = s.nthWeekdayRepeat;
        alarm.repeatPatternEnabled = s.repeatPatternEnabled;
        alarm.repeatPatternDays = s.repeatPatternDays;
        alarm.repeatPatternLength = s.repeatPatternLength;
        alarm.repeatPatternStart = s.repeatPatternStart;
        alarm.onlySpecifiedDays = s.onlySpecifiedDays[0];
        alarm.onlySpecifiedDays2 = s.onlySpecifiedDays[1];
        alarm.onlySpecifiedDays3 = s.onlySpecifiedDays[2];
        alarm.onlySpecifiedDays4 = s.onlySpecifiedDays[3];
        alarm.onlySpecifiedDays5 = s.onlySpecifiedDays[4];
        alarm.onlySpecifiedDays6 = s.onlySpecifiedDays[5];
        alarm.onlySpecifiedDays7 = s.onlySpecifiedDays[6];
        alarm.onlySpecifiedDays8 = s.onlySpecifiedDays[7];
        alarm.onlySpecifiedDays9 = s.onlySpecifiedDays[8];
        alarm.onlySpecifiedDays10 = s.onlySpecifiedDays[9];
        alarm.specified = s.specifiedDays[0];
        alarm.specified2 = s.specifiedDays[1];
        alarm.specified3 = s.specifiedDays[2];
        alarm.specified4 = s.specifiedDays[3];
        alarm.specified5 = s.specifiedDays[4];
        alarm.specified6 = s.specifiedDays[5];
        alarm.specified7 = s.specifiedDays[6];
        alarm.specified8 = s.specifiedDays[7];
        alarm.specified9 = s.specifiedDays[8];
        alarm.specified10 = s.specifiedDays[9];
        return alarm;
    }

    /**
     * True when every chosen alarm still has a next alarm time with the repeat settings s
     * (types 0 and 5, which always have one, pass at once).
     */
    public static boolean isAlarmTimeAvailable(SetMultiAlarms alarms, AlarmSettings s) {
        int type = getRepeatType(s);
        if (type == 0 || type == 5) {
            return true;
        }
        // Type 4 without any exception day fails at once, before any alarm is checked.
        if (type == 4 && !hasExceptionDays(s)) {
            return false;
        }
        // Checks each chosen alarm with the new repeat, using the new time when one was chosen and
        // each alarm's own stored time otherwise; a calculated time of 0 means no next alarm, and
        // one such alarm fails the whole check.
        for (Object item : alarms.alarmPrefKeys) {
            Alarm stored = new Alarm(alarms, (String) item);
            int hour = alarms.timeChanged ? alarms.alarmHour : stored.hour;
            int minute = alarms.timeChanged ? alarms.alarmMinute : stored.minutes;
            if (Alarms.calculateAlarm(alarms, alarms.repeatAlarm(s, hour, minute), false) == 0L) {
                return false;
            }
        }
        return true;
    }

    /** The repeat settings of the dialog give a next alarm time; otherwise tells so. */
    public static boolean validateAlarms(SetMultiAlarms alarms, AlarmSettings s) {
        if (isAlarmTimeAvailable(alarms, s)) {
            return true;
        }
        showNoNextDateDialog(alarms);
        return false;
    }

    public static void showNoNextDateDialog(SetMultiAlarms alarms) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(alarms));
        TextView message = new TextView(alarms);
        message.setText(R.string.repeat_no_next_date_message);
        // The message text takes the theme's divider color.
        message.setTextColor(theme.dividerColor);
        message.setPadding(alarms.dp(22), alarms.dp(8), alarms.dp(22), alarms.dp(18));
        DialogBuilder dialog = new DialogBuilder(alarms, theme);
        dialog.setTitle(alarms.getString(R.string.repeat_no_next_date_title));
        dialog.setBody(message);
        dialog.setDismissingPrimaryButton(alarms.getString(R.string.setting_ok_button), null);
        dialog.show();
    }

    // ---- repeat helpers under the names the multi-alarm tasks use ----

    public static void onRepeatTypeSelected(SetMultiAlarms alarms, AlarmSettings s, int type) {
        // Only records where the dialog should scroll; it leaves repeatType itself unchanged.
        if (s.repeatType != type) {
            s.pendingScroll = type;
        }
    }

    /**
     * From here on, each helper only forwards to the base class under the name the multi-alarm
     * task classes call.
     */
    public static void setupWeekly(SetMultiAlarms alarms, AlarmSettings s, boolean withDates, boolean changed) {
        applyWeekly(alarms, s, withDates, changed);
    }

    public static void applyChoice(SetMultiAlarms alarms, AlarmSettings s, boolean weekly) {
        applyCustom(alarms, s, weekly);
    }

    public static void clearShift(AlarmSettings s) {
        clearCycle(s);
    }

    public static void clearWeekFlags(AlarmSettings s) {
        clearOptions(s);
    }

    public static void resetExtraOptions(AlarmSettings s) {
        clearExtras(s);
    }

    public static void clearExcludedDays(AlarmSettings s) {
        clearRepeatFlags(s);
    }

    public static boolean hasWeekSelection(AlarmSettings s) {
        return hasAnyOption(s);
    }

    public static boolean anySpecifiedDay(AlarmSettings s) {
        return anyDaySet(s);
    }

    public static boolean hasWeekdayRule(AlarmSettings s) {
        return isExcludedEnabled(s);
    }

    public static void normalizeAlarmState(AlarmSettings s) {
        fixRepeatState(s);
    }

    public static void updateShiftPattern(AlarmSettings s) {
        normalizeCycle(s);
    }

    public static int normalizePeriod(int code) {
        return normalizeInterval(code);
    }

    public static int normalizeNthCode(int code) {
        return normalizeTimeValue(code);
    }

    public static Calendar defaultShiftStart() {
        return defaultCycleStart();
    }

    public static Calendar nowCalendar() {
        return todayStart();
    }

    public static Calendar tomorrowCalendar() {
        return tomorrowStart();
    }

    /**
     * zeroTime and truncateToDay do the same thing: both clear the time of day of the calendar.
     */
    public static void zeroTime(Calendar calendar) {
        clearTimeOfDay(calendar);
    }

    public static void truncateToDay(Calendar calendar) {
        clearTimeOfDay(calendar);
    }

    public static int hoursOf(String seconds) {
        return parseHours(seconds);
    }

    public static int minutesOf(String seconds) {
        return parseMinutes(seconds);
    }

    public static String formatTomorrowDate(long millis) {
        return formatDateOrTomorrow(millis);
    }

    /**
     * Code 0 gives an empty text instead of asking the base class for a summary.
     */
    public final String formatNthWeekday(int code) {
        return code == 0 ? "" : getNthWeekdaySummary(code);
    }

    /** A specified-day group among the FontScaleContext flags is set. */
    public final boolean hasSpecifiedDay() {
        // Reads the ten specified-day flags only, not the excluded ones.
        return specifiedDay1 || specifiedDay2 || specifiedDay3 || specifiedDay4 || specifiedDay5 || specifiedDay6
                || specifiedDay7 || specifiedDay8 || specifiedDay9 || specifiedDay10;
    }

    public final boolean hasExcludedDay() {
        return excludedDay1 || excludedDay2 || excludedDay3 || excludedDay4 || excludedDay5 || excludedDay6
                || excludedDay7 || excludedDay8 || excludedDay9 || excludedDay10;
    }

    /** Names of the set specified-day groups, comma separated. */
    public final String buildSpecifiedDaysSummary() {
        CharSequence[] names = Alarm.getSPNameCharSeq(this);
        boolean[] set = {specifiedDay1, specifiedDay2, specifiedDay3, specifiedDay4, specifiedDay5, specifiedDay6,
                specifiedDay7, specifiedDay8, specifiedDay9, specifiedDay10};
        StringBuilder text = new StringBuilder();
        // Stops at the shorter of the flag list and the name list.
        for (int i = 0; i < set.length && i < names.length; i++) {
            if (set[i]) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(names[i]);
            }
        }
        return text.toString();
    }

    // ---- parts of the repeat dialog ----

    public final LinearLayout addFramedLayout(LinearLayout container, DialogTheme theme) {
        return createIndentedRow(container, theme);
    }

    public final void addDescriptionRow(LinearLayout card, DialogTheme theme, String text) {
        card.addView(buildSectionLabel(theme, text));
    }

    public final TextView buildSectionLabel(DialogTheme theme, String text) {
        return createSubtitleTextView(theme, text);
    }

    public final TextView buildSubtitleView(DialogTheme theme, String text) {
        return buildSectionLabel(theme, text);
    }

    public final TextView buildHeaderView(DialogTheme theme) {
        return createHeaderTextView(theme);
    }

    public final void addWeekdayGrid(LinearLayout card, DialogTheme theme, AlarmSettings s, AlarmSettingsBuilder builder,
            boolean excluded) {
        // getShortWeekdays is indexed by Calendar day constants, so sCalendarDaysArray maps each
        // button position to the right name.
        String[] names = new java.text.DateFormatSymbols().getShortWeekdays();
        LinearLayout row = new LinearLayout(this);
        // The excluded grid reads excludedWeekdays, the normal grid weekdayMask; bit i marks
        // button i, so a mask of 5 marks buttons 0 and 2.
        int mask = excluded ? s.excludedWeekdays : s.weekdayMask;
        for (int i = 0; i < 7; i++) {
            TextView button = createOptionButton(theme, names[Alarm$DaysOfWeek.sCalendarDaysArray[i]], (mask & (1 << i)) != 0);
            button.setOnClickListener(new DayToggleListener(this, excluded, s, i, builder, 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            // Every button but the first gets a 4 dp left gap.
            if (i > 0) {
                params.leftMargin = dp(4);
            }
            row.addView(button, params);
        }
        card.addView(row);
    }

    /**
     * Lists up to ten saved-date groups, marked from s.dayFlags; each row toggles through a
     * ChoiceConfig made with this activity.
     */
    public final void addSavedDatesSection(LinearLayout card, DialogTheme theme, AlarmSettings s, AlarmSettingsBuilder builder) {
        addDescriptionRow(card, theme, getString(R.string.saved_dates));
        CharSequence[] names = Alarm.getSPNameCharSeq(this);
        ChoiceConfig config = new ChoiceConfig(this, s, builder);
        for (int i = 0; i < 10 && i < names.length; i++) {
            LinearLayout row = createOptionRow(theme, names[i].toString(), null, s.dayFlags[i], null);
            row.setOnClickListener(new DayToggleClickListener(config, i, 1));
            addRow(card, row);
        }
    }

    /** The weekdays and saved-dates groups the alarms skip; the switch shows the weekdays. */
    public final void addExcludedSection(LinearLayout card, DialogTheme theme, AlarmSettings s, AlarmSettingsBuilder builder) {
        addDescriptionRow(card, theme, getString(R.string.repeat_excluded_days));
        // The switch toggles s.repeatWeekly through MultiAlarmToggleTask mode 4; the weekday grid
        // is built only while it is on.
        addSwitchRow(card, theme, getString(R.string.specification_week), s.repeatWeekly, true,
                new MultiAlarmToggleTask(this, s, builder, 4));
        if (s.repeatWeekly) {
            addWeekdayGrid(card, theme, s, builder, true);
        }
        CharSequence[] names = Alarm.getSPNameCharSeq(this);
        // This ChoiceConfig is built without the activity, unlike the saved-dates one, and its
        // rows are marked from s.excludedFlags.
        ChoiceConfig config = new ChoiceConfig(s, builder);
        for (int i = 0; i < 10 && i < names.length; i++) {
            LinearLayout row = createOptionRow(theme, names[i].toString(), null, s.excludedFlags[i], null);
            row.setOnClickListener(new DayToggleClickListener(config, i, 1));
            addRow(card, row);
        }
    }

    public final TextView buildDisabledItem(DialogTheme theme, String text, boolean disabled, Runnable action) {
        return createWeightedRowButton(theme, text, disabled, action);
    }

    public final LinearLayout.LayoutParams buildMarginParams() {
        return createWeightedParams();
    }

    // ---- parts of PreferenceDialogListener's dialogs ----

    public final LinearLayout buildSectionLayout() {
        return createBoxLayout();
    }

    public final TextView buildCheckableText(DialogTheme theme, String text, boolean selected) {
        return createOptionButton(theme, text, selected);
    }

    /**
     * These wrappers all build the same option button; only the names the dialog code calls them
     * by differ.
     */
    public final TextView buildCenteredToggle(DialogTheme theme, String text, boolean selected) {
        return createOptionButton(theme, text, selected);
    }

    public final TextView buildCheckedIndicator(DialogTheme theme, String text, boolean selected) {
        return createOptionButton(theme, text, selected);
    }

    public final TextView buildDurationChip(DialogTheme theme, String text, boolean selected) {
        return createOptionButton(theme, text, selected);
    }

    public final LinearLayout.LayoutParams buildWeightedParams(int column) {
        return createWeightParams(column);
    }

    /**
     * Adds an option row with no summary line; addRowWithSummary adds one with a summary.
     */
    public final void addCenteredRow(LinearLayout layout, DialogTheme theme, String title, boolean selected, Runnable action) {
        addRow(layout, createOptionRow(theme, title, null, selected, action));
    }

    public final void addRowWithSummary(LinearLayout layout, DialogTheme theme, String title, String summary, boolean selected,
            Runnable action) {
        addRow(layout, createOptionRow(theme, title, summary, selected, action));
    }
}
