/*
 * Delivers a background photo decoded by BackgroundImageLoader on the UI thread. Only the result
 * of the latest load is applied, and only while the screen is open: a photo becomes the preview's
 * background, a failed load falls back to the wallpaper and says so. A bitmap nobody takes is
 * recycled.
 */
package app.alarm.ui;

import android.graphics.Bitmap;

import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;

public final class BackgroundLoadResult implements Runnable {
    public final BackgroundImageLoader loader;
    public final int requestId;
    public final Bitmap bitmap;
    public final boolean success;

    public BackgroundLoadResult(BackgroundImageLoader loader, int requestId, Bitmap bitmap, boolean success) {
        this.loader = loader;
        this.requestId = requestId;
        this.bitmap = bitmap;
        this.success = success;
    }

    @Override
    public final void run() {
        AppearanceSettingsActivity activity = loader.activity;
        if (!activity.closed && requestId == activity.loadToken) {
            activity.showProgress(false);
            if (!success) {
                activity.resetBackground();
                activity.refreshPreview();
            } else {
                activity.settings.backgroundSource = "photo";
                activity.setBackgroundBitmap(bitmap);
                activity.refreshPreview();
            }
        } else if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
