/*
 * Handles a click on one action offered for a playlist record in the playlist editor, chosen by
 * mode, and each action first dismisses the dialog it came from. Mode 0 switches the editor to the
 * record: it takes its id and label, clears the unsaved-changes flag, then updates the header and
 * reloads. Mode 1 asks for a new name and hands the answer to a PlaylistSaveConsumer. Any other
 * mode shows a confirmation dialog whose primary button runs a PlaylistDeleteRunnable.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;

public final class PlaylistItemClickListener implements View.OnClickListener {

    public final int mode;

    public final PlaylistEditorActivity activity;
    public final AlarmRecord2 item;

    public PlaylistItemClickListener(PlaylistEditorActivity playlistEditorActivity, DialogBuilder dialogBuilder, AlarmRecord2 alarmRecord2, int i) {
        this.mode = i;
        this.activity = playlistEditorActivity;
        this.dialog = dialogBuilder;
        this.item = alarmRecord2;
    }

    public final DialogBuilder dialog;

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        AlarmRecord2 alarmRecord2 = this.item;
        DialogBuilder dialogBuilder = this.dialog;
        PlaylistEditorActivity playlistEditorActivity = this.activity;
        switch (mode) {
            case 0: {
                int noFlags = PlaylistEditorActivity.NO_FLAGS;
                dialogBuilder.dismiss();
                // The id and label are assigned before updateHeader and reloadPlaylist are called.
                playlistEditorActivity.playlistId = alarmRecord2.id;
                playlistEditorActivity.playlistName = alarmRecord2.label;
                // The flag is cleared before reloading, so the switched-to playlist starts with no
                // pending changes recorded.
                playlistEditorActivity.hasUnsavedChanges = false;
                playlistEditorActivity.updateHeader();
                playlistEditorActivity.reloadPlaylist();
                break;
            }
            case 1: {
                int noFlags = PlaylistEditorActivity.NO_FLAGS;
                dialogBuilder.dismiss();
                // The current label is passed as the starting name, and the consumer gets both the
                // activity and the record.
                playlistEditorActivity.showNameDialog(alarmRecord2.label, new PlaylistSaveConsumer(playlistEditorActivity, alarmRecord2));
                break;
            }
            default: {
                int noFlags = PlaylistEditorActivity.NO_FLAGS;
                dialogBuilder.dismiss();
                // ask for confirmation before deleting the playlist
                DialogTheme dialogTheme = playlistEditorActivity.createThemedContext();
                TextView messageView = SettingsUtils.createMessageView(playlistEditorActivity, dialogTheme);
                messageView.setText(playlistEditorActivity.getString(R.string.playlist_editor_delete_message, alarmRecord2.label));
                messageView.setPadding(SettingsUtils.dpToPixels(playlistEditorActivity, 22), SettingsUtils.dpToPixels(playlistEditorActivity, 8), SettingsUtils.dpToPixels(playlistEditorActivity, 22), SettingsUtils.dpToPixels(playlistEditorActivity, 8));
                DialogBuilder deleteDialog = new DialogBuilder(playlistEditorActivity, dialogTheme);
                deleteDialog.setTitle(playlistEditorActivity.getString(R.string.playlist_editor_delete_title));
                deleteDialog.setBody(messageView);
                deleteDialog.addButton(playlistEditorActivity.getString(R.string.setting_cancel_button), null);
                // Only the primary button deletes, and it runs PlaylistDeleteRunnable built with 0
                // for this record; the cancel button is added with no action.
                deleteDialog.setPrimaryButton(playlistEditorActivity.getString(R.string.playlist_editor_delete), new PlaylistDeleteRunnable(playlistEditorActivity, alarmRecord2, 0));
                // 380 dp wide at most, narrower than the 420 dp snooze-times dialogs, with the
                // same 38 dp side margins.
                deleteDialog.maxWidthDp = 380;
                deleteDialog.horizontalMarginDp = 38;
                // The delete button text takes the theme's accent color.
                deleteDialog.setPrimaryTextColor(dialogTheme.accentColor);
                deleteDialog.show();
                break;
            }
        }
    }
}
