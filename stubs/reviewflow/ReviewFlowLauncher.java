/*
 * Stand-in for Play's ReviewManager (under the name the shrinker gave it), because Google Play's
 * in-app review library (com.google.android.play:review) is not served from the registries this
 * build reaches. No review service is reached here: a request for a review completes without one
 * (the task fails, so the callers log that the review is unavailable), and a launch completes at
 * once without showing anything.
 */
package reviewflow;

import android.app.Activity;
import android.content.Context;

import review.PreparedReview;
import tasks.ReviewTask;

public final class ReviewFlowLauncher {
    public final Context context;

    public ReviewFlowLauncher(Context context) {
        this.context = context;
    }

    public static ReviewFlowLauncher create(Context context) {
        return new ReviewFlowLauncher(context.getApplicationContext());
    }

    /** Asks for a review to show: no review service is reached, so the task fails at once. */
    public ReviewTask requestReviewFlow() {
        return ReviewTask.forException(new IllegalStateException("No review service"));
    }

    public ReviewTask launchReviewFlow(Activity activity, PreparedReview review) {
        return ReviewTask.forResult(null);
    }
}
