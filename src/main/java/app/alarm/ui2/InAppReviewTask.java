/*
 * Completes an in-app review request that was prepared earlier. It launches the review flow only
 * if this request's attempt number still matches the holder's count and the activity is in a
 * usable state. Any RuntimeException from the checks or the launch is handed to
 * BackupData.logUnavailable instead of propagating.
 */
package app.alarm.ui2;

import android.util.Log;

import jp.cytanex.SmartAlarm.SmartAlarmActivity;
import app.log.AppLog;
import review.PreparedReview;
import reviewflow.ReviewFlowLauncher;
import tasks.ReviewRequestListener;
import tasks.ReviewTask;

public final class InAppReviewTask implements ReviewRequestListener {
    public final BackupData manager;
    public final int attempt;
    public final SmartAlarmActivity activity;
    public final SmartAlarmCallback guard;
    public final ReviewFlowLauncher flow;

    public InAppReviewTask(BackupData manager, int attempt, SmartAlarmActivity activity, SmartAlarmCallback guard, ReviewFlowLauncher flow) {
        this.manager = manager;
        this.attempt = attempt;
        this.activity = activity;
        this.guard = guard;
        this.flow = flow;
    }

    @Override
    public final void onComplete(ReviewTask reviewTask) {
        BackupData manager = this.manager;
        int attempt = this.attempt;
        SmartAlarmActivity activity = this.activity;
        SmartAlarmCallback guard = this.guard;
        ReviewFlowLauncher flow = this.flow;
        try {
            // The launch requires a positive attempt, holder visibility, an activity that is
            // neither finishing nor destroyed and has window focus, and guard.isIdle(). The
            // completion listener is an AppLog bound to the activity.
            if (!reviewTask.isSuccessful()) {
                Log.w("InAppReview", "Review preparation unavailable");
            } else if (((ViewState) manager.holder).visible && attempt > 0 && attempt == ((ViewState) manager.holder).count && !activity.isFinishing() && !activity.isDestroyed() && activity.hasWindowFocus() && guard.isIdle()) {
                // Only the still-current request launches the flow, and only on a focused, idle screen.
                flow.launchReviewFlow(activity, (PreparedReview) reviewTask.getResult()).addCompleteListener(activity, new AppLog());
            }
        } catch (RuntimeException e) {
            BackupData.logUnavailable(e);
        }
    }
}
