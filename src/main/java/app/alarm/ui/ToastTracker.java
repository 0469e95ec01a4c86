/*
 * Keeps at most one toast showing: tracking a new toast cancels the previous one, which is held
 * weakly so it can still be collected.
 */
package app.alarm.ui;

import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * 最後に表示したトーストの追跡とキャンセル。
 */
public abstract class ToastTracker {
    public static WeakReference lastToast = new WeakReference(null);

    public static void cancelLastToast() {
        Toast toast = (Toast) lastToast.get();
        if (toast != null) {
            toast.cancel();
        }

        lastToast.clear();
    }

    public static void track(Toast toast) {
        cancelLastToast();
        lastToast = new WeakReference(toast);
    }
}
