/*
 * Watches global layout passes on an anchor view until its window insets stop reporting type 8 as
 * visible, then hands off to the activity's scrollRunnable. The activity's layoutListener field
 * doubles as the registration flag: this listener acts only while that field is non-null and
 * clears it when it finishes, so the runnable is posted once per registration.
 */
package app.alarm.ui2;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;

public final class MusicPickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LocalMusicPickerActivity activity;
    public final View anchorView;

    public MusicPickerLayoutListener(LocalMusicPickerActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public final void onGlobalLayout() {
        LocalMusicPickerActivity activity = this.activity;
        // A null layoutListener means the hand-off already happened, so callbacks that arrive
        // afterwards do nothing.
        if (activity.layoutListener != null) {
            Field field = g0.b0.a;
            int sdkInt = Build.VERSION.SDK_INT;
            View v = anchorView;
            g0.q0_2 windowInsetsCompat = null;
            // API 23 and later read the insets through one helper and older versions through
            // another; a null result counts as not visible in the check below.
            if (sdkInt >= 23) {
                windowInsetsCompat = g0.v_2.a(v);
            } else {
                windowInsetsCompat = g0.u.d(v);
            }
            // Once the insets no longer report type 8 as visible, stop listening and run the pending task
            if (windowInsetsCompat == null || !windowInsetsCompat.a.n(8)) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(activity.layoutListener);
                activity.layoutListener = null;
                // Posting defers the runnable until after the current layout pass instead of
                // running it inside the callback.
                v.post(activity.scrollRunnable);
            }
        }
    }
}
