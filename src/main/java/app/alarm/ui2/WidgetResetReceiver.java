/*
 * Broadcast receiver whose construction-time mode picks one of two actions for a home screen
 * widget type. Modes 0, 2, 4 and 6 cancel and clear a static refresh or countdown timer on the
 * blue icon, pink icon, single pink icon or next alarm single widget. Mode 8 asks
 * OneTapTimerWidget to cancel its refresh timer. Modes 1, 3, 5 and 7 and any other value post a
 * WidgetUpdateRunnable with codes 0 to 4 to the main looper, to run 1000 ms later.
 */
package app.alarm.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import jp.cytanex.SmartAlarm.NextAlarmBlueIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmPinkIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmSinglePinkIconWidget;
import jp.cytanex.SmartAlarm.NextAlarmSingleWidget;
import jp.cytanex.SmartAlarm.OneTapTimerWidget;

public final class WidgetResetReceiver extends BroadcastReceiver {

    public final int mode;

    public WidgetResetReceiver(int mode) {
        this.mode = mode;
    }

    /**
     * cancel stops the timer's future runs, purge drops its cancelled tasks, and setting null lets
     * later null checks see no timer. The field is static, so every receiver instance shares it.
     */
    private void resetBlueIconWidget() {
        if (NextAlarmBlueIconWidget.refreshTimer != null) {
            NextAlarmBlueIconWidget.refreshTimer.cancel();
            NextAlarmBlueIconWidget.refreshTimer.purge();
            NextAlarmBlueIconWidget.refreshTimer = null;
        }
    }

    /**
     * The application context is taken because it outlives this onReceive call, and a Handler on
     * its main looper runs the update on the UI thread after one second.
     */
    private void resetBlueIconWidgetAfterDelay(Context context) {
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(appContext.getMainLooper());
        // This posts code 0; the pink, single pink, next alarm single and default variants post
        // codes 1, 2, 3 and 4.
        handler.postDelayed(new WidgetUpdateRunnable(appContext, 0), 1000);
    }

    private void resetPinkIconWidget() {
        if (NextAlarmPinkIconWidget.refreshTimer != null) {
            NextAlarmPinkIconWidget.refreshTimer.cancel();
            NextAlarmPinkIconWidget.refreshTimer.purge();
            NextAlarmPinkIconWidget.refreshTimer = null;
        }
    }

    private void resetPinkIconWidgetAfterDelay(Context context) {
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(appContext.getMainLooper());
        handler.postDelayed(new WidgetUpdateRunnable(appContext, 1), 1000);
    }

    private void resetSinglePinkIconWidget() {
        if (NextAlarmSinglePinkIconWidget.refreshTimer != null) {
            NextAlarmSinglePinkIconWidget.refreshTimer.cancel();
            NextAlarmSinglePinkIconWidget.refreshTimer.purge();
            NextAlarmSinglePinkIconWidget.refreshTimer = null;
        }
    }

    private void resetSinglePinkIconWidgetAfterDelay(Context context) {
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(appContext.getMainLooper());
        handler.postDelayed(new WidgetUpdateRunnable(appContext, 2), 1000);
    }

    /**
     * The next alarm single widget keeps a countdownTimer rather than a refreshTimer, but it is
     * cleared the same way.
     */
    private void resetNextAlarmSingleWidget() {
        if (NextAlarmSingleWidget.countdownTimer != null) {
            NextAlarmSingleWidget.countdownTimer.cancel();
            NextAlarmSingleWidget.countdownTimer.purge();
            NextAlarmSingleWidget.countdownTimer = null;
        }
    }

    private void resetNextAlarmSingleWidgetAfterDelay(Context context) {
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(appContext.getMainLooper());
        handler.postDelayed(new WidgetUpdateRunnable(appContext, 3), 1000);
    }

    private void cancelOneTapTimerWidgetRefresh() {
        OneTapTimerWidget.cancelRefreshTimer();
    }

    private void resetSingleWidgetAfterDelay(Context context) {
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(appContext.getMainLooper());
        handler.postDelayed(new WidgetUpdateRunnable(appContext, 4), 1000);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                resetBlueIconWidget();
                return;
            case 1:
                resetBlueIconWidgetAfterDelay(context);
                return;
            case 2:
                resetPinkIconWidget();
                return;
            case 3:
                resetPinkIconWidgetAfterDelay(context);
                return;
            case 4:
                resetSinglePinkIconWidget();
                return;
            case 5:
                resetSinglePinkIconWidgetAfterDelay(context);
                return;
            case 6:
                resetNextAlarmSingleWidget();
                return;
            case 7:
                resetNextAlarmSingleWidgetAfterDelay(context);
                return;
            case 8:
                cancelOneTapTimerWidgetRefresh();
                return;
            // Any mode outside 0 to 8, including a negative one, ends here and posts code 4.
            default:
                resetSingleWidgetAfterDelay(context);
                return;
        }
    }
}
