/*
 * Loads one alarm's settings from shared preferences into public fields, and provides static and
 * instance helpers that write, reset or delete those per-alarm keys. The id constructor reads each
 * per-alarm key and falls back to a default when a key is absent. The context-only constructor
 * just binds the default preferences, so the instance helpers for snooze state, saved time and
 * deletion can be used. The settings constructor reads screen-wide keys that carry no id. Static
 * helpers toggle the enabled and skip states, cancelling the skip broadcast when skip is turned
 * off, and build the display-name lists for groups and saved date lists.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Locale;

import ui.UiHelper;
import app.alarm.ui2.ViewHelpers;
import app.layout.LayoutHelper;

/**
 * Alarm represents an alarm.
 */
public final class Alarm {
    /**
     * Every constructor sets this. The id constructor uses the view that AlarmIdPreferences
     * returns for that id; the other two constructors use the default preferences. Every instance
     * read and write below goes through it.
     */
    public final SharedPreferences preferences;
    /**
     * Each instance write method replaces this with a fresh editor and applies or commits it
     * before returning, so a stale editor is never reused across calls.
     */
    public SharedPreferences.Editor editor;

    public boolean enabled;
    public String label;
    public String group;
    public Uri alarmSound;
    public int alarmSoundId;
    public int hour;
    public int minutes;
    /**
     * Built from the stored int under "keyRepeat", which defaults to 0 when the key is absent.
     */
    public Alarm$DaysOfWeek repeat;
    /**
     * Only the low seven bits survive the mask in the constructor, so a stored 0xFF becomes 0x7F
     * (127).
     */
    public int excludedWeekdays;

    // 10 specified days.
    public boolean specified;
    public boolean specified2;
    public boolean specified3;
    public boolean specified4;
    public boolean specified5;
    public boolean specified6;
    public boolean specified7;
    public boolean specified8;
    public boolean specified9;
    public boolean specified10;

    // Every N days
    public long everyNDays;
    public int everyNDaysRepeat;

    //Nth day/weekday
    public int nthDaysRepeat;
    public int nthWeekdayRepeat;

    //Delete after dismiss
    public boolean deleteAfterDismiss;

    public boolean repeatPatternEnabled;
    public int repeatPatternDays;
    public int repeatPatternLength;
    public long repeatPatternStart;

    /**
     * Reuses Alarm$DaysOfWeek as a holder: the stored volume goes into its mDays field, with 10
     * when no value is saved.
     */
    public Alarm$DaysOfWeek volume;
    public boolean fadeIn;
    public String fadeInSpeed;
    public String vibrate;
    public String vibrateMode;
    public String manner;
    public String duration;
    public String customDuration;
    public String stopButton;
    public String snoozeButton;
    public boolean snooze;
    public String snoozeInterval;
    public String customSnoozeInterval;
    public String snoozeTimes;
    public boolean snoozeAlarmSound;
    public Uri snoozeAlarmSound1;
    public Uri snoozeAlarmSound2;
    public Uri snoozeAlarmSound3;
    public int alarmSoundId1;
    public int alarmSoundId2;
    public int alarmSoundId3;

    /**
     * Mirrors "keyTime" plus the id at construction time only; saveTime and resetTime change the
     * stored key but leave this field as it is.
     */
    public long time;
    public boolean snoozeFlag;
    public boolean snoozeOnOffLock;

    /**
     * Time and date for specified alarm.
     **/
    public long specifyDay;
    public boolean specifyEveryYearDay;
    public boolean skipAlarm;

    //only specified days
    public boolean onlySpecifiedDays;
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
     * Parsed last in the id constructor, so a non-numeric id throws NumberFormatException only
     * after all other fields have been read.
     */
    public int alarmId;

    // Screen-wide settings of the ringing screen (read by the settings constructor)
    public String stopbuttonsize;
    public String snoozebuttonsize;
    public String stopbuttoncolor;
    public String snoozebuttoncolor;
    public String sidekey;
    public String backkey;
    public String menukey;
    public String alarmorientation;
    public String alarmautostopinfo;
    public String alarmlaunch;
    public String snoozelaunchtiming;

    /**
     * snoozeflugを消す
     */
    public static void deleteSnoozeFlag(int alarmId, Context context,
                                        SharedPreferences mPreferences) {
        // Returns early when the flag is not set, which also leaves any stored "snoozetimes" count
        // for this id untouched.
        if (!LayoutHelper.readBooleanForId(
                "keysnoozeflug", alarmId, mPreferences,
                false)) {
            return;
        }
        // The flag and the counter are removed in one batch and committed synchronously, so a read
        // that follows sees neither key; the log line is written only when something was removed.
        SharedPreferences.Editor editor = mPreferences.edit();
        String inputStr = "keysnoozeflug" + alarmId;
        editor.remove(inputStr);
        editor.remove("snoozetimes" + alarmId);
        editor.commit();
        UiHelper.appendLogToFile(
                context, "alarmID:" + String.valueOf(alarmId));
    }

    /**
     * スキップアラームのオンオフ
     */
    public static void enableskipalarm(Boolean enabled, String alarmid, Context context) {
        // Set the skip alarm state.
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        // This editor is separate from any editor a caller holds, so the skip state is written
        // independently of the caller's batch.
        editor.putBoolean(ViewHelpers.concatTwo("skipalarm", alarmid), enabled);

        if (!enabled) {
            editor.remove("keySkipTime" + alarmid);

            //Cancel the skip alarm
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The cancel only takes effect on a pending broadcast built the same way. It must use
            // the application context, SkipAlarmReceiver and a request code equal to the numeric
            // alarm id. Extras do not take part in PendingIntent matching, so the "alarmid" extra
            // does not affect which alarm is cancelled.
            Intent intent = new Intent(context.getApplicationContext(), SkipAlarmReceiver.class);
            intent.putExtra("alarmid", String.valueOf(alarmid));
            // Integer.parseInt requires a numeric id; a non-numeric string throws before the
            // cancel and before the pending skip writes are applied.
            PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(),
                    Integer.parseInt(alarmid), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(sender);
        }

        // Applied after the cancel, so both the "skipalarm" value and, when disabling, the removal
        // of "keySkipTime" are stored together.
        editor.apply();
    }

    /**
     * グループを表す名前を持つCharSequenceの配列を返す。カスタム名があればそれが含まれる
     */
    public static CharSequence[] getGrourCharSeq(final Context context) {
        final SharedPreferences mPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        String[] mGroupStr = context.getResources().getStringArray(R.array.alarmgroup_entries);
        // Slot 0 comes from the resource array and is never overridden. Slots 1 to 100 are filled
        // from the array where it has an entry, otherwise from the default pattern. Example: with
        // five resource entries, slot 7 becomes the pattern formatted with 7, unless
        // "keygroupname7" holds a custom name.
        CharSequence[] mGroup = new CharSequence[101];
        String mgr_default = context.getString(R.string.group_number_default);
        mGroup[0] = mGroupStr[0];
        for (int i = 1; i < mGroup.length; i++) {
            //Get and set default name
            mGroup[i] = i < mGroupStr.length ? mGroupStr[i] : String.format(Locale.ROOT, mgr_default, i);
            //Check it's customized
            mGroup[i] = mPreferences.getString(
                    "keygroupname" + i, (String) mGroup[i]);
        }
        return mGroup;
    }

    /**
     * 日付リストを表す名前を持つCharSequenceの配列を返す。カスタム名があればそれが含まれる
     */
    public static CharSequence[] getSPNameCharSeq(final Context context) {
        final SharedPreferences mPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        String sp1 = context.getString(R.string.first_specified_days);
        String sp2 = context.getString(R.string.second_specified_days);
        String sp3 = context.getString(R.string.third_specified_days);
        String sp4 = context.getString(R.string.fourth_specified_days);
        String sp5 = context.getString(R.string.fifth_specified_days);
        String sp6 = context.getString(R.string.sixth_specified_days);
        String sp7 = context.getString(R.string.seventh_specified_days);
        String sp8 = context.getString(R.string.eighth_specified_days);
        String sp9 = context.getString(R.string.ninth_specified_days);
        String sp10 = context.getString(R.string.tenth_specified_days);

        // Eleven slots for ten stored names: stored indices 0 and 1 go to slots 0 and 1, and
        // stored indices 2 to 9 go to slots 3 to 10. Slot 2 is kept for the combined entry of the
        // first two lists.
        CharSequence[] spName = new CharSequence[11];
        spName[0] = getSpecifiedDayName(
                0, mPreferences, sp1, "1st specified date", "Saved date list 1");
        spName[1] = getSpecifiedDayName(
                1, mPreferences, sp2, "2nd specified date", "Saved date list 2");
        spName[3] = getSpecifiedDayName(
                2, mPreferences, sp3, "3rd specified date", "Saved date list 3");
        spName[4] = getSpecifiedDayName(
                3, mPreferences, sp4, "4th specified date", "Saved date list 4");
        spName[5] = getSpecifiedDayName(
                4, mPreferences, sp5, "5th specified date", "Saved date list 5");
        spName[6] = getSpecifiedDayName(
                5, mPreferences, sp6, "6th specified date", "Saved date list 6");
        spName[7] = getSpecifiedDayName(
                6, mPreferences, sp7, "7th specified date", "Saved date list 7");
        spName[8] = getSpecifiedDayName(
                7, mPreferences, sp8, "8th specified date", "Saved date list 8");
        spName[9] = getSpecifiedDayName(
                8, mPreferences, sp9, "9th specified date", "Saved date list 9");
        spName[10] = getSpecifiedDayName(
                9, mPreferences, sp10, "10th specified date", "Saved date list 10");

        // When neither of the first two lists has a custom name, slot 2 uses the localized
        // combined string. Otherwise it joins both names, e.g. "Morning, " followed by the second
        // list's name.
        if (spName[0].equals(sp1) && spName[1].equals(sp2)) {
            spName[2] = context.getString(R.string.first_and_second_specified_days);
        } else {
            spName[2] = spName[0] + ", " + spName[1];
        }

        return spName;
    }

    /**
     * 指定日名の保存値を調べてNameを出力する
     */
    private static String getSpecifiedDayName(
            int idx, SharedPreferences mPreferences, String mName, String mNameEN, String mNameTmp) {
        // A missing key falls back to the localized default name.
        String spName = mPreferences.getString("keyspname" + idx, mName);

        // A stored value equal to the English default label or to the "Saved date list N"
        // placeholder counts as not customized. It is replaced with the localized name; for
        // example, a stored "2nd specified date" shows as the current language's second-list name.
        if (mNameEN.equals(spName) || mNameTmp.equals(spName)) {
            spName = mName;
        }
        return spName;
    }

    /**
     * On alarm enable/disable perf update (clean up specifyday and skiptime if disabling)
     */
    public static void updateperf(Context context, Boolean enabled, String alarmid,
                                  Boolean clean, SharedPreferences mPreferences, String type) {
        // The enabled state is written for every call; the cleanup below runs only when disabling.
        SharedPreferences.Editor editor = mPreferences.edit();

        // Set the alarm enabled state.
        editor.putBoolean(ViewHelpers.concatTwo("keyenable", alarmid), enabled);

        if (!enabled) {

            // Clean up specifyday if disabling
            if (clean) {
                // A date marked to repeat every year keeps its "keyspecifyday" even with clean
                // set; only one-off dates are removed.
                if (!LayoutHelper.readBoolean(
                        "keyspecifyeveryyearday", alarmid,
                        mPreferences, false)) {
                    LayoutHelper.removeKey("keyspecifyday", alarmid, editor);
                }
            }

            // Clean up skiptime if disabling
            enableskipalarm(false, alarmid, context);

            // Quick-timer ids are deleted outright when disabled instead of being kept as a
            // disabled entry.
            if (Alarms.isQuickTimerId(Integer.parseInt(alarmid))) {
                Alarms.deleteAlarm(context, alarmid, type);
            }
        }

        // This editor's changes, including the enabled flag, are applied last, after the skip
        // cancel and any quick-timer deletion have already run.
        editor.apply();
        UiHelper.appendLogToFile(context, enabled.toString() + "\talarmID:" + alarmid);
    }

    public Alarm(Context context, String id) {
        preferences = AlarmIdPreferences.forAlarm(
                PreferenceManager.getDefaultSharedPreferences(context), id);

        // From here on, each field falls back to the shown default when its key is missing, so a
        // fresh id produces a disabled alarm with default settings.
        enabled = LayoutHelper.readBoolean(
                "keyenable", id, preferences, false);
        label = LayoutHelper.readString(
                "keylabel", id, preferences, "");
        group = LayoutHelper.readString("keygroup", id, preferences, "0");
        alarmSound = Uri.parse(preferences.getString(
                "keyalarm" + id, "default"));
        alarmSoundId = LayoutHelper.readInt(
                0, preferences, "keyalarmsoundid", id);
        AlarmSupport.getSavedName(alarmSoundId, preferences, id, alarmSound.toString());
        // With no saved time, hour and minutes default to the current clock time; they are read in
        // two separate Calendar calls.
        hour = preferences.getInt(
                ViewHelpers.concatTwo("keyHour", id),
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        minutes = preferences.getInt(
                ViewHelpers.concatTwo("keyMinutes", id),
                Calendar.getInstance().get(Calendar.MINUTE));
        int days = LayoutHelper.readInt(0, preferences, "keyRepeat", id);
        repeat = new Alarm$DaysOfWeek(days);
        // Keep only the seven weekday bits
        excludedWeekdays = (LayoutHelper.readInt(
                0, preferences, "keyExcludedWeekdays", id) & 0x7f);

        // 10 specified dates.
        specified = LayoutHelper.readBoolean("keySpecified", id, preferences, false);
        specified2 = LayoutHelper.readBoolean("keySpecified2-", id, preferences, false);
        specified3 = LayoutHelper.readBoolean("keySpecified3-", id, preferences, false);
        specified4 = LayoutHelper.readBoolean("keySpecified4-", id, preferences, false);
        specified5 = LayoutHelper.readBoolean("keySpecified5-", id, preferences, false);
        specified6 = LayoutHelper.readBoolean("keySpecified6-", id, preferences, false);
        specified7 = LayoutHelper.readBoolean("keySpecified7-", id, preferences, false);
        specified8 = LayoutHelper.readBoolean("keySpecified8-", id, preferences, false);
        specified9 = LayoutHelper.readBoolean("keySpecified9-", id, preferences, false);
        specified10 = LayoutHelper.readBoolean("keySpecified10-", id, preferences, false);

        // Every N days.
        everyNDays = preferences.getLong("keyeveryNdays" + id, 0);
        everyNDaysRepeat = LayoutHelper.readInt(0, preferences, "keyeveryNdaysrepeat", id);

        //Nth day/weekday.
        nthDaysRepeat = LayoutHelper.readInt(0, preferences, "keyNthdaysrepeat", id);
        nthWeekdayRepeat = LayoutHelper.readInt(0, preferences, "keyNthweekdayrepeat", id);

        deleteAfterDismiss = LayoutHelper.readBoolean("keyDeleteAfterDismiss", id, preferences, false);

        repeatPatternEnabled = LayoutHelper.readBoolean("keyRepeatPatternEnabled", id, preferences, false);
        repeatPatternDays = LayoutHelper.readInt(0, preferences, "keyRepeatPatternDays", id);
        repeatPatternLength = LayoutHelper.readInt(0, preferences, "keyRepeatPatternLength", id);
        repeatPatternStart = preferences.getLong("keyRepeatPatternStart" + id, 0);

        //Detailed settings for alarm.
        final Alarm$DaysOfWeek volumeAlarm = new Alarm$DaysOfWeek();
        // Stored on the holder's mDays field rather than through its int constructor.
        volumeAlarm.mDays = LayoutHelper.readInt(10, preferences, "keyVolume", id);
        volume = volumeAlarm;
        fadeIn = LayoutHelper.readBoolean("keyfadein", id, preferences, false);
        fadeInSpeed = LayoutHelper.readString("keyfadeinspeed", id, preferences, "0");
        vibrate = LayoutHelper.readString("keyvibrate", id, preferences, "1");
        vibrateMode = LayoutHelper.readString("keyvibratemode", id, preferences, "0");
        manner = LayoutHelper.readString("keymanner", id, preferences, "1");
        preferences.getString("keyscreenlight" + id, "0");
        duration = LayoutHelper.readStringWithPrefix(
                new StringBuilder("keyduration"), id, preferences, "0");
        customDuration = LayoutHelper.readString("keycustomduration", id, preferences, "0");
        stopButton = LayoutHelper.readString("keystopbutton", id, preferences, "21");
        snoozeButton = LayoutHelper.readString("keysnoozebutton", id, preferences, "0");
        snooze = LayoutHelper.readBoolean("keysnooze", id, preferences, true);
        snoozeInterval = LayoutHelper.readString("keysnoozeinter", id, preferences, "5");
        customSnoozeInterval = LayoutHelper.readString(
                "keycustomsnoozeinter", id, preferences, "0");
        snoozeTimes = LayoutHelper.readString("keysnoozetimes", id, preferences, "0");
        snoozeAlarmSound = LayoutHelper.readBoolean("keysnoozealarmsound", id, preferences, false);
        snoozeAlarmSound1 = Uri.parse(preferences.getString("keysnoozealarmsound1-" + id, "default"));
        snoozeAlarmSound2 = Uri.parse(preferences.getString("keysnoozealarmsound2-" + id, "default"));
        snoozeAlarmSound3 = Uri.parse(preferences.getString("keysnoozealarmsound3-" + id, "default"));
        alarmSoundId1 = LayoutHelper.readInt(0, preferences, "keyalarmsoundid1-", id);
        alarmSoundId2 = LayoutHelper.readInt(0, preferences, "keyalarmsoundid2-", id);
        alarmSoundId3 = LayoutHelper.readInt(0, preferences, "keyalarmsoundid3-", id);
        time = preferences.getLong("keyTime" + id, 0);
        snoozeFlag = LayoutHelper.readBoolean("keysnoozeflug", id, preferences, false);
        // Key is "alarmonofflock" followed by the alarm id
        snoozeOnOffLock = preferences.getBoolean(
                LayoutHelper.readIntAndStartKey(
                        0, preferences, "snoozetimes", id, "alarmonofflock").append(id).toString(),
                false);
        specifyDay = preferences.getLong("keyspecifyday" + id, 0);
        specifyEveryYearDay = LayoutHelper.readBoolean("keyspecifyeveryyearday", id, preferences, false);
        skipAlarm = LayoutHelper.readBoolean("skipalarm", id, preferences, false);

        //only specified days
        onlySpecifiedDays = LayoutHelper.readBoolean("keyonlyspecifieddays", id, preferences, false);
        onlySpecifiedDays2 = LayoutHelper.readBoolean("keyonlyspecifieddays2-", id, preferences, false);
        onlySpecifiedDays3 = LayoutHelper.readBoolean("keyonlyspecifieddays3-", id, preferences, false);
        onlySpecifiedDays4 = LayoutHelper.readBoolean("keyonlyspecifieddays4-", id, preferences, false);
        onlySpecifiedDays5 = LayoutHelper.readBoolean("keyonlyspecifieddays5-", id, preferences, false);
        onlySpecifiedDays6 = LayoutHelper.readBoolean("keyonlyspecifieddays6-", id, preferences, false);
        onlySpecifiedDays7 = LayoutHelper.readBoolean("keyonlyspecifieddays7-", id, preferences, false);
        onlySpecifiedDays8 = LayoutHelper.readBoolean("keyonlyspecifieddays8-", id, preferences, false);
        onlySpecifiedDays9 = LayoutHelper.readBoolean("keyonlyspecifieddays9-", id, preferences, false);
        onlySpecifiedDays10 = LayoutHelper.readBoolean("keyonlyspecifieddays10-", id, preferences, false);

        alarmId = Integer.parseInt(id);

    }

    /**
     * スヌーズフラグをオンオフ和設定する
     */
    public final void enableSnoozeFlag(Context context, Boolean enable, int alarmId) {
        // When disabling, the count reset to 0 and the flag change share one editor, so both are
        // applied together. When enabling, the existing count is kept.
        editor = preferences.edit();
        if (!enable) {
            editor.putInt("snoozetimes" + alarmId, 0);
        }
        editor.putBoolean(LayoutHelper.joinKey(
                "keysnoozeflug", alarmId), enable);
        editor.apply();
        // Logs the new state with the alarm id on every call, whether or not the value changed.
        UiHelper.appendLogToFile(context, enable.toString() + "\t" + "alarmID:" + alarmId);
    }

    /**
     * スヌーズ回数を足す
     */
    public final void addSnoozeTimes(int alarmid) {
        // Reads, increments and writes the count, e.g. a stored 2 becomes 3; a missing key counts
        // as 0, so the first call stores 1.
        String intsmaker = "snoozetimes" + alarmid;
        int update_snoozetimes = preferences.getInt(intsmaker, 0);
        editor = preferences.edit();
        update_snoozetimes++;
        editor.putInt("snoozetimes" + alarmid, update_snoozetimes);
        // Committed synchronously, so a getSnoozeTimes call that follows already sees the new
        // count.
        editor.commit();
    }

    /**
     * ラベルを返す。空ならクイックタイマーまたはアラームの既定名を返す
     */
    public final String getLabelOrDefault(Context context, String alarmid) {
        String label;
        // Id -1 takes the simple-timer string, and id 0 takes the label currently held by
        // SetAlarm.editingLabel. Any other id uses the label loaded by the id constructor.
        switch (Integer.parseInt(alarmid)) {
            case -1:
                label = context.getString(R.string.simple_timer);
                break;
            case 0:
                label = SetAlarm.editingLabel;
                break;
            default:
                label = this.label;
                break;
        }
        // A null or empty label is replaced: quick-timer ids get their own default label, and
        // every other id gets the generic alarm text.
        if (label == null || label.length() == 0) {
            int id = Integer.parseInt(alarmid);
            if (Alarms.isQuickTimerId(id)) {
                return Alarms.getQuickTimerDefaultLabel(context, id);
            }
            return context.getString(R.string.alarm_alarm_text);
        }
        return label;
    }

    /**
     * スヌーズ回数を返す
     */
    public final int getSnoozeTimes(int alarmid) {
        String intsmaker = "snoozetimes" + alarmid;
        // Returns 0 when no count is stored, e.g. after enableSnoozeFlag(false) has reset it or
        // deleteSnoozeFlag has removed it.
        return preferences.getInt(intsmaker, 0);
    }

    public final int getSnoozeTimes(Context context, int alarmid) {
        // Delegates to the single-argument version; the context is not read.
        return getSnoozeTimes(alarmid);
    }

    /**
     * スヌーズ時間を解除(リセット)する
     */
    public final void resetTime(int alarmid) {
        editor = preferences.edit();
        // Removes the same "keyTime" key that saveTime writes and the id constructor reads into
        // time.
        editor.remove("keyTime" + alarmid);
        editor.apply();
    }

    /**
     * 時間を保存する
     */
    public final void saveTime(int alarmid, long timeInMillis) {
        editor = preferences.edit();
        // Stores milliseconds as given; the in-memory time field is not updated.
        editor.putLong("keyTime" + alarmid, timeInMillis);
        editor.apply();

    }

    /**
     * 該当するアラームを削除
     */
    public final void deleteAlarm(String alarmId) {
        editor = preferences.edit();
        // クイックタイマー以外は音などの詳細設定も消す
        if (!Alarms.isQuickTimerId(Integer.parseInt(alarmId))) {
            LayoutHelper.removeKey("keylabel", alarmId, editor);
            LayoutHelper.removeKey("keygroup", alarmId, editor);
            LayoutHelper.removeKey("keyalarm", alarmId, editor);
            LayoutHelper.removeKey("keyalarmsoundid", alarmId, editor);
            LayoutHelper.removeKey("keyalarmdisplayname", alarmId, editor);
            LayoutHelper.removeKey("keyalarmdisplaynamesource", alarmId, editor);
            LayoutHelper.removeKey("keyVolume", alarmId, editor);
            LayoutHelper.removeKey("keyfadein", alarmId, editor);
            LayoutHelper.removeKey("keyfadeinspeed", alarmId, editor);
            LayoutHelper.removeKey("keyvibrate", alarmId, editor);
            LayoutHelper.removeKey("keyvibratemode", alarmId, editor);
            LayoutHelper.removeKey("keymanner", alarmId, editor);
            LayoutHelper.removeKey("keyscreenlight", alarmId, editor);
            LayoutHelper.removeKey("keyduration", alarmId, editor);
            LayoutHelper.removeKey("keycustomduration", alarmId, editor);
            LayoutHelper.removeKey("keystopbutton", alarmId, editor);
            LayoutHelper.removeKey("keysnoozebutton", alarmId, editor);
            LayoutHelper.removeKey("keysnooze", alarmId, editor);
            LayoutHelper.removeKey("keysnoozeinter", alarmId, editor);
            LayoutHelper.removeKey("keycustomsnoozeinter", alarmId, editor);
            LayoutHelper.removeKey("keysnoozetimes", alarmId, editor);
            LayoutHelper.removeKey("keysnoozealarmsound", alarmId, editor);
            LayoutHelper.removeKey("keysnoozealarmsound1-", alarmId, editor);
            LayoutHelper.removeKey("keysnoozealarmsound2-", alarmId, editor);
            LayoutHelper.removeKey("keysnoozealarmsound3-", alarmId, editor);
            LayoutHelper.removeKey("keyalarmsoundid1-", alarmId, editor);
            LayoutHelper.removeKey("keyalarmsoundid2-", alarmId, editor);
            LayoutHelper.removeKey("keyalarmsoundid3-", alarmId, editor);
        }
        // These keys are removed for every id. They cover time, enabled state, repeat rules,
        // specified dates, snooze flag and counter, skip state and the only-specified-days
        // switches.
        LayoutHelper.removeKey("keyHour", alarmId, editor);
        LayoutHelper.removeKey("keyMinutes", alarmId, editor);
        LayoutHelper.removeKey("keyID", alarmId, editor);
        LayoutHelper.removeKey("keyenable", alarmId, editor);
        LayoutHelper.removeKey("keyExcludedWeekdays", alarmId, editor);
        LayoutHelper.removeKey("keyRepeat", alarmId, editor);
        LayoutHelper.removeKey("keySpecified", alarmId, editor);
        LayoutHelper.removeKey("keySpecified2-", alarmId, editor);
        LayoutHelper.removeKey("keySpecified3-", alarmId, editor);
        LayoutHelper.removeKey("keySpecified4-", alarmId, editor);
        LayoutHelper.removeKey("keySpecified5-", alarmId, editor);
        LayoutHelper.removeKey("keySpecified6-", alarmId, editor);
        LayoutHelper.removeKey("keySpecified7-", alarmId, editor);
        LayoutHelper.removeKey("keySpecified8-", alarmId, editor);
        LayoutHelper.removeKey("keySpecified9-", alarmId, editor);
        LayoutHelper.removeKey("keySpecified10-", alarmId, editor);
        LayoutHelper.removeKey("keyeveryNdays", alarmId, editor);
        LayoutHelper.removeKey("keyeveryNdaysrepeat", alarmId, editor);
        LayoutHelper.removeKey("keyNthdaysrepeat", alarmId, editor);
        LayoutHelper.removeKey("keyNthweekdayrepeat", alarmId, editor);
        LayoutHelper.removeKey("keyDeleteAfterDismiss", alarmId, editor);
        LayoutHelper.removeKey("keyRepeatPatternEnabled", alarmId, editor);
        LayoutHelper.removeKey("keyRepeatPatternDays", alarmId, editor);
        LayoutHelper.removeKey("keyRepeatPatternLength", alarmId, editor);
        LayoutHelper.removeKey("keyRepeatPatternStart", alarmId, editor);
        LayoutHelper.removeKey("keyTime", alarmId, editor);
        LayoutHelper.removeKey("keysnoozeflug", alarmId, editor);
        LayoutHelper.removeKey("alarmonofflock", alarmId, editor);
        LayoutHelper.removeKey("snoozetimes", alarmId, editor);
        LayoutHelper.removeKey("keyspecifyday", alarmId, editor);
        LayoutHelper.removeKey("keyspecifyeveryyearday", alarmId, editor);
        LayoutHelper.removeKey("skipalarm", alarmId, editor);
        LayoutHelper.removeKey("keySkipTime", alarmId, editor);
        LayoutHelper.removeKey("keyonlyspecifieddays", alarmId, editor);
        LayoutHelper.removeKey("keyonlyspecifieddays2-", alarmId, editor);
        LayoutHelper.removeKey("keyonlyspecifieddays3-", alarmId, editor);
        LayoutHelper.removeKey("keyonlyspecifieddays4-", alarmId, editor);
        LayoutHelper.removeKey("keyonlyspecifieddays5-", alarmId, editor);
        LayoutHelper.removeKey("keyonlyspecifieddays6-", alarmId, editor);
        LayoutHelper.removeKey("keyonlyspecifieddays7-", alarmId, editor);
        LayoutHelper.removeKey("keyonlyspecifieddays8-", alarmId, editor);
        LayoutHelper.removeKey("keyonlyspecifieddays9-", alarmId, editor);
        LayoutHelper.removeKey("keyonlyspecifieddays10-", alarmId, editor);
        // All removals go out in one apply, so the alarm's keys disappear together.
        editor.apply();
    }

    public Alarm(Context context) {
        // Only binds the default preferences; every other field keeps its Java default (false, 0
        // or null). This instance is meant for the write helpers, not for reading alarm settings.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Reads the screen-wide settings of the ringing screen (button sizes and colours, key
     * actions, orientation, auto-stop info, launch during a call, snooze launch timing).
     */
    public Alarm(Context context, int settings) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // These keys carry no alarm id, so the values apply to every alarm's ringing screen; each
        // is a string with the shown default when absent.
        stopbuttonsize = preferences.getString("keystopbuttonsize", "0");
        snoozebuttonsize = preferences.getString("keysnoozebuttonsize", "0");
        stopbuttoncolor = preferences.getString("keystopbuttoncolor", "4");
        snoozebuttoncolor = preferences.getString("keysnoozebuttoncolor", "0");
        sidekey = preferences.getString("keysidekey", "0");
        backkey = preferences.getString("keybackkey", "0");
        menukey = preferences.getString("keymenukey", "0");
        alarmorientation = preferences.getString("keyalarmorientation", "0");
        alarmautostopinfo = preferences.getString("keyalarmautostopinfo", "1");
        alarmlaunch = preferences.getString("keyalarmlaunch2", "0");
        snoozelaunchtiming = preferences.getString("keysnoozelaunchtiming", "0");
    }

}
