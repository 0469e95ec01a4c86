/*
 * Runs one deferred action chosen by kind and casts the untyped target and payload to what that
 * kind needs. Kind 0 applies a snooze on AlarmActivity; kind 1 resolves song ids through
 * PlaylistEditorActivity's cache and hands the outcome to the UI thread; kind 2 passes a list
 * result to SmartAlarmActivity; any other kind hands index and payload to the target's field b.
 */
package app.alarm.ui2;

import java.util.ArrayList;
import java.util.List;

import jp.cytanex.SmartAlarm.AlarmActivity;
import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;
    public final Object payload;

    /**
     * The caller must pair kind with a matching target and payload type, or run throws
     * ClassCastException.
     */
    public DispatchRunnable(int index, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    /**
     * Always builds kind 1, with the ids as payload and target as the index handed back with the
     * result.
     */
    public DispatchRunnable(PlaylistEditorActivity activity, long[] ids, int target) {
        this.kind = 1;
        this.target = activity;
        this.payload = ids;
        this.index = target;
    }

    @Override
    public final void run() {
        int offset = index;
        Object data = payload;
        Object host = target;
        switch (kind) {
            case 0 -> AlarmActivity.applySnooze((AlarmActivity) host, offset, (String) data);
            case 1 -> {
                PlaylistEditorActivity activity = (PlaylistEditorActivity) host;
                long[] ids = (long[]) data;
                int i = PlaylistEditorActivity.NO_FLAGS;
                ArrayList songs = null;
                Exception error = null;
                try {
                    BackupData cache = activity.songCache;
                    // Boxes the ids in their original order; an empty array gives an empty list.
                    ArrayList<Long> list = new ArrayList<>();
                    for (long id : ids) {
                        list.add(Long.valueOf(id));
                    }
                    songs = cache.resolveSongs(list);
                } catch (Exception e) {
                    error = e;
                }
                // The result or the error is handed back on the UI thread
                activity.runOnUiThread(new BackgroundLoadTask(activity, offset, error, songs, 0));
            }
            case 2 -> SmartAlarmActivity.onListResult((SmartAlarmActivity) host, offset, (List) data);
            default -> ((x0.a_2) host).b.d(offset, data);
        }
    }
}
