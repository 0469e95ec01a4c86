/*
 * Routes button clicks in the song picker by action number: 0 goes back, 1 opens a search dialog,
 * 2 cancels and closes the picker, and any other value returns the selected song ids to the caller
 * and closes it. The search dialog's OK button hands its edit field to ClickWithHandler with code
 * 13.
 */
package app.alarm.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.alarm.actions.ClickWithHandler;
import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;
import jp.cytanex.SmartAlarm.R;

public final class PlaylistSongAddClickListener implements View.OnClickListener {
    public final int action;
    public final PlaylistSongAddActivity activity;

    public PlaylistSongAddClickListener(PlaylistSongAddActivity playlistSongAddActivity, int n) {
        this.action = n;
        this.activity = playlistSongAddActivity;
    }

    @Override
    public final void onClick(View view) {
        int n = this.action;
        PlaylistSongAddActivity playlistSongAddActivity = this.activity;
        switch (n) {
            case 0: {
                int l = PlaylistSongAddActivity.NO_FLAGS;
                playlistSongAddActivity.goBack();
                return;
            }
            default: {
                int l = PlaylistSongAddActivity.NO_FLAGS;
                // The selection is copied into a list first so its size and order are fixed while
                // the long array is filled; an empty selection yields an empty array, and the
                // extra is still set.
                ArrayList selected = new ArrayList<>(playlistSongAddActivity.selectedIds);
                long[] ids = new long[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    ids[i] = (Long) selected.get(i);
                }
                Intent intent = new Intent();
                intent.putExtra("playlist_song_add_selected_ids", ids);
                // Result -1 is RESULT_OK and carries the ids under the extra key shown; the cancel
                // branch below returns RESULT_CANCELED, 0, with no data.
                playlistSongAddActivity.setResult(-1, intent);
                playlistSongAddActivity.finish();
                return;
            }
            case 2: {
                int l = PlaylistSongAddActivity.NO_FLAGS;
                playlistSongAddActivity.setResult(0);
                playlistSongAddActivity.finish();
                return;
            }
            case 1: {
                int l = PlaylistSongAddActivity.NO_FLAGS;
                DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(playlistSongAddActivity));
                EditText editText = SettingsUtils.createInputField(playlistSongAddActivity, dialogTheme);
                editText.setInputType(1);
                editText.setHint(R.string.playlist_editor_search_hint);
                // The field starts with the current query fully selected, so typing replaces it;
                // an empty query shows the hint instead.
                editText.setText(playlistSongAddActivity.searchQuery);
                editText.selectAll();
                LinearLayout linearLayout = new LinearLayout(playlistSongAddActivity);
                linearLayout.setPadding(SettingsUtils.dpToPixels(playlistSongAddActivity, 22), SettingsUtils.dpToPixels(playlistSongAddActivity, 10), SettingsUtils.dpToPixels(playlistSongAddActivity, 22), SettingsUtils.dpToPixels(playlistSongAddActivity, 8));
                linearLayout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
                DialogBuilder dialogBuilder = new DialogBuilder(playlistSongAddActivity, dialogTheme);
                dialogBuilder.setTitle(playlistSongAddActivity.getString(R.string.playlist_editor_search_title));
                dialogBuilder.setBody(linearLayout);
                // Cancel gets no listener; only the OK button acts on the typed text.
                dialogBuilder.addButton(playlistSongAddActivity.getString(R.string.setting_cancel_button), null);
                dialogBuilder.setPrimaryButton(playlistSongAddActivity.getString(R.string.setting_ok_button), new ClickWithHandler(playlistSongAddActivity, 13, editText));
                dialogBuilder.softInputMode = 21;
                // The dialog is capped at 380 dp wide with 38 dp side margins; padding around the
                // field is 22, 10, 22 and 8 dp.
                dialogBuilder.maxWidthDp = 380;
                dialogBuilder.horizontalMarginDp = 38;
                dialogBuilder.show();
                // Focus is requested after show so the field is the active input of the new
                // dialog.
                editText.requestFocus();
            }
        }
    }
}
