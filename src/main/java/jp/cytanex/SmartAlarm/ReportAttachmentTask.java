/*
 * Creates the alarm history attachment and posts an AttachmentUpdateTask to the main looper with
 * the result, the given file and uri, and the code 3.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

import tasks.AttachmentUpdateTask;

public final class ReportAttachmentTask implements Runnable {
	private final Context context;
	private final WeakReference activityRef;
	private final File file;
	private final Uri uri;

	public ReportAttachmentTask(Context context, WeakReference activityRef, File file, Uri uri) {
		this.context = context;
		this.activityRef = activityRef;
		this.file = file;
		this.uri = uri;
	}

	@Override
	public void run() {
		Uri openedUri = null;
		try {
			openedUri = AlarmSupport.create(context);
		} catch (Exception exception) {
			Log.w("SettingsReport", "Alarm history attachment unavailable");
		}
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new AttachmentUpdateTask(activityRef, openedUri, file, uri, 3));
	}
}
