/*
 * Decodes the background photo for AppearanceSettingsActivity's preview off the UI thread: the
 * pending photo when one was chosen, otherwise the photo in use, scaled for the given width and
 * height. The bitmap, or null when there is no photo to decode, goes back to the UI thread as
 * TaskRunnable kind 1 with the load's token, which drops it if a newer load has started.
 */
package app.alarm.ui;

import android.graphics.Bitmap;

import app.repeat.TaskRunnable;
import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;

public final class AppearanceSettingsHolder implements Runnable {
    public final AppearanceSettingsActivity activity;
    public final int width;
    public final int height;
    public final int token;

    public AppearanceSettingsHolder(AppearanceSettingsActivity activity, int width, int height, int token) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.token = token;
    }

    @Override
    public final void run() {
        Bitmap bitmap = activity.wallpaperFiles.decode(width, height, true);
        activity.runOnUiThread(new TaskRunnable(this, token, bitmap));
    }
}
