/*
 * Runnable that stops the alarm in one of three ways, chosen by the kind fixed at construction.
 * Kind 0 uses the slide path and kind 1 the confirm path. Any other value stops the alarm and
 * records "USER" as the history cause.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.AlarmActivity;

/**
 * Runs alarm screen actions.
 */
public final class AlarmActionRunnable implements Runnable {
    public final int kind;
    public final AlarmActivity activity;

    public AlarmActionRunnable(AlarmActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AlarmActivity.stopBySlide(activity);
                break;
            case 1:
                AlarmActivity.stopByConfirm(activity);
                break;
            default:
                int[] ints = AlarmActivity.snoozeIntervalOptions;
                activity.stopAlarmWithHistoryCause("USER");
                break;
        }
    }
}
