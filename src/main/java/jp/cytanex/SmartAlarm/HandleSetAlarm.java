/*
 * Handles the AlarmClock SET_ALARM intent by creating an alarm in the first free slot. The slot is
 * the first id from 1 to 502 that is not a quick-timer id and has no keyID. Settings stored under
 * id 10000 are copied to the new id along with the intent's hour, minutes and message. The alarm
 * is then scheduled and a toast shows how long until it rings. Without an hour extra it only opens
 * SmartAlarmActivity, and with no free slot it opens it with a limit-dialog extra. Every path
 * finishes the activity.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.widget.Toast;

import java.util.Calendar;

import app.layout.LayoutHelper;
import app.alarm.ui2.ToastHelper;
import app.alarm.ui2.ViewHelpers;

public class HandleSetAlarm extends Activity {
    /**
     * Reassigned inside the slot loop. Always the default SharedPreferences for this activity.
     */
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        // A null intent or any other action falls to the final else, which finishes without
        // creating anything.
        if (intent != null && "android.intent.action.SET_ALARM".equals((intent.getAction()))) {
            // Without an hour, no alarm is created and the user is sent to the main screen.
            if (!intent.hasExtra(android.provider.AlarmClock.EXTRA_HOUR)) {
                Intent alarms = new Intent(HandleSetAlarm.this, SmartAlarmActivity.class);
                startActivity(alarms);
                finish();
                return;
            }
            // With skip UI set, the alarm is still created and the toast still shown. Only the
            // launch of SmartAlarmActivity below is left out.
            boolean skipui = getIntent().getBooleanExtra(android.provider.AlarmClock.EXTRA_SKIP_UI, false);// if true hide UI
            pref = PreferenceManager.getDefaultSharedPreferences(HandleSetAlarm.this);
            // Stays true only if the loop runs through every id without finding a free slot.
            // Taking a slot clears it before the loop breaks.
            Boolean NolongAvailable = true;
            int i = 1;

            while (i <= 502) {
                if (!Alarms.isQuickTimerId(i)
                ) {
                    // A slot is free when "keyID" plus the id is missing or empty. The same test
                    // marks unused slots in GroupSwitch's counts.
                    if ( "".equals(pref.getString("keyID" + i, ""))) {

                        NolongAvailable = false;

                        String word = String.valueOf(i);
                        String origword = String.valueOf(10000);//template alarm
                        pref = PreferenceManager.getDefaultSharedPreferences(HandleSetAlarm.this);
                        SharedPreferences al = AlarmIdPreferences.forAlarm(pref,origword);

                        // The chained calls end by appending origword. The resulting key reads the
                        // template's alarm sound URI, with "default" as the fallback.
                        StringBuilder enable = LayoutHelper.startBooleanChain(al, "keyenable", origword, "keylabel", false);
                        StringBuilder label = LayoutHelper.chainString(enable, origword, al, "", "keygroup");
                        String alarmKey = LayoutHelper.chainString(label, origword, al, "0", "keyalarm").append(origword).toString();

                        String soundUri = al.getString(alarmKey, "default");

                        Uri test = Uri.parse(soundUri);
                        // Copied unchanged to the new alarm as "keyalarmsoundid" plus word below.
                        int alarmsoundid=LayoutHelper.readIntSetting(0, al,"keyalarmsoundid",origword);
                        AlarmSupport.getSavedName(alarmsoundid,al,origword,test.toString());

                        long time = al.getLong(LayoutHelper.nextBooleanKey(al,
                                LayoutHelper.nextBooleanKey(al,
                                LayoutHelper.nextBooleanKey(al,
                                LayoutHelper.nextBooleanKey(al,
                                LayoutHelper.nextBooleanKey(al,
                                LayoutHelper.nextBooleanKey(al,
                                LayoutHelper.nextBooleanKey(al,
                                LayoutHelper.nextBooleanKey(al,
                                LayoutHelper.nextBooleanKey(al,
                                LayoutHelper.nextBooleanKey(al,
                                ViewHelpers.getIntAndConcat(al,
                                ViewHelpers.getIntAndConcat(al,
                                ViewHelpers.readIntAndConcat(12, al,
                                ViewHelpers.readIntAndConcat(11, al, ViewHelpers.concatTwo("keyHour", origword), "keyMinutes", origword), "keyRepeat", origword), 0,
                                "keyExcludedWeekdays", origword), 0, "keySpecified", origword), "keySpecified2-", origword, false),
                                "keySpecified3-", origword, false), "keySpecified4-", origword, false), "keySpecified5-", origword, false),
                                "keySpecified6-", origword, false), "keySpecified7-", origword, false), "keySpecified8-", origword, false),
                                "keySpecified9-", origword, false), "keySpecified10-", origword, false), "keyeveryNdays", origword, false),
                                0L);
                        long el = al.getLong(LayoutHelper.chainInt(LayoutHelper.chainInt(ViewHelpers.appendAndGetBoolean(
                                ViewHelpers.appendAndGetBoolean(LayoutHelper.chainInt(LayoutHelper.chainInt(LayoutHelper.chainInt(
                                        new StringBuilder("keyeveryNdaysrepeat"),origword,al,0,"keyNthdaysrepeat"),origword,al,0,"keyNthweekdayrepeat"),origword,al,0,"keyDeleteAfterDismiss"),origword,al,false,"keyRepeatPatternEnabled"),
                                origword,al,false,"keyRepeatPatternDays"),origword,al,0,"keyRepeatPatternLength"),origword,al,0,"keyRepeatPatternStart").append(origword).toString(),0);
                        boolean fadein = al.getBoolean(LayoutHelper.startIntChain(10, al, "keyVolume", origword, "keyfadein").append(origword).toString(), false);
                        // Each value read with a default here is written below under the same key
                        // name with word in place of origword. A template that lacks a field
                        // therefore gives the new alarm these defaults.
                        String speed = LayoutHelper.readStringSetting("keyfadeinspeed",origword,al,"0");
                        String vibrate = LayoutHelper.readStringSetting( "keyvibrate",origword,al,"1");
                        String vibemode = LayoutHelper.readStringSetting( "keyvibratemode",origword,
                                al,"0");
                        String manner = LayoutHelper.readStringSetting( "keymanner",origword,
                                al, "1");
                        String Screenlight = LayoutHelper.readStringSetting( "keyscreenlight",origword,
                                al,"0");
                        String Duration = LayoutHelper.readStringSetting( "keyduration",
                                origword, al, "0");
                        String Cduration = LayoutHelper.readStringSetting( "keycustomduration",origword,
                                al, "0");
                        String stopbutton = LayoutHelper.readStringSetting( "keystopbutton",origword,
                                al, "21");
                        String snoozebutton = LayoutHelper.readStringSetting("keysnoozebutton",origword,al, "0");
                        boolean snooze = LayoutHelper.readBooleanSetting("keysnooze",origword,
                                al, true);
                        String snoozetimes = LayoutHelper.readStringSetting("keysnoozeinter",origword,
                                al, "5");
                        String Csnoozetimes = LayoutHelper.readStringSetting( "keycustomsnoozeinter",origword,
                                al, "0");

                        String snoozenum = LayoutHelper.readStringSetting( "keysnoozetimes",origword,
                                al, "0");

                        boolean snoozealarm = LayoutHelper.readBooleanSetting("keysnoozealarmsound",origword,al, false);
                        Uri snoozealarmtone = Uri.parse(al.getString("keysnoozealarmsound1-" + origword, "default"));
                        // Read from the key that ends "keyalarmsoundid1-" plus origword, and
                        // stored under the same name for the new id.
                        int    snoozetone = al.getInt(LayoutHelper.chainSoundKey(LayoutHelper.chainSoundKey(new  StringBuilder("keysnoozealarmsound2-"),origword,al,"default","keysnoozealarmsound3-"),
                                origword,al,"default","keyalarmsoundid1-").append(origword).toString(),0);
                        int soundid2=LayoutHelper.readIntSetting(0, al,"keyalarmsoundid2-",origword);
                        int soundid3=LayoutHelper.readIntSetting(0, al,"keyalarmsoundid3-",origword);
                        long time1 = al.getLong("keyTime" + origword, 0);
                        long skiptime = al.getLong(ViewHelpers.appendAndGetBoolean(LayoutHelper.chainInt(
                                LayoutHelper.startBooleanChain(al, "keysnoozeflug",origword,"snoozetimes",false),origword,al,0,"alarmonofflock"),
                                origword,al,false,"keyspecifyday").append(origword).toString(),0);
                        boolean skip = al.getBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(
                                ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(
                                LayoutHelper.startBooleanChain(al, "keyspecifyeveryyearday",origword, "skipalarm", false),origword,al,false,"keyonlyspecifieddays"),
                                origword,al,false,"keyonlyspecifieddays2-"),origword,al,false,"keyonlyspecifieddays3-"),origword,al,false,"keyonlyspecifieddays4-"),
                                origword,al,false,"keyonlyspecifieddays5-"),origword,al,false,"keyonlyspecifieddays6-"),origword,al,false,"keyonlyspecifieddays7-"),
                                origword,al,false,"keyonlyspecifieddays8-"),origword,al,false,"keyonlyspecifieddays9-"),origword,al,false,"keyonlyspecifieddays10-")
                                .append(origword).toString(),false);


                        Integer.parseInt(origword);


                        pref = PreferenceManager.getDefaultSharedPreferences(HandleSetAlarm.this);
                        // Every key below is a field name followed by word, the free slot's id.
                        editor = pref.edit();

                        // Writing keyID first marks the slot as used, so later scans for a free
                        // slot skip it.
                        editor.putString("keyID" + word, word);
                        editor.putBoolean("keyenable" + word, true);
                        String alarmLabel = getIntent().getStringExtra(AlarmClock.EXTRA_MESSAGE);
                        // A missing message is stored as an empty label rather than left out.
                        if (alarmLabel == null) {
                            alarmLabel = "";
                        }
                        editor.putString("keylabel" + word, alarmLabel);
                        Calendar c = Calendar.getInstance();
                        // The hour is known to be present. Only the minutes may fall back to the
                        // current time. Example: hour 7 with no minutes at 6:42 gives 7:42.
                        editor.putInt(ViewHelpers.concatTwo("keyHour", word), getIntent().getIntExtra(AlarmClock.EXTRA_HOUR,
                                c.get(Calendar.HOUR_OF_DAY)));
                        editor.putInt(ViewHelpers.concatTwo("keyMinutes", word), getIntent().getIntExtra(AlarmClock.EXTRA_MINUTES,
                                c.get(Calendar.MINUTE)));
                        editor.putBoolean("keyDeleteAfterDismiss" + word, true);
                        // Reads the template's sound from the default preferences, not from al, as
                        // the volume and snooze sounds below do too.
                        editor.putString(ViewHelpers.concatTwo("keyalarm", word), pref.getString("keyalarm" + origword, "default"));

                        editor.putInt("keyalarmsoundid" + word, alarmsoundid);

                        editor.putInt(ViewHelpers.concatTwo("keyVolume", word), pref.getInt("keyVolume" + origword, 10));
                        editor.putBoolean("keyfadein" + word, fadein);
                        editor.putString("keyfadeinspeed" + word, speed);

                        editor.putString("keyvibrate" + word, vibrate);
                        editor.putString("keyvibratemode" + word, vibemode);

                        editor.putString("keymanner" + word, manner);
                        editor.putString("keyscreenlight" + word, Screenlight);

                        editor.putString("keyduration" + word, Duration);
                        editor.putString("keycustomduration" + word, Cduration);

                        editor.putString("keystopbutton" + word, stopbutton);
                        editor.putString("keysnoozebutton" + word, snoozebutton);

                        editor.putBoolean("keysnooze" + word, snooze);
                        editor.putString("keysnoozeinter" + word, snoozetimes);
                        editor.putString("keycustomsnoozeinter" + word, Csnoozetimes);
                        editor.putString("keysnoozetimes" + word, snoozenum);

                        editor.putBoolean("keysnoozealarmsound" + word, snoozealarm);
                        editor.putString(ViewHelpers.concatTwo("keysnoozealarmsound1-", word),pref.getString("keysnoozealarmsound1-" + origword, "default"));
                        editor.putString(ViewHelpers.concatTwo("keysnoozealarmsound2-", word), pref.getString("keysnoozealarmsound2-" + origword, "default"));
                        editor.putString(ViewHelpers.concatTwo("keysnoozealarmsound3-", word), pref.getString("keysnoozealarmsound3-" + origword, "default"));

                        editor.putInt("keyalarmsoundid1-" + word, snoozetone);
                        editor.putInt("keyalarmsoundid2-" + word, soundid2);
                        editor.putInt("keyalarmsoundid3-" + word, soundid3);

                        LayoutHelper.resetKey( "skipalarm", word, editor);
                        LayoutHelper.resetKey( "keySkipTime", word, editor);

                        // commit writes synchronously, so the new alarm's values are stored before
                        // it is built and scheduled below.
                        editor.commit();

                        Alarm alarm = new Alarm(HandleSetAlarm.this, word);
                        // Schedules by the id the new Alarm reports for the slot just filled.
                        Alarms.setNextAlert(alarm.alarmId,HandleSetAlarm.this, "SCHEDULE_CHANGED");

                        // The toast text is the time until the new alarm rings, computed by
                        // SetAlarm.formatTimeUntil.
                        Toast toast = Toast.makeText(HandleSetAlarm.this, SetAlarm.formatTimeUntil(HandleSetAlarm.this,
                                alarm), Toast.LENGTH_LONG);
                        ToastHelper.showToast(toast);
                        toast.show();
                        if (!skipui) {
                            Intent alarms = new Intent(HandleSetAlarm.this, SmartAlarmActivity.class);
                            startActivity(alarms);

                        }
                        finish();

                        // Leaves the slot loop after the first free slot, so only one alarm is
                        // created per intent.
                        break;
                    }
                }
                i = LayoutHelper.add(i, 1);
            }

            // Reached with true only when all 502 ids were checked without a free slot. The main
            // screen is opened with the extra that asks for the limit dialog.
            if(NolongAvailable){
                Intent alarms = new Intent(HandleSetAlarm.this, SmartAlarmActivity.class);
                alarms.putExtra("jp.cytanex.SmartAlarm.extra.SHOW_ALARM_LIMIT_DIALOG", true);
                startActivity(alarms);
            }
            finish();
            return;


        }else
            finish();
    }


}
