/*
 * Stand-in for Play's ReviewManager (under the name the shrinker gave it, as
 * app.alarm.ui.ReviewRequestCallback calls it), because Google Play's in-app review library
 * (com.google.android.play:review) is not served from the registries this build reaches. No review
 * service is reached here: e, the launch, completes at once without showing anything.
 */
package w1;

import android.app.Activity;
import android.content.Context;

import f3.a_2;
import h2.h_2;

public final class u {
    public final Context context;

    public u(Context context) {
        this.context = context;
    }

    /** Launches the review flow: completes at once, showing nothing. */
    public final h_2 e(Activity activity, a_2 reviewInfo) {
        return h_2.forResult(null);
    }
}
