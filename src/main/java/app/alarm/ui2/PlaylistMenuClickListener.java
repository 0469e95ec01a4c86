/*
 * Click handler for a playlist row in the playlist editor, acting by kind. Kind 0 opens a themed
 * menu dialog titled with the entry's label, listing edit, rename and delete rows. Each row gets a
 * PlaylistItemClickListener with the same dialog and entry and kinds 0, 1 and 2, and only the
 * delete row is built with the last flag set. Any other kind loads the entry into the editor
 * activity.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.LinearLayout;

import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;

public final class PlaylistMenuClickListener implements View.OnClickListener {
	public final int kind;
	public final PlaylistEditorAdapter holder;
	public final AlarmRecord2 entry;

	@Override
	public void onClick(View view) {
		switch (kind) {
			case 0 -> {
				PlaylistEditorActivity ctx = holder.playlists.activity;
				int requestNone = PlaylistEditorActivity.NO_FLAGS;
				DialogTheme mediaHolder = ctx.createThemedContext();
				LinearLayout contentContainer = new LinearLayout(ctx);
				contentContainer.setOrientation(LinearLayout.VERTICAL);
				// 20dp sides, 4dp top and 12dp bottom, the same padding as the duration dialog's
				// root layout.
				contentContainer.setPadding(
						SettingsUtils.dpToPixels(ctx, 20),
						SettingsUtils.dpToPixels(ctx, 4),
						SettingsUtils.dpToPixels(ctx, 20),
						SettingsUtils.dpToPixels(ctx, 12)
				);
				DialogBuilder dialog = new DialogBuilder(ctx, mediaHolder);
				dialog.setTitle(entry.label);
				dialog.maxWidthDp = 420;
				dialog.horizontalMarginDp = 38;
				dialog.addButton(ctx.getString(R.string.close_screen), null);
				View editItem = SettingsUtils.createIconTextView(ctx, mediaHolder, ctx.getString(R.string.playlist_editor_edit), R.drawable.ic_alarm_item_edit, false);
				editItem.setOnClickListener(new PlaylistItemClickListener(ctx, dialog, entry, 0));
				contentContainer.addView(editItem, SettingsUtils.createFullWidthParams(ctx));
				View renameItem = SettingsUtils.createIconTextView(ctx, mediaHolder, ctx.getString(R.string.playlist_editor_rename), R.drawable.ic_alarm_menu_edit_note, false);
				renameItem.setOnClickListener(new PlaylistItemClickListener(ctx, dialog, entry, 1));
				contentContainer.addView(renameItem, SettingsUtils.createFullWidthParams(ctx));
				View deleteItem = SettingsUtils.createIconTextView(ctx, mediaHolder, ctx.getString(R.string.playlist_editor_delete), R.drawable.ic_alarm_menu_delete, true);
				deleteItem.setOnClickListener(new PlaylistItemClickListener(ctx, dialog, entry, 2));
				contentContainer.addView(deleteItem, SettingsUtils.createFullWidthParams(ctx));
				dialog.setBody(contentContainer);
				dialog.show();
			}
			default -> {
				PlaylistEditorActivity ctx = holder.playlists.activity;
				long targetId = entry.id;
				String targetName = entry.label;
				int requestNone = PlaylistEditorActivity.NO_FLAGS;
				// The id, name and cleared unsaved-changes flag are assigned first, so
				// updateHeader and reloadPlaylist run with the new values in place.
				ctx.playlistId = targetId;
				ctx.playlistName = targetName;
				ctx.hasUnsavedChanges = false;
				ctx.updateHeader();
				ctx.reloadPlaylist();
			}
		}
	}

	/**
	 * Kind 0 builds the menu; any other value switches the editor to this entry.
	 */
	public PlaylistMenuClickListener(PlaylistEditorAdapter holder, AlarmRecord2 entry, int kind) {
		this.kind = kind;
		this.holder = holder;
		this.entry = entry;
	}
}
