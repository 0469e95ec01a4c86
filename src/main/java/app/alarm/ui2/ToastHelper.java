/*
 * Tracks at most one toast through a weak reference, so recording a new toast cancels the previous
 * one; showToast only records the toast and never displays it.
 */
package app.alarm.ui2;

import android.widget.Toast;

import java.lang.ref.WeakReference;

public abstract class ToastHelper {
   public static WeakReference<Toast> currentToast = new WeakReference<>(null);

   public static void cancelCurrentToast() {
      Toast toast = (Toast)currentToast.get();
      if(toast != null) {
         toast.cancel();
      }

      currentToast.clear();
   }

   public static void showToast(Toast toast) {
      cancelCurrentToast();
      currentToast = new WeakReference<>(toast);
   }
}
