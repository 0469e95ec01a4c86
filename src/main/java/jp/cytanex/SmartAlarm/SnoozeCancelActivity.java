/*
 * Screen shown during a snooze that lets the user end it early. onCreate reads the alarm id from
 * the intent, schedules a timer task for when the snooze is due to end, then shows a stop dialog
 * chosen by that alarm's stored stop-button mode. Confirming calls cancelSnooze, which hands the
 * alarm id to Alarms.checkandsetNextAlert, removes the alarm's notification, shows a toast and
 * finishes; declining only finishes. onDestroy cancels the timer so its task cannot run once the
 * screen is gone.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import app.alarm.ui2.BackInvokeCallback;

import java.util.Timer;
import java.util.TimerTask;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.ThemeColors;
import app.alarm.ui2.ToastHelper;
import ui.UiHelper;
import app.alarm.ui2.BackCallbacks;

/**
 * Activity while snoozing.
 */
public class SnoozeCancelActivity extends Activity {
    public SharedPreferences preferences;

    /**
     * Taken from the alarmid extra; it also serves as the notification id, so it has to parse as
     * an int.
     */
    public String alarmId;
    public Timer snoozeTimer;
    public String stopButtonMode;

    /**
     * Static and given the activity so the dialog Runnables can call it; a non-numeric alarmId
     * makes Integer.parseInt throw NumberFormatException before the toast is shown or the screen
     * finishes.
     */
    public static void cancelSnooze(SnoozeCancelActivity activity) {
        Alarms.checkandsetNextAlert(activity, activity.alarmId);
        UiHelper.appendLogToFile(activity, "alarmID:" + activity.alarmId);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(Integer.parseInt(activity.alarmId));
        Toast toast = Toast.makeText(activity, activity.getString(R.string.snooze_cancel_message), Toast.LENGTH_LONG);
        ToastHelper.showToast(toast);
        toast.show();
        activity.finish();
    }

    @Override
    public final void attachBaseContext(final Context newBase) {
        super.attachBaseContext(UiHelper.wrapWithFontScale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        WindowBackgroundHelper.applyDefaultBackground(this);
        setContentView(R.layout.snooze_cancel_activity);

        ThemeColors colors = new ThemeColors(this);
        View contentView = findViewById(android.R.id.content);
        colors.applySurfaceBackground(contentView);
        UiHelper.applyWindowInsets(this, false);

        AppHeaderView header = (AppHeaderView) findViewById(R.id.snooze_cancel_header);
        header.setTitleText(R.string.snooze_cancel_header_title);
        header.setCloseButtonVisible(false);

        preferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        // getOnBackInvokedDispatcher exists only from API 33; below that, back presses keep the
        // default handling, which this class does not override.
        if (Build.VERSION.SDK_INT >= 33) {
            BackCallbacks.registerBackCallback(getOnBackInvokedDispatcher(),
                    new BackInvokeCallback() {
                        @Override
                        public void onBackInvoked() {
                            // Intentionally consume back during snooze
                        }
                    });
        }

        // getExtras returns null when the intent carries no extras, and the cast requires alarmid
        // to be stored as a String.
        Bundle bundle = getIntent().getExtras();
        alarmId = (String) bundle.get("alarmid");

        // The mode is stored per alarm and defaults to "0", which reaches the empty default branch
        // of the switch and shows no dialog.
        stopButtonMode = preferences.getString("keystopbutton" + alarmId, "0");

        // Time left is the stored end time minus now minus one second: with keyTime 10,000 ms
        // ahead, the task is scheduled 9,000 ms out. A missing key gives 0, the result is negative
        // and nothing is scheduled.
        long timeInSnooze = preferences.getLong("keyTime" + alarmId, 0) - System.currentTimeMillis() - 1000;
        TimerTask autoStop = new AlarmTestActivity$2(this, 7);
        snoozeTimer = new Timer();
        if (timeInSnooze > 0) {
            snoozeTimer.schedule(autoStop, timeInSnooze);
        }

        // Integer.parseInt throws for a non-numeric stored mode. Mode 1 shows a plain confirm or
        // decline dialog; 2 to 13 and 15 to 20 go to AlarmClearMethodPreviewDialog with the mode;
        // 0, 14 and any other value show nothing and leave the screen open.
        switch (Integer.parseInt(stopButtonMode)) {
            case 1:
                DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
                TextView message = UiHelper.createMessageView(this, theme);
                message.setText(getString(R.string.alarm_stop_message));
                DialogBuilder builder = new DialogBuilder(this, theme);
                builder.setTitle(getString(R.string.alarm_stop_title));
                builder.setBody(message);
                // Neither an outside touch nor back can dismiss this dialog, so the user has to
                // pick one of its two buttons.
                builder.disableCancelOnTouchOutside();
                builder.dialog.setCancelable(false);
                builder.addDismissingButton(getString(R.string.negative_button_message), new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
                builder.setDismissingPrimaryButton(getString(R.string.positive_button_message), new Runnable() {
                    @Override
                    public void run() {
                        cancelSnooze(SnoozeCancelActivity.this);
                    }
                });
                builder.show();
                return;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // Both mode ranges pass the same two actions; they differ only in the mode string
                // that showAction receives.
                Runnable positive2 = new Runnable() {
                    @Override
                    public void run() {
                        cancelSnooze(SnoozeCancelActivity.this);
                    }
                };
                Runnable neutral2 = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                String title2 = getString(R.string.alarm_stop_title);
                AlarmClearMethodPreviewDialog.showAction(this, stopButtonMode, title2, positive2, neutral2);
                return;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                Runnable positive3 = new Runnable() {
                    @Override
                    public void run() {
                        cancelSnooze(SnoozeCancelActivity.this);
                    }
                };
                Runnable neutral3 = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                String title3 = getString(R.string.alarm_stop_title);
                AlarmClearMethodPreviewDialog.showAction(this, stopButtonMode, title3, positive3, neutral3);
                return;
            default:
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // cancel stops the pending auto-stop task and purge drops it from the timer's queue; the
        // null check matters only if onCreate stopped before the timer was created.
        if (snoozeTimer != null) {
            snoozeTimer.cancel();
            snoozeTimer.purge();
        }
    }
}
