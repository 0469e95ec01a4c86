/*
 * Waits for the media scanner to finish scanning a written playlist file: counts the latch down
 * when the scan completes, whatever its result.
 */
package app.alarm.ui2;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;

public final class PlaylistScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final CountDownLatch latch;

    public PlaylistScanListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        latch.countDown();
    }
}
