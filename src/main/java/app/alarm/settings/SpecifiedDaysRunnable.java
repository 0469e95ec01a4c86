/*
 * Runs deferred actions, used as dialog button callbacks, for the specified-day screen. The action
 * is chosen by an int code. Code 0 turns off the calendar-import reminder in the default shared
 * preferences and refreshes the holiday region row. Any other code deletes every stored
 * specified-day entry of the fragment's current setting, reloads the list, and recomputes all
 * alarms.
 */
package app.alarm.settings;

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
import app.alarm.ui.ThemeColors;

public final class SpecifiedDaysRunnable implements Runnable {
    /**
     * 0 selects the reminder branch. Any other value, such as the 1 passed by ActionClickListener,
     * selects delete-all.
     */
    public final int OpenHomeAction;

    public final Activity activity;

    public final SpecifiedDayFragment fragment;

    public SpecifiedDaysRunnable(SpecifiedDayFragment fragment, Activity activity, int i) {
        this.OpenHomeAction = i;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.OpenHomeAction) {
            case 0:
                // Setting the disabled flag and removing the next-reminder time go through one
                // editor, so both changes land together. apply writes to disk in the background.
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("calendar_import_reminder_disabled", true).remove("calendar_import_next_reminder_at").apply();
                boolean lightMode = ThemeColors.isLightMode(this.activity);
                int darkAlpha = 185;
                // Theme palette values are evaluated here but their results are not used.
                if (lightMode) {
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
                    Color.argb(Build.VERSION.SDK_INT < 31 ? 255 : darkAlpha, 10, 20, 20);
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
                int unused = SpecifiedDayFragment.DEFAULT_INDEX;
                // The holiday region row is refreshed after the preference edit has been applied
                // in memory.
                this.fragment.updateHolidayRegionRow();
                return;
            default:
                // Entries of the current setting are stored under three key prefixes taken from
                // the fragment: date, name and every-years. All three are cleared together.
                String datePrefix = this.fragment.getDatePrefix();
                String namePrefix = this.fragment.getNamePrefix();
                String everyYearsPrefix = this.fragment.getEveryYearsPrefix();
                Pattern pattern = DateUtils2.DATE_PATTERN;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
                SharedPreferences.Editor editor = preferences.edit();
                // One snapshot of all keys feeds the three removals. The removals are queued on
                // the same editor, so they take effect in a single commit.
                Map<String, ?> all = preferences.getAll();
                DateUtils2.removeSpecifiedDays(editor, all, datePrefix);
                DateUtils2.removeSpecifiedDays(editor, all, namePrefix);
                DateUtils2.removeSpecifiedDays(editor, all, everyYearsPrefix);
                // commit writes synchronously, so reloadSpecifiedDays and the alarm update run
                // only after the keys are gone.
                editor.commit();
                this.fragment.reloadSpecifiedDays();
                // Alarms are recomputed after the reload, tagged with the SPECIFIED_DAYS_CHANGED
                // trigger.
                Alarms.updateAllalarms(this.activity, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
                return;
        }
    }
}
