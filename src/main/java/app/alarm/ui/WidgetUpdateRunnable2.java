/*
 * Runnable that asks one kind of home-screen widget to refresh. The kind picks which widget class
 * builds the intent; the action is then set to APPWIDGET_UPDATE and the intent is broadcast from
 * whatever thread runs this.
 */
package app.alarm.ui;

import android.content.Context;
import android.content.Intent;

import jp.cytanex.SmartAlarm.NextAlarmBlueIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmPinkIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmSinglePinkIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmSingleWidget;
import jp.cytanex.SmartAlarm.OneTapTimerWidget;

public final class WidgetUpdateRunnable2 implements Runnable {
    private final Context context;
    /**
     * 0 to 3 select the four next-alarm widget classes in switch order; any other value selects
     * OneTapTimerWidget.
     */
    private final int kind;

    public WidgetUpdateRunnable2(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        Intent intent;
        switch (kind) {
            case 0: {
                intent = NextAlarmBlueIconWidget.buildWidgetIntent(context);
                // The action is set after the widget builds its intent, so it replaces any action
                // that method put on the intent.
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                context.sendBroadcast(intent);
                return;
            }
            case 1: {
                intent = NextAlarmPinkIconWidget.createWidgetIntent(context);
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                context.sendBroadcast(intent);
                return;
            }
            case 2: {
                intent = NextAlarmSinglePinkIconWidget.createUpdateIntent(context);
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                context.sendBroadcast(intent);
                return;
            }
            case 3: {
                intent = NextAlarmSingleWidget.buildIntent(context);
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                context.sendBroadcast(intent);
                return;
            }
            // Covers 4 and every value outside 0 to 3, negatives included.
            default: {
                intent = OneTapTimerWidget.createWidgetIntent(context);
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                context.sendBroadcast(intent);
                return;
            }
        }
    }
}
