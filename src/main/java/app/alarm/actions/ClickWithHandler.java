/*
 * A runnable whose case, fixed at construction, picks the action on target and payload.
 * Case 8 hands the events read from a device calendar to the import screen: with none it shows
 * the empty-import message, otherwise they become the candidates of the review step. Cases 12
 * and 13 create a playlist from the name typed in the playlist editor or in the song picker, as
 * DispatchRunnable's playlist cases do. Case 15 stops the quick timer the user confirmed.
 */
package app.alarm.actions;

import app.alarm.ui2.AlarmItem;
import app.alarm.ui2.QuickTimerFragment;
import app.tasks.DispatchRunnable;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.R;
import selection.DaySelectionLayout;
import w1.CalendarImportResult;

public final class ClickWithHandler implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ClickWithHandler(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                DeviceCalendarImportActivity activity = (DeviceCalendarImportActivity) target;
                CalendarImportResult result = (CalendarImportResult) payload;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (result.items.isEmpty()) {
                    activity.showErrorState(R.string.holiday_calendar_import_empty);
                    return;
                }
                activity.selection = new DaySelectionLayout(result.items);
                // Step 5 is the review of the candidates.
                activity.screenState = 5;
                activity.refreshScreen();
                return;
            }
            case 12:
                new DispatchRunnable(target, 13, payload).run();
                return;
            case 13:
                new DispatchRunnable(target, 14, payload).run();
                return;
            case 15: {
                QuickTimerFragment fragment = (QuickTimerFragment) target;
                AlarmItem item = (AlarmItem) payload;
                fragment.timers.cancelQuickTimerAndRefresh("USER", item.slot);
                fragment.refreshState();
                return;
            }
        }
    }
}
