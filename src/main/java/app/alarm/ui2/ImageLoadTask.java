/*
 * Background job that copies a picked image into the activity's wallpaper store, removes the
 * source, decodes a resized bitmap and reports the outcome on the UI thread. The source is the
 * local file when file is non-null, and otherwise the content URI. An IOException or
 * SecurityException while reading, a missing source or a null decode all give ok false. The
 * bitmap, the ok flag and requestCode go to MultiModeRunnable.
 */
package app.alarm.ui2;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;

public final class ImageLoadTask implements Runnable {
    public final File file;
    public final Uri uri;
    public final int width;
    public final int height;
    public final int requestCode;
    public final AppearanceSettingsActivity activity;

    public ImageLoadTask(AppearanceSettingsActivity activity, File file, Uri uri, int width, int height, int requestCode) {
        this.file = file;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean hasOriginal;
        File tempFile = this.file;
        Uri picUri = this.uri;
        boolean ok = false;
        // The file takes priority: when it is set, the URI is neither read nor deleted.
        if (tempFile != null) {
            if (tempFile.isFile()) {
                try {
                    try (InputStream input = new FileInputStream(tempFile)) {
                        // try-with-resources closes the stream even when storePending throws.
                        hasOriginal = this.activity.wallpaperFiles.storePending(input);
                    }
                } catch (IOException | SecurityException e) {
                    hasOriginal = false;
                }
            } else {
                hasOriginal = false;
            }
        } else {
            androidx.emoji2.text.BackgroundPhotoStore mgr = this.activity.wallpaperFiles;
            if (picUri != null) {
                try {
                    // openInputStream may return null, which counts as no stored original rather
                    // than an error.
                    InputStream input = mgr.context.getContentResolver().openInputStream(picUri);
                    if (input != null) {
                        try {
                            hasOriginal = mgr.storePending(input);
                        } catch (Throwable th) {
                            try {
                                input.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        input.close();
                    } else {
                        if (input != null) {
                            input.close();
                        }
                        hasOriginal = false;
                    }
                } catch (IOException | SecurityException e) {
                    hasOriginal = false;
                }
            } else {
                hasOriginal = false;
            }
        }
        // The source is removed whether or not the copy succeeded; the file delete result is not
        // checked.
        if (tempFile != null) {
            tempFile.delete();
        } else if (picUri != null) {
            int i = AppearanceSettingsActivity.DEFAULT_VALUE;
            ContentResolver cr = this.activity.getContentResolver();
            try {
                // Failures to delete through the resolver are swallowed, so they never stop the
                // result from being delivered.
                cr.delete(picUri, null, null);
            } catch (IllegalArgumentException | SecurityException e) {
            }
        }
        Bitmap resized = null;
        // Decoding runs only when an original was stored; otherwise resized stays null.
        if (hasOriginal) {
            resized = this.activity.wallpaperFiles.decode(this.width, this.height, true);
        }
        if (hasOriginal && resized != null) {
            ok = true;
        }
        // ok is true only when storing and decoding both succeeded; the result is posted to the
        // activity's UI thread.
        this.activity.runOnUiThread(new MultiModeRunnable(this, this.requestCode, resized, ok));
    }
}
