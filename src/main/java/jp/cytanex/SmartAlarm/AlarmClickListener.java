/*
 * Handles clicks in one of three ways, chosen by the action code given at construction. Code 0
 * saves the pending edits of a SetMultiAlarms screen to every selected alarm. Code 1 closes the
 * snooze-time dialog of an AlarmActivity and lets the activity continue, and any other code
 * deletes the last character of an EditText. Saving checks the repeat setting, drops IDs whose
 * alarms are gone, stages the advanced background and output settings, and writes only the groups
 * whose changed flags are set, all into one preference editor committed once. After a successful
 * commit it reschedules enabled alarms when time or repetition changed and closes the screen;
 * after a failed commit it writes back the earlier advanced settings and shows an error.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.alarm.ui.StringUtils;
import shared.LayoutUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only the target and action code set at construction; all of the work happens in onClick,
 * which casts the target according to the code.
 */
public final class AlarmClickListener implements View.OnClickListener {
    /**
     * Cast in onClick according to actionId: SetMultiAlarms for 0, AlarmActivity for 1, EditText
     * for every other value; a mismatched pair fails with ClassCastException only when the button
     * is clicked.
     */
    public final KeyEvent.Callback target;
    /**
     * Selects the switch branch in onClick; every value other than 0 and 1 falls to the backspace
     * behaviour, so 2 and -1 act the same.
     */
    public final int actionId;

    public AlarmClickListener(KeyEvent.Callback callback, int actionId) {
        this.actionId = actionId;
        this.target = callback;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        KeyEvent.Callback callback;
        String background;
        switch(this.actionId) {
            case 0:
                // Everything below reads the pending values and changed flags from this screen
                // object and writes through its prefs and prefsEditor fields, replacing whatever
                // those fields held before.
                SetMultiAlarms alarms = (SetMultiAlarms)this.target;
                // Only a changed repetition is checked: if buildRepeatState gives a state with no
                // available alarm time, the dialog is shown and nothing at all is saved, leaving
                // the screen open for another edit.
                if(alarms.repeatChanged && !SetMultiAlarms.isAlarmTimeAvailable(alarms, alarms.buildRepeatState())) {
                    SetMultiAlarms.showNoNextDateDialog(alarms);
                    return;
                }
                // Fetched again on every click, so the existence check below sees the currently
                // stored data.
                alarms.prefs = PreferenceManager.getDefaultSharedPreferences(alarms);
                ArrayList alarmIds = alarms.alarmPrefKeys;
                int index;
                // Drop alarms that no longer exist
                for(index = alarmIds.size() - 1; index >= 0; --index) {
                    // A missing keyID entry reads as the empty default and marks the alarm as
                    // deleted; the list is changed in place, so the screen's alarmPrefKeys loses
                    // those IDs as well.
                    String storedId = alarms.prefs.getString("keyID" + ((String)alarmIds.get(index)), "");
                    if(storedId.isEmpty()) {
                        alarmIds.remove(index);
                    }
                }
                // Both maps are keyed by alarm ID and hold the values stored before this save, so
                // they serve as the set of IDs to update and as the backup written back if the
                // commit fails.
                HashMap backgrounds = new HashMap();
                HashMap outputs = new HashMap();
                if(alarms.advancedBackgroundPath != null || alarms.advancedOutputValue != null) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        // Integer.parseInt throws NumberFormatException for a non-numeric ID; IDs
                        // rejected by isRegularAlarmId get no map entry and so never receive the
                        // new background or output value.
                        if(Alarms.isRegularAlarmId(Integer.parseInt(id))) {
                            // Each map is filled only when its own pending value is set, so a
                            // pending background alone leaves outputs empty and output settings
                            // untouched.
                            if(alarms.advancedBackgroundPath != null) {
                                backgrounds.put(id, AlarmAdvancedSettings.readBackground(alarms.prefs, id));
                            }
                            if(alarms.advancedOutputValue != null) {
                                outputs.put(id, AlarmAdvancedSettings.readOutput(alarms.prefs, id));
                            }
                        }
                    }
                }
                // Stays null unless a photo was copied; it is then used both as the background
                // value to write and as the copy to delete if the commit fails.
                String savedPhoto = null;
                // The photo is copied only when at least one regular alarm will get the background
                // and the pending path is a photo; this runs before the editor is opened, so a
                // copy failure returns with preferences untouched.
                if(!backgrounds.isEmpty()) {
                    if(AlarmAdvancedSettings.isPhoto(alarms.advancedBackgroundPath)) {
                        try {
                            savedPhoto = AlarmAdvancedSettings.copyToSavedPhoto(alarms, AlarmAdvancedSettings.draftPhotoFile(alarms, alarms.advancedBackgroundPath));
                        }
                        catch(IOException e) {
                            Log.w("SetMultiAlarms", "Could not save the selected background", e);
                            Toast.makeText(alarms, R.string.alarm_advanced_save_error, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                // All writes below go into this single editor and reach storage only at the one
                // commit, so stopping before the commit stores none of them.
                alarms.prefsEditor = alarms.prefs.edit();
                // The saved copy's path replaces the draft path; a background value that is not a
                // photo is written exactly as given.
                if(savedPhoto != null) {
                    background = savedPhoto;
                }
                else {
                    background = alarms.advancedBackgroundPath;
                }
                // Only the IDs collected in the map are updated, and each gets the same value.
                for(Object item: backgrounds.keySet()) {
                    String id = (String)item;
                    AlarmAdvancedSettings.writeBackground(alarms.prefsEditor, id, background);
                }
                for(Object item: outputs.keySet()) {
                    String id = (String)item;
                    AlarmAdvancedSettings.writeOutput(alarms.prefsEditor, id, alarms.advancedOutputValue);
                }
                // Each block from here on is gated by one changed flag and writes the screen's
                // current values to every remaining alarm ID, while groups whose flag is clear
                // keep each alarm's own stored values. The pairing of flag to keys is as coded,
                // for example volumeChanged gates keylabel and mannerChanged gates keygroup, so
                // read the block itself before changing one.
                if(alarms.timeChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String hourKey = StringUtils.join("keyHour", id);
                        alarms.prefsEditor.putInt(hourKey, alarms.alarmHour);
                        String minutesKey = StringUtils.join("keyMinutes", id);
                        alarms.prefsEditor.putInt(minutesKey, alarms.alarmMinute);
                    }
                }
                // Whenever repeatChanged is set, all repetition keys are written together, so each
                // alarm's date, interval, pattern and specified-day values are replaced by the
                // screen's, including ones the user did not edit.
                if(alarms.repeatChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String repeatKey = StringUtils.join("keyRepeat", id);
                        alarms.prefsEditor.putInt(repeatKey, alarms.repeatDays.value);
                        String excludedWeekdaysKey = StringUtils.join("keyExcludedWeekdays", id);
                        // Only the low seven bits are kept: 0x185 is stored as 0x05.
                        alarms.prefsEditor.putInt(excludedWeekdaysKey, 0x7F & alarms.repeatPatternDays);
                        String specifyDayKey = StringUtils.join("keyspecifyday", id);
                        alarms.prefsEditor.putLong(specifyDayKey, alarms.exactDateMillis);
                        String everyYearKey = StringUtils.join("keyspecifyeveryyearday", id);
                        alarms.prefsEditor.putBoolean(everyYearKey, alarms.specifyEveryYearFlag);
                        String everyNDaysKey = StringUtils.join("keyeveryNdays", id);
                        alarms.prefsEditor.putLong(everyNDaysKey, alarms.specifiedDayMillis);
                        String everyNDaysRepeatKey = StringUtils.join("keyeveryNdaysrepeat", id);
                        alarms.prefsEditor.putInt(everyNDaysRepeatKey, alarms.repeatEveryNDays);
                        String nthDaysKey = StringUtils.join("keyNthdaysrepeat", id);
                        alarms.prefsEditor.putInt(nthDaysKey, alarms.nthDayRepeat);
                        String nthWeekdayKey = StringUtils.join("keyNthweekdayrepeat", id);
                        alarms.prefsEditor.putInt(nthWeekdayKey, alarms.nthWeekdayRepeat);
                        String patternEnabledKey = StringUtils.join("keyRepeatPatternEnabled", id);
                        alarms.prefsEditor.putBoolean(patternEnabledKey, alarms.skipAlarmFlag);
                        String patternDaysKey = StringUtils.join("keyRepeatPatternDays", id);
                        alarms.prefsEditor.putInt(patternDaysKey, alarms.volumeLevel);
                        String patternLengthKey = StringUtils.join("keyRepeatPatternLength", id);
                        alarms.prefsEditor.putInt(patternLengthKey, alarms.repeatPatternStart);
                        String patternStartKey = StringUtils.join("keyRepeatPatternStart", id);
                        alarms.prefsEditor.putLong(patternStartKey, alarms.repeatPatternOrigin);
                        String onlyDays1Key = StringUtils.join("keyonlyspecifieddays", id);
                        alarms.prefsEditor.putBoolean(onlyDays1Key, alarms.firstSpecifiedDate);
                        String onlyDays2Key = StringUtils.join("keyonlyspecifieddays2-", id);
                        alarms.prefsEditor.putBoolean(onlyDays2Key, alarms.secondSpecifiedDate);
                        String onlyDays3Key = StringUtils.join("keyonlyspecifieddays3-", id);
                        alarms.prefsEditor.putBoolean(onlyDays3Key, alarms.thirdSpecifiedDate);
                        String onlyDays4Key = StringUtils.join("keyonlyspecifieddays4-", id);
                        alarms.prefsEditor.putBoolean(onlyDays4Key, alarms.fourthSpecifiedDate);
                        String onlyDays5Key = StringUtils.join("keyonlyspecifieddays5-", id);
                        alarms.prefsEditor.putBoolean(onlyDays5Key, alarms.fifthSpecifiedDate);
                        String onlyDays6Key = StringUtils.join("keyonlyspecifieddays6-", id);
                        alarms.prefsEditor.putBoolean(onlyDays6Key, alarms.sixthSpecifiedDate);
                        String onlyDays7Key = StringUtils.join("keyonlyspecifieddays7-", id);
                        alarms.prefsEditor.putBoolean(onlyDays7Key, alarms.seventhSpecifiedDate);
                        String onlyDays8Key = StringUtils.join("keyonlyspecifieddays8-", id);
                        alarms.prefsEditor.putBoolean(onlyDays8Key, alarms.eighthSpecifiedDate);
                        String onlyDays9Key = StringUtils.join("keyonlyspecifieddays9-", id);
                        alarms.prefsEditor.putBoolean(onlyDays9Key, alarms.ninthSpecifiedDate);
                        String onlyDays10Key = StringUtils.join("keyonlyspecifieddays10-", id);
                        alarms.prefsEditor.putBoolean(onlyDays10Key, alarms.tenthSpecifiedDate);
                        String deleteAfterDismissKey = StringUtils.join("keyDeleteAfterDismiss", id);
                        alarms.prefsEditor.putBoolean(deleteAfterDismissKey, alarms.deleteAfterDismiss);
                    }
                }
                // The ten keySpecified flags take the ten excluded-date fields in order, first
                // through tenth.
                if(alarms.snoozeChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String specified1Key = StringUtils.join("keySpecified", id);
                        alarms.prefsEditor.putBoolean(specified1Key, alarms.firstExcludedDate);
                        String specified2Key = StringUtils.join("keySpecified2-", id);
                        alarms.prefsEditor.putBoolean(specified2Key, alarms.secondExcludedDate);
                        String specified3Key = StringUtils.join("keySpecified3-", id);
                        alarms.prefsEditor.putBoolean(specified3Key, alarms.thirdExcludedDate);
                        String specified4Key = StringUtils.join("keySpecified4-", id);
                        alarms.prefsEditor.putBoolean(specified4Key, alarms.fourthExcludedDate);
                        String specified5Key = StringUtils.join("keySpecified5-", id);
                        alarms.prefsEditor.putBoolean(specified5Key, alarms.fifthExcludedDate);
                        String specified6Key = StringUtils.join("keySpecified6-", id);
                        alarms.prefsEditor.putBoolean(specified6Key, alarms.sixthExcludedDate);
                        String specified7Key = StringUtils.join("keySpecified7-", id);
                        alarms.prefsEditor.putBoolean(specified7Key, alarms.seventhExcludedDate);
                        String specified8Key = StringUtils.join("keySpecified8-", id);
                        alarms.prefsEditor.putBoolean(specified8Key, alarms.eighthExcludedDate);
                        String specified9Key = StringUtils.join("keySpecified9-", id);
                        alarms.prefsEditor.putBoolean(specified9Key, alarms.ninthExcludedDate);
                        String specified10Key = StringUtils.join("keySpecified10-", id);
                        alarms.prefsEditor.putBoolean(specified10Key, alarms.tenthExcludedDate);
                    }
                }
                if(alarms.volumeChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String labelKey = StringUtils.join("keylabel", id);
                        alarms.prefsEditor.putString(labelKey, alarms.customTitle);
                    }
                }
                if(alarms.mannerChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String groupKey = StringUtils.join("keygroup", id);
                        alarms.prefsEditor.putString(groupKey, alarms.groupName);
                    }
                }
                // Uses an index loop but, like the other blocks, visits every ID once;
                // alarmSoundUri must be non-null whenever alarmSoundChanged is set, since toString
                // is called on it.
                if(alarms.alarmSoundChanged) {
                    for(int position = 0; position < alarmIds.size(); ++position) {
                        String id = (String)alarmIds.get(position);
                        String soundKey = StringUtils.join("keyalarm", id);
                        alarms.prefsEditor.putString(soundKey, alarms.alarmSoundUri.toString());
                        String soundIdKey = StringUtils.join("keyalarmsoundid", id);
                        // The sound ID comes from the static SetMultiAlarms.ringtoneSlotCode, so
                        // every alarm in the list gets the same code, which is also passed to
                        // putSavedName.
                        alarms.prefsEditor.putInt(soundIdKey, SetMultiAlarms.ringtoneSlotCode);
                        AlarmSupport.putSavedName(alarms, alarms.prefsEditor, id, SetMultiAlarms.ringtoneSlotCode, alarms.alarmSoundUri.toString(), alarms.alarmSoundName);
                    }
                }
                if(alarms.vibrateChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String volumeKey = StringUtils.join("keyVolume", id);
                        alarms.prefsEditor.putInt(volumeKey, alarms.alarmVolume);
                    }
                }
                if(alarms.durationChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String fadeInKey = StringUtils.join("keyfadein", id);
                        alarms.prefsEditor.putBoolean(fadeInKey, alarms.fadeInEnabled);
                    }
                }
                if(alarms.screenLightChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String fadeInSpeedKey = StringUtils.join("keyfadeinspeed", id);
                        alarms.prefsEditor.putString(fadeInSpeedKey, alarms.fadeInSpeed);
                    }
                }
                if(alarms.stopMethodChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String mannerKey = StringUtils.join("keymanner", id);
                        alarms.prefsEditor.putString(mannerKey, alarms.mannerMode2Value);
                    }
                }
                if(alarms.snoozeMethodChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String vibrateKey = StringUtils.join("keyvibrate", id);
                        alarms.prefsEditor.putString(vibrateKey, alarms.stopAlarmValue);
                    }
                }
                if(alarms.vibrateModeChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String vibrateModeKey = StringUtils.join("keyvibratemode", id);
                        alarms.prefsEditor.putString(vibrateModeKey, alarms.vibrateModeValue);
                    }
                }
                if(alarms.durationOptionChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String durationKey = StringUtils.join("keyduration", id);
                        alarms.prefsEditor.putString(durationKey, alarms.durationValue);
                        String customDurationKey = StringUtils.join("keycustomduration", id);
                        // The custom duration is taken from the static field
                        // SetMultiAlarms.alarmDurationSeconds rather than from an instance field,
                        // as is the custom snooze interval further down.
                        alarms.prefsEditor.putString(customDurationKey, SetMultiAlarms.alarmDurationSeconds);
                    }
                }
                if(alarms.screenLightOptionChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String screenLightKey = StringUtils.join("keyscreenlight", id);
                        alarms.prefsEditor.putString(screenLightKey, alarms.screenLightChoice);
                    }
                }
                if(alarms.stopButtonChanged) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String stopButtonKey = StringUtils.join("keystopbutton", id);
                        alarms.prefsEditor.putString(stopButtonKey, alarms.stopAlarmMethodValue);
                    }
                }
                if(alarms.dialogShown) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String snoozeButtonKey = StringUtils.join("keysnoozebutton", id);
                        alarms.prefsEditor.putString(snoozeButtonKey, alarms.snoozeClearMethodValue);
                    }
                }
                if(alarms.multiAlarmLocked) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String snoozeKey = StringUtils.join("keysnooze", id);
                        alarms.prefsEditor.putBoolean(snoozeKey, alarms.sharedSettingsEnabled);
                    }
                }
                if(alarms.ringtone1Changed) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String snoozeIntervalKey = StringUtils.join("keysnoozeinter", id);
                        alarms.prefsEditor.putString(snoozeIntervalKey, alarms.snoozeInterval);
                        String customSnoozeIntervalKey = StringUtils.join("keycustomsnoozeinter", id);
                        alarms.prefsEditor.putString(customSnoozeIntervalKey, SetMultiAlarms.defaultSnoozeValue);
                    }
                }
                if(alarms.ringtone2Changed) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String snoozeTimesKey = StringUtils.join("keysnoozetimes", id);
                        alarms.prefsEditor.putString(snoozeTimesKey, alarms.snoozeTimesValue);
                    }
                }
                if(alarms.ringtone3Changed) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String snoozeSoundKey = StringUtils.join("keysnoozealarmsound", id);
                        // The checkbox is read at save time, so its state at the moment of the
                        // click is what gets stored.
                        alarms.prefsEditor.putBoolean(snoozeSoundKey, alarms.snoozeAlarmSoundCheck.isChecked());
                    }
                }
                // Each snooze sound block stores a URI string and a type code; its URI field must
                // be non-null when its flag is set.
                if(alarms.snoozeSound1Changed) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String sound1Key = StringUtils.join("keysnoozealarmsound1-", id);
                        alarms.prefsEditor.putString(sound1Key, alarms.snoozeSoundUri1.toString());
                        String soundId1Key = StringUtils.join("keyalarmsoundid1-", id);
                        alarms.prefsEditor.putInt(soundId1Key, alarms.snoozeSound1Type);
                    }
                }
                if(alarms.snoozeSound2Changed) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String sound2Key = StringUtils.join("keysnoozealarmsound2-", id);
                        alarms.prefsEditor.putString(sound2Key, alarms.snoozeSoundUri2.toString());
                        String soundId2Key = StringUtils.join("keyalarmsoundid2-", id);
                        alarms.prefsEditor.putInt(soundId2Key, alarms.snoozeSound2Type);
                    }
                }
                if(alarms.snoozeSound3Changed) {
                    for(Object item: alarmIds) {
                        String id = (String)item;
                        String sound3Key = StringUtils.join("keysnoozealarmsound3-", id);
                        alarms.prefsEditor.putString(sound3Key, alarms.snoozeSoundUri3.toString());
                        String soundId3Key = StringUtils.join("keyalarmsoundid3-", id);
                        alarms.prefsEditor.putInt(soundId3Key, alarms.snoozeSound3Type);
                    }
                }
                // commit writes synchronously and returns false when the write fails, which leads
                // to the restore path below instead of closing the screen.
                if(alarms.prefsEditor.commit()) {
                    // backgrounds.values() holds the backgrounds stored before this save, so this
                    // call receives the values that may just have been replaced.
                    AlarmAdvancedSettings.deleteUnusedPhotos(alarms, alarms.prefs, backgrounds.values());
                    // Only time and repetition changes lead to rescheduling; every other setting
                    // is saved without touching the scheduled alerts.
                    if(alarms.timeChanged || alarms.repeatChanged) {
                        for(Object item: alarmIds) {
                            String id = (String)item;
                            alarms.getApplicationContext();
                            SharedPreferences alarmPrefs = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(alarms), id);
                            // Defaults to false, so an alarm with no keyenable entry is not
                            // rescheduled.
                            boolean enabled = LayoutUtils.readBoolean("keyenable", id, alarmPrefs, false);
                            // Reads back the alarm's stored settings; only the enabled flag is used
                            alarmPrefs.getString("keylabel" + id, "");
                            Uri soundUri = Uri.parse(alarmPrefs.getString(LayoutUtils.readStringThen(new StringBuilder("keygroup"),
                                    id, alarmPrefs, "0", "keyalarm").append(id).toString(), "default"));
                            AlarmSupport.getSavedName(LayoutUtils.readInt(0, alarmPrefs, "keyalarmsoundid", id), alarmPrefs,
                                    id, soundUri.toString());
                            // In these nested helper calls the innermost arguments are evaluated
                            // first, so the keys are visited in the order keyHour, keyMinutes,
                            // keyRepeat, keyExcludedWeekdays, the keySpecified keys and then
                            // keyeveryNdays; a new key must be placed at the matching nesting
                            // depth.
                            alarmPrefs.getLong(LayoutUtils.readBooleanThenKey(alarmPrefs,
                                    LayoutUtils.readBooleanThenKey(alarmPrefs,
                                    LayoutUtils.readBooleanThenKey(alarmPrefs,
                                    LayoutUtils.readBooleanThenKey(alarmPrefs,
                                    LayoutUtils.readBooleanThenKey(alarmPrefs,
                                    LayoutUtils.readBooleanThenKey(alarmPrefs,
                                    LayoutUtils.readBooleanThenKey(alarmPrefs,
                                    LayoutUtils.readBooleanThenKey(alarmPrefs,
                                    LayoutUtils.readBooleanThenKey(alarmPrefs,
                                    LayoutUtils.readBooleanThenKey(alarmPrefs,
                                    StringUtils.readIntThenKey(alarmPrefs,
                                    StringUtils.readIntThenKey(alarmPrefs,
                                    StringUtils.readIntThen(12, alarmPrefs,
                                    StringUtils.readIntThen(11, alarmPrefs, StringUtils.join("keyHour", id), "keyMinutes", id),
                                    "keyRepeat", id), 0, "keyExcludedWeekdays", id), 0, "keySpecified", id),
                                    "keySpecified2-", id, false), "keySpecified3-", id, false),
                                    "keySpecified4-", id, false), "keySpecified5-", id, false),
                                    "keySpecified6-", id, false), "keySpecified7-", id, false),
                                    "keySpecified8-", id, false), "keySpecified9-", id, false),
                                    "keySpecified10-", id, false), "keyeveryNdays", id, false), 0L);
                            alarmPrefs.getLong(LayoutUtils.readIntThen(LayoutUtils.readIntThen(StringUtils.readBooleanThen(StringUtils.readBooleanThen(LayoutUtils.readIntThen(LayoutUtils.readIntThen(LayoutUtils.readIntThen(new StringBuilder("keyeveryNdaysrepeat"),
                                    id, alarmPrefs, 0, "keyNthdaysrepeat"), id, alarmPrefs, 0,
                                    "keyNthweekdayrepeat"), id, alarmPrefs, 0, "keyDeleteAfterDismiss"),
                                    id, alarmPrefs, false, "keyRepeatPatternEnabled"), id, alarmPrefs,
                                    false, "keyRepeatPatternDays"), id, alarmPrefs, 0,
                                    "keyRepeatPatternLength"), id, alarmPrefs, 0, "keyRepeatPatternStart")
                                    .append(id).toString(), 0L);
                            alarmPrefs.getLong(LayoutUtils.readIntThen(LayoutUtils.readIntThen(LayoutUtils.readIntThen(LayoutUtils.readTextThen(LayoutUtils.readTextThen(LayoutUtils.readTextThen(StringUtils.readBooleanThen(LayoutUtils.readStringThen(LayoutUtils.readStringThen(LayoutUtils.readStringThen(StringUtils.readBooleanThen(LayoutUtils.readStringThen(LayoutUtils.readStringThen(LayoutUtils.readStringThen(LayoutUtils.readStringThen(LayoutUtils.readStringThen(LayoutUtils.readStringThen(LayoutUtils.readStringThen(LayoutUtils.readStringThen(LayoutUtils.readStringThen(StringUtils.readBooleanThen(LayoutUtils.readFirstIntThen(10,
                                    alarmPrefs, "keyVolume", id, "keyfadein"), id, alarmPrefs, false,
                                    "keyfadeinspeed"), id, alarmPrefs, "0", "keyvibrate"), id, alarmPrefs,
                                    "1", "keyvibratemode"), id, alarmPrefs, "0", "keymanner"), id,
                                    alarmPrefs, "1", "keyscreenlight"), id, alarmPrefs, "0",
                                    "keyduration"), id, alarmPrefs, "0", "keycustomduration"), id,
                                    alarmPrefs, "0", "keystopbutton"), id, alarmPrefs, "21",
                                    "keysnoozebutton"), id, alarmPrefs, "0", "keysnooze"), id, alarmPrefs,
                                    true, "keysnoozeinter"), id, alarmPrefs, "5", "keycustomsnoozeinter"),
                                    id, alarmPrefs, "0", "keysnoozetimes"), id, alarmPrefs, "0",
                                    "keysnoozealarmsound"), id, alarmPrefs, false, "keysnoozealarmsound1-"),
                                    id, alarmPrefs, "default", "keysnoozealarmsound2-"), id, alarmPrefs,
                                    "default", "keysnoozealarmsound3-"), id, alarmPrefs, "default",
                                    "keyalarmsoundid1-"), id, alarmPrefs, 0, "keyalarmsoundid2-"), id,
                                    alarmPrefs, 0, "keyalarmsoundid3-"), id, alarmPrefs, 0, "keyTime")
                                    .append(id).toString(), 0L);
                            alarmPrefs.getLong(StringUtils.readBooleanThen(LayoutUtils.readIntThen(LayoutUtils.readFirstBooleanThen(alarmPrefs, "keysnoozeflug",
                                    id, "snoozetimes", false), id, alarmPrefs, 0, "alarmonofflock"), id,
                                    alarmPrefs, false, "keyspecifyday").append(id).toString(), 0L);
                            alarmPrefs.getBoolean(StringUtils.readBooleanThen(StringUtils.readBooleanThen(StringUtils.readBooleanThen(StringUtils.readBooleanThen(StringUtils.readBooleanThen(StringUtils.readBooleanThen(StringUtils.readBooleanThen(StringUtils.readBooleanThen(StringUtils.readBooleanThen(StringUtils.readBooleanThen(LayoutUtils.readFirstBooleanThen(alarmPrefs,
                                    "keyspecifyeveryyearday", id, "skipalarm", false), id, alarmPrefs,
                                    false, "keyonlyspecifieddays"), id, alarmPrefs, false,
                                    "keyonlyspecifieddays2-"), id, alarmPrefs, false,
                                    "keyonlyspecifieddays3-"), id, alarmPrefs, false,
                                    "keyonlyspecifieddays4-"), id, alarmPrefs, false,
                                    "keyonlyspecifieddays5-"), id, alarmPrefs, false,
                                    "keyonlyspecifieddays6-"), id, alarmPrefs, false,
                                    "keyonlyspecifieddays7-"), id, alarmPrefs, false,
                                    "keyonlyspecifieddays8-"), id, alarmPrefs, false,
                                    "keyonlyspecifieddays9-"), id, alarmPrefs, false,
                                    "keyonlyspecifieddays10-").append(id).toString(), false);
                            // parseInt throws NumberFormatException for a non-numeric ID, which
                            // would end the loop after the commit has already succeeded.
                            int alarmId = Integer.parseInt(id);
                            if(enabled) {
                                // Called with the numeric ID, this screen as context and the
                                // reason string SCHEDULE_CHANGED; disabled alarms are skipped.
                                Alarms.setNextAlert(alarmId, alarms, "SCHEDULE_CHANGED");
                            }
                        }
                    }
                    // The screen closes only after a successful commit; on failure it stays open
                    // with the user's edits still in place.
                    alarms.finish();
                    return;
                }
                // Saving failed: restore the previous advanced settings
                if(!backgrounds.isEmpty() || !outputs.isEmpty()) {
                    SharedPreferences.Editor editor = alarms.prefs.edit();
                    for(Object item: backgrounds.entrySet()) {
                        Map.Entry entry = (Map.Entry)item;
                        AlarmAdvancedSettings.writeBackground(editor, ((String)entry.getKey()), ((String)entry.getValue()));
                    }
                    for(Object item: outputs.entrySet()) {
                        Map.Entry entry = (Map.Entry)item;
                        AlarmAdvancedSettings.writeOutput(editor, ((String)entry.getKey()), ((String)entry.getValue()));
                    }
                    // apply writes in the background and returns no result, unlike the commit
                    // above.
                    editor.apply();
                    // savedPhoto is the copy made during this click, or null when no photo was
                    // copied.
                    AlarmAdvancedSettings.deleteSavedPhotoIfUnused(alarms, alarms.prefs, savedPhoto);
                }
                // Shown after every failed commit, whether or not any advanced settings were
                // written back.
                Toast.makeText(alarms, R.string.alarm_advanced_save_error, Toast.LENGTH_LONG).show();
                return;
            // Requires the target to be an AlarmActivity; the countdown is stopped, the dialog
            // dismissed and the activity continued, in that order.
            case 1:
                callback = this.target;
                AlarmActivity activity = (AlarmActivity)callback;
                activity.stopSnoozeTimeDialogCountdown();
                activity.dismissSnoozeTimeDialog();
                AlarmActivity._access$400(activity);
                return;
            // Every action code other than 0 and 1 ends up here, and the target must be an
            // EditText.
            default:
                // Backspace: remove the last character
                callback = this.target;
                String current = ((EditText)callback).getText().toString();
                // Empty text is left as it is; otherwise "abc" becomes "ab" and the cursor is
                // placed explicitly at 2, the new end of the text.
                if(current.length() > 0) {
                    ((EditText)callback).setText(current.substring(0, current.length() - 1));
                    ((EditText)callback).setSelection(((EditText)callback).getText().length());
                }
        }
    }
}
