/*
 * Builds an alarm history attachment and hands the outcome back to the main thread. run() asks
 * AlarmUtil.create for a file Uri; any exception leaves the Uri null after a warning log. Either
 * way an AttachmentUpdateTask is posted to the main looper, so the result step always runs, even
 * when nothing was created.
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

public final class AlarmHistoryAttachmentTask implements Runnable {
    public final Context context;
    public final WeakReference activityRef;
    public final File outputFile;
    public final Uri uri;
    public AlarmHistoryAttachmentTask(Context context, WeakReference activityRef, File outputFile, Uri uri) {
        this.context = context;
        this.activityRef = activityRef;
        this.outputFile = outputFile;
        this.uri = uri;
    }

    @Override
    public final void run() {
        Uri fileUri = null;
        Context context = this.context;
        WeakReference activityRef = this.activityRef;
        String TAG = "SettingsReport";
        try {
            fileUri = AlarmSupport.create(context);
        } catch (Exception ignored) {
            Log.w(TAG, "Alarm history attachment unavailable");
        }
        // The code 3 and the possibly null Uri travel together with the activity reference, the
        // output file and the target Uri.
        new Handler(Looper.getMainLooper()).post(
                new AttachmentUpdateTask(activityRef, fileUri, outputFile, uri, 3)
        );
    }
}
