/*
 * The buttons of the playlist editor, by the case fixed at construction. 0 (the create bar) asks
 * for a name and creates a playlist with it. 1 (add songs) offers the ways songs can be picked
 * and opens the song picker for the chosen one. 2 (the header's back or close button) and 3
 * (cancel) leave the playlist being edited, asking first when there are unsaved changes. 4 (save)
 * writes the playlist's songs.
 */
package app.alarm.ui2;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;
import ui.UiHelper;

public final class HeaderClickListener implements View.OnClickListener {
    public final PlaylistEditorActivity activity;
    public final int mode;

    public HeaderClickListener(PlaylistEditorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        PlaylistEditorActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.showNameDialog("", new ActivityResultConsumer(activity, 1));
                return;
            case 1: {
                DialogTheme theme = activity.createThemedContext();
                DialogBuilder dialog = new DialogBuilder(activity, theme);
                LinearLayout rows = new LinearLayout(activity);
                rows.setOrientation(LinearLayout.VERTICAL);
                rows.setPadding(UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 4),
                        UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 8));
                // The song picker takes these four ways of finding songs.
                MusicSource[] sources = {MusicSource.ALL_SONGS, MusicSource.SONG_FROM_ALBUM,
                        MusicSource.SONG_FROM_ARTIST, MusicSource.SONG_FROM_FOLDER};
                for (MusicSource source : sources) {
                    activity.addMenuRow(rows, dialog, theme, source.labelResId, source);
                }
                dialog.setTitle(activity.getString(R.string.playlist_editor_add_songs));
                dialog.setBody(rows);
                dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                dialog.maxWidthDp = 380;
                dialog.horizontalMarginDp = 38;
                dialog.show();
                return;
            }
            case 2:
            case 3:
                activity.handleBack();
                return;
            case 4: {
                long[] ids = activity.memberList.getItemIds();
                ArrayList<Long> songs = new ArrayList<>();
                for (long id : ids) {
                    songs.add(id); // savePlaylist takes the songs' audio ids
                }
                activity.showLoading();
                // The first attempt may ask for write access; a retry after that does not.
                activity.executor.execute(new MainThreadTask(activity, songs, true, 2));
                return;
            }
        }
    }
}
