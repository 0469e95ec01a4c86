/*
 * Handles the result of a review-info request and starts the review only when every guard passes.
 * It needs a true d() result, an enabled ReviewSession held by the BackupData helper, and a positive
 * request id that still equals that state's current id. The activity must also be alive and
 * focused, and the SmartAlarmCallback must allow it.
 */
package app.alarm.ui;
import app.alarm.ui2.ReviewSession;
import app.alarm.ui2.SmartAlarmCallback;

import android.util.Log;

import jp.cytanex.SmartAlarm.SmartAlarmActivity;

import app.alarm.ui2.BackupData;

/**
 * レビュー情報取得の完了コールバック。
 * アクティビティの状態を確認してからレビューフローを起動する。
 */
public final class ReviewRequestCallback implements h2.b_2 {
    public final BackupData helper;
    public final int requestId;
    public final SmartAlarmActivity activity;
    public final SmartAlarmCallback eligibility;
    public final w1.u launcher;

    public ReviewRequestCallback(BackupData backupData, int requestId, SmartAlarmActivity smartAlarmActivity, SmartAlarmCallback reviewGate, w1.u launcher) {
        this.helper = backupData;
        this.requestId = requestId;
        this.activity = smartAlarmActivity;
        this.eligibility = reviewGate;
        this.launcher = launcher;
    }

    @Override
    public final void a(h2.h_2 reviewRequest) {
        SmartAlarmActivity activity = this.activity;
        SmartAlarmCallback reviewGate = this.eligibility;
        w1.u launcher = this.launcher;
        BackupData backupData = this.helper;
        try {
            if (reviewRequest.d()) {
                ReviewSession eventChecker = (ReviewSession) backupData.holder;
                if (eventChecker.enabled) {
                    int i = this.requestId;
                    if (i > 0) {
                        try {
                            // A result whose id differs from currentRequestId is dropped without
                            // any log, as are results for a finishing, destroyed or unfocused
                            // activity.
                            if (i == eventChecker.currentRequestId
                                    && !activity.isFinishing()
                                    && !activity.isDestroyed()
                                    && activity.hasWindowFocus()
                                    && reviewGate.isIdle()) {
                                f3.a_2 reviewInfo = (f3.a_2) reviewRequest.c();
                                launcher.e(activity, reviewInfo).a(activity, new a1.v_2());
                            }
                            return;
                        } catch (RuntimeException e) {
                            BackupData.logUnavailable(e);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            // Only a false d() result is logged; a disabled state or a nonpositive id returns
            // quietly.
            Log.w("InAppReview", "Review preparation unavailable");
        } catch (RuntimeException e) {
            BackupData.logUnavailable(e);
        }
    }
}
