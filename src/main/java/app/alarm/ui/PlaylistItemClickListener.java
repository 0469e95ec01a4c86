package app.alarm.ui;

import android.view.View;

import app.alarm.ui2.AlarmRecord2;
import app.alarm.ui2.PlaylistMenuClickListener;

/**
 * Click on a playlist card of PlaylistAdapter: mode 0 (the menu button) opens the edit, rename and
 * delete menu for the playlist, any other mode (the row) loads the playlist into the editor. Both
 * are the editor's own playlist actions, run through PlaylistMenuClickListener on the editor's
 * playlist list.
 */
public final class PlaylistItemClickListener implements View.OnClickListener {
    public final PlaylistAdapter adapter;
    public final AlarmRecord2 item;
    public final int mode;

    public PlaylistItemClickListener(PlaylistAdapter adapter, AlarmRecord2 item, int mode) {
        this.adapter = adapter;
        this.item = item;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        new PlaylistMenuClickListener(adapter.host.memberAdapter, item, mode == 0 ? 0 : 1).onClick(view);
    }
}
