/*
 * Timer task that moves widget work off the timer thread onto the Handler's thread by posting a
 * DeferredActionRunnable. The runnable is built with this task, the preferences, the settings and
 * the context. Types 0, 1 and 2 pass through as the runnable's kind, and any other type posts kind
 * 3.
 */
package app.alarm.ui;
import app.alarm.ui2.DeferredActionRunnable;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.TimerTask;

import app.alarm.ui2.AlarmItem;

public final class WidgetUpdateTask extends TimerTask {
    public final AppWidgetProvider provider;
    public final Handler handler;
    public final SharedPreferences preferences;
    public final AlarmItem settings;
    public final Context context;
    public final int type;
    /**
     * run never changes count; the posted runnable receives this task and so has access to it.
     */
    public int count = 0;
    public WidgetUpdateTask(AppWidgetProvider provider, Handler handler, SharedPreferences preferences, AlarmItem settings, Context context, int type) {
        this.type = type;
        this.handler = handler;
        this.preferences = preferences;
        this.settings = settings;
        this.context = context;
        this.provider = provider;
    }

    @Override
    public final void run() {
        // Posting means the runnable runs later on the Handler's looper thread, not on the timer
        // thread inside run.
        switch (type) {
            case 0: {
                handler.post(new DeferredActionRunnable(this,
                        preferences, settings, context, 0));
                break;
            }
            case 1: {
                handler.post(new DeferredActionRunnable(this,
                        preferences, settings, context, 1));
                break;
            }
            case 2: {
                handler.post(new DeferredActionRunnable(this,
                        preferences, settings, context, 2));
                break;
            }
            default: {
                handler.post(new DeferredActionRunnable(this,
                        preferences, settings, context, 3));
            }
        }
    }
}
