/*
 * Loads an alarm's own background photo for the alarm screen on the "AlarmBackground" thread:
 * decodes the file for the screen's width and height, then, back on the UI thread, draws it
 * center-cropped under the helper's tint as the window background. Until then, and when the photo
 * cannot be decoded, the window keeps the plain tint it was given before the load started.
 */
package app.alarm.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;

import jp.cytanex.SmartAlarm.WindowBackgroundHelper;

public final class BackgroundImageLoader2 implements Runnable {
    public final File imageFile;
    public final int width;
    public final int height;
    public final WindowBackgroundHelper helper;
    public final Activity activity;

    public BackgroundImageLoader2(File imageFile, int width, int height, WindowBackgroundHelper helper, Activity activity) {
        this.imageFile = imageFile;
        this.width = width;
        this.height = height;
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Bitmap image = androidx.emoji2.text.BackgroundPhotoStore.decode(imageFile, Math.max(1, width), Math.max(1, height));
        if (image == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) {
                image.recycle();
                return;
            }
            activity.getWindow().setBackgroundDrawable(helper.createBackgroundDrawable(image));
        });
    }
}
