/*
 * A runnable whose case, fixed at construction, picks the action. Case 2 fits a group summary into
 * its row once the row has been laid out and its width is known. Case 12 is the OK of the manual
 * holiday import of a specified-day screen: the region's holidays are added to that screen's
 * dates, the list is rebuilt and the alarms are recomputed.
 */
package app.alarm.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

import app.alarm.settings.SpecifiedDayFragment;
import app.font.DeferredTask;
import app.alarm.ui2.Region2;
import app.alarm.ui2.HolidayCatalog;
import jp.cytanex.SmartAlarm.AlarmUpdateDiagnostics$Trigger;
import jp.cytanex.SmartAlarm.Alarms;
import services.ServiceParams;
import ui.UiHelper;

public final class DelayedTextLayout implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public DelayedTextLayout(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // Fitting a text once its view is laid out is DeferredTask's case 2.
                new DeferredTask(target, first, second, 2).run();
                return;
            case 12: {
                SpecifiedDayFragment fragment = (SpecifiedDayFragment) target;
                Activity activity = (Activity) first;
                Region2 region = (Region2) second;
                if (!HolidayCatalog.holidaysFor(region).isEmpty()) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    int today = UiHelper.getTodayDateKey();
                    for (Integer year : (Set<Integer>) HolidayCatalog.HOLIDAY_YEARS) {
                        UiHelper.addHolidayPreferences(editor, fragment.getDefaultSettingName(), region, year, today,
                                new ServiceParams(activity), null);
                    }
                    editor.commit();
                }
                fragment.reloadSpecifiedDays();
                Alarms.updateAllalarms(activity, 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
                return;
            }
        }
    }
}
