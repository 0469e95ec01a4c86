/*
 * Takes a string result and applies it to one of three screens, chosen by mode. Mode 0 stores it
 * as the sort key of a DeleteAlarmsActivity and re-sorts that screen's adapter. Mode 1 treats it
 * as a name and hands it to background work in a PlaylistEditorActivity. Any other mode saves it
 * as the alarm list sort through SettingsActivity. The activity passed in must be of the type its
 * mode casts to, or the cast fails.
 */
package app.alarm.ui2;

import android.app.Activity;

import java.util.function.Consumer;

import app.alarm.actions.ClickWithHandler;
import app.sorting.SortComparator;
import jp.cytanex.SmartAlarm.AlarmSortComparator;
import jp.cytanex.SmartAlarm.DeleteAlarmsActivity;
import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.SettingsActivity;

public final class ActivityResultConsumer implements Consumer {
    public final Activity activity;
    public final int mode;
    public ActivityResultConsumer(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public void accept(Object t) {
        switch (mode) {
            case 0:
                DeleteAlarmsActivity d = (DeleteAlarmsActivity) activity;
                // The raw key is stored even when it is not numeric, so the stored key and the
                // order applied below can differ.
                d.sortKey = (String) t;
                int sort = 0;
                try {
                    // A null or non-integer key leaves sort at 0 and falls to the default branch,
                    // so "abc" sorts with SortComparator(5).
                    sort = Integer.parseInt(d.sortKey);
                } catch (NumberFormatException ignored) {
                }

                switch (sort) {
                    case 1:
                        d.adapter.sort(new SortComparator(4));
                        break;
                    case 2:
                        // Keys do not map to comparator arguments in order. For example, key "2"
                        // picks AlarmComparator with argument 3 and key "3" picks argument 2.
                        d.adapter.sort(new AlarmComparator(d, 3));
                        break;
                    case 3:
                        d.adapter.sort(new AlarmComparator(d, 2));
                        break;
                    case 4:
                        d.adapter.sort(new AlarmComparator(d, 5));
                        break;
                    case 5:
                        d.adapter.sort(new SortComparator(3));
                        break;
                    case 6:
                        d.adapter.sort(new AlarmComparator(d, 4));
                        break;
                    case 7:
                        d.adapter.sort(new AlarmComparator(d, 0));
                        break;
                    case 8:
                        d.adapter.sort(new AlarmComparator(d, 1));
                        break;
                    case 9:
                        d.adapter.sort(new AlarmSortComparator(d, false));
                        break;
                    case 10:
                        d.adapter.sort(new AlarmSortComparator(d, true));
                        break;
                    default:
                        d.adapter.sort(new SortComparator(5));
                        break;
                }
                break;
            case 1:
                PlaylistEditorActivity p = (PlaylistEditorActivity) activity;
                String name = (String) t;
                // The loading state is shown on the calling thread before the task is queued, so
                // it is visible while the executor works on this name.
                p.showLoading();
                p.executor.execute(new ClickWithHandler(p, 12, name));
                break;
            default:
                SettingsActivity.saveAlarmListSort((SettingsActivity) activity, (String) t);
                break;
        }
    }
}
