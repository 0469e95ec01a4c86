/*
 * Timer task that, on each run, hands the widget update to the handler by posting a new
 * MultiTaskRunnable built from this task, the preferences, the widget id and the context.
 */
package app.alarm.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.TimerTask;

import jp.cytanex.SmartAlarm.OneTapTimerWidget;

public final class WidgetUpdateTask2 extends TimerTask {
    public final Handler handler;
    public final SharedPreferences preferences;
    public final int widgetId;
    public final Context context;
    public final OneTapTimerWidget widget;
    public int runCount = 0;

    public WidgetUpdateTask2(OneTapTimerWidget widget, Handler handler, SharedPreferences preferences, int widgetId, Context context) {
        this.handler = handler;
        this.preferences = preferences;
        this.widgetId = widgetId;
        this.context = context;
        this.widget = widget;
    }

    @Override
            public final void run() {
                // A Timer calls run on its own background thread, so the work is posted to the
                // handler's thread instead of being done here.
                handler.post(new MultiTaskRunnable(this, preferences, widgetId, context));
            }
}
