/*
 * Handles the clicks of the local music picker screen, with mode choosing the action and every
 * branch working on the one stored LocalMusicPickerActivity. Modes open the playlist editor, leave
 * search, clear the query, start a layout pass that hides the keyboard, go back, enter search, or
 * build one of two sort dialogs. Entering and leaving search share state on the activity:
 * searchReturnState holds the list position saved on entry, and searchMode and scrollPending gate
 * what a click may do. Both sort dialogs are built the same way and differ only in the enum, the
 * preference reading and the row listener.
 */
package app.alarm.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;
import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;

public final class MusicPickerClickListener implements View.OnClickListener {
    public final int mode;
    public final LocalMusicPickerActivity activity;

    public MusicPickerClickListener(LocalMusicPickerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
                    public final void onClick(View v) {
                        switch (mode) {
                            case  0: {
                                int requestNone = LocalMusicPickerActivity.REQUEST_NONE;
                                // Request code 7301 marks the playlist editor's result when it
                                // returns to this activity.
                                activity.startActivityForResult(new Intent(activity, PlaylistEditorActivity.class), 7301);
                            }break;
                            case  1: {
                                int requestNone = LocalMusicPickerActivity.REQUEST_NONE;
                                // Leave search mode and bring back the list position saved on entering it
                                if (activity.searchMode) {
                                    // The saved position is held in a local before exitSearch and
                                    // updateHeader run, so it is still at hand afterwards.
                                    Parcelable listState = activity.searchReturnState;
                                    activity.exitSearch();
                                    activity.updateHeader();
                                    // With no search index yet, the position is parked in
                                    // pendingState instead of redrawing results now.
                                    if (activity.searchIndex == null) {
                                        activity.pendingState = listState;
                                    }
                                    else {
                                        activity.showFilteredResults(listState);
                                    }
                                }
                            }break;
                            case  2: {
                                // The query is emptied but focus is kept, so the user stays in
                                // search; the posted runnable runs after the focus request.
                                activity.searchQuery.setText("");
                                activity.searchQuery.requestFocus();
                                activity.searchQuery.post(new MusicPickerRunnable(activity, 1));
                            }break;
                            case  3: {
                                // Attach the layout listener of the window only once per search session
                                if (activity.searchMode && !activity.scrollPending) {
                                    // The flag is set before attaching, so a second click in the
                                    // same session skips this block until something resets
                                    // scrollPending.
                                    activity.scrollPending = true;
                                    View decorView = activity.getWindow().getDecorView();
                                    activity.layoutListener = new MusicPickerLayoutListener(activity, decorView);
                                    decorView.getViewTreeObserver().addOnGlobalLayoutListener(activity.layoutListener);
                                    // The listener is attached before the keyboard is hidden and
                                    // is also run once directly, so it acts on the current layout
                                    // even if no later pass arrives.
                                    activity.hideKeyboard();
                                    MusicPickerLayoutListener listener = activity.layoutListener;
                                    // The field is read again and null-checked before the direct
                                    // call instead of using the instance created above.
                                    if (listener != null) {
                                        listener.onGlobalLayout();
                                    }
                                }
                            }break;
                            case  4: {
                                int requestNone = LocalMusicPickerActivity.REQUEST_NONE;
                                // Back handling is left entirely to the activity.
                                activity.handleBack();
                            }break;
                            case  5: {
                                int requestNone = LocalMusicPickerActivity.REQUEST_NONE;
                                // canSearch gates both entering search and the song sort dialog.
                                if (activity.canSearch()) {
                                    if (!activity.searchMode) {
                                        // The position is saved only while the list is visible;
                                        // otherwise null is stored and mode 1 later has no
                                        // position to restore.
                                        activity.searchReturnState = activity.list.getVisibility() == View.VISIBLE ? activity.list.onSaveInstanceState() : null;
                                        activity.searchMode = true;
                                        activity.searchBar.setVisibility(View.VISIBLE);
                                        activity.updateHeader();
                                        activity.showFilteredResults(null);
                                    }
                                    // Focus and the posted runnable run on every click, even when
                                    // search was already active, so a repeat click refocuses the
                                    // query.
                                    activity.searchQuery.requestFocus();
                                    activity.searchQuery.post(new MusicPickerRunnable(activity, 1));
                                }
                            }break;
                            case  6: {
                                int requestNone = LocalMusicPickerActivity.REQUEST_NONE;
                                if (activity.canSearch()) {
                                    // The saved order is looked up with the activity's sourceType
                                    // from the default preferences.
                                    SongSortOrder current = SongSortOrder.loadSaved(PreferenceManager.getDefaultSharedPreferences(activity), activity.sourceType);
                                    DialogTheme theme = activity.createThemeStyle();
                                    DialogBuilder dialog = new DialogBuilder(activity, theme);
                                    LinearLayout layout = new LinearLayout(activity);
                                    layout.setOrientation(LinearLayout.VERTICAL);
                                    // Padding is 20, 4, 20 and 8 dp converted to pixels for the
                                    // left, top, right and bottom sides.
                                    layout.setPadding(SettingsUtils.dpToPx(activity, 20), SettingsUtils.dpToPx(activity, 4), SettingsUtils.dpToPx(activity, 20), SettingsUtils.dpToPx(activity, 8));
                                    // One row per enum constant in declaration order; the current
                                    // order is marked both through createMenuItemView's flag and
                                    // through setSelected.
                                    for (SongSortOrder order : SongSortOrder.values()) {
                                        TextView row = SettingsUtils.createMenuItemView(activity, theme, activity.getString(order.labelRes), order == current);
                                        row.setSelected(order == current);
                                        row.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                        // Rows may wrap to any number of lines without ellipsis,
                                        // so long labels show in full.
                                        row.setSingleLine(false);
                                        row.setMaxLines(Integer.MAX_VALUE);
                                        row.setEllipsize(null);
                                        // Each row's listener receives that row's order, the
                                        // dialog and the order current when the dialog opened.
                                        row.setOnClickListener(new ActionClickListener3(activity, order, dialog, current));
                                        layout.addView(row, SettingsUtils.createFullWidthParams(activity));
                                    }
                                    ScrollView scrollView = new ScrollView(activity);
                                    // The list sits in a ScrollView as wide as its parent and as
                                    // tall as its content, so a long list scrolls inside the
                                    // dialog.
                                    scrollView.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                    dialog.setTitle(activity.getString(R.string.local_music_picker_sort));
                                    dialog.setBody(scrollView);
                                    // bodyView is set to the same ScrollView just passed to
                                    // setBody.
                                    dialog.bodyView = scrollView;
                                    // Cancel is added with a null listener.
                                    dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                                    // The dialog width is capped at 420 dp, with 38 dp side
                                    // margins.
                                    dialog.maxWidthDp = 420;
                                    dialog.horizontalMarginDp = 38;
                                    dialog.show();
                                }
                            }break;
                            default: {
                                int requestNone = LocalMusicPickerActivity.REQUEST_NONE;
                                // The folder sort dialog opens only while browsing folders; the
                                // preferences read here are also handed to each row's listener.
                                if (activity.isFolderBrowse()) {
                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                                    LocalMusicSortOrder current = LocalMusicSortOrder.fromPreferences(preferences);
                                    DialogTheme theme = activity.createThemeStyle();
                                    DialogBuilder dialog = new DialogBuilder(activity, theme);
                                    LinearLayout layout = new LinearLayout(activity);
                                    layout.setOrientation(LinearLayout.VERTICAL);
                                    layout.setPadding(SettingsUtils.dpToPx(activity, 20), SettingsUtils.dpToPx(activity, 4), SettingsUtils.dpToPx(activity, 20), SettingsUtils.dpToPx(activity, 8));
                                    for (LocalMusicSortOrder order : LocalMusicSortOrder.values()) {
                                        // Same row setup as the song sort dialog, but the labels
                                        // come from titleResId.
                                        TextView row = SettingsUtils.createMenuItemView(activity, theme, activity.getString(order.titleResId), order == current);
                                        row.setSelected(order == current);
                                        row.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                                        row.setSingleLine(false);
                                        row.setMaxLines(Integer.MAX_VALUE);
                                        row.setEllipsize(null);
                                        row.setOnClickListener(new FolderSortClickListener(activity, order, preferences, dialog, current));
                                        layout.addView(row, SettingsUtils.createFullWidthParams(activity));
                                    }
                                    ScrollView scrollView = new ScrollView(activity);
                                    scrollView.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                                    dialog.setTitle(activity.getString(R.string.local_music_picker_folder_sort));
                                    dialog.setBody(scrollView);
                                    dialog.bodyView = scrollView;
                                    dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                                    dialog.maxWidthDp = 420;
                                    dialog.horizontalMarginDp = 38;
                                    dialog.show();
                                }
                            }break;
                        }
                    }
}
