/*
 * Handles events from the local music picker list: preview playback, drilling down into albums and
 * parents, finishing with a chosen item, and offering the upper folders of a file. Browsing state
 * such as parent and album ids, their titles and saved list states lives on the owning activity;
 * after changing it, the methods refresh the header and reload the list. Item type 2 marks a
 * playable entry, played on selection and handed to finishWithSelection on deselection, while
 * other entries lead deeper or finish as a group.
 */
package app.alarm.ui2;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;
import jp.cytanex.SmartAlarm.R;

public final class MusicPickerListener implements TextCallback, ItemActionListener {
   public final LocalMusicPickerActivity activity;

   public MusicPickerListener(LocalMusicPickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public void accept(String path) {
      LocalMusicPickerAdapter adapter = this.activity.adapter;
      // TextUtils.equals treats two nulls as equal, so the adapter redraws only when the preview
      // path actually changes.
      if (!TextUtils.equals(adapter.previewPath, path)) {
         adapter.previewPath = path;
         adapter.notifyDataSetChanged();
      }
   }

   @Override
   public void onItemSelected(RecordItem item) {
      background.BackgroundTask loader = this.activity.pendingLoader;
      // getClass() throws NullPointerException here when no loader is set, before the type check
      // runs.
      loader.getClass();
      if (item.type != 2) {
         return;
      }
      String path = item.primaryText;
      loader.play(path, Uri.parse(path));
   }

   @Override
   public void onItemDeselected(RecordItem item) {
      int requestNone = LocalMusicPickerActivity.REQUEST_NONE;
      int type = item.type;
      String title = item.secondaryText;
      String id = item.primaryText;
      LocalMusicPickerActivity activity = this.activity;
      if (type == 2) {
         activity.finishWithSelection(item, false);
         return;
      }
      // A non-playable item whose sourceType is 0 is not browsed; an error dialog is shown
      // instead.
      if (item.sourceType == 0) {
         SettingsUtils.showMessageDialog(activity, activity.createThemeStyle(), activity.getString(R.string.no_title_error_title),
               activity.getString(R.string.no_title_error_message), activity.getString(R.string.setting_ok_button));
         return;
      }
      MusicSource sourceType = activity.sourceType;
      MusicSource songFromArtist = MusicSource.SONG_FROM_ARTIST;
      // Checked before the top-level test: in the song-from-artist view, once an artist is open
      // and no album yet, the tap opens the album, saving the current list state in albumState
      // first.
      if (sourceType == songFromArtist && activity.parentId != null && activity.albumId == null) {
         activity.albumState = activity.list.onSaveInstanceState();
         activity.exitSearch();
         activity.albumId = id;
         activity.albumTitle = title;
         activity.updateHeader();
         activity.reloadList(null);
         return;
      }
      if (sourceType.topLevel) {
         activity.finishWithSelection(item, true);
         return;
      }
      // Sources other than the four song-from views ignore the tap here; those four open the item
      // as the new parent.
      if (sourceType != songFromArtist && sourceType != MusicSource.SONG_FROM_ALBUM && sourceType != MusicSource.SONG_FROM_FOLDER && sourceType != MusicSource.SONG_FROM_PLAYLIST) {
         return;
      }
      activity.exitSearch();
      activity.parentState = activity.list.onSaveInstanceState();
      activity.parentId = id;
      activity.parentTitle = title;
      activity.updateHeader();
      activity.reloadList(null);
   }

   @Override
   public void cancel() {
      int requestNone = LocalMusicPickerActivity.REQUEST_NONE;
      LocalMusicPickerActivity activity = this.activity;
      SettingsUtils.showMessageDialog(activity, activity.createThemeStyle(), activity.getString(R.string.local_music_picker_preview_error_title),
            activity.getString(R.string.local_music_picker_preview_error_message), activity.getString(R.string.setting_ok_button));
   }

   @Override
   public boolean isItemRemovable(RecordItem item) {
      LocalMusicPickerActivity activity = this.activity;
      MusicSource sourceType = activity.sourceType;
      sourceType.getClass();
      // Only the folder source at its root level offers the upper-folder dialog; inside a folder,
      // and for every other source, false is returned.
      if (sourceType == MusicSource.FOLDER) {
         if (activity.parentId != null) {
            return false;
         }

         // Collect up to 20 parent folders of the item's path.
         String path = item.primaryText;
         ArrayList folders = new ArrayList();
         for (int depth = 0; depth < 20; depth++) {
            // 47 is '/'; e.g. /music/rock/a.mp3 yields /music/rock then /music, and the loop stops
            // at index 0, so the root is never listed and a path with no inner slash gives an
            // empty list.
            int lastSlash = path.lastIndexOf(47);
            if (lastSlash <= 0) {
               break;
            }

            path = path.substring(0, lastSlash);
            if (!TextUtils.isEmpty(path)) {
               folders.add(path);
            }
         }

         // Nothing to offer, yet true is still returned without a dialog.
         if (folders.isEmpty()) {
            return true;
         }

         DialogTheme theme = activity.createThemeStyle();
         LinearLayout layout = new LinearLayout(activity);
         layout.setOrientation(1);
         layout.setPadding(SettingsUtils.dpToPixels(activity, 20), SettingsUtils.dpToPixels(activity, 4), SettingsUtils.dpToPixels(activity, 20), SettingsUtils.dpToPixels(activity, 12));
         DialogBuilder dialog = new DialogBuilder(activity, theme);
         dialog.setTitle(activity.getString(R.string.upper_folder));
         dialog.maxWidthDp = 420;
         dialog.horizontalMarginDp = 38;
         dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
         // One chip per folder, nearest parent first, stacked full width with 3 dp margins; a tap
         // goes to ClickDispatcher2 with the dialog and that folder.
         int size = folders.size();
         int index = 0;
         while (index < size) {
            Object entry = folders.get(index);
            index++;
            String folder = (String) entry;
            TextView folderView = SettingsUtils.createChipView(activity, theme, folder, false);
            folderView.setGravity(8388627);
            folderView.setMinHeight(SettingsUtils.dpToPixels(activity, 52));
            folderView.setPadding(SettingsUtils.dpToPixels(activity, 16), SettingsUtils.dpToPixels(activity, 8), SettingsUtils.dpToPixels(activity, 16), SettingsUtils.dpToPixels(activity, 8));
            folderView.setOnClickListener(new ClickDispatcher2(activity, dialog, folder, 1));
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            int margin = SettingsUtils.dpToPixels(activity, 3);
            params.setMargins(0, margin, 0, margin);
            layout.addView(folderView, params);
         }

         // The chips sit in a scroll view so a deep path with up to 20 entries still fits the
         // dialog.
         ScrollView scrollView = new ScrollView(activity);
         scrollView.addView(layout, new FrameLayout.LayoutParams(-1, -2));
         dialog.setBody(scrollView);
         dialog.show();
         return true;
      }
      return false;
   }
}
