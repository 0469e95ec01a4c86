/*
 * Listener of the stop and snooze buttons on the alarm screen (AlarmTestActivity and its
 * subclass AlarmActivity): a click on the stop button runs AlarmActionRunnable kind 2, any other
 * click kind 5 (snooze), each acting on this listener's activity.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

public final class AlarmControlListener implements View.OnClickListener {
    public final AlarmTestActivity activity;
    /** True for the stop button, false for the snooze button. */
    public final boolean stop;

    public AlarmControlListener(AlarmTestActivity activity, boolean stop) {
        this.activity = activity;
        this.stop = stop;
    }

    @Override
    public final void onClick(View view) {
        new AlarmActionRunnable(stop ? 2 : 5, this).run();
    }
}
