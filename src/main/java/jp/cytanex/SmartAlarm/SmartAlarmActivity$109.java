/*
 * One-shot pre-draw listener for the activity's action message view: it unregisters itself, then,
 * if actionMessageGeneration still equals the id it was made for and the view is visible, calls
 * SmartAlarmActivity._access$14800 and restores full opacity.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.view.ViewTreeObserver;

final class SmartAlarmActivity$109 implements ViewTreeObserver.OnPreDrawListener {
    private final int expectedId;
    private final SmartAlarmActivity activity;

    public SmartAlarmActivity$109(SmartAlarmActivity smartAlarmActivity, int id) {
        this.expectedId = id;
        this.activity = smartAlarmActivity;
    }

    @Override
    public final boolean onPreDraw() {
        ViewTreeObserver vto = this.activity.actionMessageView.getViewTreeObserver();
        // Removing a listener from a ViewTreeObserver that is no longer alive throws
        // IllegalStateException, hence the check.
        if (vto.isAlive()) {
            vto.removeOnPreDrawListener(this);
        }
        if (this.expectedId == this.activity.actionMessageGeneration && this.activity.actionMessageView.getVisibility() == View.VISIBLE) {
            SmartAlarmActivity._access$14800(this.activity);
            this.activity.actionMessageView.setAlpha(1.0F);
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
