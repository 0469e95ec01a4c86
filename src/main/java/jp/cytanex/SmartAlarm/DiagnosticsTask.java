/*
 * Collects alarm diagnostics and hands the results to a HistoryViewUpdater posted to the main
 * looper, where the UI work is done. Both lookups are best effort: a RuntimeException (or an
 * IOException for the uri) leaves that value null and the updater is still posted. The UI objects
 * are held only through weak references and are passed to the updater unchanged, together with the
 * uris and the flag.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;

import app.alarm.ui2.HistoryViewUpdater;

public final class DiagnosticsTask implements Runnable {
	private final Context context;
	private final WeakReference activityRef;
	private final WeakReference dialogRef;
	private final Uri[] uris;
	private final WeakReference viewRef;
	private final WeakReference fragmentRef;
	private final WeakReference listRef;
	private final Boolean flag;

	public DiagnosticsTask(Context context, WeakReference activityRef, WeakReference dialogRef, Uri[] uris, WeakReference viewRef, WeakReference fragmentRef, WeakReference listRef, Boolean flag) {
		this.context = context;
		this.activityRef = activityRef;
		this.dialogRef = dialogRef;
		this.uris = uris;
		this.viewRef = viewRef;
		this.fragmentRef = fragmentRef;
		this.listRef = listRef;
		this.flag = flag;
	}

	@Override
	public void run() {
		// Stays null when the check throws, so the updater receives null rather than false.
		Boolean diagnosticsEnabled = null;
		try {
			diagnosticsEnabled = AlarmSupport.isEnabled(context);
		} catch (RuntimeException ignored) {
		}

		Uri diagnosticsUri = null;
		try {
			diagnosticsUri = AlarmSupport.createUpdateDiagnostics(context);
		} catch (IOException | RuntimeException exception) {
			// Only a warning is logged; the uri stays null and the task goes on.
			Log.w("SettingsReport", "Alarm update diagnostics unavailable");
		}
		// Posting through a main-looper Handler makes the updater run on the UI thread, whatever
		// thread runs this task.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new HistoryViewUpdater(activityRef, dialogRef, uris, diagnosticsUri, viewRef, fragmentRef, listRef, diagnosticsEnabled, flag));
	}
}
