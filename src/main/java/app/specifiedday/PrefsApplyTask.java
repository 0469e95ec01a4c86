/*
 * Runnable that applies one of two preference changes for the specified-day screen and then
 * refreshes the fragment. Action 0 turns off the calendar import reminder and redraws the region
 * row. Any other action deletes every stored entry under the fragment's three key prefixes,
 * commits the change, reloads the list, and then asks all alarms to update.
 */
package app.specifiedday;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.regex.Pattern;

import jp.cytanex.SmartAlarm.AlarmUpdateDiagnostics$Trigger;
import jp.cytanex.SmartAlarm.Alarms;

import app.alarm.ui2.DateUtils2;
import app.alarm.ui2.DialogTheme;

public final class PrefsApplyTask implements Runnable {
    public final int action;
    public final Activity activity;
    public final SpecifiedDayFragment fragment;

    public PrefsApplyTask(SpecifiedDayFragment fragment, Activity activity, int action) {
        this.action = action;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Activity act = activity;
        SpecifiedDayFragment frag = fragment;
        switch (action) {
            case 0: {
                // A single edit sets the disabled flag and removes the next-reminder time, so no
                // stale reminder time is left behind. apply writes to disk asynchronously but
                // updates the in-memory preferences at once.
                SharedPreferences user = PreferenceManager.getDefaultSharedPreferences(act);
                user.edit()
                        .putBoolean("calendar_import_reminder_disabled", true)
                        .remove("calendar_import_next_reminder_at")
                        .apply();

                // Palette colours are evaluated here but not stored
                boolean light = DialogTheme.isLightTheme(act);
                if (light) {
                    Color.argb(Build.VERSION.SDK_INT >= 31 ? 232 : 255, 246, 246, 248);
                    Color.rgb(8, 8, 10);
                    Color.rgb(0, 0, 0);
                    Color.argb(46, 60, 60, 67);
                    Color.rgb(8, 8, 10);
                    Color.argb(128, 0, 122, 255);
                    Color.argb(180, 100, 200, 250);
                    Color.argb(118, 150, 150, 167);
                    Color.argb(170, 200, 200, 208);
                    Color.argb(210, 200, 200, 200);
                    Color.argb(40, 60, 60, 67);
                    Color.argb(120, 150, 170, 216);
                    Color.argb(150, 185, 185, 193);
                    Color.argb(120, 185, 185, 193);
                    Color.rgb(255, 59, 48);
                    Color.argb(115, 0, 0, 0);
                } else {
                    Color.argb(Build.VERSION.SDK_INT < 31 ? 255 : 185, 10, 20, 20);
                    Color.rgb(250, 250, 252);
                    Color.rgb(210, 210, 216);
                    Color.argb(60, 235, 235, 245);
                    Color.rgb(250, 250, 252);
                    Color.argb(200, 10, 132, 255);
                    Color.argb(175, 50, 145, 225);
                    Color.argb(80, 120, 120, 120);
                    Color.argb(175, 150, 150, 150);
                    Color.argb(210, 50, 50, 54);
                    Color.argb(54, 235, 235, 245);
                    Color.argb(105, 68, 98, 174);
                    Color.argb(135, 82, 82, 88);
                    Color.argb(50, 152, 152, 158);
                    Color.rgb(255, 95, 87);
                    Color.argb(145, 0, 0, 0);
                }

                int r_2 = SpecifiedDayFragment.DEFAULT_INDEX;
                // The region row is redrawn only after the edit, so any preference read from here
                // on sees the reminder as disabled.
                frag.updateRegionRow();
                return;
            }
            default: {
                // The prefixes are read from the fragment when the task runs, so the deletion
                // targets whatever set the fragment reports at that moment, not when the dialog
                // was built.
                String firstKey = frag.getSpecifiedDayPrefix();
                String secondKey = frag.getEveryYearsPrefix();
                String thirdKey = frag.getNamePrefix();
                Pattern pattern = DateUtils2.DATE_PATTERN;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act);
                SharedPreferences.Editor editor = prefs.edit();
                // One snapshot from getAll is scanned for all three prefixes, and every removal is
                // queued on the same editor, so the whole batch lands in one write.
                Map<String, ?> all = prefs.getAll();
                DateUtils2.removeSpecifiedDays(editor, all, firstKey);
                DateUtils2.removeSpecifiedDays(editor, all, secondKey);
                DateUtils2.removeSpecifiedDays(editor, all, thirdKey);
                // commit writes synchronously, so refreshList and the alarm update below already
                // see the emptied preferences.
                editor.commit();
                frag.refreshList();
                // Alarms are updated last, tagged with the SPECIFIED_DAYS_CHANGED trigger, once
                // the deletion is on disk.
                Alarms.updateAllalarms(act, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
                return;
            }
        }
    }
}
