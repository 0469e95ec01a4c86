/*
 * Receives a playlist name from a callback and shows the loading state. It then hands the
 * activity, the playlist and the name to a task run on the activity's executor.
 */
package app.alarm.ui2;

import java.util.function.Consumer;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;

public final class PlaylistSaveConsumer implements Consumer {
    public final PlaylistEditorActivity activity;
    public final AlarmRecord2 playlist;

    public PlaylistSaveConsumer(final PlaylistEditorActivity activity, final AlarmRecord2 playlist) {
        this.activity = activity;
        this.playlist = playlist;
    }

    @Override
    public final void accept(final Object o) {
        final PlaylistEditorActivity activity = this.activity;
        final AlarmRecord2 playlist = this.playlist;
        // The raw Consumer takes Object, so a non-String argument throws ClassCastException here.
        final String name = (String) o;
        int flags = PlaylistEditorActivity.NO_FLAGS;
        activity.showLoading();
        activity.executor.execute(new androidx.emoji2.text.m_2(activity, playlist, name, 6));
    }
}
