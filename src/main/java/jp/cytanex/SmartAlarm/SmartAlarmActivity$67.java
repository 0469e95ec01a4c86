/*
 * Click listener that keeps a list position given at creation and, on click, passes it with the
 * activity to SmartAlarmActivity._access$11400.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class SmartAlarmActivity$67 implements View.OnClickListener {
    /**
     * Fixed when the listener is built; it is not looked up again at click time.
     */
    public final int val$position;
    public final SmartAlarmActivity this$0;

    public SmartAlarmActivity$67(final SmartAlarmActivity this$0, final int val$position) {
        this.val$position = val$position;
        this.this$0 = this$0;
    }

    @Override
    public final void onClick(final View view) {
        SmartAlarmActivity._access$11400(this.this$0, this.val$position);
    }
}
