/*
 * Runnable whose kind selects one of three jobs. Kinds 0 and 1 apply a finished playlist load to
 * PlaylistEditorActivity. They act only when the stored request id still equals the editor's
 * requestCounter and the activity is not finishing or destroyed, so results from a superseded
 * request are dropped. Kind 0 appends loaded members whose ids are not yet in the member adapter,
 * and kind 1 replaces the rows of the other adapter. Kind 2 queries songs for
 * PlaylistSongAddActivity, catches any exception and posts the lists or the error to the UI thread
 * in one LoadResultRunnable.
 */
package app.alarm.ui2;

import android.app.Activity;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;
import jp.cytanex.SmartAlarm.R;

/**
 * Delivers playlist load results to the editor (kinds 0 and 1) or loads the
 * song list for the song picker in the background (kind 2).
 */
public final class BackgroundLoadTask implements Runnable {
    public final Activity activity;
    public final int id;
    public final Object data;
    public final int kind;
    /**
     * Holds the load Exception for kinds 0 and 1, or the first id string for kind 2; data holds
     * the result list or the second id string.
     */
    public final Serializable name;

    /**
     * i is the request id later compared to requestCounter, and i2 is the kind, expected to be 0
     * or 1 for this constructor.
     */
    public BackgroundLoadTask(PlaylistEditorActivity playlistEditorActivity, int i, Exception exc, ArrayList arrayList, int i2) {
        this.kind = i2;
        this.activity = playlistEditorActivity;
        this.id = i;
        this.name = exc;
        this.data = arrayList;
    }

    public BackgroundLoadTask(PlaylistSongAddActivity playlistSongAddActivity, String str, String str2, int i) {
        this.kind = 2;
        this.activity = playlistSongAddActivity;
        this.name = str;
        this.data = str2;
        this.id = i;
    }

    @Override
    public final void run() {
        Exception exc;
        switch (this.kind) {
            case 0:
                PlaylistEditorActivity playlistEditorActivity = (PlaylistEditorActivity) this.activity;
                exc = (Exception) this.name;
                List<PlaylistMember> list = (List) this.data;
                // Kind 0 also requires isEditingExisting, so the merge is skipped when the editor
                // is not working on an existing playlist.
                if (this.id == playlistEditorActivity.requestCounter && !playlistEditorActivity.isFinishingOrDestroyed() && playlistEditorActivity.isEditingExisting()) {
                    if (exc != null) {
                        playlistEditorActivity.showError(exc);
                    } else {
                        PlaylistMemberAdapter playlistMemberAdapter = playlistEditorActivity.memberList;
                        // Ids already in the adapter seed the set, and add returns false for a
                        // repeat. With current ids a and b, a loaded list b, c appends only c;
                        // duplicates inside the loaded list are skipped the same way.
                        HashSet hashSet = new HashSet();
                        ArrayList<PlaylistMember> arrayList = playlistMemberAdapter.items;
                        int size = arrayList.size();
                        for (int i = 0; i < size; i++) {
                            hashSet.add(arrayList.get(i).id);
                        }
                        if (list != null) {
                            for (PlaylistMember playlistMember : list) {
                                if (hashSet.add(playlistMember.id)) {
                                    arrayList.add(playlistMember);
                                }
                            }
                        }
                        playlistMemberAdapter.notifyDataSetChanged();
                        // Set whenever the load succeeds, even when every loaded member was
                        // already present.
                        playlistEditorActivity.hasUnsavedChanges = true;
                    }
                    // Runs on the error path too, so the list is attached and the content state
                    // updated either way.
                    playlistEditorActivity.list.setAdapter(playlistEditorActivity.memberList);
                    playlistEditorActivity.updateSubtitle();
                    playlistEditorActivity.showContent(R.string.playlist_editor_no_members, playlistEditorActivity.memberList.items.size() > 0);
                    return;
                }
                return;
            case 1:
                PlaylistEditorActivity playlistEditorActivity2 = (PlaylistEditorActivity) this.activity;
                exc = (Exception) this.name;
                List<AlarmRecord2> list2 = (List) this.data;
                if (this.id == playlistEditorActivity2.requestCounter && !playlistEditorActivity2.isFinishingOrDestroyed()) {
                    if (exc != null) {
                        playlistEditorActivity2.showError(exc);
                        playlistEditorActivity2.showContent(R.string.playlist_editor_empty, false);
                        return;
                    }
                    PlaylistEditorAdapter playlistEditorAdapter = playlistEditorActivity2.memberAdapter;
                    // Rows are replaced, not merged; a null result leaves the adapter empty.
                    playlistEditorAdapter.rows.clear();
                    if (list2 != null) {
                        playlistEditorAdapter.rows.addAll(list2);
                    }
                    playlistEditorAdapter.notifyDataSetChanged();
                    playlistEditorActivity2.list.setAdapter(playlistEditorActivity2.memberAdapter);
                    // The content flag is false for a null or empty result, as on the error path
                    // above.
                    playlistEditorActivity2.showContent(R.string.playlist_editor_empty, list2 != null && !list2.isEmpty());
                    return;
                }
                return;
            default:
                PlaylistSongAddActivity playlistSongAddActivity = (PlaylistSongAddActivity) this.activity;
                String str = (String) this.name;
                String str2 = (String) this.data;
                Exception error = null;
                List list3 = null;
                ArrayList list4 = null;
                ArrayList list5 = null;
                try {
                    // There are three query paths. Artist-song mode builds an album list plus its
                    // songs, ALL_SONGS mode or a set parent id reads songs from the song cache,
                    // and anything else loads members through pickerHelper.
                    if (playlistSongAddActivity.isArtistSongMode()) {
                        BackupData result = playlistSongAddActivity.songCache.buildAlbumList(str, playlistSongAddActivity.excludedIds);
                        list4 = (ArrayList) result.payload;
                        list3 = (List) result.holder;
                    } else if ((playlistSongAddActivity.pickerMode == MusicSource.ALL_SONGS || playlistSongAddActivity.parentId != null) && !playlistSongAddActivity.isArtistSongMode()) {
                        MusicSource sourceType = playlistSongAddActivity.pickerMode;

                        // With an album id in str2, songs are filtered by both artist and album,
                        // excluded ids are removed and the rest are sorted with a collator for the
                        // default locale.
                        if (sourceType == MusicSource.SONG_FROM_ARTIST && str2 != null) {
                            list3 = BackupData.excludeIds(playlistSongAddActivity.songCache.querySongs("artist_id = ? AND album_id = ?", new String[]{str, str2}), playlistSongAddActivity.excludedIds);
                            Collections.sort(list3, new CollatorComparator(Collator.getInstance(Locale.getDefault()), 3));
                        } else {
                            list3 = playlistSongAddActivity.songCache.getSongs(
                                    sourceType, str, playlistSongAddActivity.excludedIds);
                        }
                    } else {
                        list5 = playlistSongAddActivity.pickerHelper.loadMembers(playlistSongAddActivity.pickerMode);
                    }
                } catch (Exception e) {
                    error = e;
                    list3 = null;
                    list5 = null;
                }
                // Every outcome goes through runOnUiThread, together with the request id and both
                // strings.
                playlistSongAddActivity.runOnUiThread(new LoadResultRunnable(playlistSongAddActivity, this.id, str, str2, error, list4, list3, list5));
                return;
        }
    }
}
