package jp.cytanex.SmartAlarm;

import android.content.Context;

import app.alarm.ui.WidgetUpdateRunnable2;

/**
 * Refreshes every home-screen widget of the app (the four next-alarm widgets and the one-tap
 * timer) after the next alarm changed, for example when an alarm was snoozed.
 */
public final class Widget {
    public final void updateWidget(Context context) {
        for (int kind = 0; kind <= 4; kind++) {
            new WidgetUpdateRunnable2(context, kind).run();
        }
    }
}
