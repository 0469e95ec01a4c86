package app.alarm.ui2;

import android.view.View;

import java.util.ArrayList;
import java.util.BitSet;

import app.timer.TimerActionAdapter;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.QuickTimerActivity;
import jp.cytanex.SmartAlarm.QuickTimerTabHeaderView;
import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforHoneycombTab;
import selection.DaySelectionLayout;

/**
 * A tap on a selectable row or tab; kind picks the screen:
 * 0: a row of the calendar import list toggles whether that entry is chosen;
 * 1: a tab of the quick timer header lights the tab and turns the timer pager to its page;
 * 2: a tab of the specified-day screen shows that list.
 */
public final class TabClickListener implements View.OnClickListener {
    public final Object owner;
    public final int index;
    public final int kind;

    public TabClickListener(Object owner, int index, int kind) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CalendarImportAdapter adapter = (CalendarImportAdapter) owner;
                DeviceCalendarImportActivity activity = adapter.activity;
                DaySelectionLayout selection = activity.selection;
                int item = ((Integer) ((ArrayList) selection.visibleIndices).get(index)).intValue();
                BitSet checked = selection.checked;
                checked.set(item, !checked.get(item));
                adapter.notifyDataSetChanged();
                activity.updateSelectionCount();
                return;
            }
            case 1: {
                QuickTimerTabHeaderView header = (QuickTimerTabHeaderView) owner;
                header.setSelectedTab(index);
                MarkerInterface listener = header.tabSelectionListener;
                if (listener instanceof TimerActionAdapter && ((TimerActionAdapter) listener).target instanceof QuickTimerActivity) {
                    ((QuickTimerActivity) ((TimerActionAdapter) listener).target).pager.setCurrentItem(index, true);
                }
                return;
            }
            default:
                ((SpecifiedDayforHoneycombTab) owner).selectTab(index, true);
                return;
        }
    }
}
