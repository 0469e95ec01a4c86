/*
 * Lets the user pick songs to add to a playlist, browsing in one of four MusicSource modes read
 * from the launching Intent; any other mode, or no Intent, closes the activity at once. parentId
 * and albumId record how deep the browsing has gone, and goBack unwinds them album first, then
 * parent, then cancels the activity. The selectedIds set is shared with two of the adapters and
 * survives recreation through the Bundle along with the navigation fields and the search query.
 * Loads run on a single-thread executor, each with a fresh requestCounter number, and the footer
 * with its add button appears only for all songs or once a parent is chosen.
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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.alarm.ui2.BackgroundLoadTask;
import app.alarm.ui2.LocalMusicPickerAdapter;
import app.alarm.ui2.BackupData;
import app.alarm.ui2.MusicSource;
import app.alarm.ui2.PlaylistSongAddAdapter;
import app.alarm.ui2.PlaylistSongAddClickListener;
import app.alarm.ui2.PlaylistSongAdapter;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.SongPickerCallbacks;
import app.alarm.ui2.ThemeColors;
import androidx.fragment.app.v_2;
import app.alarm.ui2.BackCallbacks;
import background.BackgroundTask;

public class PlaylistSongAddActivity extends Activity {
    public static final int NO_FLAGS = 0;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Only the four song modes checked in onCreate get past startup.
     */
    public MusicSource pickerMode;
    /**
     * null means the top-level list for the mode; set means one parent's contents are shown.
     */
    public String parentId;
    public String parentTitle;
    public String albumId;
    public String albumTitle;
    public int requestCounter;
    /**
     * Filled from the Intent on every creation, not from saved state.
     */
    public final HashSet excludedIds = new HashSet();
    /**
     * Insertion order is kept and duplicates are dropped. The same set instance is passed to
     * selectionList and searchList, so both read and change one selection.
     */
    public final LinkedHashSet selectedIds = new LinkedHashSet();
    /**
     * Restored with "" as the default, and reset to "" by each goBack step that leaves a level.
     */
    public String searchQuery = "";

    public AppHeaderView header;
    public ListView list;
    public TextView emptyView;
    public ProgressBar progressBar;
    public LinearLayout footer;
    public Button cancelButton;
    public Button addButton;

    public v_2 pickerHelper;
    public BackupData songCache;
    public PlaylistSongAdapter selectionList;
    public PlaylistSongAddAdapter searchList;
    public LocalMusicPickerAdapter candidateList;
    public BackgroundTask taskRunner;

    // ===== Lifecycle =====
    @Override
    public final void onCreate( Bundle savedInstanceState ) {
        ThemeColors.applyTheme(this);
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if( actionBar != null ) actionBar.hide();

        Intent intent = getIntent();
        // Leaving before taskRunner is built means onStop and onDestroy can see it as null, which
        // is why both check it.
        if( intent == null ) {
            finish();
            return;
        }

        // A missing mode extra passes -1 to fromCode, and the result is accepted only if it is one
        // of the four song modes.
        pickerMode = MusicSource.fromCode(intent.getIntExtra("playlist_song_add_mode", -1));
        if( pickerMode != MusicSource.SONG_FROM_ARTIST
             && pickerMode != MusicSource.SONG_FROM_ALBUM
             && pickerMode != MusicSource.SONG_FROM_FOLDER
             && pickerMode != MusicSource.ALL_SONGS ) {
            finish();
            return;
        }

        long[] excluded = intent.getLongArrayExtra("playlist_song_add_excluded_ids");
        if( excluded != null ) {
            for( long id : excluded ) excludedIds.add(id);
        }

        // Navigation level, titles, selection and search text are restored; excludedIds is not,
        // since it comes from the Intent.
        if( savedInstanceState != null ) {
            parentId = savedInstanceState.getString("playlist_song_add_parent_id");
            parentTitle = savedInstanceState.getString("playlist_song_add_parent_title");
            albumId = savedInstanceState.getString("playlist_song_add_album_id");
            albumTitle = savedInstanceState.getString("playlist_song_add_album_title");
            long[] savedSelectedIds = savedInstanceState.getLongArray("playlist_song_add_selected_ids_state");
            if( savedSelectedIds != null ) {
                for( long id : savedSelectedIds ) selectedIds.add(id);
            }
            searchQuery = savedInstanceState.getString("playlist_song_add_search_query", "");
        }

        WindowBackgroundHelper.applyDefaultBackground(this);
        // Reuses the playlist editor layout; its secondary and primary footer buttons serve as
        // cancel and add.
        setContentView(R.layout.playlist_editor_layout);
        new ThemeColors(this).applySurfaceBackground(findViewById(android.R.id.content));
        SettingsUtils.applyWindowInsets(this, false);

        header = (AppHeaderView) findViewById(R.id.playlist_editor_header);
        list = (ListView) findViewById(R.id.playlist_editor_list);
        emptyView = (TextView) findViewById(R.id.playlist_editor_empty);
        progressBar = (ProgressBar) findViewById(R.id.playlist_editor_progress);
        footer = (LinearLayout) findViewById(R.id.playlist_editor_footer);
        cancelButton = (Button) findViewById(R.id.playlist_editor_secondary_action);
        addButton = (Button) findViewById(R.id.playlist_editor_primary_action);

        int textColor = SettingsUtils.getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(this));
        int shadowColor = SettingsUtils.isTextColorDark(PreferenceManager.getDefaultSharedPreferences(this))
                                        ? Color.argb(0x77, 0xFF, 0xFF, 0xFF) : Color.argb(0x77, 0, 0, 0);

        emptyView.setTextColor(textColor);
        emptyView.setShadowLayer(2f, 1f, 1f, shadowColor);

        styleButton(cancelButton, textColor, shadowColor);
        styleButton(addButton, textColor, shadowColor);

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.setting_cancel_button);
        cancelButton.setOnClickListener(new PlaylistSongAddClickListener(this, 2));
        addButton.setText(R.string.playlist_editor_add_selected);
        addButton.setOnClickListener(new PlaylistSongAddClickListener(this, 3));

        // The three adapters all get their own SongPickerCallbacks; two of them share selectedIds.
        pickerHelper = new v_2(this);
        songCache = new BackupData(this);
        taskRunner = new BackgroundTask(this, new SongPickerCallbacks(this));
        candidateList = new LocalMusicPickerAdapter(this, new SongPickerCallbacks(this));
        selectionList = new PlaylistSongAdapter(this, selectedIds, new SongPickerCallbacks(this));
        searchList = new PlaylistSongAddAdapter(this, selectedIds, new SongPickerCallbacks(this));

        // Set divider color for the song list
        boolean isDarkText = ThemeColors.isDarkColor(SettingsUtils.getSettingsTextColor(
                PreferenceManager.getDefaultSharedPreferences(this)));
        if( isDarkText ) Color.argb(0x22, 0, 0, 0);
        else Color.argb(0x22, 255, 255, 255);
        // Same divider tint as the editor: black or white at alpha 0x30, matching the text color.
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
            // Keeps a positive layout height, otherwise half a dp with a 1 px minimum; density 2.0
            // gives round(1.0) = 1 px.
            int height = dividerHeight <= 0
                    ? Math.max(1, Math.round(listView.getResources().getDisplayMetrics().density * 0.5f))
                    : dividerHeight;
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(height);
        }

        // The header and footer are set for the current level before loading, since loadSongs
        // hides the list and shows the spinner.
        updateHeader();
        loadSongs();
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
            // From API 33 back gestures go through OnBackInvokedDispatcher; the callback routes
            // them to goBack, the same as onBackPressed.
            BackCallbacks.registerBackCallback(getOnBackInvokedDispatcher(), () -> goBack());
        }
    }

    @Override
    public final void onDestroy() {
        requestCounter++; // Cancel any pending loads
        executor.shutdownNow();
        if( taskRunner != null ) taskRunner.cancel(true);
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        if( taskRunner != null ) taskRunner.cancel(true);
        super.onStop();
    }

    @Override
    public final void onSaveInstanceState( Bundle outState ) {
        outState.putString("playlist_song_add_parent_id", parentId);
        outState.putString("playlist_song_add_parent_title", parentTitle);
        outState.putString("playlist_song_add_album_id", albumId);
        outState.putString("playlist_song_add_album_title", albumTitle);
        outState.putString("playlist_song_add_search_query", searchQuery);
        // The set is copied to a long[] in insertion order, unboxing each Long, so the selection
        // order survives recreation.
        long[] selected = new long[selectedIds.size()];
        int i = 0;
        for( Iterator it = selectedIds.iterator(); it.hasNext(); i++ ) {
            selected[i] = (Long) it.next();
        }
        outState.putLongArray("playlist_song_add_selected_ids_state", selected);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void attachBaseContext( Context newBase ) {
        super.attachBaseContext(SettingsUtils.wrapWithFontScale(newBase));
    }

    // ===== UI State =====
    public final boolean isArtistSongMode() {
        // True after an artist is chosen but before one of its albums is opened.
        return pickerMode == MusicSource.SONG_FROM_ARTIST && parentId != null && albumId == null;
    }

    public final void loadSongs( ) {
        // Cancels taskRunner, shows the spinner, disables add, then takes a new request number.
        // The current parentId and albumId are copied into the task when it is built.
        taskRunner.cancel(true);
        list.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        updateAddButton(false);
        int req = ++requestCounter;
        String pId = parentId;
        String aId = albumId;
        BackgroundLoadTask task = new BackgroundLoadTask(this, pId, aId, req);
        executor.execute(task);
    }

    public final void updateAddButton(boolean enabled) {
        // Add is dimmed to 45% when disabled; cancel is always re-enabled at full alpha.
        addButton.setEnabled(enabled);
        addButton.setAlpha(enabled ? 1f : 0.45f);
        cancelButton.setEnabled(true);
        cancelButton.setAlpha(1f);
    }

    public final void styleButton( Button btn, int textColor, int outlineColor ) {
        btn.setBackground(SettingsUtils.createThemedStateDrawable(this));
        btn.setTextColor(textColor);
        btn.setShadowLayer(2f, 1f, 1f, outlineColor);
        btn.setAllCaps(false);
        btn.setGravity(Gravity.CENTER);
        btn.setMinHeight(SettingsUtils.dpToPixels(this, 50));
        btn.setPadding(SettingsUtils.dpToPixels(this, 10), SettingsUtils.dpToPixels(this, 6),
                       SettingsUtils.dpToPixels(this, 10), SettingsUtils.dpToPixels(this, 6));
        SettingsUtils.styleMessageText(this, btn);
    }

    public final void updateHeader() {
        // The footer and search action appear for all songs, or once a parent is chosen in the
        // other modes.
        boolean showFooter = pickerMode == MusicSource.ALL_SONGS || parentId != null;
        header.clearActions();
        header.setUseFullWidthSubtitle(true);
        header.showTooltip(15);
        // The title is the album title inside an album, the parent title inside a parent, and the
        // generic add-songs title otherwise.
        header.setTitleText(albumId != null ? albumTitle : parentId != null ? parentTitle
                                                                                 : getString(R.string.playlist_editor_add_songs));
        header.setCloseIcon(parentId != null ? R.drawable.ic_header_back : R.drawable.ic_header_close,
                parentId != null ? R.string.local_music_picker_back : R.string.close_screen);
        header.setOnActionButtonClickListener(new PlaylistSongAddClickListener(this, 0));

        if( showFooter ) {
            header.addActionButton(R.drawable.ic_alarm_menu_search, R.string.playlist_editor_search,
                    new PlaylistSongAddClickListener(this, 1));
            updateSelectionSubtitle();
        } else {
            // The top level of a parent-based mode shows the mode's label instead of a selection
            // count.
            header.setSubtitleText(pickerMode.labelResId);
        }
        footer.setVisibility(showFooter ? View.VISIBLE : View.GONE);
    }

    public final void updateEmptyState() {
        int itemCount;
        // The size check follows the adapter for the current view: artist-song view uses
        // searchList rows, any other top level of a non-all-songs mode uses candidateList, and
        // everything else uses selectionList. For example, ALL_SONGS with no parent falls to
        // selectionList.
        if( isArtistSongMode() ) itemCount = searchList.rows.size();
        else if( pickerMode != MusicSource.ALL_SONGS && parentId == null || isArtistSongMode() )
            itemCount = candidateList.items.size();
        else itemCount = selectionList.visibleSongs.size();
        progressBar.setVisibility(View.GONE);
        list.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setText(R.string.playlist_editor_no_candidates);
        emptyView.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
    }

    public final void updateSelectionSubtitle() {
        // Returns early at the same top level where the footer is hidden; otherwise the count is
        // shown and add is enabled only when at least one song is selected.
        if( pickerMode != MusicSource.ALL_SONGS && parentId == null ) return;
        header.setSubtitleText(getString(R.string.playlist_editor_selected_count, selectedIds.size()));
        updateAddButton(!selectedIds.isEmpty());
    }

    @Override
    public final void onBackPressed() {
        goBack();
    }

    // ===== Navigation =====
    public final void goBack() {
        // Each back step clears one level and its search text, then rebuilds the header and
        // reloads; at the top level the activity finishes with RESULT_CANCELED.
        if( albumId != null ) {
            albumId = null;
            albumTitle = null;
            searchQuery = "";
            updateHeader();
            loadSongs();
        } else if( parentId != null ) {
            parentId = null;
            parentTitle = null;
            searchQuery = "";
            updateHeader();
            loadSongs();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
