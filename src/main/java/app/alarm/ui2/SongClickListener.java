/*
 * Handles a click on a playlist member row: mode 0 previews the song through the editor activity's
 * task runner, and any other mode removes it from the member list. Both paths reach the editor
 * through adapter.listener.activity.
 */
package app.alarm.ui2;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;

public final class SongClickListener implements View.OnClickListener {
    public final int mode;
    public final PlaylistMemberAdapter adapter;
    public final PlaylistMember song;

    public SongClickListener(PlaylistMemberAdapter adapter, PlaylistMember song, int mode) { this.mode = mode; this.adapter = adapter; this.song = song; }

    @Override
    public final void onClick(android.view.View v) {
        // Only mode 0 previews; every other mode removes the song.
        switch (this.mode) {
            case 0:
            {
                // Preview the song.
                adapter.listener.activity.taskRunner.play(
                        String.valueOf(song.id),
                        ContentUris.withAppendedId(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                song.id));
                break;
            }
            default:
            {
                final PlaylistEditorActivity act = adapter.listener.activity;
                // if removing the
                // currently-previewing song, cancel preview.
                if (TextUtils.equals(
                        (String) act.taskRunner.currentId,
                        String.valueOf(song.id))) {
                    // The preview stops only when the runner's current id string equals this
                    // song's id as a string.
                    act.taskRunner.stop(true);
                }
                PlaylistMemberAdapter members = act.memberList;
                // remove drops a matching element if present and leaves the list unchanged
                // otherwise.
                members.items.remove(song);
                members.notifyDataSetChanged();
                // The flag is set on every removal, even if the song was not in the list.
                act.hasUnsavedChanges = true;
                act.updateSubtitle();
                // The second argument is true while members remain, so emptying the list passes
                // false alongside the no-members string.
                act.showContent(R.string.playlist_editor_no_members, act.memberList.items.size() > 0);
                break;
            }
        }
    }
}
