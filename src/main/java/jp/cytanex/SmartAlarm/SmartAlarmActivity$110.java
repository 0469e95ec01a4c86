/*
 * Delayed hide for the action message view that does nothing once actionMessageGeneration has
 * moved past the id it captured, so a timer from an older message cannot hide a newer one.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class SmartAlarmActivity$110 implements Runnable {
    private final int expectedId;
    private final SmartAlarmActivity activity;

    public SmartAlarmActivity$110(SmartAlarmActivity smartAlarmActivity, int id) {
        this.expectedId = id;
        this.activity = smartAlarmActivity;
    }

    @Override
    public final void run() {
        if (this.expectedId != this.activity.actionMessageGeneration) {
            return;
        }
        this.activity.actionMessageView.setVisibility(View.GONE);
        // Alpha is reset so the next shown message starts fully opaque.
        this.activity.actionMessageView.setAlpha(1.0F);
    }
}
