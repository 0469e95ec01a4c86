/*
 * Background job that reads device calendar events and hands the outcome back through
 * activity.postToMainHandler. An importMode of 2 reads the next year of events from startTime; any
 * other mode reads the rangeStart..rangeEnd year range. Success posts a ClickWithHandler with code
 * 8 wrapping the list. A SettingsException posts ImportRunnable code 5, and any other exception
 * code 6.
 */
package app.alarm.ui2;

import app.alarm.actions.ClickWithHandler;
import android.content.Context;
import java.util.List;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import w1.CalendarImportResult;

/**
 * 端末カレンダーからの読込処理。
 */
public final class CalendarImportTask implements Runnable {
    public final DeviceCalendarImportActivity activity;
    public final Context context;
    public final long startTime;
    public final int rangeStart;
    public final int rangeEnd;

    public CalendarImportTask(
            DeviceCalendarImportActivity activity,
            Context context,
            long startTime,
            int rangeStart,
            int rangeEnd
    ) {
        this.activity = activity;
        this.context = context;
        this.startTime = startTime;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    public void run() {
        DeviceCalendarImportActivity activity = this.activity;
        int rangeStart = this.rangeStart;
        int rangeEnd = this.rangeEnd;
        int success = DeviceCalendarImportActivity.DEFAULT_VALUE;
        try {
            // The mode is read from the activity when the job runs, not when it is constructed.
            int mode = activity.importMode;
            Context context = this.context;
            long startTime = this.startTime;
            List<ImportAlarm> result = mode == 2
                    ? CalendarEvents.getEventsNextYear(context, startTime)
                    : CalendarEvents.getEventsInYearRange(rangeStart, rangeEnd, startTime, context);
            CalendarImportResult importResult = new CalendarImportResult(result);
            activity.postToMainHandler(new ClickWithHandler(activity, 8, importResult));
        } catch (SettingsException e) {
            activity.postToMainHandler(new ImportRunnable(activity, 5));
        } catch (Exception e) {
            activity.postToMainHandler(new ImportRunnable(activity, 6));
        }
    }
}
