/*
 * Asks one kind of app widget to refresh by broadcasting the standard app-widget update action.
 * Mode picks the widget class: 0 NextAlarmBlueIconWidget, 1 NextAlarmPinkIconWidget, 2
 * NextAlarmSinglePinkIconWidget, 3 NextAlarmSingleWidget, and any other value OneTapTimerWidget.
 * Each class supplies its own intent, whose action is overwritten before the broadcast is sent
 * from the stored context.
 */
package app.alarm.ui2;

import android.content.Context;
import android.content.Intent;

import jp.cytanex.SmartAlarm.NextAlarmBlueIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmPinkIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmSinglePinkIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmSingleWidget;
import jp.cytanex.SmartAlarm.OneTapTimerWidget;

public final class WidgetUpdateRunnable implements Runnable {
    public final int mode;
    /**
     * Used both to build the widget intent and to send the broadcast, so it must still be usable
     * when run executes.
     */
    public final Context context;

    public WidgetUpdateRunnable(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Context context = this.context;
                Intent intentBuildWidgetIntent = NextAlarmBlueIconWidget.buildWidgetIntent(context);
                // setAction replaces whatever action the builder set, so every branch broadcasts
                // APPWIDGET_UPDATE.
                intentBuildWidgetIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                context.sendBroadcast(intentBuildWidgetIntent);
                break;
            case 1:
                Context context2 = this.context;
                Intent intentCreateWidgetIntent = NextAlarmPinkIconWidget.createWidgetIntent(context2);
                intentCreateWidgetIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                context2.sendBroadcast(intentCreateWidgetIntent);
                break;
            case 2:
                Context context3 = this.context;
                Intent intentCreateUpdateIntent = NextAlarmSinglePinkIconWidget.createUpdateIntent(context3);
                intentCreateUpdateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                context3.sendBroadcast(intentCreateUpdateIntent);
                break;
            case 3:
                Context context4 = this.context;
                Intent intentBuildIntent = NextAlarmSingleWidget.buildIntent(context4);
                intentBuildIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                context4.sendBroadcast(intentBuildIntent);
                break;
            // Every value outside 0 to 3, including negative values, ends up at the one-tap timer
            // widget.
            default:
                Context context5 = this.context;
                Intent intentCreateWidgetIntent2 = OneTapTimerWidget.createWidgetIntent(context5);
                intentCreateWidgetIntent2.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                context5.sendBroadcast(intentCreateWidgetIntent2);
                break;
        }
    }
}
