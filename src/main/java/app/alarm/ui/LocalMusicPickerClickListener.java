/*
 * Handles every toolbar click on the local music picker: the integer action fixed at construction
 * picks the behaviour. The behaviours are opening the playlist editor for a result, leaving or
 * entering search, clearing the search text, attaching a layout listener while searching, closing
 * the picker, and building the song-sort or folder-sort dialog. Every branch reads and writes
 * fields of the shared LocalMusicPickerActivity directly, so each listener is tied to the one
 * activity it was built with. Search state moves in pairs: entering search stores the list scroll
 * state in savedListState, and leaving search hands that same state back to the list.
 */
package app.alarm.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;
import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;
import app.alarm.ui2.FolderSortClickListener;
import app.alarm.ui2.LocalMusicSortOrder;

public final class LocalMusicPickerClickListener implements View.OnClickListener {
    /**
     * Cases 0 to 6 each have their own branch; any other value falls through to the default
     * branch, which opens the folder-sort dialog.
     */
    public final int action;
    public final LocalMusicPickerActivity activity;

    public LocalMusicPickerClickListener(LocalMusicPickerActivity localMusicPickerActivity, int action) {
        this.action = action;
        this.activity = localMusicPickerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int marker0 = LocalMusicPickerActivity.CLASS_MARKER;
                // 7301 is the request code that identifies this editor launch when its result
                // comes back to the activity.
                this.activity.startActivityForResult(new Intent(this.activity, PlaylistEditorActivity.class), 7301);
                return;
            case 1:
                int marker1 = LocalMusicPickerActivity.CLASS_MARKER;
                LocalMusicPickerActivity localMusicPickerActivity = this.activity;
                // Outside search mode this click does nothing.
                if (localMusicPickerActivity.searchMode) {
                    // The state saved on entering search is read before closeSearch and
                    // updateSearchViews run, so the position to restore is taken as it stood at
                    // that moment.
                    Parcelable parcelable = localMusicPickerActivity.searchReturnState;
                    localMusicPickerActivity.closeSearch();
                    localMusicPickerActivity.updateSearchViews();
                    // Restore the list position now, or later once the items have loaded.
                    if (localMusicPickerActivity.searchIndex == null) {
                        localMusicPickerActivity.pendingState = parcelable;
                        return;
                    } else {
                        localMusicPickerActivity.showList(parcelable);
                        return;
                    }
                }
                return;
            case 2:
                LocalMusicPickerActivity localMusicPickerActivity2 = this.activity;
                // The search text is cleared and the field refocused; the keyboard request is posted
                // rather than run now, so it runs on a later pass of the UI thread's queue.
                localMusicPickerActivity2.searchInput.setText("");
                localMusicPickerActivity2.searchInput.requestFocus();
                localMusicPickerActivity2.searchInput.post(new app.alarm.ui2.MusicPickerRunnable(localMusicPickerActivity2, 1));
                return;
            case 3:
                LocalMusicPickerActivity localMusicPickerActivity3 = this.activity;
                // The flag keeps the global layout listener from being registered more than once;
                // without it, each tap while searching would add another listener to the decor
                // view's tree observer.
                if (localMusicPickerActivity3.searchMode && !localMusicPickerActivity3.scrollPending) {
                    localMusicPickerActivity3.scrollPending = true;
                    View decorView = localMusicPickerActivity3.getWindow().getDecorView();
                    localMusicPickerActivity3.layoutListener = new MusicPickerLayoutListener(localMusicPickerActivity3, decorView);
                    decorView.getViewTreeObserver().addOnGlobalLayoutListener(localMusicPickerActivity3.layoutListener);
                    // onGlobalLayout is called once right away, so the adjustment applies without
                    // waiting for the next layout pass.
                    localMusicPickerActivity3.adjustSearchLayout();
                    MusicPickerLayoutListener musicPickerLayoutListener = localMusicPickerActivity3.layoutListener;
                    if (musicPickerLayoutListener != null) {
                        musicPickerLayoutListener.onGlobalLayout();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                int marker4 = LocalMusicPickerActivity.CLASS_MARKER;
                this.activity.handleBack();
                return;
            case 5:
                int marker5 = LocalMusicPickerActivity.CLASS_MARKER;
                LocalMusicPickerActivity localMusicPickerActivity4 = this.activity;
                // Search can only start once the song list is ready; before that the tap is
                // ignored.
                if (localMusicPickerActivity4.isSongListReady()) {
                    if (!localMusicPickerActivity4.searchMode) {
                        Parcelable parcelable2 = null;
                        // The scroll state is saved only while the list is visible; otherwise null
                        // is stored, and leaving search later passes that null to showList.
                        if (localMusicPickerActivity4.list.getVisibility() == 0) {
                            parcelable2 = localMusicPickerActivity4.list.onSaveInstanceState();
                        }
                        localMusicPickerActivity4.searchReturnState = parcelable2;
                        localMusicPickerActivity4.searchMode = true;
                        localMusicPickerActivity4.searchBar.setVisibility(0);
                        localMusicPickerActivity4.updateSearchViews();
                        // Search results start from the top, so no saved position is passed here.
                        localMusicPickerActivity4.showList(null);
                    }
                    // Focus is requested even when search was already open, so a repeated tap just
                    // refocuses the field.
                    localMusicPickerActivity4.searchInput.requestFocus();
                    localMusicPickerActivity4.searchInput.post(new app.alarm.ui2.MusicPickerRunnable(localMusicPickerActivity4, 1));
                    return;
                }
                return;
            case 6:
                int marker6 = LocalMusicPickerActivity.CLASS_MARKER;
                LocalMusicPickerActivity localMusicPickerActivity5 = this.activity;
                if (localMusicPickerActivity5.isSongListReady()) {
                    // The current song order is read from the default preferences for this
                    // activity's sortScope. It marks the matching row as selected and is handed to
                    // every option's listener.
                    final MusicSortOrder musicSortOrder = MusicSortOrder.fromPreferences(PreferenceManager.getDefaultSharedPreferences(localMusicPickerActivity5), localMusicPickerActivity5.sortScope);
                    ThemeColors themeColors = localMusicPickerActivity5.getThemeColors();
                    final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(localMusicPickerActivity5, themeColors);
                    LinearLayout linearLayout = new LinearLayout(localMusicPickerActivity5);
                    linearLayout.setOrientation(1);
                    linearLayout.setPadding(SmartAlarmHelper.dpToPx(localMusicPickerActivity5, 20), SmartAlarmHelper.dpToPx(localMusicPickerActivity5, 4), SmartAlarmHelper.dpToPx(localMusicPickerActivity5, 20), SmartAlarmHelper.dpToPx(localMusicPickerActivity5, 8));
                    // One label row is built per MusicSortOrder constant, in declaration order.
                    // Each row gets its own SortOptionClickListener bound to that option, the
                    // dialog builder and the current order.
                    for (MusicSortOrder musicSortOrder2 : MusicSortOrder.values()) {
                        TextView createLabelView = SmartAlarmHelper.createLabelView(localMusicPickerActivity5, themeColors, localMusicPickerActivity5.getString(musicSortOrder2.labelResId), musicSortOrder2 == musicSortOrder);
                        createLabelView.setSelected(musicSortOrder2 == musicSortOrder);
                        createLabelView.setGravity(8388627);
                        // Single-line mode, line limit and ellipsizing are all turned off, so long
                        // labels wrap in full instead of being cut.
                        createLabelView.setSingleLine(false);
                        createLabelView.setMaxLines(Integer.MAX_VALUE);
                        createLabelView.setEllipsize(null);
                        createLabelView.setOnClickListener(new SortOptionClickListener(localMusicPickerActivity5, musicSortOrder2, alertDialogBuilder, musicSortOrder));
                        linearLayout.addView(createLabelView, SmartAlarmHelper.createMarginParams(localMusicPickerActivity5));
                    }
                    // The option column sits inside a ScrollView so it can scroll when it is
                    // taller than the dialog.
                    ScrollView scrollView = new ScrollView(localMusicPickerActivity5);
                    scrollView.addView(linearLayout, new FrameLayout.LayoutParams(-1, -2));
                    alertDialogBuilder.setTitle(localMusicPickerActivity5.getString(R.string.local_music_picker_sort));
                    alertDialogBuilder.setView(scrollView);
                    alertDialogBuilder.contentView = scrollView;
                    alertDialogBuilder.setNegativeButton(localMusicPickerActivity5.getString(R.string.setting_cancel_button), null);
                    // Width limits are set on the builder before show(), with the same values the
                    // folder-sort dialog uses.
                    alertDialogBuilder.maxWidthDp = 420;
                    alertDialogBuilder.sideMarginDp = 38;
                    alertDialogBuilder.show();
                    return;
                }
                return;
            default:
                // The folder-sort dialog mirrors the song-sort one with two differences: its order
                // is read without a scope, and each option listener is also given the preferences
                // object.
                int markerDefault = LocalMusicPickerActivity.CLASS_MARKER;
                final LocalMusicPickerActivity localMusicPickerActivity6 = this.activity;
                // The dialog opens only once the folder list is ready; otherwise the tap is
                // ignored.
                if (localMusicPickerActivity6.isFolderListReady()) {
                    final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(localMusicPickerActivity6);
                    final LocalMusicSortOrder currentFolderSortOrder = LocalMusicSortOrder.fromPreferences(defaultSharedPreferences);
                    ThemeColors themeColors2 = localMusicPickerActivity6.getThemeColors();
                    final AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(localMusicPickerActivity6, themeColors2);
                    LinearLayout linearLayout2 = new LinearLayout(localMusicPickerActivity6);
                    linearLayout2.setOrientation(1);
                    linearLayout2.setPadding(SmartAlarmHelper.dpToPx(localMusicPickerActivity6, 20), SmartAlarmHelper.dpToPx(localMusicPickerActivity6, 4), SmartAlarmHelper.dpToPx(localMusicPickerActivity6, 20), SmartAlarmHelper.dpToPx(localMusicPickerActivity6, 8));
                    for (final LocalMusicSortOrder folderSortOrder : LocalMusicSortOrder.values()) {
                        TextView createLabelView2 = SmartAlarmHelper.createLabelView(localMusicPickerActivity6, themeColors2, localMusicPickerActivity6.getString(folderSortOrder.titleResId), folderSortOrder == currentFolderSortOrder);
                        createLabelView2.setSelected(folderSortOrder == currentFolderSortOrder);
                        createLabelView2.setGravity(8388627);
                        createLabelView2.setSingleLine(false);
                        createLabelView2.setMaxLines(Integer.MAX_VALUE);
                        createLabelView2.setEllipsize(null);
                        // Each option listener is bound to its own FolderSortOrder, the shared
                        // preferences, the dialog builder and the order that was current when the
                        // dialog opened.
                        createLabelView2.setOnClickListener(new FolderSortClickListener(localMusicPickerActivity6, folderSortOrder, defaultSharedPreferences, alertDialogBuilder2, currentFolderSortOrder));
                        linearLayout2.addView(createLabelView2, SmartAlarmHelper.createMarginParams(localMusicPickerActivity6));
                    }
                    ScrollView scrollView2 = new ScrollView(localMusicPickerActivity6);
                    scrollView2.addView(linearLayout2, new FrameLayout.LayoutParams(-1, -2));
                    alertDialogBuilder2.setTitle(localMusicPickerActivity6.getString(R.string.local_music_picker_folder_sort));
                    alertDialogBuilder2.setView(scrollView2);
                    alertDialogBuilder2.contentView = scrollView2;
                    alertDialogBuilder2.setNegativeButton(localMusicPickerActivity6.getString(R.string.setting_cancel_button), null);
                    alertDialogBuilder2.maxWidthDp = 420;
                    alertDialogBuilder2.sideMarginDp = 38;
                    alertDialogBuilder2.show();
                    return;
                }
                return;
        }
    }
}
