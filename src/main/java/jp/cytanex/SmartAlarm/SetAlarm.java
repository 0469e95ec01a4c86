/*
 * The alarm editor. Opened without an id it creates a new alarm from the default settings
 * (template 10000); opened with the extra "alarmid" it edits that alarm. Every setting the
 * alarm list stores is shown as a preference: time, label, group, repeat (the repeat dialog of
 * AlarmSettingsBuilder), sound, volume, fade-in, vibration, manner mode, screen light, how long
 * it rings, how it is stopped and snoozed, the snooze settings and sounds, and the advanced
 * background and audio output. Save writes the values under the alarm's id ("keyHour3", ...),
 * and asks Alarms to schedule the alarm; Delete removes it.
 *
 * The static fields hold the values of the alarm being edited for the alarm test, which rings
 * as alarm id 0 and reads them from here (see copyStateToStatics).
 */
package jp.cytanex.SmartAlarm;

import android.app.AlertDialog;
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
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import app.alarm.ui.AlarmPreferenceClickListener;
import app.alarm.ui.AlarmSettingsBuilder;
import app.alarm.ui.AlarmTimeClickListener;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.PlayerDismissListener;
import app.alarm.ui.SetAlarmClickListener;
import app.alarm.ui.ThemeColors;
import app.alarm.ui.TimeChangedListener;
import app.alarm.ui.TimeInputView;
import app.alarm.ui2.AlarmActionTask;
import app.alarm.ui2.AlarmClearUpdater;
import app.alarm.ui2.AlarmClickListener2;
import app.alarm.ui2.AlarmRequest;
import app.alarm.ui2.AlarmSettings;
import app.alarm.ui2.AlarmTimeClickListener2;
import app.alarm.ui2.DayToggleClickListener;
import app.alarm.ui2.DayToggleListener;
import app.alarm.ui2.DeferredActionRunnable2;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogDismissListener;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.OptionClickListener;
import app.alarm.ui2.PreferenceClickHandler;
import app.alarm.ui2.SettingUpdateTask;
import app.alarm.ui2.TimeEntryClickListener;
import app.alarm.ui2.TimeInputWatcher2;
import app.alarm.ui2.UiActionRunnable;
import app.alarm.ui2.VolumePreviewClickListener;
import app.alarm.ui2.VolumeSeekListener;
import app.alarm.ui2.WeekdayClickListener;
import app.listener.ClickDispatcher;
import app.listener.TimePickerLayout;
import callbacks.ActivityCallback;
import theme.ClockThemeContext;

public class SetAlarm extends AlarmEditorBase {

    /** Request code of the background photo picker (see ActivityCallback case 13). */
    public static final int REQUEST_BACKGROUND_PHOTO = 170324;
    /** Request code of the crop screen that turns the picked photo into a draft. */
    public static final int REQUEST_BACKGROUND_CROP = 170325;
    /** Request code of the Do Not Disturb access screen opened for manner mode. */
    public static final int REQUEST_NOTIFICATION_POLICY = 600;
    /** Request code used when the notification settings are opened before saving. */
    public static final int requestCode = 601;

    /** Input mode of the time dialogs when no mode was saved yet: the wheel picker. */
    public static final int DEFAULT_MODE = 0;
    /** Read where the class is touched only to load it. */
    public static final int staticMarker = 0;

    // ---- values of the alarm being edited, read by the alarm test (id 0) ----

    /** Source type of the alarm sound ("keyalarmsoundid"). */
    public static int alarmSoundId;
    /** Same as alarmSoundId; read by the sound dialogs. */
    public static int soundId;
    /** Alarm sound ("keyalarm"), "default" for the default alarm sound. */
    public static String noValue = "default";
    /** Source type of the alarm sound, for the test. */
    public static int savedRingtoneSourceType;
    /** Vibration on or off ("keyvibrate"). */
    public static String draftPhotoKey = "1";
    /** Vibration pattern ("keyvibratemode"). */
    public static String volumeLabel = "0";
    /** Volume, 0 to 20 ("keyVolume"). */
    public static int defaultSoundType = 10;
    /** Fade-in on or off ("keyfadein"). */
    public static boolean pendingChange;
    /** Fade-in seconds ("keyfadeinspeed"). */
    public static String pendingPhotoName = "0";
    /** Manner mode handling ("keymanner"). */
    public static String lastSoundName = "1";
    /** How often the alarm snoozes ("keysnoozetimes"). */
    public static String savedArtistFilter = "0";
    /** Label of the alarm being edited. */
    public static String editingLabel = "";
    /** How long the alarm rings ("keyduration"); "-2" means customDuration seconds. */
    public static String duration = "0";
    /** Custom ring duration in seconds ("keycustomduration"). */
    public static String customDuration = "0";
    /** Snooze interval in seconds ("keycustomsnoozeinter"). */
    public static String customSnoozeInterval = "0";
    public static String stopButtonValue = "21";
    public static String snoozeButtonValue = "0";
    public static boolean snoozeValue = true;
    public static String snoozeIntervalValue = "5";

    // ---- the form ----

    /** Id of the alarm being edited, or the free id a new alarm gets. */
    public String alarmId;
    /** True while the alarm has never been saved. */
    public boolean newAlarm;

    public String label = "";
    public String group = "0";
    public Uri alarmSound = Uri.parse("default");

    /** Weekdays the alarm repeats on. */
    public Alarm$DaysOfWeek daysOfWeek = new Alarm$DaysOfWeek(0);
    /** The same weekdays while the repeat dialog edits them. */
    public Alarm$DaysOfWeek editDaysCopy = new Alarm$DaysOfWeek(0);
    public int repeatPatternDays;
    public long repeatPatternStart;
    /** Skip the alarm on the specified-day groups 1 to 10 ("keySpecified"). */
    public boolean[] specifiedDays = new boolean[10];
    /** Ring only on the specified-day groups 1 to 10 ("keyonlyspecifieddays"). */
    public boolean[] onlySpecifiedDays = new boolean[10];

    /** Volume 0 to 20, kept in a DaysOfWeek as the alarm model keeps it. */
    public Alarm$DaysOfWeek volume = new Alarm$DaysOfWeek(10);
    public boolean snoozeEnabled = true;
    public Uri snoozeSound1 = Uri.parse("default");
    public Uri snoozeSound2 = Uri.parse("default");
    public Uri snoozeSound3 = Uri.parse("default");
    public int alarmSoundId1;
    public int alarmSoundId2;
    public int alarmSoundId3;

    /** Draft photo picked for the background and not copied to saved storage yet. */
    public String advancedDraft;

    public boolean advancedChanged;
    /** Set when the user confirmed saving in the first-alarm notice. */
    public boolean confirmed;
    public boolean firstAlarmNoticeShown;
    /** Set while the notification settings are open; saving continues when the user is back. */
    public boolean autoSaveFlag;

    // ---- preferences ----

    public Preference alarmVolumePref;
    public ListPreference listPreference;
    /** Snooze sound 1. */
    public Preference alarmTestPreference;
    /** Snooze sound 2. */
    public Preference deletePreference;
    /** Snooze sound 3. */
    public Preference alarmScreenPreference;
    public Preference advancedAudioOutputPref;

    // ---- lifecycle ----

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = preferences;
        pref = preferences;

        Intent intent = getIntent();
        String id = null;
        if (intent != null && intent.hasExtra("alarmid")) {
            Object extra = intent.getExtras().get("alarmid");
            id = extra == null ? null : String.valueOf(extra);
        }
        if (id != null && !"".equals(preferences.getString("keyID" + id, ""))) {
            alarmId = id;
            newAlarm = false;
            loadAlarm(id, false);
        } else {
            // The main screen passes the free id it found; without one the first free id is taken.
            alarmId = id != null ? id : findFreeAlarmId();
            newAlarm = true;
            if (alarmId == null) {
                Toast.makeText(this, R.string.no_next_alarm, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // A new alarm starts from the default settings, at the current time.
            loadAlarm("10000", true);
            Calendar now = Calendar.getInstance();
            alarmHour = now.get(Calendar.HOUR_OF_DAY);
            alarmMinute = now.get(Calendar.MINUTE);
            label = "";
            group = "0";
            advancedOutput = AlarmAdvancedSettings.readOutput(preferences, "10000");
            availableBackground = AlarmAdvancedSettings.readAvailableBackground(this, preferences, "10000");
        }
        buildPreferences();
        refreshSummaries();
        copyStateToStatics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoSaveFlag) {
            // Back from the notification settings opened before saving: saving goes on.
            autoSaveFlag = false;
            save();
        }
    }

    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    /** The first id from 1 to 502 that no alarm uses and that is no quick timer, or null. */
    public final String findFreeAlarmId() {
        for (int i = 1; i <= 502; i++) {
            if (!Alarms.isQuickTimerId(i) && "".equals(preferences.getString("keyID" + i, ""))) {
                return String.valueOf(i);
            }
        }
        return null;
    }

    // ---- reading and writing the settings ----

    /**
     * Fills the form from the settings stored under id. A template (template true) gives every
     * setting but the time, label and group, which stay as they are.
     */
    public final void loadAlarm(String id, boolean template) {
        SharedPreferences p = preferences;
        if (!template) {
            label = p.getString("keylabel" + id, "");
            group = p.getString("keygroup" + id, "0");
            Calendar now = Calendar.getInstance();
            alarmHour = p.getInt("keyHour" + id, now.get(Calendar.HOUR_OF_DAY));
            alarmMinute = p.getInt("keyMinutes" + id, now.get(Calendar.MINUTE));
            advancedOutput = AlarmAdvancedSettings.readOutput(p, id);
            availableBackground = AlarmAdvancedSettings.readAvailableBackground(this, p, id);
        }
        alarmSound = Uri.parse(p.getString("keyalarm" + id, "default"));
        alarmSoundType = p.getInt("keyalarmsoundid" + id, 0);
        daysOfWeek.mDays = p.getInt("keyRepeat" + id, 0);
        editDaysCopy.mDays = daysOfWeek.mDays;
        excludedWeekdays = p.getInt("keyExcludedWeekdays" + id, 0) & 0x7F;
        for (int i = 0; i < 10; i++) {
            specifiedDays[i] = p.getBoolean(specifiedKey(i) + id, false);
            onlySpecifiedDays[i] = p.getBoolean(onlySpecifiedKey(i) + id, false);
        }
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
        volume.mDays = p.getInt("keyVolume" + id, 10);
        fadeIn = p.getBoolean("keyfadein" + id, false);
        fadeInSpeed = p.getString("keyfadeinspeed" + id, "0");
        vibrate = p.getString("keyvibrate" + id, "1");
        vibrateMode = p.getString("keyvibratemode" + id, "0");
        manner = p.getString("keymanner" + id, "1");
        screenLight = p.getString("keyscreenlight" + id, "0");
        duration = p.getString("keyduration" + id, "0");
        customDuration = p.getString("keycustomduration" + id, "0");
        stopButton = p.getString("keystopbutton" + id, "21");
        snoozeButton = p.getString("keysnoozebutton" + id, "0");
        snoozeEnabled = p.getBoolean("keysnooze" + id, true);
        snoozeInterval = p.getString("keysnoozeinter" + id, "5");
        customSnoozeInterval = p.getString("keycustomsnoozeinter" + id, "0");
        snoozeTimes = p.getString("keysnoozetimes" + id, "0");
        snoozeAlarmSound = p.getBoolean("keysnoozealarmsound" + id, false);
        snoozeSound1 = Uri.parse(p.getString("keysnoozealarmsound1-" + id, "default"));
        snoozeSound2 = Uri.parse(p.getString("keysnoozealarmsound2-" + id, "default"));
        snoozeSound3 = Uri.parse(p.getString("keysnoozealarmsound3-" + id, "default"));
        alarmSoundId1 = p.getInt("keyalarmsoundid1-" + id, 0);
        alarmSoundId2 = p.getInt("keyalarmsoundid2-" + id, 0);
        alarmSoundId3 = p.getInt("keyalarmsoundid3-" + id, 0);
        if (snoozeSoundCheckbox != null) {
            snoozeSoundCheckbox.setChecked(snoozeAlarmSound);
        }
    }

    public static String specifiedKey(int index) {
        return index == 0 ? "keySpecified" : "keySpecified" + (index + 1) + "-";
    }

    public static String onlySpecifiedKey(int index) {
        return index == 0 ? "keyonlyspecifieddays" : "keyonlyspecifieddays" + (index + 1) + "-";
    }

    /**
     * Writes every setting of the form under id. Unless settingsOnly (a template), it also writes
     * what belongs to an alarm: its time, label, group and the enabled flag.
     */
    public final void saveAlarmPrefs(SharedPreferences.Editor e, String id, boolean settingsOnly) {
        if (!settingsOnly) {
            e.putString("keyID" + id, id);
            e.putBoolean("keyenable" + id, true);
            e.putString("keylabel" + id, label);
            e.putString("keygroup" + id, group);
            e.putInt("keyHour" + id, alarmHour);
            e.putInt("keyMinutes" + id, alarmMinute);
        }
        e.putString("keyalarm" + id, alarmSound.toString());
        e.putInt("keyalarmsoundid" + id, alarmSoundType);
        e.putInt("keyRepeat" + id, daysOfWeek.mDays);
        e.putInt("keyExcludedWeekdays" + id, excludedWeekdays & 0x7F);
        for (int i = 0; i < 10; i++) {
            e.putBoolean(specifiedKey(i) + id, specifiedDays[i]);
            e.putBoolean(onlySpecifiedKey(i) + id, onlySpecifiedDays[i]);
        }
        e.putLong("keyspecifyday" + id, specifyDay);
        e.putBoolean("keyspecifyeveryyearday" + id, specifyEveryYearDay);
        e.putLong("keyeveryNdays" + id, everyNDays);
        e.putInt("keyeveryNdaysrepeat" + id, everyNDaysRepeat);
        e.putInt("keyNthdaysrepeat" + id, nthDaysRepeat);
        e.putInt("keyNthweekdayrepeat" + id, nthWeekdayRepeat);
        e.putBoolean("keyDeleteAfterDismiss" + id, deleteAfterDismiss);
        e.putBoolean("keyRepeatPatternEnabled" + id, repeatPatternEnabled);
        e.putInt("keyRepeatPatternDays" + id, repeatPatternDays);
        e.putInt("keyRepeatPatternLength" + id, repeatPatternLength);
        e.putLong("keyRepeatPatternStart" + id, repeatPatternStart);
        e.putInt("keyVolume" + id, volume.mDays);
        e.putBoolean("keyfadein" + id, fadeIn);
        e.putString("keyfadeinspeed" + id, fadeInSpeed);
        e.putString("keyvibrate" + id, vibrate);
        e.putString("keyvibratemode" + id, vibrateMode);
        e.putString("keymanner" + id, manner);
        e.putString("keyscreenlight" + id, screenLight);
        e.putString("keyduration" + id, duration);
        e.putString("keycustomduration" + id, customDuration);
        e.putString("keystopbutton" + id, stopButton);
        e.putString("keysnoozebutton" + id, snoozeButton);
        e.putBoolean("keysnooze" + id, snoozeEnabled);
        e.putString("keysnoozeinter" + id, snoozeInterval);
        e.putString("keycustomsnoozeinter" + id, customSnoozeInterval);
        e.putString("keysnoozetimes" + id, snoozeTimes);
        e.putBoolean("keysnoozealarmsound" + id, snoozeAlarmSound);
        e.putString("keysnoozealarmsound1-" + id, snoozeSound1.toString());
        e.putString("keysnoozealarmsound2-" + id, snoozeSound2.toString());
        e.putString("keysnoozealarmsound3-" + id, snoozeSound3.toString());
        e.putInt("keyalarmsoundid1-" + id, alarmSoundId1);
        e.putInt("keyalarmsoundid2-" + id, alarmSoundId2);
        e.putInt("keyalarmsoundid3-" + id, alarmSoundId3);
    }

    /** Copies the form into the static values the alarm test reads. */
    public final void copyStateToStatics() {
        editingLabel = label;
        noValue = alarmSound.toString();
        savedRingtoneSourceType = alarmSoundType;
        alarmSoundId = alarmSoundType;
        soundId = alarmSoundType;
        draftPhotoKey = vibrate;
        volumeLabel = vibrateMode;
        defaultSoundType = volume.mDays;
        pendingChange = fadeIn;
        pendingPhotoName = fadeInSpeed;
        lastSoundName = manner;
        savedArtistFilter = snoozeTimes;
        stopButtonValue = stopButton;
        snoozeButtonValue = snoozeButton;
        snoozeValue = snoozeEnabled;
        snoozeIntervalValue = snoozeInterval;
    }

    public static String getCalarm(Context context) {
        return noValue;
    }

    public static String getCduration() {
        return duration;
    }

    public static String getCcustomduration() {
        return customDuration;
    }

    public static String getCstopbutton() {
        return stopButtonValue;
    }

    public static String getCsnoozebutton() {
        return snoozeButtonValue;
    }

    public static boolean isCsnooze() {
        return snoozeValue;
    }

    public static String getCsnoozeinter() {
        return snoozeIntervalValue;
    }

    public static String getCcustomsnoozeinter() {
        return customSnoozeInterval;
    }

    public static String getCsnoozetimes() {
        return savedArtistFilter;
    }

    /** True when the form differs from what was loaded. */
    public final boolean isDirty() {
        return changed || labelChanged || advancedChanged;
    }

    // ---- saving ----

    /**
     * Save button: with notifications off for this app the user is first asked to switch them
     * on, since the alarm screen is shown through a notification; otherwise the alarm is saved.
     */
    public final void saveAlarm() {
        if (!Alarms.canChangeScheduledSnooze(this) && !confirmed && notificationsBlocked()) {
            showNotificationNotice();
            return;
        }
        save();
    }

    /** After the first-alarm notice: checks the notification setup, then saves. */
    public final void checkFirstAlarmWarning() {
        if (notificationsBlocked()) {
            showNotificationNotice();
            return;
        }
        save();
    }

    public final boolean notificationsBlocked() {
        android.app.NotificationManager manager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && Build.VERSION.SDK_INT >= 24 && !manager.areNotificationsEnabled();
    }

    public final void showNotificationNotice() {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        TextView message = messageView(theme);
        message.setText(R.string.permit_notification_title);
        DialogBuilder dialog = new DialogBuilder(this, theme);
        dialog.setTitle(getString(R.string.permit_notification_title));
        dialog.setBody(message);
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.setDismissingPrimaryButton(getString(R.string.setting_ok_button), new app.alarm.ui2.SetAlarmAction(this, 2));
        dialog.show();
    }

    /** Writes the alarm, schedules it and closes the editor. */
    public final void save() {
        SharedPreferences.Editor e = preferences.edit();
        saveAlarmPrefs(e, alarmId, false);
        if (advancedDraft != null && AlarmAdvancedSettings.isPhoto(advancedDraft)) {
            try {
                String saved = AlarmAdvancedSettings.copyToSavedPhoto(this, AlarmAdvancedSettings.draftPhotoFile(this, advancedDraft));
                if (saved != null) {
                    availableBackground = saved;
                }
            } catch (java.io.IOException ex) {
                Toast.makeText(this, R.string.alarm_advanced_save_error, Toast.LENGTH_LONG).show();
                return;
            }
            advancedDraft = null;
        }
        AlarmAdvancedSettings.writeOutput(e, alarmId, advancedOutput);
        AlarmAdvancedSettings.writeBackground(e, alarmId, availableBackground);
        // A changed time or repeat must not keep an old skip.
        e.remove("skipalarm" + alarmId);
        e.remove("keySkipTime" + alarmId);
        e.commit();
        Alarm alarm = new Alarm(this, alarmId);
        Alarms.setNextAlert(alarm.alarmId, this, "SCHEDULE_CHANGED");
        Toast.makeText(this, formatTimeUntil(this, alarm), Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    /** Back or cancel: asks first when something was changed. */
    public final void confirmDiscard() {
        if (!isDirty()) {
            finish();
            return;
        }
        ThemeColors colors = new ThemeColors(ThemeColors.resolve(this));
        AlertDialogBuilder builder = new AlertDialogBuilder(this, colors);
        TextView message = new TextView(this);
        message.setText(R.string.playlist_editor_discard_title);
        message.setPadding(dp(22), dp(8), dp(22), dp(18));
        message.setTextColor(colors.textColor);
        builder.setTitle(getString(R.string.playlist_editor_discard_title));
        builder.setView(message);
        builder.setNegativeButton(getString(R.string.setting_cancel_button), null);
        builder.setPositiveButton(getString(R.string.setting_ok_button), this::discardAndFinish);
        builder.show();
    }

    /** Leaves the editor without saving. */
    public final void discardAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** "Next alarm in ..." for the saved alarm. */
    public static String formatTimeUntil(Context context, Alarm alarm) {
        long time = Alarms.calculateAlarm(context, alarm, false);
        if (time <= 0L) {
            return context.getString(R.string.no_next_alarm);
        }
        long minutes = Math.max(0L, (time - System.currentTimeMillis() + 59999L) / 60000L);
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        long mins = minutes % 60;
        StringBuilder text = new StringBuilder(Alarms.formatTime(context, timeCalendar(time)));
        text.append(" (");
        if (days > 0) {
            text.append(days).append("d ");
        }
        if (days > 0 || hours > 0) {
            text.append(hours).append("h ");
        }
        text.append(mins).append("min)");
        return text.toString();
    }

    public static Calendar timeCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /** Runs the action the notice asked for once the user is back. */
    public static void runDeferredAction(SetAlarm alarm) {
        alarm.checkFirstAlarmWarning();
    }

    /** The first-alarm notice was reset: it is shown again on the next save. */
    public final void onFirstAlarmReset() {
        firstAlarmNoticeShown = false;
        confirmed = false;
    }

    // ---- the preference screen ----

    public final void buildPreferences() {
        PreferenceManager manager = getPreferenceManager();
        PreferenceScreen screen = manager.createPreferenceScreen(this);
        setPreferenceScreen(screen);

        PreferenceCategory alarmCategory = category(screen, R.string.settings_category_alarm);
        timePreference = item(alarmCategory, "alarm_time", R.string.time_set);
        timePreference.setOnPreferenceClickListener(p -> {
            showTimeEntry();
            return true;
        });
        labelPreference = item(alarmCategory, "alarm_label", R.string.label);
        labelPreference.setOnPreferenceClickListener(new PreferenceClickHandler(this, 0));
        groupPreference = item(alarmCategory, "alarm_group", R.string.select_group);
        groupPreference.setOnPreferenceClickListener(new PreferenceClickHandler(this, 1));
        repeatPreference = item(alarmCategory, "alarm_repeat", R.string.repeat_pattern);
        repeatPreference.setOnPreferenceClickListener(p -> {
            showRepeatDialog();
            return true;
        });

        PreferenceCategory soundCategory = category(screen, R.string.alarm_audio_configured_sound);
        soundPreference = item(soundCategory, "alarm_sound", R.string.alarm_audio_configured_sound);
        soundPreference.setOnPreferenceClickListener(p -> {
            showSoundSourceDialog(0);
            return true;
        });
        alarmVolumePref = item(soundCategory, "alarm_volume", R.string.alamevolumetitle);
        alarmVolumePref.setOnPreferenceClickListener(p -> {
            showVolumeDialog();
            return true;
        });
        listPreference = new ListPreference(this);
        listPreference.setKey("alarm_fadein");
        listPreference.setTitle(R.string.alarm_fadein);
        listPreference.setPersistent(false);
        listPreference.setEntries(fadeInEntries());
        listPreference.setEntryValues(FADE_IN_VALUES);
        listPreference.setOnPreferenceClickListener(p -> {
            showFadeInDialog();
            return true;
        });
        soundCategory.addPreference(listPreference);
        vibratePreference = item(soundCategory, "alarm_vibrate", R.string.alarm_vibrate);
        vibratePreference.setOnPreferenceClickListener(p -> {
            showChoiceDialog(R.string.alarm_vibrate, R.array.vibrate_entries, R.array.vibrate_Values, vibrate, 3);
            return true;
        });
        vibrateModePreference = item(soundCategory, "alarm_vibratemode", R.string.alarm_vibratemode);
        vibrateModePreference.setOnPreferenceClickListener(p -> {
            showVibrateModeDialog();
            return true;
        });
        mannerPreference = item(soundCategory, "alarm_manner", R.string.mannermode);
        mannerPreference.setOnPreferenceClickListener(p -> {
            showChoiceDialog(R.string.mannermode, R.array.mannermode2_entries, R.array.mannermode2_Values, manner, 1);
            return true;
        });

        PreferenceCategory stopCategory = category(screen, R.string.alarm_stop_title);
        screenLightPreference = item(stopCategory, "alarm_screenlight", R.string.alarmscreenlight);
        screenLightPreference.setOnPreferenceClickListener(p -> {
            showChoiceDialog(R.string.alarmscreenlight, R.array.alarmscreenlight_entries, R.array.alarmscreenlight_Values, screenLight, 2);
            return true;
        });
        durationPreference = item(stopCategory, "alarm_duration", R.string.alarmduration);
        durationPreference.setOnPreferenceClickListener(new PreferenceClickHandler(this, 2));
        stopButtonPreference = item(stopCategory, "alarm_stopbutton", R.string.alarm_stop_title);
        stopButtonPreference.setOnPreferenceClickListener(new PreferenceClickHandler(this, 3));
        snoozeButtonPreference = item(stopCategory, "alarm_snoozebutton", R.string.alarm_snooze_title);
        snoozeButtonPreference.setOnPreferenceClickListener(new PreferenceClickHandler(this, 4));

        PreferenceCategory snoozeCategory = category(screen, R.string.snooze);
        snoozePreference = item(snoozeCategory, "alarm_snooze", R.string.snooze_preference);
        snoozePreference.setOnPreferenceClickListener(new PreferenceClickHandler(this, 5));
        snoozeSoundCheckbox = new TwoLineCheckBoxPreference(this);
        snoozeSoundCheckbox.setKey("alarm_snooze_sound");
        snoozeSoundCheckbox.setTitle(R.string.other_snooze_times);
        snoozeSoundCheckbox.setPersistent(false);
        snoozeSoundCheckbox.setChecked(snoozeAlarmSound);
        snoozeSoundCheckbox.setOnPreferenceChangeListener((p, value) -> {
            snoozeAlarmSound = (Boolean) value;
            changed = true;
            updateSnoozeEnabledState();
            return true;
        });
        snoozeCategory.addPreference(snoozeSoundCheckbox);
        alarmTestPreference = item(snoozeCategory, "alarm_snooze_sound1", R.string.snooze_alarm_sound1_default);
        alarmTestPreference.setOnPreferenceClickListener(p -> {
            showSoundSourceDialog(10);
            return true;
        });
        deletePreference = item(snoozeCategory, "alarm_snooze_sound2", R.string.snooze_alarm_sound2_default);
        deletePreference.setOnPreferenceClickListener(p -> {
            showSoundSourceDialog(20);
            return true;
        });
        alarmScreenPreference = item(snoozeCategory, "alarm_snooze_sound3", R.string.snooze_alarm_sound3_default);
        alarmScreenPreference.setOnPreferenceClickListener(p -> {
            showSoundSourceDialog(30);
            return true;
        });

        PreferenceCategory otherCategory = category(screen, R.string.alarm_default_settings);
        Preference templates = item(otherCategory, "alarm_templates", R.string.alarm_template_settings);
        templates.setOnPreferenceClickListener(p -> {
            showTemplateDialog();
            return true;
        });
        advancedPreference = item(otherCategory, "alarm_advanced_settings", R.string.alarm_display_preference);
        advancedBackgroundPref = item(otherCategory, "alarm_advanced_background", R.string.appearance_background_source_title);
        advancedBackgroundPref.setOnPreferenceClickListener(new PreferenceClickDispatcher(this, 0));
        advancedAudioOutputPref = item(otherCategory, "alarm_advanced_output", R.string.history_output_audio);
        advancedAudioOutputPref.setOnPreferenceClickListener(new PreferenceClickDispatcher(this, 1));
        advancedPreference.setOnPreferenceClickListener(new PreferenceToggleListener(this, advancedPreference, 0));
        previewPref = item(otherCategory, "alarm_test", R.string.test);
        previewPref.setOnPreferenceClickListener(p -> {
            startAlarmTest();
            return true;
        });
        AlarmAdvancedSettingsUi.updateRows(this, preferences, screen, advancedPreference, advancedBackgroundPref,
                advancedAudioOutputPref, advancedExpanded);

        setContentView(buildContent());
    }

    /** The list with Cancel, Save and (for a saved alarm) Delete below it. */
    public final View buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        android.widget.ListView list = new android.widget.ListView(this);
        list.setId(android.R.id.list);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(dp(8), dp(4), dp(8), dp(8));
        Button cancel = new Button(this);
        cancel.setText(R.string.setting_cancel_button);
        cancel.setOnClickListener(new SetAlarmClickListener(this, 1));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (!newAlarm) {
            Button delete = new Button(this);
            delete.setText(R.string.setting_delete_button);
            delete.setOnClickListener(new AlarmClickListener2(this, 2));
            buttons.addView(delete, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        Button save = new Button(this);
        save.setText(R.string.setting_ok_button);
        save.setOnClickListener(new SetAlarmClickListener(this, 0));
        buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public final Preference item(PreferenceCategory category, String key, int titleRes) {
        Preference preference = new Preference(this);
        preference.setKey(key);
        preference.setTitle(titleRes);
        preference.setPersistent(false);
        category.addPreference(preference);
        return preference;
    }

    // ---- summaries ----

    public final void refreshSummaries() {
        timePreference.setSummary(Alarms.formatTimeforTimeSetting(this, alarmHour, alarmMinute));
        labelPreference.setSummary(label);
        updateGroupSummary();
        updateSummaryText();
        soundPreference.setSummary(soundSummary(alarmSound, alarmSoundType));
        alarmVolumePref.setSummary(formatVolumeText(volume.mDays));
        listPreference.setValue(fadeInSpeed);
        updateListSummary();
        updateVibrateSummary();
        updateVibrateModeSummary();
        updateMannerModeSummary();
        updateScreenLightSummary();
        updateDurationSummary();
        stopButtonPreference.setSummary(methodSummary(stopButton));
        snoozeButtonPreference.setSummary(methodSummary(snoozeButton));
        updateSnoozeRepeatSummary();
        snoozeSoundCheckbox.setChecked(snoozeAlarmSound);
        alarmTestPreference.setSummary(snoozeSoundSummary(snoozeSound1, alarmSoundId1, R.string.snooze_alarm_sound1_default));
        deletePreference.setSummary(snoozeSoundSummary(snoozeSound2, alarmSoundId2, R.string.snooze_alarm_sound2_default));
        alarmScreenPreference.setSummary(snoozeSoundSummary(snoozeSound3, alarmSoundId3, R.string.snooze_alarm_sound3_default));
        updateSnoozeEnabledState();
        updateSummaries();
    }

    /** Summaries of the advanced rows: background and audio output. */
    public final void updateSummaries() {
        advancedBackgroundPref.setSummary(advancedSummary(true, availableBackground));
        advancedAudioOutputPref.setSummary(advancedSummary(false, advancedOutput));
    }

    public final void updateGroupSummary() {
        int index = parseMethod(group);
        CharSequence[] groups = Alarm.getGrourCharSeq(this);
        groupPreference.setSummary(index >= 0 && index < groups.length ? groups[index] : group);
    }

    /** Repeat summary, as the alarm list shows it. */
    public final void updateSummaryText() {
        repeatPreference.setSummary(daysOfWeek.toString(this, candidateAlarm()));
    }

    public final void updateListSummary() {
        listPreference.setSummary(fadeIn ? fadeInLabel(fadeInSpeed) : getString(R.string.off));
    }

    public final void updateVibrateModeSummary() {
        boolean oleo = Build.VERSION.SDK_INT > 29;
        vibrateModePreference.setSummary(getEntryForValue(oleo ? R.array.vibratemode_entries_oleo : R.array.vibratemode_entries,
                oleo ? R.array.vibratemode_Values_oleo : R.array.vibratemode_Values, vibrateMode));
        vibrateModePreference.setEnabled(!"0".equals(vibrate));
    }

    public final void updateMannerModeSummary() {
        mannerPreference.setSummary(getEntryForValue(R.array.mannermode2_entries, R.array.mannermode2_Values, manner));
    }

    public final void updateDurationSummary() {
        durationPreference.setSummary(durationSummary(duration, customDuration));
    }

    public final void updateSnoozeRepeatSummary() {
        snoozePreference.setSummary(snoozeSummary(snoozeEnabled, snoozeInterval, customSnoozeInterval, snoozeTimes));
    }

    /** The snooze button and the snooze sounds only count while snoozing is on. */
    public final void updateSnoozeEnabledState() {
        snoozeButtonPreference.setEnabled(snoozeEnabled);
        snoozeSoundCheckbox.setEnabled(snoozeEnabled);
        boolean sounds = snoozeEnabled && snoozeAlarmSound;
        alarmTestPreference.setEnabled(sounds);
        deletePreference.setEnabled(sounds);
        alarmScreenPreference.setEnabled(sounds);
    }

    /** An alarm holding the form's repeat settings, for summaries and the next-date check. */
    public final Alarm candidateAlarm() {
        Alarm alarm = new Alarm(this);
        alarm.hour = alarmHour;
        alarm.minutes = alarmMinute;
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
        alarm.specified = specifiedDays[0];
        alarm.specified2 = specifiedDays[1];
        alarm.specified3 = specifiedDays[2];
        alarm.specified4 = specifiedDays[3];
        alarm.specified5 = specifiedDays[4];
        alarm.specified6 = specifiedDays[5];
        alarm.specified7 = specifiedDays[6];
        alarm.specified8 = specifiedDays[7];
        alarm.specified9 = specifiedDays[8];
        alarm.specified10 = specifiedDays[9];
        alarm.onlySpecifiedDays = onlySpecifiedDays[0];
        alarm.onlySpecifiedDays2 = onlySpecifiedDays[1];
        alarm.onlySpecifiedDays3 = onlySpecifiedDays[2];
        alarm.onlySpecifiedDays4 = onlySpecifiedDays[3];
        alarm.onlySpecifiedDays5 = onlySpecifiedDays[4];
        alarm.onlySpecifiedDays6 = onlySpecifiedDays[5];
        alarm.onlySpecifiedDays7 = onlySpecifiedDays[6];
        alarm.onlySpecifiedDays8 = onlySpecifiedDays[7];
        alarm.onlySpecifiedDays9 = onlySpecifiedDays[8];
        alarm.onlySpecifiedDays10 = onlySpecifiedDays[9];
        alarm.label = label;
        alarm.alarmId = parseMethod(alarmId);
        return alarm;
    }

    // ---- time ----

    /** Opens the time dialog the user used last: dial, typed digits or the wheel picker. */
    public final void showTimeEntry() {
        if (preferences.getBoolean("keytimeinputdirect", false)) {
            showDirectTimeDialog(alarmHour, alarmMinute);
        } else if (preferences.getBoolean("keytimeinputdial", false)) {
            showMaterialTimePickerDialog(alarmHour, alarmMinute);
        } else {
            showTimePickerDialog(alarmHour, alarmMinute);
        }
    }

    /** Remembers which time dialog opens next: the dial (dial true) or typed digits (direct true). */
    public final void saveTimeInputMode(boolean dial, boolean direct) {
        preferences.edit().putBoolean("keytimeinputdial", dial).putBoolean("keytimeinputdirect", direct).apply();
    }

    /** "HHMM", "HMM", "HH:MM" or "H:MM" to {hour, minute}; null when it is no valid time. */
    public static int[] parseTimeString(String text) {
        if (text == null) {
            return null;
        }
        String digits = text.replace(":", "").trim();
        if (digits.length() < 3 || digits.length() > 4) {
            return null;
        }
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                return null;
            }
        }
        int hour = Integer.parseInt(digits.substring(0, digits.length() - 2));
        int minute = Integer.parseInt(digits.substring(digits.length() - 2));
        if (hour > 23 || minute > 59) {
            return null;
        }
        return new int[] {hour, minute};
    }

    /** Sets the alarm's time and its summary. */
    public final void setAlarmTime(int hour, int minute) {
        if (hour != alarmHour || minute != alarmMinute) {
            changed = true;
        }
        alarmHour = hour;
        alarmMinute = minute;
        timePreference.setSummary(Alarms.formatTimeforTimeSetting(this, hour, minute));
        copyStateToStatics();
    }

    /** Re-reads how times are shown (12 or 24 hours) before a time dialog reports back. */
    public final void refreshTimeViews(boolean dial, boolean direct) {
        timePreference.setSummary(Alarms.formatTimeforTimeSetting(this, alarmHour, alarmMinute));
    }

    /** The wheel time picker. */
    public final void showTimePickerDialog(int hour, int minute) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        LinearLayout body = createBoxLayout();
        TextView preview = new TextView(this);
        preview.setTextColor(theme.titleColor);
        preview.setTextSize(28f);
        preview.setGravity(Gravity.CENTER);
        Calendar calendar = Calendar.getInstance();
        body.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TimePicker picker = new TimePicker(this);
        picker.setIs24HourView(DateFormat.is24HourFormat(this));
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        picker.setOnTimeChangedListener(new TimeChangedListener(this, calendar, preview, 0));
        new TimeChangedListener(this, calendar, preview, 0).onTimeChanged(picker, hour, minute);
        body.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Plus and minus 10 and 5 minutes (TimePickerStepListener cases 0 to 3)
        LinearLayout steps = new LinearLayout(this);
        String[] stepTexts = {"+10", "+5", "-5", "-10"};
        for (int step = 0; step < 4; step++) {
            TextView stepButton = createOptionButton(theme, stepTexts[step], false);
            stepButton.setOnClickListener(new app.alarm.ui2.TimePickerStepListener(picker, step));
            steps.addView(stepButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        body.addView(steps, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        DialogBuilder dialog = new DialogBuilder(this, theme);
        TextView dial = createOptionButton(theme, getString(R.string.use_time_dial), false);
        dial.setOnClickListener(new app.alarm.ui2.ClickDispatcher2(this, picker, dialog, 5));
        body.addView(dial, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView direct = createOptionButton(theme, getString(R.string.use_direct_time), false);
        direct.setOnClickListener(v -> {
            picker.clearFocus();
            dialog.dismiss();
            saveTimeInputMode(false, true);
            showDirectTimeDialog(picker.getCurrentHour(), picker.getCurrentMinute());
        });
        LinearLayout.LayoutParams directParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        directParams.topMargin = dp(6);
        body.addView(direct, directParams);
        dialog.setTitle(getString(R.string.time_set_title));
        dialog.setBody(scroll(body));
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.setDismissingPrimaryButton(getString(R.string.setting_ok_button), new DeferredActionRunnable2(this, picker, 3));
        dialog.show();
    }

    /** Typed digits; the two buttons switch to the wheel picker or to the dial. */
    public final void showDirectTimeDialog(int hour, int minute) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        LinearLayout body = createBoxLayout();
        TextView display = new TextView(this);
        display.setTextColor(theme.titleColor);
        display.setTextSize(32f);
        display.setGravity(Gravity.CENTER);
        body.addView(display, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(R.string.direct_time_note);
        input.setTextColor(theme.labelColor);
        body.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        DialogBuilder dialog = new DialogBuilder(this, theme);
        input.addTextChangedListener(new TimeInputWatcher2(this, display, dialog, 0));
        input.setText(String.format(java.util.Locale.ROOT, "%02d%02d", hour, minute));
        input.setSelection(input.length());
        TextView wheel = createOptionButton(theme, getString(R.string.time_set), false);
        wheel.setOnClickListener(new AlarmTimeClickListener2(hour, minute, 0, this, input, dialog));
        TextView dial = createOptionButton(theme, getString(R.string.use_time_dial), false);
        dial.setOnClickListener(new TimeEntryClickListener(hour, minute, 0, this, input, dialog));
        View spacer = new View(this);
        LinearLayout[] columns = new LinearLayout[2];
        LinearLayout switches = createSwitchRow(wheel, dial, spacer, columns);
        switches.addOnLayoutChangeListener(new app.alarm.ui2.WidthSyncLayoutListener(this, columns[0], columns[1], spacer, 0));
        body.addView(switches, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setTitle(getString(R.string.use_direct_time));
        dialog.setBody(body);
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.setDismissingPrimaryButton(getString(R.string.setting_ok_button), new app.alarm.ui2.SetAlarmEditAction(this, input, 0));
        dialog.softInputMode = 21;
        dialog.show();
        input.postDelayed(new app.alarm.ui.SetAlarmAction(this, input, 1), 200L);
    }

    /** The clock dial. */
    public final void showMaterialTimePickerDialog(int hour, int minute) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        TimePickerLayout picker = new TimePickerLayout(new ClockThemeContext(this), hour, minute, DateFormat.is24HourFormat(this));
        LinearLayout body = createBoxLayout();
        body.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView now = createOptionButton(theme, getString(R.string.set_time_subtitle), false);
        now.setOnClickListener(new app.alarm.ui2.TimeSetClickListener2(picker, 0));
        picker.setCurrentTimeButton(now);
        DialogBuilder dialog = new DialogBuilder(this, theme);
        TextView wheel = createOptionButton(theme, getString(R.string.time_set), false);
        wheel.setOnClickListener(v -> {
            dialog.dismiss();
            saveTimeInputMode(false, false);
            showTimePickerDialog(picker.getHour(), picker.getMinute());
        });
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelParams.topMargin = dp(6);
        body.addView(wheel, wheelParams);
        dialog.setTitle(getString(R.string.time_set_title));
        dialog.setBody(body);
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.setDismissingPrimaryButton(getString(R.string.setting_ok_button), new app.tasks.DispatchRunnable(this, 18, picker));
        dialog.show();
    }

    /** Text of a custom timer duration of hours and minutes. */
    public final String getCustomTimerTime(int hours, int minutes) {
        return formatHoursMinutes(hours, minutes);
    }

    /** Text of a custom ring duration. */
    public final String getCustomAlarmDuration(int hours, int minutes, int seconds) {
        return formatDuration(hours, minutes, seconds);
    }

    // ---- label and group ----

    /** Shows the keyboard for the label field once the dialog is up. */
    public static void handleEditText(SetAlarm alarm, EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.length());
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                alarm.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, 1);
        }
    }

    /** The groups to choose from; a long press renames a group. */
    public static void showGroupDialog(SetAlarm alarm) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(alarm));
        LinearLayout body = alarm.createBoxLayout();
        DialogBuilder dialog = new DialogBuilder(alarm, theme);
        CharSequence[] groups = Alarm.getGrourCharSeq(alarm);
        int selected = parseMethod(alarm.group);
        for (int i = 0; i < groups.length; i++) {
            LinearLayout row = alarm.createOptionRow(theme, groups[i].toString(), null, i == selected, null);
            row.setOnClickListener(new OptionClickListener(alarm, i, dialog, 1));
            if (i > 0) {
                row.setOnLongClickListener(new app.alarm.ui2.GroupNameLongClickListener(alarm, i, dialog, 0));
            }
            alarm.addRow(body, row);
        }
        dialog.setTitle(alarm.getString(R.string.select_group));
        dialog.setBody(alarm.scroll(body));
        dialog.addButton(alarm.getString(R.string.setting_cancel_button), null);
        dialog.show();
    }

    // ---- repeat ----

    /** The repeat dialog: AlarmSettingsBuilder lays out the repeat types on a copy of the form. */
    public final void showRepeatDialog() {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        AlarmSettings before = repeatSettings();
        AlarmSettings editing = repeatSettings();
        editDaysCopy.mDays = daysOfWeek.mDays;
        ScrollView scroll = new ScrollView(this);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(dp(12), dp(4), dp(12), dp(12));
        scroll.addView(container);
        AlarmSettingsBuilder[] self = new AlarmSettingsBuilder[1];
        self[0] = new AlarmSettingsBuilder(this, container, scroll, theme, null, editing, null, self, 1);
        self[0].rebuild();
        AlertDialogBuilder dialog = new AlertDialogBuilder(this, new ThemeColors(theme.light));
        dialog.setTitle(getString(R.string.repeat_pattern));
        dialog.setView(scroll);
        dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
        // The runnable closes the dialog only when the repeat still gives a next date.
        AlarmSettingsUpdateRunnable apply = new AlarmSettingsUpdateRunnable(this, editing, before, dialog);
        dialog.setValidatedPositiveButton(getString(R.string.setting_ok_button), () -> {
            fromDialogState(editing);
            apply.run();
        });
        dialog.maxWidthDp = 460;
        dialog.marginDp = 24;
        dialog.show();
    }

    /** The form's repeat settings as the repeat dialog edits them. */
    public final AlarmSettings repeatSettings() {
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
        settings.specifiedDays = Arrays.copyOf(specifiedDays, 10);
        settings.onlySpecifiedDays = Arrays.copyOf(onlySpecifiedDays, 10);
        settings.repeatType = repeatTypeOf(settings);
        toDialogState(settings);
        settings.pendingScroll = settings.repeatType;
        return settings;
    }

    public final String formatNthWeekTextOrEmpty(int code) {
        return code == 0 ? "" : getNthWeekdaySummary(code);
    }

    // ---- dialog parts of the repeat dialog ----

    /** The framed area under a selected repeat type that holds its details. */
    public final LinearLayout addInsetCard(LinearLayout container, DialogTheme theme) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(14), dp(10), dp(14), dp(10));
        card.setBackground(roundedBackground(theme.fillSubtle, theme.dividerColor & 0x30FFFFFF));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(12), 0, 0, dp(6));
        container.addView(card, params);
        return card;
    }

    public final void addDescriptionText(LinearLayout card, DialogTheme theme, String text) {
        TextView view = createSubtitleTextView(theme, text);
        card.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The seven weekday buttons; a tap adds or removes the day. */
    public final void addWeekdayButtons(LinearLayout card, DialogTheme theme, AlarmSettings s, AlarmSettingsBuilder builder,
            boolean excluded) {
        String[] names = new java.text.DateFormatSymbols().getShortWeekdays();
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int mask = excluded ? s.excludedWeekdays : s.weekdayMask;
        for (int i = 0; i < 7; i++) {
            TextView button = createOptionButton(theme, names[Alarm$DaysOfWeek.sCalendarDaysArray[i]], (mask & (1 << i)) != 0);
            button.setOnClickListener(new DayToggleListener(this, excluded, s, i, builder, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            if (i > 0) {
                params.leftMargin = dp(4);
            }
            row.addView(button, params);
        }
        card.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The saved-dates groups the alarm rings on. */
    public final void addSavedDatesSection(LinearLayout card, DialogTheme theme, AlarmSettings s, AlarmSettingsBuilder builder) {
        addDescriptionText(card, theme, getString(R.string.saved_dates));
        CharSequence[] names = Alarm.getSPNameCharSeq(this);
        AlarmRequest request = new AlarmRequest(this, s, builder);
        for (int i = 0; i < 10 && i < names.length; i++) {
            LinearLayout row = createOptionRow(theme, names[i].toString(), null, s.dayFlags[i], null);
            row.setOnClickListener(new DayToggleClickListener(request, i, 0));
            addRow(card, row);
        }
    }

    /** The weekdays and saved-dates groups the alarm does not ring on. */
    public final void addExcludedDaysSection(LinearLayout card, DialogTheme theme, AlarmSettings s, AlarmSettingsBuilder builder) {
        addDescriptionText(card, theme, getString(R.string.repeat_excluded_days));
        addWeekdayButtons(card, theme, s, builder, true);
        CharSequence[] names = Alarm.getSPNameCharSeq(this);
        AlarmRequest request = new AlarmRequest(s, builder);
        for (int i = 0; i < 10 && i < names.length; i++) {
            LinearLayout row = createOptionRow(theme, names[i].toString(), null, s.excludedFlags[i], null);
            row.setOnClickListener(new DayToggleClickListener(request, i, 0));
            addRow(card, row);
        }
    }

    // ---- sound ----

    /**
     * Where the sound of slot comes from (0 the alarm sound, 10 to 30 the snooze sounds):
     * ringtones, music or, for a snooze sound, the default.
     */
    public final void showSoundSourceDialog(int slot) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        LinearLayout body = createBoxLayout();
        DialogBuilder dialog = new DialogBuilder(this, theme);
        // the sound dialog's cases: 0-2 the system sounds, 13 all songs, 9-12 songs at random, 4-7 one song
        int[] titles = {R.string.sound_source_alarm_tones, R.string.sound_source_notification_tones,
                R.string.sound_source_ringtones, R.string.choose_all_songs, R.string.choose_artist,
                R.string.choose_album, R.string.choose_folder, R.string.choose_playlist, R.string.choose_music_artist,
                R.string.choose_music_album, R.string.choose_music_folder, R.string.choose_music_playlist};
        int[] actions = {0, 1, 2, 13, 9, 10, 11, 12, 4, 5, 6, 7};
        for (int i = 0; i < titles.length; i++) {
            LinearLayout row = createOptionRow(theme, getString(titles[i]), null, false, null);
            row.setOnClickListener(new ClickDispatcher(7, new AlarmActionTask(this, dialog, slot, actions[i])));
            addRow(body, row);
        }
        if (slot != 0) {
            LinearLayout reset = createOptionRow(theme, getString(R.string.snooze_alarm_sound1_default), null, false, null);
            reset.setOnClickListener(new ClickDispatcher(7, new AlarmActionTask(this, dialog, slot, 3)));
            addRow(body, reset);
        }
        dialog.setTitle(getString(R.string.alarm_audio_configured_sound));
        dialog.setBody(scroll(body));
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.show();
    }

    /** The system ringtone picker for slot; type 1 alarms, 2 notifications, 3 ringtones. */
    public static void showRingtonePicker(SetAlarm alarm, int slot, int type) {
        int ringtoneType = type == 1 ? RingtoneManager.TYPE_ALARM : type == 2 ? RingtoneManager.TYPE_NOTIFICATION
                : RingtoneManager.TYPE_RINGTONE;
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        Uri current = alarm.slotSound(slot);
        if (!"default".equals(current.toString()) && alarm.slotType(slot) == 0) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current);
        }
        alarm.startActivityForResult(intent, slot + type);
    }

    /** A single song from the music library; code is the slot plus the music source. */
    public static void pickMusic(SetAlarm alarm, int code) {
        alarm.openMusicPicker(code);
    }

    /** Songs picked at random from an artist, album, folder, playlist or all songs. */
    public static void selectSound(SetAlarm alarm, int code) {
        alarm.openMusicPicker(code);
    }

    public final void openMusicPicker(int code) {
        int slot = slotOfCode(code);
        Intent intent = new Intent(this, LocalMusicPickerActivity.class);
        intent.putExtra("chooseplaylist", code - slot);
        startActivityForResult(intent, code);
    }

    public static int slotOfCode(int code) {
        return code % 100 / 10 * 10;
    }

    public final Uri slotSound(int slot) {
        return slot == 10 ? snoozeSound1 : slot == 20 ? snoozeSound2 : slot == 30 ? snoozeSound3 : alarmSound;
    }

    public final int slotType(int slot) {
        return slot == 10 ? alarmSoundId1 : slot == 20 ? alarmSoundId2 : slot == 30 ? alarmSoundId3 : alarmSoundType;
    }

    public final void setSlotSound(int slot, Uri uri, int type) {
        if (slot == 10) {
            snoozeSound1 = uri;
            alarmSoundId1 = type;
        } else if (slot == 20) {
            snoozeSound2 = uri;
            alarmSoundId2 = type;
        } else if (slot == 30) {
            snoozeSound3 = uri;
            alarmSoundId3 = type;
        } else {
            alarmSound = uri;
            alarmSoundType = type;
        }
        changed = true;
        refreshSummaries();
        copyStateToStatics();
    }

    /** The chosen music turned out to hold no songs: the sound goes back to the default. */
    public final void handleAlarmSoundEmpty(boolean empty) {
        if (!empty || isFinishing()) {
            return;
        }
        alarmSound = Uri.parse("default");
        alarmSoundType = 0;
        soundPreference.setSummary(soundSummary(alarmSound, alarmSoundType));
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        TextView message = messageView(theme);
        message.setText(R.string.no_musics_error_title);
        DialogBuilder dialog = new DialogBuilder(this, theme);
        dialog.setTitle(getString(R.string.no_musics_error_title));
        dialog.setBody(message);
        dialog.setDismissingPrimaryButton(getString(R.string.setting_ok_button), null);
        dialog.show();
    }

    /** The sound the volume preview plays: the alarm sound, or the default alarm sound. */
    public final Uri resolveRingtoneUri() {
        if ("default".equals(alarmSound.toString()) || alarmSoundType != 0) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        }
        return alarmSound;
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (request == REQUEST_BACKGROUND_PHOTO) {
            if (result == RESULT_OK && data != null && data.getData() != null) {
                String draft = UUID.randomUUID().toString();
                pendingDraft = draft;
                startActivityForResult(AppearancePhotoCropActivity.createIntent(this, data.getData(), draft), REQUEST_BACKGROUND_CROP);
            }
            return;
        }
        if (request == REQUEST_BACKGROUND_CROP) {
            if (result == RESULT_OK && pendingDraft != null) {
                setBackgroundPhoto(pendingDraft, pendingDraft);
            }
            pendingDraft = null;
            return;
        }
        if (request == REQUEST_NOTIFICATION_POLICY || request == requestCode || result != RESULT_OK || data == null) {
            return;
        }
        int slot = slotOfCode(request);
        int source = request - slot;
        if (source >= 1 && source <= 3 && !data.hasExtra("ID")) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            setSlotSound(slot, uri == null ? Uri.parse("default") : uri, 0);
            return;
        }
        String picked = data.getStringExtra("ID");
        if (picked == null) {
            return;
        }
        // Picker codes 2 to 5 (playlist, artist, album, folder) are stored as kinds 1 to 4; a song is kind 6.
        setSlotSound(slot, Uri.parse(picked), source >= 2 && source <= 5 ? source - 1 : 6);
        if (slot == 0) {
            // A music source can be empty; that is checked off the main thread.
            final Uri uri = alarmSound;
            final int type = alarmSoundType;
            new Thread(() -> {
                boolean empty = AlarmSupport.resolveDisplayName(type, this, uri.toString()) == null;
                runOnUiThread(new UiActionRunnable(this, empty, 1));
            }).start();
        }
    }

    // ---- volume ----

    public final String formatVolumeText(int level) {
        return volumeText(level);
    }

    /** The volume slider with a preview of the alarm sound; OK keeps the level. */
    public final void showVolumeDialog() {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean alarmStream = AlarmAdvancedSettings.useAlarmStream(preferences, advancedOutput);
        int streamType = alarmStream ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC;
        int oldVolume = audioManager.getStreamVolume(streamType);
        int[] level = {volume.mDays};
        boolean[] playing = {false};
        boolean[] prepared = {false};
        MediaPlayer[] players = {null};
        LinearLayout body = createBoxLayout();
        TextView value = createHeaderTextView(theme);
        value.setText(formatVolumeText(level[0]));
        body.addView(value);
        SeekBar bar = new SeekBar(this);
        bar.setMax(20);
        bar.setProgress(level[0]);
        bar.setOnSeekBarChangeListener(new VolumeSeekListener(this, level, value, playing, audioManager, streamType,
                !"0".equals(vibrate), players, 0));
        body.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView preview = createOptionButton(theme, getString(R.string.alamevolumepreview), false);
        preview.setOnClickListener(new VolumePreviewClickListener(this, playing, preview, players, prepared, audioManager,
                streamType, !"0".equals(vibrate), level, oldVolume, theme, 0));
        body.addView(preview);
        DialogBuilder dialog = new DialogBuilder(this, theme);
        dialog.setTitle(getString(R.string.alamevolumetitle));
        dialog.setBody(body);
        dialog.dismissListener = new PlayerDismissListener(this, players, audioManager, streamType, oldVolume, 0);
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.setDismissingPrimaryButton(getString(R.string.setting_ok_button), new AlarmVolumeOkListener(this, level, 0));
        dialog.show();
    }

    // ---- fade-in, vibration, manner mode, screen light ----

    /** OFF or one of the fade-in times. */
    public final void showFadeInDialog() {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        LinearLayout body = createBoxLayout();
        DialogBuilder dialog = new DialogBuilder(this, theme);
        LinearLayout off = createOptionRow(theme, getString(R.string.off), null, !fadeIn, null);
        off.setOnClickListener(new ClickDispatcher(5, new DeferredActionRunnable2(this, dialog, 2)));
        addRow(body, off);
        for (String value : FADE_IN_VALUES) {
            LinearLayout row = createOptionRow(theme, fadeInLabel(value), null, fadeIn && value.equals(fadeInSpeed), null);
            row.setOnClickListener(new app.alarm.ui2.ActionClickListener(this, value, dialog, 1));
            addRow(body, row);
        }
        dialog.setTitle(getString(R.string.alarm_fadein));
        dialog.setBody(scroll(body));
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.show();
    }

    /** One row per entry; the rows go through SettingUpdateTask with the given mode. */
    public final void showChoiceDialog(int titleRes, int entriesRes, int valuesRes, String current, int mode) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        CharSequence[] entries = getResources().getTextArray(entriesRes);
        CharSequence[] values = getResources().getTextArray(valuesRes);
        LinearLayout body = createBoxLayout();
        DialogBuilder dialog = new DialogBuilder(this, theme);
        for (int i = 0; i < entries.length && i < values.length; i++) {
            String value = values[i].toString();
            LinearLayout row = createOptionRow(theme, entries[i].toString(), null, value.equals(current), null);
            row.setOnClickListener(new ClickDispatcher(4, new SettingUpdateTask(this, value, dialog, mode)));
            addRow(body, row);
        }
        dialog.setTitle(getString(titleRes));
        dialog.setBody(scroll(body));
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.show();
    }

    /** Vibration pattern: a pattern and a strength on newer systems, otherwise a list. */
    public final void showVibrateModeDialog() {
        if (Build.VERSION.SDK_INT <= 29) {
            showChoiceDialog(R.string.alarm_vibratemode, R.array.vibratemode_entries, R.array.vibratemode_Values, vibrateMode, 0);
            return;
        }
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        CharSequence[] values = getResources().getTextArray(R.array.vibratemode_Values_oleo);
        CharSequence[] patterns = getResources().getTextArray(R.array.vibratemode_pattern_labels);
        CharSequence[] strengths = getResources().getTextArray(R.array.vibratemode_strength_labels);
        String[] selected = {vibrateMode};
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].toString().equals(vibrateMode)) {
                index = i;
                break;
            }
        }
        int[] pattern = {index / 3};
        int[] strength = {index % 3};
        boolean[] testing = {false};
        ArrayList patternViews = new ArrayList();
        ArrayList strengthViews = new ArrayList();
        LinearLayout body = createBoxLayout();
        body.addView(createSubtitleTextView(theme, getString(R.string.repeat_pattern)));
        LinearLayout patternRow = new LinearLayout(this);
        for (int i = 0; i < 3 && i < patterns.length; i++) {
            TextView button = createOptionButton(theme, patterns[i].toString(), pattern[0] == i);
            patternViews.add(button);
            button.setOnClickListener(new WeekdayClickListener(this, pattern, i, selected, values, strength, theme,
                    patternViews, testing, 0));
            patternRow.addView(button, createWeightParams(i));
        }
        body.addView(patternRow);
        body.addView(createSubtitleTextView(theme, getString(R.string.vibrate_strength_category)));
        LinearLayout strengthRow = new LinearLayout(this);
        for (int i = 0; i < 3 && i < strengths.length; i++) {
            TextView button = createOptionButton(theme, strengths[i].toString(), strength[0] == i);
            strengthViews.add(button);
            button.setOnClickListener(new WeekdayClickListener(this, strength, i, selected, values, pattern, theme,
                    strengthViews, testing, 1));
            strengthRow.addView(button, createWeightParams(i));
        }
        body.addView(strengthRow);
        TextView test = createOptionButton(theme, getString(R.string.test), false);
        test.setOnClickListener(v -> {
            testing[0] = !testing[0];
            test.setText(testing[0] ? R.string.stop : R.string.test);
            if (testing[0]) {
                app.alarm.ui2.VibrationHelper.vibrateForType(this, selected[0]);
            } else {
                app.alarm.ui2.VibrationHelper.cancelVibration(this);
            }
        });
        LinearLayout.LayoutParams testParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        testParams.topMargin = dp(16);
        body.addView(test, testParams);
        DialogBuilder dialog = new DialogBuilder(this, theme);
        dialog.setTitle(getString(R.string.alarm_vibratemode_oleo));
        dialog.setBody(body);
        dialog.dismissListener = new DialogDismissListener(this, testing, 0);
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.setDismissingPrimaryButton(getString(R.string.setting_ok_button), new DeferredActionRunnable2(this, selected, 1));
        dialog.show();
    }

    // ---- ring duration ----

    /** A duration chip was chosen. */
    public static void applyOption(SetAlarm alarm, String value) {
        if (!value.equals(duration)) {
            alarm.changed = true;
        }
        duration = value;
        alarm.updateDurationSummary();
        alarm.copyStateToStatics();
    }

    /** "-1" (ring until stopped) or "-2" (custom) was chosen without a picker. */
    public static void applyMethodValue(SetAlarm alarm, String value) {
        applyOption(alarm, value);
    }

    /** A duration chip of the duration dialog. */
    public final TextView createLabelView(DialogTheme theme, String text, boolean selected) {
        return createOptionButton(theme, text, selected);
    }

    /** A full-width choice row of the duration dialog. */
    public final void addActionRow(LinearLayout layout, DialogTheme theme, String title, boolean selected, Runnable action) {
        addRow(layout, createOptionRow(theme, title, null, selected, action));
    }

    /** Hours and minutes for a custom duration or interval, as a dialog. */
    public static void showTimeDialog(SetAlarm alarm, DialogTheme theme, String[] values, String[] labels, Runnable onConfirmed) {
        LinearLayout body = alarm.createBoxLayout();
        TextView preview = alarm.createHeaderTextView(theme);
        body.addView(preview);
        TimePicker picker = new TimePicker(alarm);
        picker.setIs24HourView(true);
        int seconds = parseSeconds(labels[0]);
        picker.setCurrentHour(seconds / 3600);
        picker.setCurrentMinute(seconds % 3600 / 60);
        DialogBuilder dialog = new DialogBuilder(alarm, theme);
        // Hours and minutes only: the preview shows zero seconds, and a zero duration can't be
        // confirmed.
        picker.setOnTimeChangedListener((view, hour, minute) -> {
            preview.setText(alarm.getCustomAlarmDuration(hour, minute, 0));
            dialog.setPrimaryEnabled(hour != 0 || minute != 0);
        });
        preview.setText(alarm.getCustomAlarmDuration(seconds / 3600, seconds % 3600 / 60, 0));
        body.addView(picker);
        dialog.setTitle(alarm.getString(R.string.custom_alarm_duration_setting));
        dialog.setBody(body);
        dialog.addButton(alarm.getString(R.string.setting_cancel_button), null);
        dialog.setDismissingPrimaryButton(alarm.getString(R.string.setting_ok_button), () -> {
            picker.clearFocus();
            values[0] = "-2";
            labels[0] = String.valueOf(picker.getCurrentHour() * 3600 + picker.getCurrentMinute() * 60);
            if (onConfirmed != null) {
                onConfirmed.run();
            }
        });
        dialog.show();
    }

    // ---- stop and snooze methods ----

    /** The stop (stop true) or snooze method of the alarm. */
    public static void showMethodDialog(SetAlarm alarm, boolean stop) {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(alarm));
        CharSequence[] entries = alarm.getResources().getTextArray(R.array.stopbutton_entries);
        CharSequence[] values = alarm.getResources().getTextArray(R.array.stopbutton_Values);
        String[] selection = {stop ? alarm.stopButton : alarm.snoozeButton};
        LinearLayout body = alarm.createBoxLayout();
        LinearLayout rows = new LinearLayout(alarm);
        rows.setOrientation(LinearLayout.VERTICAL);
        body.addView(rows);
        TextView preview = alarm.createOptionButton(theme, alarm.getString(R.string.test), false);
        preview.setOnClickListener(v -> {
            if (AlarmClearMethodPreviewDialog.canPreview(selection[0])) {
                AlarmClearMethodPreviewDialog.show(alarm, selection[0],
                        alarm.getString(stop ? R.string.alarm_stop_title : R.string.alarm_snooze_title));
            }
        });
        Runnable[] rebuild = new Runnable[1];
        rebuild[0] = new AlarmClearUpdater(alarm, theme, rows, entries, values, selection, rebuild, preview, 0);
        rebuild[0].run();
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        previewParams.topMargin = dp(alarm, 12);
        body.addView(preview, previewParams);
        DialogBuilder dialog = new DialogBuilder(alarm, theme);
        dialog.setTitle(alarm.getString(stop ? R.string.alarm_stop_title : R.string.alarm_snooze_title));
        dialog.setBody(alarm.scroll(body));
        dialog.addButton(alarm.getString(R.string.setting_cancel_button), null);
        dialog.setDismissingPrimaryButton(alarm.getString(R.string.setting_ok_button), () -> {
            if (stop) {
                alarm.stopButton = selection[0];
                alarm.stopButtonPreference.setSummary(alarm.methodSummary(alarm.stopButton));
            } else {
                alarm.snoozeButton = selection[0];
                alarm.snoozeButtonPreference.setSummary(alarm.methodSummary(alarm.snoozeButton));
            }
            alarm.changed = true;
            alarm.copyStateToStatics();
        });
        dialog.show();
    }

    public static int dp(SetAlarm alarm, int value) {
        return alarm.dp(value);
    }

    /** The advanced rows are shown or hidden as one. */
    public static void showAdvancedOptions(SetAlarm alarm) {
        alarm.advancedPreference.getOnPreferenceClickListener().onPreferenceClick(alarm.advancedPreference);
    }

    /** Stop (true) or snooze method, as a chooser of AlertDialogBuilder. */
    public static void showAlarmMethodDialog(SetAlarm alarm, boolean stop) {
        showMethodDialog(alarm, stop);
    }

    // ---- advanced ----

    /**
     * A background was chosen. A draft (a photo cropped but not stored yet) is copied to saved
     * storage when the alarm is saved.
     */
    public final void setBackgroundPhoto(String background, String draft) {
        String value = background == null ? "" : background;
        if (!value.equals(availableBackground) || draft != null) {
            advancedChanged = true;
        }
        availableBackground = value;
        advancedDraft = draft;
        updateSummaries();
    }

    public final void showTemplateDialog() {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        LinearLayout body = createBoxLayout();
        DialogBuilder dialog = new DialogBuilder(this, theme);
        LinearLayout apply = createOptionRow(theme, getString(R.string.alarm_template_apply), null, false, null);
        apply.setOnClickListener(v -> {
            dialog.dismiss();
            new ClickActionListener(this, 1).onClick(v);
        });
        addRow(body, apply);
        LinearLayout saveRow = createOptionRow(theme, getString(R.string.alarm_template_save), null, false, null);
        saveRow.setOnClickListener(v -> {
            dialog.dismiss();
            new ClickActionListener(this, 0).onClick(v);
        });
        addRow(body, saveRow);
        dialog.setTitle(getString(R.string.alarm_template_settings));
        dialog.setBody(body);
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.show();
    }

    /** The alarm test rings the alarm as it is set in the form (id 0). */
    public final void startAlarmTest() {
        copyStateToStatics();
        Intent intent = new Intent(this, AlarmTestActivity.class);
        intent.putExtra("alarmid", "0");
        startActivity(intent);
    }

    // ---- small views ----

    public final TextView messageView(DialogTheme theme) {
        TextView view = new TextView(this);
        view.setTextColor(theme.dividerColor);
        view.setTextSize(14f);
        view.setPadding(dp(22), dp(8), dp(22), dp(18));
        return view;
    }

    /** A heading and a message of the first-alarm notice (ThemeColors dialogs). */
    public static void addMessageSection(SetAlarm alarm, LinearLayout container, ThemeColors colors, int headingRes,
            int messageRes, boolean separated) {
        TextView heading = new TextView(alarm);
        heading.setText(headingRes);
        heading.setTextSize(15f);
        heading.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        heading.setTextColor(colors.textColor);
        LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headingParams.topMargin = separated ? alarm.dp(14) : 0;
        container.addView(heading, headingParams);
        TextView message = new TextView(alarm);
        message.setText(messageRes);
        message.setTextSize(14f);
        message.setTextColor(colors.textColor);
        container.addView(message);
    }

    /** A heading and a message of the first-alarm notice (DialogTheme dialogs). */
    public static void addLabelRow(SetAlarm alarm, LinearLayout container, DialogTheme theme, int headingRes,
            int messageRes, boolean separated) {
        TextView heading = alarm.createSubtitleTextView(theme, alarm.getString(headingRes));
        heading.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        heading.setTextColor(theme.titleColor);
        LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headingParams.topMargin = separated ? alarm.dp(14) : 0;
        container.addView(heading, headingParams);
        TextView message = alarm.createSubtitleTextView(theme, alarm.getString(messageRes));
        message.setTextColor(theme.labelColor);
        container.addView(message);
    }

    /** A duration chip of the ThemeColors duration dialog. */
    public final TextView createChipView(ThemeColors colors, String text, boolean selected) {
        TextView chip = new TextView(this);
        chip.setText(text);
        chip.setGravity(Gravity.CENTER);
        chip.setTextColor(colors.textColor);
        chip.setMinHeight(dp(44));
        chip.setBackground(roundedBackground(selected ? colors.accentColor : colors.fillColor, 0));
        chip.setClickable(true);
        return chip;
    }

    /** A full-width choice row of the ThemeColors duration dialog. */
    public final void addSelectableRow(LinearLayout layout, ThemeColors colors, String title, boolean selected,
            View.OnClickListener listener) {
        TextView row = createChipView(colors, title, selected);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        row.setPadding(dp(14), dp(8), dp(14), dp(8));
        row.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(6);
        layout.addView(row, params);
    }

    /** A choice of the snooze-times dialog. */
    public final TextView createOptionTextView(DialogTheme theme, String text, boolean selected) {
        return createOptionButton(theme, text, selected);
    }

    public final LinearLayout.LayoutParams buildRowParams(int column) {
        return createWeightParams(column);
    }
}
