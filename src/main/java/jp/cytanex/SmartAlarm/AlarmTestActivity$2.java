package jp.cytanex.SmartAlarm;

import java.util.TimerTask;

/**
 * Timer task of the ringing and snoozing screens. Action 4 ends an AlarmTestActivity shortly
 * before the next alarm rings (AlarmTestActivity.stopForNextAlarm). Action 7 closes a
 * SnoozeCancelActivity when the snooze runs out and the alarm rings again.
 */
final class AlarmTestActivity$2 extends TimerTask {
    public final Object target;
    public final int action;

    public AlarmTestActivity$2(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 4:
                ((AlarmTestActivity) target).stopForNextAlarm();
                return;
            default: {
                final SnoozeCancelActivity activity = (SnoozeCancelActivity) target;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
                return;
            }
        }
    }
}
