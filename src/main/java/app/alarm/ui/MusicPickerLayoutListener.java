/*
 * Watches global layout of a view in LocalMusicPickerActivity. Once the insets check below fails,
 * it unregisters the activity's listener and posts the activity's layoutRunnable to run once on
 * the view. The activity's layoutListener field serves as the still-waiting flag: when it is null,
 * later callbacks do nothing.
 */
package app.alarm.ui;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

import g0.b0;
import g0.q0_2;
import g0.u;
import g0.v_2;
import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;

public final class MusicPickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LocalMusicPickerActivity activity;
    public final View view;

    public MusicPickerLayoutListener(LocalMusicPickerActivity localMusicPickerActivity, View view) {
        this.activity = localMusicPickerActivity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.activity.layoutListener != null) {
            Field field = b0.a;
            final q0_2 rootInsets;
            // Insets come from a different helper depending on the API level; a null result is
            // handled the same way as no IME.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rootInsets = v_2.a(this.view);
            } else {
                rootInsets = u.d(this.view);
            }
            // IME が表示されていなければリスナーを外して処理を post する
            if (rootInsets == null || !rootInsets.a.n(8)) {
                // The listener is removed by the reference stored in the activity, and then that
                // field is cleared, so the runnable is posted at most once per registration.
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(activity.layoutListener);
                this.activity.layoutListener = null;
                this.view.post(activity.scrollRunnable);
                return;
            }
        }
    }
}
