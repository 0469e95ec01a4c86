/*
 * Each member row gets listeners fixed to its adapter, member and action. At click time the editor
 * activity is reached through the adapter, and the two actions change its task runner and screen
 * state.
 */
package app.alarm.ui;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import app.alarm.ui2.PlaylistMember;
import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;

/**
 * Buttons of a member row in PlaylistMemberAdapter: action 0 previews the song, action 1 removes
 * it from the adapter's members (stopping the preview first when it is the song playing).
 */
public final class PlaylistRowClickListener implements View.OnClickListener {
    public final PlaylistMemberAdapter adapter;
    public final PlaylistMember member;
    public final int action;

    public PlaylistRowClickListener(PlaylistMemberAdapter adapter, PlaylistMember member, int action) {
        this.adapter = adapter;
        this.member = member;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        PlaylistEditorActivity activity = adapter.activity;
        long id = member.id;
        if (action == 0) {
            // The preview is keyed by the id as text, and its URI appends the id to the external
            // audio media table; for example, id 42 gives .../audio/media/42.
            activity.taskRunner.play(String.valueOf(id), ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
            return;
        }
        // TextUtils.equals accepts a null current id, so nothing is stopped when no preview is
        // playing.
        if (TextUtils.equals((String) activity.taskRunner.currentId, String.valueOf(id))) {
            activity.taskRunner.stop(true);
        }
        adapter.items.remove(member);
        adapter.notifyDataSetChanged();
        activity.hasUnsavedChanges = true;
        activity.updateSubtitle();
        activity.showContent(R.string.playlist_editor_no_members, adapter.items.size() > 0);
    }
}
