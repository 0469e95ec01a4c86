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
import android.widget.TextView;

import java.util.Set;

import app.alarm.settings.SpecifiedDayFragment;
import app.alarm.ui.HolidayRegion;
import app.alarm.ui2.HolidayCalendar;
import jp.cytanex.SmartAlarm.AlarmUpdateDiagnostics$Trigger;
import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.GroupSwitch;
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
            case 2: {
                GroupSwitch activity = (GroupSwitch) target;
                TextView summaryView = (TextView) first;
                int width = summaryView.getWidth() - summaryView.getPaddingLeft() - summaryView.getPaddingRight();
                if (width > 0) {
                    activity.fitText(summaryView, (String) second, width);
                }
                return;
            }
            case 12: {
                SpecifiedDayFragment fragment = (SpecifiedDayFragment) target;
                Activity activity = (Activity) first;
                HolidayRegion region = (HolidayRegion) second;
                if (!HolidayCalendar.holidaysFor(region).isEmpty()) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    int today = UiHelper.getTodayDateKey();
                    for (Integer year : (Set<Integer>) HolidayCalendar.HOLIDAY_YEARS) {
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
