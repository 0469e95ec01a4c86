/*
 * Listener of the stop and snooze buttons, through the screen's button steps (hints, long-press modes) on the alarm screen (AlarmTestActivity and its
 * subclass AlarmActivity): a click on the stop button runs AlarmActionRunnable kind 4, any other
 * click kind 7 (snooze), each acting on this listener's activity.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

public final class StepsControlListener implements View.OnClickListener {
    public final AlarmTestActivity activity;
    /** True for the stop button, false for the snooze button. */
    public final boolean stop;

    public StepsControlListener(AlarmTestActivity activity, boolean stop) {
        this.activity = activity;
        this.stop = stop;
    }

    @Override
    public final void onClick(View view) {
        new AlarmActionRunnable(stop ? 4 : 7, this).run();
    }
}
