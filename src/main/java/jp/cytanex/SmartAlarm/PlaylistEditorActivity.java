/*
 * Runs a playlist editor with two screens chosen by playlistId: a negative id shows the
 * new-playlist screen with its create bar, and a non-negative id shows one playlist's songs with a
 * footer holding cancel and save buttons. updateHeader switches the header, bars, buttons and list
 * padding between the two screens, and showLoading and showContent swap the spinner for the list
 * or empty text. Song loads run one at a time on a single-thread executor, and each load takes a
 * fresh number from requestCounter before it is submitted. Results from the add-songs and other
 * screens come back through onActivityResult and are handed to executor tasks. The playlist id,
 * name, dirty flag and member ids survive recreation through the saved-state Bundle.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import app.alarm.ui2.ActionRunnable;
import app.alarm.ui2.ClickDispatcher2;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.DispatchRunnable;
import app.alarm.ui2.HeaderClickListener;
import app.alarm.ui2.MainThreadTask;
import app.alarm.ui2.BackupData;
import app.alarm.ui2.MusicSource;
import app.alarm.ui2.PlaylistEditorAdapter;
import app.alarm.ui2.PlaylistEditorTask;
import app.alarm.ui2.PlaylistMemberAdapter;
import app.alarm.ui2.PlaylistPreviewListener;
import app.alarm.ui2.PlaylistSongLoadTask;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ThemeColors;
import app.alarm.ui2.BackCallbacks;
import tasks.AttachmentUpdateTask;
import background.BackgroundTask;

public class PlaylistEditorActivity extends Activity {
    public static final int NO_FLAGS = 0;

    /**
     * Tasks run one at a time in submission order; onDestroy calls shutdownNow, which drops queued
     * tasks and interrupts the running one.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * -1 means no existing playlist is open; isEditingExisting treats any value of 0 or more as an
     * existing playlist.
     */
    public long playlistId = -1L;
    public String playlistName;
    /**
     * Saved under the dirty key and checked by handleBack to decide whether to confirm before
     * leaving; the restored value goes into restoredDirty, not back into this field.
     */
    public boolean hasUnsavedChanges;
    public long[] memberIds;
    /**
     * Read and cleared in one step by the 402 result branch, so a later result cannot reuse the
     * same list.
     */
    public ArrayList pendingSongIds;
    public boolean restoredDirty;
    /**
     * Pre-incremented for each load and passed to its task, then bumped once more in onDestroy, so
     * no task started earlier still holds the current number.
     */
    public int requestCounter;
    /**
     * Decides between RESULT_OK and RESULT_CANCELED when the new-playlist screen is closed.
     */
    public boolean resultChanged;

    public AppHeaderView header;
    public ListView list;
    public TextView emptyView;
    public ProgressBar progressBar;
    public View createBar;
    public View createDivider;
    public View footer;
    public ImageButton addSongsButton;
    public Button secondaryButton;
    public Button primaryButton;

    public PlaylistEditorAdapter memberAdapter;
    public PlaylistMemberAdapter memberList;
    public BackgroundTask taskRunner;
    public BackupData songCache;

    // ===== Lifecycle =====
    @Override
    public final void onCreate( Bundle savedInstanceState ) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        ThemeColors.applyTheme(this);
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if( actionBar != null ) actionBar.hide();

        // Only present on recreation; the defaults keep a fresh start on the new-playlist screen,
        // since playlistId stays -1.
        if( savedInstanceState != null ) {
            playlistId = savedInstanceState.getLong("playlist_editor_id", -1L);
            playlistName = savedInstanceState.getString("playlist_editor_name");
            memberIds = savedInstanceState.getLongArray("playlist_editor_member_ids");
            restoredDirty = savedInstanceState.getBoolean("playlist_editor_dirty", false);
        }

        WindowBackgroundHelper.applyDefaultBackground(this);
        setContentView(R.layout.playlist_editor_layout);
        new ThemeColors(this).applySurfaceBackground(findViewById(android.R.id.content));
        SettingsUtils.applyWindowInsets(this, false);

        header = (AppHeaderView) findViewById(R.id.playlist_editor_header);
        list = (ListView) findViewById(R.id.playlist_editor_list);
        emptyView = (TextView) findViewById(R.id.playlist_editor_empty);
        progressBar = (ProgressBar) findViewById(R.id.playlist_editor_progress);
        createBar = findViewById(R.id.playlist_editor_create_bar);
        createDivider = findViewById(R.id.playlist_editor_create_divider);
        footer = findViewById(R.id.playlist_editor_footer);
        addSongsButton = (ImageButton) findViewById(R.id.playlist_editor_add_songs);
        secondaryButton = (Button) findViewById(R.id.playlist_editor_secondary_action);
        primaryButton = (Button) findViewById(R.id.playlist_editor_primary_action);

        int textColor = SettingsUtils.getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(this));
        // The shadow contrasts with the text: a translucent white shadow behind dark text, a
        // translucent black one behind light text, both at alpha 0x77.
        int shadowColor = SettingsUtils.isTextColorDark(PreferenceManager.getDefaultSharedPreferences(this))
                                        ? Color.argb(0x77, 0xFF, 0xFF, 0xFF) : Color.argb(0x77, 0, 0, 0);

        emptyView.setTextColor(textColor);
        emptyView.setShadowLayer(2f, 1f, 1f, shadowColor);

        TextView createIcon = (TextView) findViewById(R.id.playlist_editor_create_icon);
        TextView createText = (TextView) findViewById(R.id.playlist_editor_create_text);
        createIcon.setTextColor(textColor);
        createText.setTextColor(textColor);
        createIcon.setShadowLayer(2f, 1f, 1f, shadowColor);
        createText.setShadowLayer(2f, 1f, 1f, shadowColor);

        styleButton(secondaryButton, textColor, shadowColor);
        styleButton(primaryButton, textColor, shadowColor);

        createBar.setOnClickListener(new HeaderClickListener(this, 0));
        addSongsButton.setOnClickListener(new HeaderClickListener(this, 1));

        // Initialize data components
        songCache = new BackupData(this);
        // Each of the three components gets its own PlaylistPreviewListener instance bound to this
        // activity.
        taskRunner = new BackgroundTask(this, new PlaylistPreviewListener(this));
        memberAdapter = new PlaylistEditorAdapter(this, new PlaylistPreviewListener(this));
        memberList = new PlaylistMemberAdapter(this, new PlaylistPreviewListener(this));

        // Set divider color for the song list
        boolean isDarkText = ThemeColors.isDarkColor(SettingsUtils.getSettingsTextColor(
                PreferenceManager.getDefaultSharedPreferences(this)));
        if( isDarkText ) Color.argb(0x22, 0, 0, 0);
        else Color.argb(0x22, 255, 255, 255);
        // Dividers use the same tint as the text, black or white at alpha 0x30.
        int dividerColor = isDarkText ? Color.argb(0x30, 0, 0, 0) : Color.argb(0x30, 255, 255, 255);
        if( isDarkText ) Color.argb(0x50, 255, 255, 255);
        else Color.argb(0x64, 0, 0, 0);
        Color.argb(0x63, 255, 255, 255);
        if( isDarkText ) Color.argb(0x50, 255, 255, 255);
        else Color.argb(0x50, 0, 0, 0);
        Color.argb(0x63, 255, 255, 255);
        ListView listView = list;
        if( listView != null ) {
            int dividerHeight = listView.getDividerHeight();
            // A positive divider height from the layout is kept; otherwise the height is half a
            // dp, rounded, with a floor of 1 px. For example, density 3.0 gives round(1.5) = 2 px,
            // and density 0.75 gives round(0.375) = 0, which is raised to 1.
            int height = dividerHeight <= 0
                    ? Math.max(1, Math.round(listView.getResources().getDisplayMetrics().density * 0.5f))
                    : dividerHeight;
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(height);
        }

        // The header and bars are set for the current playlistId first, then the matching load
        // runs, which switches the screen to the spinner.
        updateHeader();
        if( isEditingExisting() ) reloadPlaylist();
        else loadNewPlaylist();
        // From API 33 the system delivers back gestures through OnBackInvokedDispatcher, so the
        // callback sends them to handleBack, the same path as onBackPressed.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
            BackCallbacks.registerBackCallback(getOnBackInvokedDispatcher(), () -> handleBack());
        }
    }

    @Override
    public final void onDestroy() {
        requestCounter++; // Cancel any pending loads
        // taskRunner is cancelled separately because it does not run on this executor.
        executor.shutdownNow();
        if( taskRunner != null ) taskRunner.cancel(true);
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        // Only taskRunner is stopped here; executor tasks keep running until onDestroy.
        if( taskRunner != null ) taskRunner.cancel(true);
        super.onStop();
    }

    @Override
    public final void onSaveInstanceState( Bundle outState ) {
        outState.putLong("playlist_editor_id", playlistId);
        outState.putString("playlist_editor_name", playlistName);
        outState.putBoolean("playlist_editor_dirty", hasUnsavedChanges);
        // Member ids are saved only while a playlist is open and the adapter exists; on the
        // new-playlist screen the key is left out and memberIds restores as null.
        if( isEditingExisting() && memberList != null ) outState.putLongArray("playlist_editor_member_ids", memberList.getItemIds());
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void attachBaseContext( Context newBase ) {
        super.attachBaseContext(SettingsUtils.wrapWithFontScale(newBase));
    }

    // ===== Activity Results =====
    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        Executor ex = executor;

        // An OK result with a stored id list hands that list to a MainThreadTask on the executor
        // behind the spinner; any other outcome reloads the open playlist.
        if( requestCode == 402 ) {
            ArrayList songIds = pendingSongIds;
            pendingSongIds = null;
            if( resultCode == RESULT_OK && songIds != null ) {
                showLoading();
                ex.execute(new MainThreadTask(this, songIds, false, 2));
            } else reloadPlaylist();
        } else if( requestCode == 401 && resultCode == RESULT_OK && data != null ) {
            long[] songIds = data.getLongArrayExtra("playlist_song_add_selected_ids");
            if( songIds != null && songIds.length != 0 ) {
                showLoading();
                // The new request number goes to the DispatchRunnable along with the selected ids.
                int seq = ++requestCounter;
                ex.execute(new DispatchRunnable(this, songIds, seq));
            }
        }
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    // ===== UI Handlers =====
    public final void handleBack() {
        // While editing a playlist, confirm before discarding unsaved changes
        if( !isEditingExisting() ) {
            // On the new-playlist screen back always closes the activity, with a result that
            // reports whether resultChanged was set.
            setResult(resultChanged ? RESULT_OK : RESULT_CANCELED);
            finish();
            return;
        }
        // With unsaved changes a themed confirm dialog appears; its cancel button has no action,
        // and its primary button runs PlaylistEditorTask. Without changes, back returns to the
        // new-playlist screen instead of finishing.
        if( hasUnsavedChanges ) {
            DialogTheme dialogTheme = createThemedContext();
            TextView message = SettingsUtils.createDescriptionView(this, dialogTheme);
            message.setText(R.string.playlist_editor_discard_message);
            message.setPadding(SettingsUtils.dpToPixels(this, 22), SettingsUtils.dpToPixels(this, 8),
                               SettingsUtils.dpToPixels(this, 22), SettingsUtils.dpToPixels(this, 8));
            DialogBuilder dialog = new DialogBuilder(this, dialogTheme);
            dialog.setTitle(getString(R.string.playlist_editor_discard_title));
            dialog.setBody(message);
            dialog.addButton(getString(R.string.setting_cancel_button), null);
            dialog.setPrimaryButton(getString(R.string.playlist_editor_discard), new PlaylistEditorTask(this, 3));
            dialog.maxWidthDp = 380;
            dialog.horizontalMarginDp = 38;
            dialog.show();
        } else {
            resetToNewPlaylist();
        }
    }

    public final boolean isEditingExisting() {
        return playlistId >= 0L;
    }

    public final boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    // ===== State Management =====
    public final void resetToNewPlaylist() {
        // The state is cleared before updateHeader and loadNewPlaylist because both read
        // playlistId to choose the new-playlist layout and load.
        taskRunner.cancel(true);
        playlistId = -1L;
        playlistName = null;
        hasUnsavedChanges = false;
        memberIds = null;
        updateHeader();
        loadNewPlaylist();
    }

    public final void loadNewPlaylist() {
        showLoading();
        // Pre-increment, so the task gets a number no earlier task holds.
        int req = ++requestCounter;
        ActionRunnable task = new ActionRunnable(this, req, 0);
        executor.execute(task);
    }

    public final void reloadPlaylist() {
        // playlistId is copied into the task when it is built, so later changes to the field do
        // not affect a load already queued.
        taskRunner.cancel(true);
        showLoading();
        int req = ++requestCounter;
        long id = playlistId;
        PlaylistSongLoadTask task = new PlaylistSongLoadTask(this, id, req);
        executor.execute(task);
    }

    /**
     * The list and empty text are hidden together, and the controls are disabled and dimmed to 45%
     * alpha until showContent runs.
     */
    public final void showLoading() {
        list.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        createBar.setEnabled(false);
        primaryButton.setEnabled(false);
        secondaryButton.setEnabled(false);
        createBar.setAlpha(0.45f);
        primaryButton.setAlpha(0.45f);
        secondaryButton.setAlpha(0.45f);
    }

    /**
     * With showList true the list appears and the empty text is hidden; with false the reverse.
     * The empty text is set in both cases, and the controls return to full alpha and are enabled.
     */
    public final void showContent( int emptyMessageRes, boolean showList ) {
        progressBar.setVisibility(View.GONE);
        list.setVisibility(showList ? View.VISIBLE : View.GONE);
        emptyView.setText(emptyMessageRes);
        emptyView.setVisibility(showList ? View.GONE : View.VISIBLE);
        createBar.setEnabled(true);
        primaryButton.setEnabled(true);
        secondaryButton.setEnabled(true);
        createBar.setAlpha(1f);
        primaryButton.setAlpha(1f);
        secondaryButton.setAlpha(1f);
    }

    // ===== UI Helpers =====
    public final DialogTheme createThemedContext() {
        return new DialogTheme(DialogTheme.isLightTheme(this));
    }

    /**
     * Each row gets a ClickDispatcher2 that holds the dialog and the MusicSource for that row, and
     * the row spans the container's full width.
     */
    public final void addMenuRow( LinearLayout container, DialogBuilder dialog,
            DialogTheme theme, int labelRes, MusicSource source ) {
        View row = SettingsUtils.createMultilineLabel(this, theme, getString(labelRes), false);
        row.setOnClickListener(new ClickDispatcher2(this, dialog, source, 3));
        container.addView(row, SettingsUtils.createFullWidthParams(this));
    }

    /**
     * The field limits input to 100 characters and starts with currentName selected, so typing
     * replaces it. The OK button starts inactive, and AttachmentUpdateTask receives the field,
     * dialog and callback. Focus is requested after show so the field is in the displayed dialog.
     */
    public final void showNameDialog( String currentName, Consumer callback ) {
        DialogTheme dialogTheme = createThemedContext();
        EditText input = SettingsUtils.createInputField(this, dialogTheme);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        input.setText(currentName);
        input.selectAll();

        LinearLayout content = new LinearLayout(this);
        content.setPadding(SettingsUtils.dpToPixels(this, 22), SettingsUtils.dpToPixels(this, 10),
                           SettingsUtils.dpToPixels(this, 22), SettingsUtils.dpToPixels(this, 8));
        content.addView(input, new LinearLayout.LayoutParams(-1, -2));

        DialogBuilder dialog = new DialogBuilder(this, dialogTheme);
        dialog.setTitle(getString(R.string.playlist_editor_name_title));
        dialog.setBody(content);
        dialog.addButton(getString(R.string.setting_cancel_button), null);
        dialog.setInactivePrimaryButton(getString(R.string.setting_ok_button),
                new AttachmentUpdateTask(this, input, dialog, callback, 1));
        dialog.softInputMode = 21;
        dialog.maxWidthDp = 380;
        dialog.horizontalMarginDp = 38;
        dialog.show();
        input.requestFocus();
    }

    public final void showError( Exception e ) {
        // The exception text goes only to the log file; the dialog always shows the same fixed
        // error title and message.
        SettingsUtils.appendLogToFile(this, "PlaylistEditor: " + e);
        SettingsUtils.showMessageDialog(this, createThemedContext(),
                getString(R.string.playlist_editor_error_title),
                getString(R.string.playlist_editor_error_message),
                getString(R.string.setting_ok_button));
    }

    /**
     * 50 dp minimum height with 10 dp side and 6 dp top and bottom padding, drawn over a themed
     * state background.
     */
    public final void styleButton( Button button, int textColor, int outlineColor ) {
        button.setBackground(SettingsUtils.createThemedStateDrawable(this));
        button.setTextColor(textColor);
        button.setShadowLayer(2f, 1f, 1f, outlineColor);
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(SettingsUtils.dpToPixels(this, 50));
        button.setPadding(SettingsUtils.dpToPixels(this, 10), SettingsUtils.dpToPixels(this, 6),
                          SettingsUtils.dpToPixels(this, 10), SettingsUtils.dpToPixels(this, 6));
        SettingsUtils.styleMessageText(this, button);
    }

    public final void updateSubtitle() {
        // Only the open-playlist screen shows a member count; a null memberList counts as 0.
        if( header == null || !isEditingExisting() ) return;
        header.setSubtitleText(getString(R.string.playlist_editor_member_count,
                memberList == null ? 0 : memberList.items.size()));
    }

    public final void updateHeader() {
        boolean isExisting = isEditingExisting();
        header.setUseFullWidthSubtitle(true);
        header.showTooltip(15);
        header.setTitleText(isExisting ? playlistName : getString(R.string.playlist_editor_title));
        if( isExisting ) updateSubtitle();
        else header.setSubtitleText(R.string.playlist_editor_subtitle);
        header.clearActions();
        // The close icon becomes a back arrow while a playlist is open, because back then returns
        // to the new-playlist screen rather than closing.
        header.setCloseIcon(isExisting ? R.drawable.ic_header_back : R.drawable.ic_header_close,
                isExisting ? R.string.local_music_picker_back : R.string.close_screen);
        header.setOnActionButtonClickListener(new HeaderClickListener(this, 2));

        // The create bar and divider appear only on the new-playlist screen; the footer and
        // add-songs button appear only while a playlist is open.
        int visibility = isExisting ? View.GONE : View.VISIBLE;
        createBar.setVisibility(visibility);
        createDivider.setVisibility(visibility);
        footer.setVisibility(isExisting ? View.VISIBLE : View.GONE);
        addSongsButton.setVisibility(isExisting ? View.VISIBLE : View.GONE);
        // While the footer is shown, the list gets 80 dp of bottom padding with clipping off, so
        // rows can scroll through that space instead of it being cut away.
        list.setClipToPadding(false);
        list.setPaddingRelative(list.getPaddingStart(), list.getPaddingTop(),
                                list.getPaddingEnd(), isExisting ? SettingsUtils.dpToPixels(this, 80) : 0);

        secondaryButton.setVisibility(isExisting ? View.VISIBLE : View.GONE);
        secondaryButton.setText(R.string.setting_cancel_button);
        secondaryButton.setOnClickListener(new HeaderClickListener(this, 3));
        primaryButton.setText(R.string.playlist_editor_save);
        primaryButton.setOnClickListener(new HeaderClickListener(this, 4));
    }

}
