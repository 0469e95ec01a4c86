package app.specifiedday;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

import app.alarm.ui2.BackupData;
import app.alarm.widget.DaySelectionLayout;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.PendingAction;
import app.alarm.ui2.ScheduleListAdapter;
import jp.cytanex.SmartAlarm.R;

/**
 * A tap on one row of the specified-day list: opens the day editor at the row's date, name and
 * yearly flag, limited to the range that can be registered (today to two years ahead). OK hands
 * the editor, the range and the row's key to PendingAction, which moves or renames the day.
 */
public final class SpecifiedDayClickListener implements View.OnClickListener {
    public final ScheduleListAdapter owner;
    public final CalendarHolder day;
    public final String name;
    public final String key;
    public final boolean everyYear;

    public SpecifiedDayClickListener(ScheduleListAdapter owner, CalendarHolder day, String name, String key, boolean everyYear) {
        this.owner = owner;
        this.day = day;
        this.name = name;
        this.key = key;
        this.everyYear = everyYear;
    }

    @Override
    public final void onClick(View view) {
        SpecifiedDayFragment fragment = (SpecifiedDayFragment) owner.source;
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        BackupData range = new BackupData(Calendar.getInstance());
        Calendar rangeStart = (Calendar) range.payload;
        Calendar rangeEnd = (Calendar) range.holder;
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(day.calendar.getTimeInMillis());
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
        DaySelectionLayout editor = fragment.buildDateEditorLayout(theme, date, rangeStart.getTimeInMillis(), rangeEnd.getTimeInMillis(), name, everyYear);
        DialogBuilder dialog = new DialogBuilder(activity, theme);
        dialog.setTitle(fragment.getString(R.string.specified_day_change));
        dialog.setBody((LinearLayout) editor.layout);
        dialog.addButton(fragment.getString(R.string.setting_cancel_button), null);
        dialog.setPrimaryButton(fragment.getString(R.string.setting_ok_button), new PendingAction(fragment, editor, range, activity, key, 6));
        dialog.maxWidthDp = 380;
        dialog.horizontalMarginDp = 38;
        dialog.show();
    }
}
