/*
 * Registers a back-gesture callback on the given window dispatcher. Both helpers pass priority 0,
 * the platform's default priority, so they currently register the callback in exactly the same
 * way.
 */
package app.alarm.ui2;

import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbacks {
    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackInvokeCallback backInvokeCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(
                0,backInvokeCallback);
    }

    public static void registerSystemBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackInvokeCallback backInvokeCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(
                0,backInvokeCallback);
    }
}
