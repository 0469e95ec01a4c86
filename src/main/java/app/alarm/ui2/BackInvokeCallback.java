/*
 * What a screen runs when the system back gesture or button reaches it (API 33 and later).
 */
package app.alarm.ui2;

import android.window.OnBackInvokedCallback;

public interface BackInvokeCallback extends OnBackInvokedCallback {
}
