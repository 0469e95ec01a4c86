/*
 * Receives the result of a playlist preview: a failure shows an error dialog with an OK button,
 * and a success marks the previewed path as selected in the editor's member list.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.text.TextUtils;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;

public final class PlaylistPreviewListener implements TextCallback
{
    public final PlaylistEditorActivity activity;

    public PlaylistPreviewListener(PlaylistEditorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void cancel()
    {
        PlaylistEditorActivity activity = this.activity;
        UiHelper.showMessageDialog(activity, activity.createThemedContext(),
            activity.getString(R.string.local_music_picker_preview_error_title),
            activity.getString(R.string.local_music_picker_preview_error_message),
            activity.getString(R.string.setting_ok_button));
    }

    @Override
    public void accept(String path)
    {
        PlaylistMemberAdapter adapter = activity.memberList;
        // Skips the redraw when there is no list or the path is already selected.
        if (adapter != null
            && !TextUtils.equals(adapter.selectedId, path))
        {
            adapter.selectedId = path;
            adapter.notifyDataSetChanged();
        }
    }
}
