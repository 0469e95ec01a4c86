/*
 * The settings editor for the stored setting sets that are not alarms of the list: the default
 * settings new alarms start from (id 10000), the alarm templates and the quick timers. It opens
 * with the extra "alarmprefid" and saves every change at once under that id ("keyVolume10000",
 * ...); most dialogs are built by SettingClickListener, the repeat dialog by AlarmSettingsBuilder.
 *
 * The static values hold the settings shown for the alarm test, which rings as id -1 or 10000 and
 * reads them from here (see saveToFields).
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;

import app.alarm.ui.AlarmSettingsBuilder;
import app.alarm.ui.AlarmSettingToggle;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.PreferenceChangeHandler;
import app.alarm.ui.PreferenceClickListener;
import app.alarm.ui.ThemeColors;
import app.alarm.ui2.AlarmSettingFactory;
import app.alarm.ui2.AlarmSettings;
import app.alarm.ui2.DayToggleClickListener;
import app.alarm.ui2.DayToggleListener;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.OptionClickListener;
import app.alarm.ui2.RingtoneDismissListener;
import app.alarm.ui2.SettingClickListener;
import app.alarm.ui2.VolumePreviewClickListener;
import app.alarm.ui2.VolumeSeekListener;
import app.listener.ClickDispatcher;

/**
 * Edits one stored set of alarm settings, picked by the int extra "alarmprefid", and writes
 * choices straight to the default SharedPreferences under each key with that id appended. onCreate
 * runs in a fixed order: it reads the id, loads the stored values into instance and inherited
 * fields, builds the preference screen and content view, fills the summaries, and copies the
 * edited values into the static cache fields that the static getters hand out. Dialogs report back
 * through the static setters that take the activity (setDuration, setFadeIn, setVibrateMode,
 * handleToggle), which store the value, update the row and refresh the caches. Sound choices
 * return through onActivityResult with a request code of slot plus source. The static caches are
 * shared by all instances, so the screen that last called saveToFields decides what the getters
 * return.
 */
public class SettingAlarm extends AlarmEditorBase {

    /** Read where the class is touched only to load it. */
    public static final int INIT_MARKER = 0;
    /** Source type of the alarm sound being edited ("keyalarmsoundid"). */
    public static int alarmSoundId;

    /** How long the alarm rings ("keyduration"); "-2" means customDurationValue seconds. */
    public static String durationValue = "0";
    /** Custom ring duration in seconds ("keycustomduration"). */
    public static String customDurationValue = "0";
    /** Snooze interval in seconds ("keycustomsnoozeinter"). */
    public static String customSnoozeInterval = "0";

    // ---- the edited settings as the alarm test reads them ----

    public static String alarmUriCache = "default";
    /**
     * Set from alarmSoundType by saveToFields, together with alarmSoundId; hasPendingChanges does
     * not compare it.
     */
    public static int alarmSoundIdCache;
    /**
     * Copy of vibrate; a vibrate value of "0" also disables the vibration-pattern row and is
     * passed as "no vibration" to the volume preview listeners.
     */
    public static String vibrateOptionCache = "1";
    public static String vibrateModeCache = "0";
    /** Volume, 0 to 20. */
    public static int repeatCache = 10;
    public static boolean fadeInCache;
    public static String fadeInSecondsCache = "0";
    /** Manner mode handling. */
    public static String silentModeCache = "1";
    /** How often the alarm snoozes. */
    public static String snoozeCache = "0";
    /**
     * These defaults match the defaults loadAlarmSettings uses for missing keys, so before the
     * first saveToFields the getters report the values of an id that has nothing stored.
     */
    public static String stopButtonCache = "21";
    public static String snoozeButtonCache = "0";
    public static boolean snoozeEnabledCache = true;
    public static String snoozeIntervalCache = "5";

    /** An int the dialogs change in place. */
    public static final class IntValue {
        public int value;

        public IntValue(int value) {
            this.value = value;
        }
    }

    /**
     * Replaced by a fresh prefs.edit() before each write (putString, setFadeIn, onActivityResult),
     * and each write is committed synchronously before the caches are refreshed.
     */
    public SharedPreferences.Editor prefEditor;

    /** Id of the settings being edited: 10000, a template or a quick timer. */
    public int alarmPrefId = 10000;

    /**
     * Read from "keylabel" plus the id and shown as the summary of timePref.
     */
    public String savedLabel = "";
    /**
     * Kept as a string index into Alarm.getGrourCharSeq; updateGroupSummary shows the raw string
     * when the parsed index falls outside that list.
     */
    public String groupId = "0";
    /**
     * "default" when nothing is stored; onActivityResult replaces it for slot 0 and stores it
     * under "keyalarm" plus the id.
     */
    public Uri alarmUri = Uri.parse("default");
    /**
     * Stored as "keyVolume" plus the id (10 when missing) and copied into repeatCache; the volume
     * dialog edits a separate one-element array and changes this only through its OK task.
     */
    public final IntValue volumeHolder = new IntValue(10);
    /**
     * Gates the snooze button row, the snooze-sound checkbox and the three snooze-sound rows in
     * updateEnabledStates.
     */
    public boolean snoozeEnabled = true;
    /**
     * Paired with soundId1 to soundId3; onActivityResult picks the pair from the slot divided by
     * 10, so slot 10 is pair 1, 20 is pair 2 and 30 is pair 3.
     */
    public Uri snoozeUri1 = Uri.parse("default");
    public Uri snoozeUri2 = Uri.parse("default");
    public Uri snoozeUri3 = Uri.parse("default");
    /**
     * The source type onActivityResult computes: 0 after the system ringtone picker, source minus
     * 1 for sources 2 to 5, and 6 for any other source.
     */
    public int soundId1;
    public int soundId2;
    public int soundId3;

    /**
     * Its mDays holds the stored "keyRepeat" bits; applyRepeatSettings and repeatSettings copy the
     * value instead of sharing this object.
     */
    public final Alarm$DaysOfWeek daysOfWeek = new Alarm$DaysOfWeek(0);
    /**
     * Loaded from "keyRepeatPatternDays" and carried into both the summary Alarm and the dialog's
     * AlarmSettings.
     */
    public int repeatPatternDays;
    public long repeatPatternStart;
    /**
     * Ten separate flags; onlySpecifiedDays and setOnlySpecifiedDays map them to array index 0 to
     * 9, the same index SetAlarm.onlySpecifiedKey uses to build their storage keys.
     */
    public boolean onlySpecifiedDays1;
    public boolean onlySpecifiedDays2;
    public boolean onlySpecifiedDays3;
    public boolean onlySpecifiedDays4;
    public boolean onlySpecifiedDays5;
    public boolean onlySpecifiedDays6;
    public boolean onlySpecifiedDays7;
    public boolean onlySpecifiedDays8;
    public boolean onlySpecifiedDays9;
    public boolean onlySpecifiedDays10;
    /**
     * Mapped to index 0 to 9 by specifiedDays and setSpecifiedDays and stored under
     * SetAlarm.specifiedKey(i) plus the id; applyRepeatSettings hands them to Alarm as specified
     * to specified10.
     */
    public boolean specifiedDay1;
    public boolean specifiedDay2;
    public boolean specifiedDay3;
    public boolean specifiedDay4;
    public boolean specifiedDay5;
    public boolean specifiedDay6;
    public boolean specifiedDay7;
    public boolean specifiedDay8;
    public boolean specifiedDay9;
    public boolean specifiedDay10;

    // ---- preferences ----

    /** Layout of a preference row of this screen; 0 keeps the platform's layout. */
    public int itemLayoutRes;
    /** The label (or timer name) row. */
    public Preference timePref;
    /**
     * Always created, but buildPreferences adds these three rows to the snooze category only when
     * snoozeAlarmSound is on; refreshSummaries sets their summaries either way.
     */
    public Preference snoozeSound1Pref;
    public Preference snoozeSound2Pref;
    public Preference snoozeSound3Pref;

    @Override
    public void onCreate(Bundle state) {
        // The order below matters: every key suffix needs alarmPrefId, buildPreferences reads
        // snoozeAlarmSound from the load to decide which rows to add, and refreshSummaries
        // dereferences the rows buildPreferences creates.
        super.onCreate(state);
        // The same SharedPreferences object goes into three inherited fields; the code of this
        // class reads and writes through prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        preferences = prefs;
        pref = prefs;
        Intent intent = getIntent();
        if (intent != null) {
            // An intent without the extra keeps 10000; a null intent leaves the field at its
            // initial 10000.
            alarmPrefId = intent.getIntExtra("alarmprefid", 10000);
        }
        // An id AlarmSettingsDefaults rejects closes the screen before anything is read or written
        // under it.
        if (!AlarmSettingsDefaults.supportsId(alarmPrefId)) {
            finish();
            return;
        }
        loadAlarmSettings(String.valueOf(alarmPrefId));
        buildPreferences();
        refreshSummaries();
        // Fills the caches right away, so an alarm test started before any change reads this
        // screen's values and not those of an earlier screen.
        saveToFields();
    }

    // ---- reading the settings and the values the alarm test reads ----

    /** Reads the settings stored under id into the screen. */
    public final void loadAlarmSettings(String id) {
        // Each key is the setting name followed by the id, e.g. the volume of id 10000 is
        // "keyVolume10000"; a missing key gives the default written beside it.
        SharedPreferences p = prefs;
        savedLabel = p.getString("keylabel" + id, "");
        groupId = p.getString("keygroup" + id, "0");
        alarmUri = Uri.parse(p.getString("keyalarm" + id, "default"));
        alarmSoundType = p.getInt("keyalarmsoundid" + id, 0);
        volumeHolder.value = p.getInt("keyVolume" + id, 10);
        fadeIn = p.getBoolean("keyfadein" + id, false);
        fadeInSpeed = p.getString("keyfadeinspeed" + id, "0");
        vibrate = p.getString("keyvibrate" + id, "1");
        vibrateMode = p.getString("keyvibratemode" + id, "0");
        manner = p.getString("keymanner" + id, "1");
        screenLight = p.getString("keyscreenlight" + id, "0");
        durationValue = p.getString("keyduration" + id, "0");
        customDurationValue = p.getString("keycustomduration" + id, "0");
        stopButton = p.getString("keystopbutton" + id, "21");
        snoozeButton = p.getString("keysnoozebutton" + id, "0");
        snoozeEnabled = p.getBoolean("keysnooze" + id, true);
        snoozeInterval = p.getString("keysnoozeinter" + id, "5");
        customSnoozeInterval = p.getString("keycustomsnoozeinter" + id, "0");
        snoozeTimes = p.getString("keysnoozetimes" + id, "0");
        snoozeAlarmSound = p.getBoolean("keysnoozealarmsound" + id, false);
        snoozeUri1 = Uri.parse(p.getString("keysnoozealarmsound1-" + id, "default"));
        snoozeUri2 = Uri.parse(p.getString("keysnoozealarmsound2-" + id, "default"));
        snoozeUri3 = Uri.parse(p.getString("keysnoozealarmsound3-" + id, "default"));
        soundId1 = p.getInt("keyalarmsoundid1-" + id, 0);
        soundId2 = p.getInt("keyalarmsoundid2-" + id, 0);
        soundId3 = p.getInt("keyalarmsoundid3-" + id, 0);
        // The advanced output and background are read through AlarmAdvancedSettings, which gets
        // the id as a string and builds its own keys.
        advancedOutput = AlarmAdvancedSettings.readOutput(p, id);
        availableBackground = AlarmAdvancedSettings.readAvailableBackground(this, p, id);
        daysOfWeek.mDays = p.getInt("keyRepeat" + id, 0);
        // The mask keeps the low seven bits, one per weekday; a stored 0x85 becomes 0x05.
        excludedWeekdays = p.getInt("keyExcludedWeekdays" + id, 0) & 0x7F;
        specifyDay = p.getLong("keyspecifyday" + id, 0L);
        specifyEveryYearDay = p.getBoolean("keyspecifyeveryyearday" + id, false);
        everyNDays = p.getLong("keyeveryNdays" + id, 0L);
        everyNDaysRepeat = p.getInt("keyeveryNdaysrepeat" + id, 0);
        nthDaysRepeat = p.getInt("keyNthdaysrepeat" + id, 0);
        nthWeekdayRepeat = p.getInt("keyNthweekdayrepeat" + id, 0);
        deleteAfterDismiss = p.getBoolean("keyDeleteAfterDismiss" + id, false);
        repeatPatternEnabled = p.getBoolean("keyRepeatPatternEnabled" + id, false);
        repeatPatternDays = p.getInt("keyRepeatPatternDays" + id, 0);
        repeatPatternLength = p.getInt("keyRepeatPatternLength" + id, 0);
        repeatPatternStart = p.getLong("keyRepeatPatternStart" + id, 0L);
        // Ten flags of each kind, read with the keys SetAlarm builds for index i plus the id, then
        // spread into the numbered fields.
        boolean[] only = new boolean[10];
        boolean[] skip = new boolean[10];
        for (int i = 0; i < 10; i++) {
            only[i] = p.getBoolean(SetAlarm.onlySpecifiedKey(i) + id, false);
            skip[i] = p.getBoolean(SetAlarm.specifiedKey(i) + id, false);
        }
        setOnlySpecifiedDays(only);
        setSpecifiedDays(skip);
        // The checkbox is still null during onCreate's load because buildPreferences runs
        // afterwards; on later loads this keeps it in step with the stored value.
        if (snoozeSoundCheckbox != null) {
            snoozeSoundCheckbox.setChecked(snoozeAlarmSound);
        }
    }

    /**
     * Returns a new array each call, index 0 holding onlySpecifiedDays1, so callers can change it
     * without touching the fields.
     */
    public final boolean[] onlySpecifiedDays() {
        return new boolean[] {onlySpecifiedDays1, onlySpecifiedDays2, onlySpecifiedDays3, onlySpecifiedDays4,
                onlySpecifiedDays5, onlySpecifiedDays6, onlySpecifiedDays7, onlySpecifiedDays8, onlySpecifiedDays9,
                onlySpecifiedDays10};
    }

    /**
     * Reads exactly indexes 0 to 9: a shorter array throws ArrayIndexOutOfBoundsException and
     * extra entries are ignored.
     */
    public final void setOnlySpecifiedDays(boolean[] f) {
        onlySpecifiedDays1 = f[0];
        onlySpecifiedDays2 = f[1];
        onlySpecifiedDays3 = f[2];
        onlySpecifiedDays4 = f[3];
        onlySpecifiedDays5 = f[4];
        onlySpecifiedDays6 = f[5];
        onlySpecifiedDays7 = f[6];
        onlySpecifiedDays8 = f[7];
        onlySpecifiedDays9 = f[8];
        onlySpecifiedDays10 = f[9];
    }

    /**
     * A new array each call, index 0 holding specifiedDay1; repeatSettings gives it to the dialog
     * so edits stay apart from the fields until OK.
     */
    public final boolean[] specifiedDays() {
        return new boolean[] {specifiedDay1, specifiedDay2, specifiedDay3, specifiedDay4, specifiedDay5,
                specifiedDay6, specifiedDay7, specifiedDay8, specifiedDay9, specifiedDay10};
    }

    /**
     * Same contract as setOnlySpecifiedDays: exactly ten entries are read, index 0 into
     * specifiedDay1.
     */
    public final void setSpecifiedDays(boolean[] f) {
        specifiedDay1 = f[0];
        specifiedDay2 = f[1];
        specifiedDay3 = f[2];
        specifiedDay4 = f[3];
        specifiedDay5 = f[4];
        specifiedDay6 = f[5];
        specifiedDay7 = f[6];
        specifiedDay8 = f[7];
        specifiedDay9 = f[8];
        specifiedDay10 = f[9];
    }

    /** Copies the screen into the static values the alarm test reads. */
    public final void saveToFields() {
        // durationValue, customDurationValue and customSnoozeInterval are static themselves and
        // are set directly where they are loaded or chosen, so they are not copied here.
        alarmUriCache = alarmUri.toString();
        alarmSoundIdCache = alarmSoundType;
        // alarmSoundId gets the same value as alarmSoundIdCache, so both statics follow
        // alarmSoundType.
        alarmSoundId = alarmSoundType;
        vibrateOptionCache = vibrate;
        vibrateModeCache = vibrateMode;
        // The volume goes into repeatCache.
        repeatCache = volumeHolder.value;
        fadeInCache = fadeIn;
        fadeInSecondsCache = fadeInSpeed;
        silentModeCache = manner;
        snoozeCache = snoozeTimes;
        stopButtonCache = stopButton;
        snoozeButtonCache = snoozeButton;
        snoozeEnabledCache = snoozeEnabled;
        snoozeIntervalCache = snoozeInterval;
    }

    /** True when the stored settings differ from the values the alarm test was given. */
    public final boolean hasPendingChanges() {
        // Compares field by field exactly the values saveToFields copies, apart from the sound
        // type, so it is false right after saveToFields unless another instance has since
        // overwritten the statics; strings are compared with equals, so the instance strings must
        // be non-null.
        return !alarmUri.toString().equals(alarmUriCache) || volumeHolder.value != repeatCache
                || !vibrate.equals(vibrateOptionCache) || !vibrateMode.equals(vibrateModeCache)
                || fadeIn != fadeInCache || !fadeInSpeed.equals(fadeInSecondsCache) || !manner.equals(silentModeCache)
                || !snoozeTimes.equals(snoozeCache) || !stopButton.equals(stopButtonCache)
                || !snoozeButton.equals(snoozeButtonCache) || snoozeEnabled != snoozeEnabledCache
                || !snoozeInterval.equals(snoozeIntervalCache);
    }

    public static String getCalarm(Context context) {
        // The context is not read; the result is whatever uri string the last saveToFields of any
        // instance left.
        return alarmUriCache;
    }

    public static String getCduration() {
        // Set by loadAlarmSettings and setDuration, not by saveToFields; "-2" means the value of
        // getCcustomduration is used as seconds.
        return durationValue;
    }

    public static String getCcustomduration() {
        return customDurationValue;
    }

    public static String getCstopbutton() {
        return stopButtonCache;
    }

    public static String getCsnoozebutton() {
        return snoozeButtonCache;
    }

    public static boolean isCsnooze() {
        // Reflects snoozeEnabled as of the last saveToFields.
        return snoozeEnabledCache;
    }

    public static String getCsnoozeinter() {
        return snoozeIntervalCache;
    }

    public static String getCcustomsnoozeinter() {
        // Set only by loadAlarmSettings in this class, directly and not through saveToFields.
        return customSnoozeInterval;
    }

    public static String getCsnoozetimes() {
        return snoozeCache;
    }

    /** Stores one setting under the edited id right away. */
    public final void putString(String key, String value) {
        // The id is appended to the key, so putString("keyduration", "-2") on id 10000 writes
        // "keyduration10000"; the caller must set the instance field first, because the
        // saveToFields below copies instance fields, not the argument.
        prefEditor = prefs.edit();
        prefEditor.putString(key + alarmPrefId, value);
        // commit writes synchronously; its boolean result is not checked.
        prefEditor.commit();
        saveToFields();
    }

    // ---- the preference screen ----

    public final void buildPreferences() {
        // The screen is built in code and every row is non-persistent, so the preference framework
        // writes none of its own keys and all storage goes through the id-suffixed writes of this
        // class.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);
        // Quick-timer ids get timer titles for the first category and the label row.
        boolean timer = Alarms.isQuickTimerId(alarmPrefId);

        PreferenceCategory general = category(screen, timer ? R.string.timer_settings_top : R.string.alarm_default_settings);
        // The last argument is the SettingClickListener dialog mode; -1 rows get no such listener
        // and are wired right after.
        timePref = item(general, "setting_label", timer ? R.string.timer_label : R.string.label, 4);
        groupPreference = item(general, "setting_group", R.string.select_group, 5);
        repeatPreference = item(general, "setting_repeat", R.string.repeat_pattern, -1);
        repeatPreference.setOnPreferenceClickListener(p -> {
            showRepeatDialog();
            return true;
        });

        PreferenceCategory sound = category(screen, R.string.alarm_audio_configured_sound);
        soundPreference = item(sound, "setting_sound", R.string.alarm_audio_configured_sound, 6);
        volumePreference = item(sound, "setting_volume", R.string.alamevolumetitle, 7);
        // A ListPreference carries the fade-in entries and values, but its click is routed to
        // SettingClickListener mode 8; setFadeIn and refreshSummaries keep its value and summary
        // current.
        fadeInSpeedPref = new ListPreference(this);
        fadeInSpeedPref.setKey("setting_fadein");
        fadeInSpeedPref.setTitle(R.string.alarm_fadein);
        fadeInSpeedPref.setPersistent(false);
        fadeInSpeedPref.setEntries(fadeInEntries());
        fadeInSpeedPref.setEntryValues(SetAlarm.FADE_IN_VALUES);
        fadeInSpeedPref.setOnPreferenceClickListener(new SettingClickListener(this, 8));
        sound.addPreference(fadeInSpeedPref);
        vibratePreference = item(sound, "setting_vibrate", R.string.alarm_vibrate, 10);
        vibrateModePreference = item(sound, "setting_vibratemode", R.string.alarm_vibratemode, 11);
        mannerPreference = item(sound, "setting_manner", R.string.mannermode, 9);

        PreferenceCategory stop = category(screen, R.string.alarm_stop_title);
        screenLightPreference = item(stop, "setting_screenlight", R.string.alarmscreenlight, 0);
        durationPreference = item(stop, "setting_duration", R.string.alarmduration, 12);
        stopButtonPreference = item(stop, "setting_stopbutton", R.string.alarm_stop_title, 2);
        snoozeButtonPreference = item(stop, "setting_snoozebutton", R.string.alarm_snooze_title, 3);

        snoozeCategory = category(screen, R.string.snooze);
        snoozePreference = item(snoozeCategory, "setting_snooze", R.string.snooze_preference, 1);
        // Changes of the snooze-sound checkbox go to PreferenceChangeHandler mode 2;
        // setPersistent(false) keeps the framework from storing the checked state.
        snoozeSoundCheckbox = new TwoLineCheckBoxPreference(this);
        snoozeSoundCheckbox.setKey("setting_snooze_sound");
        snoozeSoundCheckbox.setTitle(R.string.other_snooze_times);
        snoozeSoundCheckbox.setPersistent(false);
        snoozeSoundCheckbox.setChecked(snoozeAlarmSound);
        snoozeSoundCheckbox.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 2));
        snoozeCategory.addPreference(snoozeSoundCheckbox);
        // Slots 10, 20 and 30 become the request-code base of the snooze sounds; onActivityResult
        // divides the slot by 10 to find pair 1, 2 or 3.
        snoozeSound1Pref = snoozeSoundItem("setting_snooze_sound1", R.string.snooze_alarm_sound1_default, 10);
        snoozeSound2Pref = snoozeSoundItem("setting_snooze_sound2", R.string.snooze_alarm_sound2_default, 20);
        snoozeSound3Pref = snoozeSoundItem("setting_snooze_sound3", R.string.snooze_alarm_sound3_default, 30);
        // Decided once at build time from the loaded flag.
        if (snoozeAlarmSound) {
            snoozeCategory.addPreference(snoozeSound1Pref);
            snoozeCategory.addPreference(snoozeSound2Pref);
            snoozeCategory.addPreference(snoozeSound3Pref);
        }

        PreferenceCategory other = category(screen, R.string.alarm_template_settings);
        advancedPreference = item(other, "alarm_advanced_settings", R.string.alarm_display_preference, -1);
        advancedPreference.setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
        advancedBackgroundPref = item(other, "setting_background", R.string.appearance_background_source_title, -1);
        advancedBackgroundPref.setOnPreferenceClickListener(p -> {
            // The choice list gets the current background value, and the pick is reported to an
            // AlarmSelectValueListener built with the same true flag.
            AlarmAdvancedSettingsUi.showChoices(this, prefs, true, availableBackground,
                    new AlarmSelectValueListener(this, true, 1), null);
            return true;
        });
        advancedOutputPref = item(other, "setting_output", R.string.history_output_audio, -1);
        advancedOutputPref.setOnPreferenceClickListener(p -> {
            // The same chooser in output mode (false), given the current output value.
            AlarmAdvancedSettingsUi.showChoices(this, prefs, false, advancedOutput,
                    new AlarmSelectValueListener(this, false, 1), null);
            return true;
        });
        previewPref = item(other, "setting_test", R.string.test, -1);
        previewPref.setOnPreferenceClickListener(p -> {
            startAlarmTest();
            return true;
        });
        Preference reset = item(other, "setting_reset", R.string.alarm_template_reset, -1);
        reset.setOnPreferenceClickListener(new ResetAlarmClickListener(this));
        // Must come after the advanced rows exist, since it passes them to
        // AlarmAdvancedSettingsUi.updateRows and then fills their summaries.
        updatePreferences();

        // Replaces the content view with a layout whose ListView has the id android.R.id.list, the
        // list a preference activity binds its screen to.
        setContentView(buildContent());
    }

    /** The list with the template buttons and Close below it. */
    public final View buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        android.widget.ListView list = new android.widget.ListView(this);
        list.setId(android.R.id.list);
        // A height of 0 with weight 1 lets the list take the space above the button bar.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setPadding(dp(8), dp(4), dp(8), dp(8));
        Button save = new Button(this);
        save.setText(R.string.alarm_template_save);
        // The three buttons share the width equally through weight 1 each; save, apply and close
        // use different listener classes and modes.
        save.setOnClickListener(new SettingAlarmClickListener(this, 0));
        buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button apply = new Button(this);
        apply.setText(R.string.alarm_template_apply);
        apply.setOnClickListener(new HeaderActionListener(this, 1));
        buttons.addView(apply, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button close = new Button(this);
        close.setText(R.string.close_screen);
        close.setOnClickListener(new ClickDispatcher(15, this));
        buttons.addView(close, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** A row that opens SettingClickListener's dialog clickMode (none for -1). */
    public final Preference item(PreferenceCategory category, String key, int titleRes, int clickMode) {
        // Rows are non-persistent and are appended to the category at once, so their order on
        // screen is the order of the item calls.
        Preference preference = new Preference(this);
        preference.setKey(key);
        preference.setTitle(titleRes);
        preference.setPersistent(false);
        if (clickMode >= 0) {
            preference.setOnPreferenceClickListener(new SettingClickListener(this, clickMode));
        }
        category.addPreference(preference);
        return preference;
    }

    public final Preference snoozeSoundItem(String key, int titleRes, int slot) {
        // Unlike item, the row is not added to a category; buildPreferences adds it only when the
        // snooze sounds are on. A click opens showSoundPicker with the captured slot.
        Preference preference = new Preference(this);
        preference.setKey(key);
        preference.setTitle(titleRes);
        preference.setPersistent(false);
        preference.setOnPreferenceClickListener(p -> {
            showSoundPicker(slot);
            return true;
        });
        return preference;
    }

    /** Shows the advanced rows while they are expanded. */
    public final void updatePreferences() {
        // The rows are passed with advancedExpanded, then the two advanced summaries are
        // refreshed.
        AlarmAdvancedSettingsUi.updateRows(this, prefs, getPreferenceScreen(), advancedPreference, advancedBackgroundPref,
                advancedOutputPref, advancedExpanded);
        updateSummaries();
    }

    // ---- summaries ----

    public final void refreshSummaries() {
        // Requires buildPreferences to have run, since every row field is dereferenced;
        // applyRepeatSettings and updateSnoozeSummary each call saveToFields, so the caches are
        // refreshed too.
        timePref.setSummary(savedLabel);
        updateGroupSummary();
        applyRepeatSettings();
        soundPreference.setSummary(soundSummary(alarmUri, alarmSoundType));
        volumePreference.setSummary(formatVolume(volumeHolder.value));
        // The list value is set even while fade-in is off, and the summary then shows the "off"
        // string instead of the speed label.
        fadeInSpeedPref.setValue(fadeInSpeed);
        fadeInSpeedPref.setSummary(fadeIn ? fadeInLabel(fadeInSpeed) : getString(R.string.off));
        updateVibrateSummary();
        updateVibrateModeItem();
        updateMannerSummary();
        updateScreenLightSummary();
        updateDurationSummary();
        stopButtonPreference.setSummary(methodSummary(stopButton));
        snoozeButtonPreference.setSummary(methodSummary(snoozeButton));
        updateSnoozeSummary();
        snoozeSoundCheckbox.setChecked(snoozeAlarmSound);
        snoozeSound1Pref.setSummary(snoozeSoundSummary(snoozeUri1, soundId1, R.string.snooze_alarm_sound1_default));
        snoozeSound2Pref.setSummary(snoozeSoundSummary(snoozeUri2, soundId2, R.string.snooze_alarm_sound2_default));
        snoozeSound3Pref.setSummary(snoozeSoundSummary(snoozeUri3, soundId3, R.string.snooze_alarm_sound3_default));
        updateEnabledStates();
        updateSummaries();
    }

    /** Summaries of the advanced rows. */
    public final void updateSummaries() {
        // advancedSummary gets true for the background row and false for the output row, each with
        // its current value.
        advancedBackgroundPref.setSummary(advancedSummary(true, availableBackground));
        advancedOutputPref.setSummary(advancedSummary(false, advancedOutput));
    }

    public final void updateGroupSummary() {
        // E.g. groupId "2" with three groups shows the third name, while "7" shows "7" as it
        // stands.
        int index = parseMethod(groupId);
        CharSequence[] groups = Alarm.getGrourCharSeq(this);
        groupPreference.setSummary(index >= 0 && index < groups.length ? groups[index] : groupId);
    }

    public final void refreshGroupSummary() {
        // Same as updateGroupSummary.
        updateGroupSummary();
    }

    /**
     * After a group was renamed (TaskRunnable): the keyboard goes, and the group list, closed by
     * the long press, opens again with the new name once the keyboard is down.
     */
    public static void hideKeyboardAndDelay(SettingAlarm alarm, android.widget.EditText editText) {
        AlarmEditorBase.hideKeyboardAndDelay(alarm, editText);
        // The runnable is posted on the window's decor view, so it runs on the UI thread no sooner
        // than 250 ms after the keyboard is told to hide.
        alarm.getWindow().getDecorView().postDelayed(new app.alarm.ui.SettingsActionRunnable(alarm, 1), 250L);
    }

    /** Repeat summary; also refreshes the values the alarm test reads. */
    public final void applyRepeatSettings() {
        // The Alarm exists only to carry the repeat fields into daysOfWeek.toString, which formats
        // the summary from it.
        Alarm alarm = new Alarm(this);
        // A new DaysOfWeek with the same bits, so the summary Alarm does not share the screen's
        // object.
        alarm.repeat = new Alarm$DaysOfWeek(daysOfWeek.mDays);
        alarm.excludedWeekdays = excludedWeekdays;
        alarm.specifyDay = specifyDay;
        alarm.specifyEveryYearDay = specifyEveryYearDay;
        alarm.everyNDays = everyNDays;
        alarm.everyNDaysRepeat = everyNDaysRepeat;
        alarm.nthDaysRepeat = nthDaysRepeat;
        alarm.nthWeekdayRepeat = nthWeekdayRepeat;
        alarm.deleteAfterDismiss = deleteAfterDismiss;
        alarm.repeatPatternEnabled = repeatPatternEnabled;
        alarm.repeatPatternDays = repeatPatternDays;
        alarm.repeatPatternLength = repeatPatternLength;
        alarm.repeatPatternStart = repeatPatternStart;
        // The numbered fields map onto Alarm's names: onlySpecifiedDays1 goes into
        // onlySpecifiedDays, the rest keep their numbers.
        alarm.onlySpecifiedDays = onlySpecifiedDays1;
        alarm.onlySpecifiedDays2 = onlySpecifiedDays2;
        alarm.onlySpecifiedDays3 = onlySpecifiedDays3;
        alarm.onlySpecifiedDays4 = onlySpecifiedDays4;
        alarm.onlySpecifiedDays5 = onlySpecifiedDays5;
        alarm.onlySpecifiedDays6 = onlySpecifiedDays6;
        alarm.onlySpecifiedDays7 = onlySpecifiedDays7;
        alarm.onlySpecifiedDays8 = onlySpecifiedDays8;
        alarm.onlySpecifiedDays9 = onlySpecifiedDays9;
        alarm.onlySpecifiedDays10 = onlySpecifiedDays10;
        // specifiedDay1 goes into specified, specifiedDay2 to specifiedDay10 into specified2 to
        // specified10.
        alarm.specified = specifiedDay1;
        alarm.specified2 = specifiedDay2;
        alarm.specified3 = specifiedDay3;
        alarm.specified4 = specifiedDay4;
        alarm.specified5 = specifiedDay5;
        alarm.specified6 = specifiedDay6;
        alarm.specified7 = specifiedDay7;
        alarm.specified8 = specifiedDay8;
        alarm.specified9 = specifiedDay9;
        alarm.specified10 = specifiedDay10;
        repeatPreference.setSummary(daysOfWeek.toString(this, alarm));
        saveToFields();
    }

    /** The vibration pattern counts only while vibration is on. */
    public final void updateVibrateModeItem() {
        // SDK_INT above 29, i.e. API 30 and up, switches to the _oleo entry and value arrays.
        boolean oleo = Build.VERSION.SDK_INT > 29;
        vibrateModePreference.setSummary(getEntryForValue(oleo ? R.array.vibratemode_entries_oleo : R.array.vibratemode_entries,
                oleo ? R.array.vibratemode_Values_oleo : R.array.vibratemode_Values, vibrateMode));
        // The pattern row is disabled only when vibrate is "0"; its summary is still updated.
        vibrateModePreference.setEnabled(!"0".equals(vibrate));
    }

    public final void updateMannerSummary() {
        // getEntryForValue maps the stored value to its label through the parallel entry and value
        // arrays.
        mannerPreference.setSummary(getEntryForValue(R.array.mannermode2_entries, R.array.mannermode2_Values, manner));
    }

    public final void updateDurationSummary() {
        // durationSummary gets the custom seconds too, for the "-2" case.
        durationPreference.setSummary(durationSummary(durationValue, customDurationValue));
    }

    public final void updateSnoozeSummary() {
        snoozePreference.setSummary(snoozeSummary(snoozeEnabled, snoozeInterval, customSnoozeInterval, snoozeTimes));
        // Refreshes the caches because snoozeEnabled, snoozeInterval and snoozeTimes are among the
        // values the alarm test reads.
        saveToFields();
    }

    /** The snooze button and the snooze sounds only count while snoozing is on. */
    public final void updateEnabledStates() {
        // The snooze row itself stays enabled, so snoozing can always be switched back on.
        snoozeButtonPreference.setEnabled(snoozeEnabled);
        snoozeSoundCheckbox.setEnabled(snoozeEnabled);
        snoozeSound1Pref.setEnabled(snoozeEnabled);
        snoozeSound2Pref.setEnabled(snoozeEnabled);
        snoozeSound3Pref.setEnabled(snoozeEnabled);
    }

    // ---- the choices SettingClickListener's dialogs report ----

    /** A ring duration chip was chosen. */
    public static void applyOption(SettingAlarm alarm, String value) {
        // Same as setDuration.
        setDuration(alarm, value);
    }

    public static void setDuration(SettingAlarm alarm, String value) {
        // The static is set directly because putString's saveToFields does not copy it; putString
        // then stores "keyduration" plus the id.
        durationValue = value;
        alarm.putString("keyduration", value);
        alarm.updateDurationSummary();
    }

    /** A fade-in time was chosen (on true) or fade-in was switched off. */
    public static void applyValue(SettingAlarm alarm, boolean on, String speed) {
        // Same as setFadeIn.
        setFadeIn(alarm, on, speed);
    }

    /** The background (background true) or the audio output of the advanced rows was chosen. */
    public final void applyValue(String value, boolean background) {
        // Both branches write through one editor committed once; saveToFields is not called
        // because the advanced values are not among the caches.
        SharedPreferences.Editor e = prefs.edit();
        if (background) {
            availableBackground = value;
            AlarmAdvancedSettings.writeBackground(e, String.valueOf(alarmPrefId), value);
        } else {
            advancedOutput = value;
            AlarmAdvancedSettings.writeOutput(e, String.valueOf(alarmPrefId), value);
        }
        e.commit();
        updateSummaries();
    }

    public static void setFadeIn(SettingAlarm alarm, boolean on, String speed) {
        // The fields are set first, both keys go into one editor and one commit, and the row and
        // caches follow.
        alarm.fadeIn = on;
        alarm.fadeInSpeed = speed;
        alarm.prefEditor = alarm.prefs.edit();
        alarm.prefEditor.putBoolean("keyfadein" + alarm.alarmPrefId, on);
        alarm.prefEditor.putString("keyfadeinspeed" + alarm.alarmPrefId, speed);
        alarm.prefEditor.commit();
        alarm.fadeInSpeedPref.setValue(speed);
        alarm.fadeInSpeedPref.setSummary(on ? alarm.fadeInLabel(speed) : alarm.getString(R.string.off));
        alarm.saveToFields();
    }

    public static void setVibrateMode(SettingAlarm alarm, String value) {
        // The field must change before putString, whose saveToFields copies vibrateMode into
        // vibrateModeCache.
        alarm.vibrateMode = value;
        alarm.putString("keyvibratemode", value);
        alarm.updateVibrateModeItem();
    }

    /** Shows the stop (stop true) or snooze method dialog for this screen. */
    public final void handleToggle(boolean stop) {
        // Same as the static handleToggle for this activity.
        handleToggle(this, stop);
    }

    /** The stop (stop true) or snooze method. */
    public static void handleToggle(SettingAlarm alarm, boolean stop) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(alarm));
        CharSequence[] entries = alarm.getResources().getTextArray(R.array.stopbutton_entries);
        CharSequence[] values = alarm.getResources().getTextArray(R.array.stopbutton_Values);
        // A one-element array lets the preview click, AlarmClearUpdater and the OK action share
        // the current choice; only OK copies it into stopButton or snoozeButton and stores it, and
        // Cancel leaves both untouched.
        String[] selection = {stop ? alarm.stopButton : alarm.snoozeButton};
        LinearLayout body = alarm.createBoxLayout();
        LinearLayout rows = new LinearLayout(alarm);
        rows.setOrientation(LinearLayout.VERTICAL);
        body.addView(rows);
        TextView preview = alarm.createOptionButton(theme, alarm.getString(R.string.test), false);
        preview.setOnClickListener(v -> {
            // The preview dialog opens only for choices AlarmClearMethodPreviewDialog.canPreview
            // accepts; others do nothing on click.
            if (AlarmClearMethodPreviewDialog.canPreview(selection[0])) {
                AlarmClearMethodPreviewDialog.show(alarm, selection[0],
                        alarm.getString(stop ? R.string.alarm_stop_title : R.string.alarm_snooze_title));
            }
        });
        // The updater receives the array that holds it, so it can run itself again to redraw the
        // rows after a choice.
        Runnable[] rebuild = new Runnable[1];
        rebuild[0] = new app.alarm.ui2.AlarmClearUpdater(alarm, theme, rows, entries, values, selection, rebuild, preview, 4);
        // The first run fills the rows before the dialog is shown.
        rebuild[0].run();
        body.addView(preview);
        DialogBuilder dialog = new DialogBuilder(alarm, theme);
        dialog.setTitle(alarm.getString(stop ? R.string.alarm_stop_title : R.string.alarm_snooze_title));
        dialog.setBody(alarm.scroll(body));
        dialog.addButton(alarm.getString(R.string.setting_cancel_button), null);
        // The stop branch writes "keystopbutton" and the snooze branch "keysnoozebutton", each
        // plus the id, and updates only its own row.
        dialog.setDismissingPrimaryButton(alarm.getString(R.string.setting_ok_button), () -> {
            if (stop) {
                alarm.stopButton = selection[0];
                alarm.putString("keystopbutton", selection[0]);
                alarm.stopButtonPreference.setSummary(alarm.methodSummary(selection[0]));
            } else {
                alarm.snoozeButton = selection[0];
                alarm.putString("keysnoozebutton", selection[0]);
                alarm.snoozeButtonPreference.setSummary(alarm.methodSummary(selection[0]));
            }
        });
        dialog.show();
    }

    /** The group row. */
    public static void handlePreferenceClick(SettingAlarm alarm) {
        // Same as showGroupDialog.
        showGroupDialog(alarm);
    }

    public static void showGroupDialog(SettingAlarm alarm) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(alarm));
        LinearLayout body = alarm.createBoxLayout();
        DialogBuilder dialog = new DialogBuilder(alarm, theme);
        CharSequence[] groups = Alarm.getGrourCharSeq(alarm);
        // The group matching the parsed groupId is drawn selected; a groupId outside the list
        // marks none.
        int selected = parseMethod(alarm.groupId);
        for (int i = 0; i < groups.length; i++) {
            LinearLayout row = alarm.createOptionRow(theme, groups[i].toString(), null, i == selected, null);
            // A click reports index i to OptionClickListener mode 6, which also gets the dialog.
            row.setOnClickListener(new OptionClickListener(alarm, i, dialog, 6));
            // Group 0 gets no long-press listener, so its name cannot be edited from this dialog.
            if (i > 0) {
                row.setOnLongClickListener(new app.alarm.ui.GroupNameLongClickListener(alarm, i, new AlertDialogBuilder(alarm,
                        new ThemeColors(theme.light)), 2));
            }
            alarm.addRow(body, row);
        }
        dialog.setTitle(alarm.getString(R.string.select_group));
        dialog.setBody(alarm.scroll(body));
        dialog.addButton(alarm.getString(R.string.setting_cancel_button), null);
        dialog.show();
    }

    // ---- sound ----

    /** Where the sound of slot comes from (0 the alarm sound, 10 to 30 the snooze sounds). */
    public final void showSoundPicker(int slot) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        LinearLayout body = createBoxLayout();
        DialogBuilder dialog = new DialogBuilder(this, theme);
        // the sound dialog's cases: 0-2 the system sounds, 13 all songs, 9-12 songs at random, 4-7 one song
        int[] titles = {R.string.sound_source_alarm_tones, R.string.sound_source_notification_tones,
                R.string.sound_source_ringtones, R.string.choose_all_songs, R.string.choose_artist,
                R.string.choose_album, R.string.choose_folder, R.string.choose_playlist, R.string.choose_music_artist,
                R.string.choose_music_album, R.string.choose_music_folder, R.string.choose_music_playlist};
        // Parallel to titles: row i runs SettingAlarmTask with actions[i], so both arrays must
        // keep the same length and order.
        int[] actions = {0, 1, 2, 13, 9, 10, 11, 12, 4, 5, 6, 7};
        for (int i = 0; i < titles.length; i++) {
            LinearLayout row = createOptionRow(theme, getString(titles[i]), null, false, null);
            // Each row's task gets the dialog, the slot and the action code, wrapped in
            // ClickDispatcher mode 16.
            row.setOnClickListener(new ClickDispatcher(16, new app.alarm.ui2.SettingAlarmTask(this, dialog, slot, actions[i])));
            addRow(body, row);
        }
        // Slot 0, the alarm sound itself, has no reset row; each snooze slot gets one that runs
        // action 3.
        if (slot != 0) {
            LinearLayout reset = createOptionRow(theme, getString(R.string.snooze_alarm_sound1_default), null, false, null);
            reset.setOnClickListener(new ClickDispatcher(16, new app.alarm.ui2.SettingAlarmTask(this, dialog, slot, 3)));
            addRow(body, reset);
        }
        dialog.setTitle(getString(R.string.alarm_audio_configured_sound));
        dialog.setBody(scroll(body));
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.show();
    }

    /** The system ringtone picker for slot; type 1 alarms, 2 notifications, 3 ringtones. */
    public static void chooseSoundSource(SettingAlarm alarm, int slot, int type) {
        // Type 1 gives TYPE_ALARM, 2 TYPE_NOTIFICATION, and any other value TYPE_RINGTONE.
        int ringtoneType = type == 1 ? RingtoneManager.TYPE_ALARM : type == 2 ? RingtoneManager.TYPE_NOTIFICATION
                : RingtoneManager.TYPE_RINGTONE;
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType);
        // The silent entry is hidden and the default entry is shown, which is why onActivityResult
        // maps a null pick to "default".
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        // The request code is slot plus type, e.g. snooze slot 20 with notifications gives 22;
        // onActivityResult splits it again with SetAlarm.slotOfCode.
        alarm.startActivityForResult(intent, slot + type);
    }

    /** A single song of the music library; code is the slot plus the music source. */
    public static void handleOption(SettingAlarm alarm, int code) {
        // Same as openMusicPicker.
        alarm.openMusicPicker(code);
    }

    /** Songs at random from an artist, album, folder, playlist or all songs. */
    public static void handleSecondaryOption(SettingAlarm alarm, int code) {
        // Same as openMusicPicker, for the random-song sources.
        alarm.openMusicPicker(code);
    }

    public final void openMusicPicker(int code) {
        Intent intent = new Intent(this, LocalMusicPickerActivity.class);
        // The picker gets the code minus the slot that SetAlarm.slotOfCode finds in it, i.e. the
        // source; the full code comes back as the request code.
        intent.putExtra("chooseplaylist", code - SetAlarm.slotOfCode(code));
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Request 600, a cancelled pick and a result without data all leave the settings
        // unchanged.
        if (request == 600 || result != RESULT_OK || data == null) {
            return;
        }
        int slot = SetAlarm.slotOfCode(request);
        int source = request - slot;
        Uri uri;
        int type;
        // Sources 1 to 3 without an "ID" extra are results of the system ringtone picker; a null
        // picked uri means the default entry was chosen.
        if (source >= 1 && source <= 3 && !data.hasExtra("ID")) {
            Uri picked = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            uri = picked == null ? Uri.parse("default") : picked;
            type = 0;
        } else {
            // Other results must carry the song as the string extra "ID"; without it nothing is
            // stored.
            String picked = data.getStringExtra("ID");
            if (picked == null) {
                return;
            }
            uri = Uri.parse(picked);
            // E.g. source 4 gives type 3, while source 1 with an "ID" extra or source 13 gives 6.
            type = source >= 2 && source <= 5 ? source - 1 : 6;
        }
        prefEditor = prefs.edit();
        if (slot == 0) {
            alarmUri = uri;
            alarmSoundType = type;
            prefEditor.putString("keyalarm" + alarmPrefId, uri.toString());
            prefEditor.putInt("keyalarmsoundid" + alarmPrefId, type);
        } else {
            // Slot 10 gives index 1 and 20 gives 2; any other non-zero slot falls into the third
            // pair.
            int index = slot / 10;
            if (index == 1) {
                snoozeUri1 = uri;
                soundId1 = type;
            } else if (index == 2) {
                snoozeUri2 = uri;
                soundId2 = type;
            } else {
                snoozeUri3 = uri;
                soundId3 = type;
            }
            // Keys have the index before a dash, e.g. "keysnoozealarmsound2-10000" and
            // "keyalarmsoundid2-10000" for pair 2 of id 10000.
            prefEditor.putString("keysnoozealarmsound" + index + "-" + alarmPrefId, uri.toString());
            prefEditor.putInt("keyalarmsoundid" + index + "-" + alarmPrefId, type);
        }
        prefEditor.commit();
        // Refreshes all rows rather than one, and through applyRepeatSettings also refreshes the
        // caches with the new sound.
        refreshSummaries();
    }

    // ---- volume ----

    /** The volume slider with a preview of the sound; OK stores the level. */
    public final void showVolumePreview() {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The advanced output decides whether the preview plays on the alarm stream or the music
        // stream.
        boolean alarmStream = AlarmAdvancedSettings.useAlarmStream(prefs, advancedOutput);
        int streamType = alarmStream ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC;
        // The stream volume before the preview is handed to the preview and dismiss listeners.
        int oldVolume = audioManager.getStreamVolume(streamType);
        // These one-element arrays are shared by the seek listener, the preview listener, the
        // dismiss listener and the OK task: the level, whether the preview plays, whether the
        // player is prepared, and the player itself.
        int[] level = {volumeHolder.value};
        boolean[] playing = {false};
        boolean[] prepared = {false};
        MediaPlayer[] players = {null};
        LinearLayout body = createBoxLayout();
        TextView value = createSectionTitle(theme);
        value.setText(formatVolume(level[0]));
        body.addView(value);
        SeekBar bar = new SeekBar(this);
        // The bar's maximum of 20 is the top of the volume range, so progress and level use the
        // same scale.
        bar.setMax(20);
        bar.setProgress(level[0]);
        bar.setOnSeekBarChangeListener(new VolumeSeekListener(this, level, value, playing, audioManager, streamType,
                !"0".equals(vibrate), players, 1));
        body.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView preview = createOptionButton(theme, getString(R.string.alamevolumepreview), false);
        preview.setOnClickListener(new VolumePreviewClickListener(this, playing, preview, players, prepared, audioManager,
                streamType, !"0".equals(vibrate), level, oldVolume, theme, 1));
        body.addView(preview);
        DialogBuilder dialog = new DialogBuilder(this, theme);
        dialog.setTitle(getString(R.string.alamevolumetitle));
        dialog.setBody(body);
        // The dismiss listener gets the player array, the stream and the old volume.
        dialog.dismissListener = new RingtoneDismissListener(this, players, audioManager, streamType, oldVolume, 1);
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        // The OK task gets the shared level and prefs; Cancel leaves volumeHolder unchanged.
        dialog.setDismissingPrimaryButton(getString(R.string.setting_ok_button), new SettingAlarmTask(this, level, prefs, 0));
        dialog.show();
    }

    // ---- repeat ----

    public final void showRepeatDialog() {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        // The dialog edits this copy; the fields change only when OK succeeds, and Cancel drops
        // it.
        AlarmSettings editing = repeatSettings();
        ScrollView scroll = new ScrollView(this);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(dp(12), dp(4), dp(12), dp(12));
        scroll.addView(container);
        // The builder gets the array that holds it, so its own controls can call rebuild on it.
        AlarmSettingsBuilder[] self = new AlarmSettingsBuilder[1];
        self[0] = new AlarmSettingsBuilder(this, container, scroll, theme, null, editing, null, self, 0);
        self[0].rebuild();
        AlertDialogBuilder dialog = new AlertDialogBuilder(this, new ThemeColors(theme.light));
        dialog.setTitle(getString(R.string.repeat_pattern));
        dialog.setView(scroll);
        dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
        // SettingAlarmTask stores the repeat and closes the dialog when it still gives a next date.
        SettingAlarmTask apply = new SettingAlarmTask(this, editing, dialog, 2);
        dialog.setValidatedPositiveButton(getString(R.string.setting_ok_button), () -> {
            // The dialog state is folded back into the settings before the task validates and
            // stores them.
            fromDialogState(editing);
            apply.run();
        });
        // The dialog is capped at 460 dp wide with a 24 dp margin.
        dialog.maxWidthDp = 460;
        dialog.marginDp = 24;
        dialog.show();
    }

    public final AlarmSettings repeatSettings() {
        // Filled from the screen's fields; repeatTypeOf is computed from the copied fields before
        // toDialogState runs.
        AlarmSettings settings = new AlarmSettings();
        settings.days = daysOfWeek.mDays;
        settings.excludedWeekdays = excludedWeekdays;
        settings.specifyDay = specifyDay;
        settings.specifyEveryYearDay = specifyEveryYearDay;
        settings.everyNDays = everyNDays;
        settings.everyNDaysRepeat = everyNDaysRepeat;
        settings.nthDaysRepeat = nthDaysRepeat;
        settings.nthWeekdayRepeat = nthWeekdayRepeat;
        settings.deleteAfterDismiss = deleteAfterDismiss;
        settings.repeatPatternEnabled = repeatPatternEnabled;
        settings.repeatPatternDays = repeatPatternDays;
        settings.repeatPatternLength = repeatPatternLength;
        settings.repeatPatternStart = repeatPatternStart;
        settings.specifiedDays = specifiedDays();
        settings.onlySpecifiedDays = onlySpecifiedDays();
        settings.repeatType = repeatTypeOf(settings);
        toDialogState(settings);
        // pendingScroll starts at the current kind, so the dialog opens scrolled to it.
        settings.pendingScroll = settings.repeatType;
        return settings;
    }

    public static int getRepeatKind(AlarmSettings s) {
        // Same as getRepeatType.
        return getRepeatType(s);
    }

    /** Switches the dialog to another repeat kind and has it scroll to that row. */
    public static void setRepeatMode(SettingAlarm alarm, AlarmSettings s, int kind) {
        // Only pendingScroll changes, and only for another kind; repeatType itself is left as it
        // is.
        if (s.repeatType != kind) {
            s.pendingScroll = kind;
        }
    }

    /** The weekday kinds 2 and 3. */
    public static void setRepeatPreset(SettingAlarm alarm, AlarmSettings s, boolean withDates, boolean changed) {
        // Same as applyWeekly.
        applyWeekly(alarm, s, withDates, changed);
    }

    public static void resetRepeatState(AlarmSettings s) {
        // Same as clearCycle.
        clearCycle(s);
    }

    public static void clearSpecifiedDays(AlarmSettings s) {
        // Same as clearOptions.
        clearOptions(s);
    }

    public static void clearExcludedDays(AlarmSettings s) {
        // Same as clearExtras.
        clearExtras(s);
    }

    public static boolean hasSpecifiedDay(AlarmSettings s) {
        // Same as hasAnyOption.
        return hasAnyOption(s);
    }

    public static boolean hasExcludedWeekdays(AlarmSettings s) {
        // Same as isExcludedEnabled.
        return isExcludedEnabled(s);
    }

    public static void ensureRepeatDefaults(AlarmSettings s) {
        // Same as normalizeCycle.
        normalizeCycle(s);
    }

    /** Adds a ring day (ring true) or a silent day to the end of the repeat pattern. */
    public static void addRepeatDay(SettingAlarm alarm, AlarmSettings s, boolean ring) {
        // The pattern holds at most 14 days; at that length further adds are ignored, so the
        // highest bit used is 1 << 13.
        if (s.repeatPatternLength >= 14) {
            return;
        }
        if (ring) {
            // Bit n marks day n as a ring day; e.g. length 3 with ring true sets bit 3 (value 8)
            // and the length becomes 4, while a silent day only raises the length.
            s.repeatPatternBits |= 1 << s.repeatPatternLength;
        }
        s.repeatPatternLength++;
    }

    public static int normalizeWeekCode(int code) {
        // Same as normalizeTimeValue.
        return normalizeTimeValue(code);
    }

    public static Calendar getTodayStart() {
        // Same as todayStart.
        return todayStart();
    }

    public static Calendar getTomorrowStart() {
        // Same as tomorrowStart.
        return tomorrowStart();
    }

    public final String formatNthWeek(int code) {
        // Code 0 gives an empty string; any other code is passed to getNthWeekdaySummary.
        return code == 0 ? "" : getNthWeekdaySummary(code);
    }

    // ---- parts of the repeat dialog ----

    public final LinearLayout addToggleRow(LinearLayout container, DialogTheme theme, String title, boolean checked,
            boolean indented, Runnable action) {
        // Same as addSwitchRow.
        return addSwitchRow(container, theme, title, checked, indented, action);
    }

    public final void addSectionHeader(LinearLayout container, DialogTheme theme, String text) {
        // The header is a subtitle text view appended to the container.
        container.addView(createSubtitleText(theme, text));
    }

    public final TextView createSubtitleText(DialogTheme theme, String text) {
        // Same as createSubtitleTextView.
        return createSubtitleTextView(theme, text);
    }

    public final TextView createSectionTitle(DialogTheme theme) {
        // Same as createHeaderTextView.
        return createHeaderTextView(theme);
    }

    /** The seven weekday buttons (excluded true: the weekdays the alarm skips). */
    public final void addWeekdayPicker(LinearLayout container, DialogTheme theme, AlarmSettings s, AlarmSettingsBuilder builder,
            boolean excluded) {
        // The short names are indexed by Calendar day constants through sCalendarDaysArray, so
        // button i stands for bit i of the mask.
        String[] names = new java.text.DateFormatSymbols().getShortWeekdays();
        LinearLayout row = new LinearLayout(this);
        // E.g. a mask of 0b101 draws buttons 0 and 2 as selected.
        int mask = excluded ? s.excludedWeekdays : s.weekdayMask;
        for (int i = 0; i < 7; i++) {
            TextView button = createOptionButton(theme, names[Alarm$DaysOfWeek.sCalendarDaysArray[i]], (mask & (1 << i)) != 0);
            // DayToggleListener mode 2 gets the excluded flag and the index, so one listener class
            // serves both pickers.
            button.setOnClickListener(new DayToggleListener(this, excluded, s, i, builder, 2));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            if (i > 0) {
                // Equal weights share the width, with a 4 dp gap left of every button but the
                // first.
                params.leftMargin = dp(4);
            }
            row.addView(button, params);
        }
        container.addView(row);
    }

    /** The saved-dates groups the alarm rings on. */
    public final void addSavedDates(LinearLayout container, DialogTheme theme, AlarmSettings s, AlarmSettingsBuilder builder) {
        addSectionHeader(container, theme, getString(R.string.saved_dates));
        CharSequence[] names = Alarm.getSPNameCharSeq(this);
        AlarmSettingFactory factory = new AlarmSettingFactory(this, s, builder);
        // At most ten rows, fewer when fewer saved-date names exist; dayFlags[i] marks a row
        // selected.
        for (int i = 0; i < 10 && i < names.length; i++) {
            LinearLayout row = createOptionRow(theme, names[i].toString(), null, s.dayFlags[i], null);
            row.setOnClickListener(new DayToggleClickListener(factory, i, 2));
            addRow(container, row);
        }
    }

    /** The weekdays and saved-dates groups the alarm skips; the switch shows the weekdays. */
    public final void addExceptionRow(LinearLayout container, DialogTheme theme, AlarmSettings s, AlarmSettingsBuilder builder) {
        addSectionHeader(container, theme, getString(R.string.repeat_excluded_days));
        // Switching this toggle runs AlarmSettingToggle mode 3 with builder::rebuild, so the
        // weekday picker below appears or disappears.
        addToggleRow(container, theme, getString(R.string.specification_week), s.repeatWeekly, true,
                new AlarmSettingToggle(this, s, builder::rebuild, 3));
        if (s.repeatWeekly) {
            addWeekdayPicker(container, theme, s, builder, true);
        }
        CharSequence[] names = Alarm.getSPNameCharSeq(this);
        // Built without the activity, unlike the factory of addSavedDates; its rows show
        // excludedFlags instead of dayFlags.
        AlarmSettingFactory factory = new AlarmSettingFactory(s, builder);
        for (int i = 0; i < 10 && i < names.length; i++) {
            LinearLayout row = createOptionRow(theme, names[i].toString(), null, s.excludedFlags[i], null);
            row.setOnClickListener(new DayToggleClickListener(factory, i, 2));
            addRow(container, row);
        }
    }

    /** A button of the repeat pattern editor, dimmed and inactive when disabled. */
    public final TextView createDisabledButton(DialogTheme theme, String text, boolean disabled, Runnable action) {
        // Same as createWeightedRowButton.
        return createWeightedRowButton(theme, text, disabled, action);
    }

    public final LinearLayout.LayoutParams createItemParams() {
        // Same as createWeightedParams.
        return createWeightedParams();
    }

    // ---- parts of SettingClickListener's dialogs ----

    /** A row with a title and a detail line. */
    public final void addTwoLineRow(LinearLayout layout, DialogTheme theme, String title, String detail, boolean selected,
            Runnable action) {
        // The row gets both a title and a detail line and runs action on click.
        addRow(layout, createOptionRow(theme, title, detail, selected, action));
    }

    /** A full-width choice row of the duration dialog. */
    public final void addButton(LinearLayout layout, DialogTheme theme, String title, boolean selected, Runnable action) {
        addRow(layout, createOptionRow(theme, title, null, selected, action));
    }

    public final TextView createCenteredButton(DialogTheme theme, String text, boolean selected) {
        // Same as createOptionButton.
        return createOptionButton(theme, text, selected);
    }

    public final TextView createChoiceButton(DialogTheme theme, String text, boolean selected) {
        // Same as createOptionButton.
        return createOptionButton(theme, text, selected);
    }

    public final TextView createLabelButton(DialogTheme theme, String text, boolean selected) {
        // Same as createOptionButton.
        return createOptionButton(theme, text, selected);
    }

    public final TextView createNoteText(DialogTheme theme, String text) {
        // Same as createSubtitleText.
        return createSubtitleText(theme, text);
    }

    public final String formatCustomTimer(int hours, int minutes) {
        // Same as formatHoursMinutes.
        return formatHoursMinutes(hours, minutes);
    }

    /** The alarm test rings these settings as id 10000 (-1 for a quick timer). */
    public final void startAlarmTest() {
        // The caches are refreshed first, so the test reads this screen's current values even if
        // another instance wrote the statics since.
        saveToFields();
        Intent intent = new Intent(this, AlarmTestActivity.class);
        intent.putExtra("alarmid", Alarms.isQuickTimerId(alarmPrefId) ? "-1" : "10000");
        startActivity(intent);
    }
}
