/*
 * Collects two pieces of alarm diagnostics and delivers them to the main thread. run() reads
 * AlarmUtil.isEnabled and creates a diagnostics snapshot Uri, each in its own try, so one failure
 * does not stop the other. A DiagnosticsReportRunnable is then posted to the main looper with the
 * weak references, the Uri array, both results and the enabled value given to the constructor.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;

import app.alarm.ui.DiagnosticsReportRunnable;

public final class DiagnosticsReportTask implements Runnable {
  public final Context context;
  public final WeakReference activityRef, hostRef;
  public final WeakReference diagnosticsRef;
  public final Uri[] uris;
  public final WeakReference targetRef;
  public final WeakReference viewRef;
  public final Boolean enabled;
  public DiagnosticsReportTask(Context context, WeakReference activityRef, WeakReference diagnosticsRef, Uri[] uris, WeakReference targetRef, WeakReference hostRef, WeakReference viewRef, Boolean enabled) {
    this.context = context;
    this.activityRef = activityRef;
    this.diagnosticsRef = diagnosticsRef;
    this.uris = uris;
    this.targetRef = targetRef;
    this.hostRef = hostRef;
    this.viewRef = viewRef;
    this.enabled = enabled;
  }

  @Override
  public final void run() {
    // This local shadows the field. Null here means the read threw, while this.enabled is passed
    // separately as the caller's value.
    Boolean enabled = null;
    Uri snapshot = null;
    Context context = this.context;
    WeakReference diagnosticsRef = this.diagnosticsRef;
    WeakReference targetRef = this.targetRef;
    try {
        enabled = AlarmSupport.isEnabled(context);
    } catch (RuntimeException ignored) {
    }
    try {
        snapshot = AlarmSupport.createUpdateDiagnostics(context);
    } catch (IOException | RuntimeException ignored) {
        Log.w("SettingsReport", "Alarm update diagnostics unavailable");
    }
    new Handler(Looper.getMainLooper()).post(
            new DiagnosticsReportRunnable(activityRef, diagnosticsRef, uris, snapshot, targetRef, hostRef, viewRef, enabled, this.enabled)
    );
  }
}
