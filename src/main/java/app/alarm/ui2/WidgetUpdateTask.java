/*
 * Timer task that only forwards work on each firing. It posts a DeferredActionRunnable to the
 * handler, passing itself, the preferences, the store, the context and a code. The code equals
 * mode for 0, 1 or 2, and is 3 for any other mode. The work therefore runs on the handler's thread
 * rather than the Timer thread.
 */
package app.alarm.ui2;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.TimerTask;

public final class WidgetUpdateTask extends TimerTask {
    public final int mode;
    public final Handler handler;
    public final SharedPreferences preferences;
    public final AlarmItem store;
    public final Context context;
    public final AppWidgetProvider provider;
    /**
     * Starts at 0 and is mutable, and the task itself is passed to every runnable it posts.
     */
    public int count = 0;

    public WidgetUpdateTask(final AppWidgetProvider provider, final Handler handler, final SharedPreferences preferences, final AlarmItem store, final Context context, final int mode) {
        super();
        this.mode = mode;
        this.handler = handler;
        this.preferences = preferences;
        this.store = store;
        this.context = context;
        this.provider = provider;
    }

    @Override
    public final void run() {
        final SharedPreferences preferences = this.preferences;
        final AlarmItem store = this.store;
        final Context context = this.context;
        switch (mode) {
            case 0:
                handler.post(new DeferredActionRunnable(this, preferences, store, context, 0));
                return;
            case 1:
                handler.post(new DeferredActionRunnable(this, preferences, store, context, 1));
                return;
            case 2:
                handler.post(new DeferredActionRunnable(this, preferences, store, context, 2));
                return;
            default:
                handler.post(new DeferredActionRunnable(this, preferences, store, context, 3));
                return;
        }
    }
}
