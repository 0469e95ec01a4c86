/*
 * Runs one of three actions chosen by kind on a target object. Kind 0 loads playlists from the
 * editor's song cache and hands the list or the caught exception to the UI thread. Kind 1 scrolls
 * a ScrollView to the stored vertical offset. Any other kind passes the stored argument to an
 * IntCallback target.
 */
package app.alarm.ui2;

import android.widget.ScrollView;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.SettingsActivity;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int argument;

    /**
     * Arguments arrive as target, argument, kind; kind picks the branch in run and decides which
     * type target must have or the cast there fails.
     */
    public ActionRunnable(Object object, int n, int n2) {
        this.kind = n2;
        this.target = object;
        this.argument = n;
    }

    @Override
    public final void run() {
        int n = this.kind;
        int n2 = this.argument;
        Object object = this.target;
        switch (n) {
            case 0: {
                PlaylistEditorActivity playlistEditorActivity = (PlaylistEditorActivity)object;
                int l = PlaylistEditorActivity.NO_FLAGS;
                ArrayList arrayList = null;
                // On failure the list stays null and the exception is carried forward; on success
                // the exception slot is null, so exactly one of the two reaches BackgroundLoadTask
                // set.
                try {
                    arrayList = playlistEditorActivity.songCache.getPlaylists();
                    object = null;
                }
                catch (Exception exception) {
                    object = exception;
                }
                playlistEditorActivity.runOnUiThread(new BackgroundLoadTask(playlistEditorActivity, this.argument, (Exception)object, arrayList, 1));
                return;
            }
            case 1: {
                ScrollView scrollView = (ScrollView)object;
                String[] keys = SettingsActivity.initialSetupKeys;
                scrollView.scrollTo(0, n2);
                return;
            }
        }
        ((IntCallback)object).onValue(n2);
    }
}
