/*
 * Runs one of two deferred jobs, picked by the constructor that built it. The image constructor
 * sets mode 0, which applies a loaded background bitmap to the appearance screen or recycles the
 * bitmap when the result is stale. The other constructor sets mode 1, which asks a processor to
 * stop a piece of work and logs whether it stopped. The shared fields hold different types per
 * mode, so run casts them according to mode.
 */
package app.alarm.ui2;

import android.graphics.Bitmap;

import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;

public final class MultiModeRunnable implements Runnable {


    public final Object primary;

    public final Object secondary;

    /**
     * The load token in mode 0, or the stop reason in mode 1.
     */
    public final int code;
    /**
     * In mode 0, whether the load succeeded; in mode 1, which stop path is taken.
     */
    public final boolean flag;
    public final int mode;

    public MultiModeRunnable(ImageLoadTask imageLoadTask, int token, Bitmap bitmap, boolean loaded) {
        this.mode = 0;
        this.code = token;
        this.primary = bitmap;
        this.flag = loaded;
        this.secondary = imageLoadTask;
    }

    public MultiModeRunnable(o1.e processor, o1.k_2 token, boolean flag, int reason) {
        this.mode = 1;
        this.primary = processor;
        this.secondary = token;
        this.flag = flag;
        this.code = reason;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object obj = this.primary;
        int code = this.code;
        switch (mode) {
            case 0: {
                Bitmap bitmap = (Bitmap) obj;
                AppearanceSettingsActivity appearanceSettingsActivity = ((ImageLoadTask) this.secondary).activity;
                // Only apply the result of the latest load while the screen is open
                if (!appearanceSettingsActivity.closed && code == appearanceSettingsActivity.loadToken) {
                    appearanceSettingsActivity.showProgress(false);
                    // A failed load resets the background. A successful one switches the source to
                    // photo before showing the bitmap.
                    if (!this.flag) {
                        appearanceSettingsActivity.resetBackground();
                        appearanceSettingsActivity.refreshPreview();
                    } else {
                        appearanceSettingsActivity.settings.backgroundSource = "photo";
                        appearanceSettingsActivity.setBackgroundBitmap(bitmap);
                        appearanceSettingsActivity.refreshPreview();
                    }
                } else if (bitmap != null) {
                    // A result that will not be shown is recycled at once to free its pixel
                    // memory.
                    bitmap.recycle();
                }
                return;
            }
            default: {
                boolean flag = this.flag;
                o1.e processor = (o1.e) this.primary;
                o1.k_2 token = (o1.k_2) this.secondary;
                boolean stopped;
                // With flag set, b is called on the id while holding the lock k, and its result
                // goes to the static e together with the reason. Otherwise, i gets the token and
                // the reason.
                if (flag) {
                    int reason = this.code;
                    String id = token.a.a;
                    o1.d0_2 wrapper;
                    synchronized (processor.k) {
                        wrapper = processor.b(id);
                    }
                    stopped = o1.e.e(id, wrapper, reason);
                } else {
                    stopped = processor.i(token, this.code);
                }
                // The outcome of either path is logged with the work id.
                androidx.work.Logger.get().debug(androidx.work.Logger.tagWithPrefix("StopWorkRunnable"), "StopWorkRunnable for " + ((o1.k_2) this.secondary).a.a + "; Processor.stopWork = " + stopped);
                return;
            }
        }
    }

}
