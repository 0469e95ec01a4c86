/*
 * Background and dialog steps of several screens that the shrinker merged into one runnable
 * (placed in androidx.emoji2.text), chosen by the case given last: 5 saves the holidays picked
 * in the device-calendar import and reschedules the alarms, 6 renames a playlist in the media
 * store, 7 stores the side-key choice of the settings screen and 8 deletes the dates selected in
 * a specified-day list. Each constructor matches the call site of its case.
 */
package androidx.emoji2.text;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.util.ArrayList;

import app.alarm.settings.SpecifiedDayFragment;
import app.alarm.ui2.AlarmRecord2;
import app.alarm.ui2.BackupData;
import app.alarm.ui2.CalendarImportResultTask;
import app.alarm.ui2.DateUtils2;
import app.alarm.ui2.ErrorReportTask;
import app.alarm.ui2.ImportAlarm;
import app.alarm.ui2.MainThreadTask;
import app.alarm.ui2.NamePair;
import app.alarm.ui2.PlaylistEditorTask;
import jp.cytanex.SmartAlarm.AlarmUpdateDiagnostics$Trigger;
import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.SettingsActivity;

public final class m_2 implements Runnable {
    public final int mode;
    public final Object target;
    public final Object first;
    public final Object second;

    /** Case 5: the holidays (date, merged titles) chosen in the import review. */
    public m_2(DeviceCalendarImportActivity activity, Context context, ArrayList imported, int mode) {
        this.mode = mode;
        this.target = activity;
        this.first = context;
        this.second = imported;
    }

    /** Case 6: the playlist row and its new name. */
    public m_2(PlaylistEditorActivity activity, AlarmRecord2 playlist, String name, int mode) {
        this.mode = mode;
        this.target = activity;
        this.first = playlist;
        this.second = name;
    }

    /** Case 7: the chosen side-key action and the split flag, each in a one-element array. */
    public m_2(SettingsActivity activity, int[] selected, boolean[] split, int mode) {
        this.mode = mode;
        this.target = activity;
        this.first = selected;
        this.second = split;
    }

    /** Case 8: the list fragment, its activity and the selected date keys (yyyy/M/d). */
    public m_2(SpecifiedDayFragment fragment, Activity activity, ArrayList dates, int mode) {
        this.mode = mode;
        this.target = fragment;
        this.first = activity;
        this.second = dates;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 5: {
                DeviceCalendarImportActivity activity = (DeviceCalendarImportActivity) target;
                Context context = (Context) first;
                ArrayList imported = (ArrayList) second;
                ArrayList<NamePair> days = new ArrayList<>();
                for (Object item : imported) {
                    ImportAlarm holiday = (ImportAlarm) item;
                    days.add(new NamePair(holiday.title, holiday.note));
                }
                boolean saved;
                try {
                    saved = DateUtils2.saveSpecifiedDays(context, activity.daySuffix, days);
                } catch (RuntimeException e) {
                    saved = false;
                }
                if (!saved) {
                    activity.postToMainHandler(new CalendarImportResultTask(activity, false, 0));
                    return;
                }
                // The days are stored; a failed reschedule is reported as such, with the import
                // still counted as done.
                try {
                    Alarms.updateAllalarms(context, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
                } catch (RuntimeException e) {
                    activity.postToMainHandler(new CalendarImportResultTask(activity, true, 0));
                    return;
                }
                activity.postToMainHandler(new MainThreadTask(activity, true, imported, 1));
                return;
            }
            case 6: {
                PlaylistEditorActivity activity = (PlaylistEditorActivity) target;
                AlarmRecord2 playlist = (AlarmRecord2) first;
                String name = (String) second;
                try {
                    BackupData repository = activity.songCache;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Playlists.NAME, name);
                    if (((ContentResolver) repository.holder).update(repository.getPlaylistUri(playlist.id), values, null, null) <= 0) {
                        throw new IllegalStateException("Playlist was not renamed");
                    }
                    activity.runOnUiThread(new PlaylistEditorTask(activity, 2));
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorReportTask(activity, e, 1));
                }
                return;
            }
            case 7:
                SettingsActivity.saveVolumeKeyAction((SettingsActivity) target, (int[]) first, (boolean[]) second);
                return;
            default: {
                SpecifiedDayFragment fragment = (SpecifiedDayFragment) target;
                Activity activity = (Activity) first;
                ArrayList dates = (ArrayList) second;
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                for (Object date : dates) {
                    editor.remove(fragment.getDatePrefix() + date);
                    editor.remove(fragment.getEveryYearsPrefix() + date);
                    editor.remove(fragment.getNamePrefix() + date);
                }
                editor.commit();
                fragment.cancelSelection();
                fragment.reloadSpecifiedDays();
                Alarms.updateAllalarms(activity, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
                return;
            }
        }
    }
}
