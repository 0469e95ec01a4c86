/*
 * Lets the user browse device music from a source chosen through the integer "chooseplaylist"
 * extra, drill into a parent and then an album, optionally filter songs by text, and return the
 * picked item's ID (and, if asked, its name) as the activity result. Each reloadList call cancels
 * the background task, empties the list and hands a LoadResultRunnable to a single-thread
 * executor, together with the current ids, sort orders and a generation number.
 * showFilteredResults builds the visible rows from searchIndex and returns early while that index
 * is null. handleBack unwinds search, then the album, then the parent, restoring each level's
 * saved scroll state before it finishes the activity. Navigation and search state survive
 * recreation through onSaveInstanceState and the restore block in onCreate.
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
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.alarm.ui2.EditorActionListener;
import app.alarm.ui2.LoadResultRunnable;
import app.alarm.ui2.LocalMusicPickerAdapter;
import app.alarm.ui2.LocalMusicSearchField;
import app.alarm.ui2.LocalMusicSortOrder;
import app.alarm.ui2.LocalizedEntry;
import app.alarm.ui2.BackupData;
import app.alarm.ui2.MusicPickerClickListener;
import app.alarm.ui2.MusicPickerLayoutListener;
import app.alarm.ui2.MusicPickerListener;
import app.alarm.ui2.MusicPickerRunnable;
import app.alarm.ui2.MusicSearchWatcher;
import app.alarm.ui2.MusicSource;
import app.alarm.ui2.RecordItem;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.SongSortOrder;
import app.alarm.ui2.ThemeColors;
import app.alarm.ui2.DialogTheme;
import display.SystemBarsHelper;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import insets.ViewInsets;
import insets.ViewInsetsRequester;
import insets.ViewReflection;
import listeners.MusicPickerWindowInsetsListener;
import app.alarm.ui2.BackCallbacks;
import widget.AutoSizeHelper;
import background.BackgroundTask;

public class LocalMusicPickerActivity extends Activity {
    public static final int REQUEST_NONE;

    static {
        REQUEST_NONE = 0;
    }

    /**
     * Which kind of music list is shown; decoded once from the launching intent, and non-null once
     * onCreate gets past its checks.
     */
    public MusicSource sourceType;
    /**
     * Id and title of the entry the user drilled into, null at the top level; together with
     * albumId this drives canSearch, isFolderBrowse and updateHeader.
     */
    public String parentId;
    public String parentTitle;
    public String albumId;
    public String albumTitle;

    public AppHeaderView header;
    public ListView list;
    public ProgressBar progressBar;
    public LinearLayout emptyView;
    public TextView emptyTitle;
    public TextView emptyMessage;
    public View footer;
    public Button editPlaylistButton;
    public LocalMusicPickerAdapter adapter;
    public View searchBar;
    public EditText searchQuery;
    public Button searchScopeButton;
    public ImageButton searchClearButton;
    /**
     * Loaded rows plus their normalized search text; reloadList sets it to null, and while it is
     * null showFilteredResults does nothing.
     */
    public BackupData searchIndex;
    public androidx.fragment.app.v_2 keyboardHelper;
    public BackgroundTask pendingLoader;
    public MusicPickerLayoutListener layoutListener;
    /**
     * Scroll state held back when search is left before searchIndex has loaded.
     */
    public Parcelable pendingState;

    /**
     * Posted on the decor view; cancelPendingUpdates removes it again.
     */
    public final MusicPickerRunnable scrollRunnable = new MusicPickerRunnable(this, 0);

    /**
     * A single thread, so loads run one after another in the order they were submitted; it is shut
     * down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean searchMode;
    /**
     * Raw query text; it is passed through BackupData.normalizeForSearch before any matching.
     */
    public String searchText = "";
    public LocalMusicSearchField searchScope = LocalMusicSearchField.TITLE;
    /**
     * Saved list positions that are restored when leaving search, an album or a parent
     * respectively.
     */
    public Parcelable searchReturnState;
    public Parcelable parentState;
    public Parcelable albumState;
    public boolean hasPendingRestore;
    public boolean scrollPending;
    /**
     * Incremented by every reloadList and by onDestroy, so a generation captured by an earlier
     * load no longer equals this field afterwards.
     */
    public int loadGeneration;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the base context before any resources are resolved, so the font scale from
        // SettingsUtils applies to every view inflated by this activity.
        super.attachBaseContext(SettingsUtils.wrapWithFontScale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeColors.applyTheme(this);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Intent intent = getIntent();
        // Without the "chooseplaylist" extra there is no source to show, so the activity ends with
        // RESULT_CANCELED and an empty intent.
        if(intent == null || !intent.hasExtra("chooseplaylist")){
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        // -1 is the fallback when the extra holds no int; if fromCode yields null, the next check
        // cancels the same way.
        sourceType = MusicSource.fromCode(intent.getIntExtra("chooseplaylist", -1));
        if(sourceType == null){//Return immediately if required state data is unavailable
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        WindowBackgroundHelper.applyDefaultBackground(this);
        setContentView(R.layout.local_music_picker_layout);
        new ThemeColors(this).applySurfaceBackground(findViewById(android.R.id.content));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Below API 30 the insets are handled by SettingsUtils. From API 30 on, the system bars
        // are configured, a listener is attached to the layout's root child, and insets are
        // requested for that view.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            SettingsUtils.applyWindowInsets(this, true);
        } else{
            SystemBarsHelper.configure(getWindow());
            View content = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
            MusicPickerWindowInsetsListener insetsListener = new MusicPickerWindowInsetsListener();
            Field cachedField = ViewReflection.cachedField;
            ViewInsets.setListener(content, insetsListener);
            ViewInsetsRequester.request(content);
        }

        if(savedInstanceState != null){
            parentId = savedInstanceState.getString("local_music_parent_id");
            parentTitle = savedInstanceState.getString("local_music_parent_title");
            albumId = savedInstanceState.getString("local_music_album_id");
            albumTitle = savedInstanceState.getString("local_music_album_title");
            // The ids are restored first because canSearch depends on them. Search mode comes back
            // only if canSearch still holds for the restored ids, so a stale flag cannot open the
            // bar where search is unavailable.
            searchMode = savedInstanceState.getBoolean("local_music_search_mode") && canSearch();
            if(searchMode){
                searchText = savedInstanceState.getString("local_music_search_query", "");
                // The scope is stored by enum name. A missing or unknown name falls back to TITLE
                // rather than throwing, as valueOf would.
                String scopeName = savedInstanceState.getString("local_music_search_scope");
                LocalMusicSearchField restoredScope = LocalMusicSearchField.TITLE;
                for(LocalMusicSearchField field : LocalMusicSearchField.values()){
                    if(field.name().equals(scopeName)){
                        restoredScope = field;
                        break;
                    }
                }
                searchScope = restoredScope;
                searchReturnState = savedInstanceState.getParcelable("local_music_search_return");
            }
        }

        header = (AppHeaderView)findViewById(R.id.local_music_picker_header);
        list = (ListView)findViewById(R.id.local_music_picker_list);
        progressBar = (ProgressBar)findViewById(R.id.local_music_picker_progress);
        emptyView = (LinearLayout)findViewById(R.id.local_music_picker_empty);
        emptyTitle = (TextView)findViewById(R.id.local_music_picker_empty_title);
        emptyMessage = (TextView)findViewById(R.id.local_music_picker_empty_message);
        footer = findViewById(R.id.local_music_picker_footer);
        editPlaylistButton = (Button)findViewById(R.id.local_music_picker_edit_playlist);

        int textColor = SettingsUtils.getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(this));
        // The shadow contrasts with the text: dark text gets a white shadow and light text a black
        // one, both at alpha 119 of 255.
        int shadowColor = SettingsUtils.isTextColorDark(
                PreferenceManager.getDefaultSharedPreferences(this))
                ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0);
        emptyTitle.setTextColor(textColor);
        emptyTitle.setShadowLayer(2, 1, 1, shadowColor);
        // Same RGB as the main text but at alpha 190, so the message reads as secondary.
        emptyMessage.setTextColor(Color.argb(190, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        emptyMessage.setShadowLayer(2, 1, 1, shadowColor);
        editPlaylistButton.setBackground(SettingsUtils.createThemedStateDrawable(this));
        editPlaylistButton.setTextColor(textColor);
        editPlaylistButton.setShadowLayer(2, 1, 1, shadowColor);
        editPlaylistButton.setAllCaps(false);
        editPlaylistButton.setGravity(Gravity.CENTER);
        // A 50 dp minimum height and 10/6 dp horizontal/vertical padding, converted to pixels for
        // the current density.
        editPlaylistButton.setMinHeight(SettingsUtils.dpToPixels(this, 50));
        editPlaylistButton.setPadding(SettingsUtils.dpToPixels(this, 10),
                SettingsUtils.dpToPixels(this, 6), SettingsUtils.dpToPixels(this, 10),
                SettingsUtils.dpToPixels(this, 6));
        SettingsUtils.styleMessageText(this, editPlaylistButton);
        editPlaylistButton.setOnClickListener(new MusicPickerClickListener(this, 0));

        searchBar = findViewById(R.id.alarm_search_bar);
        searchQuery = (EditText)findViewById(R.id.alarm_search_query);
        searchScopeButton = (Button)findViewById(R.id.alarm_search_scope);
        searchClearButton = (ImageButton)findViewById(R.id.alarm_search_clear);
        TextView searchTitle = (TextView)findViewById(R.id.alarm_search_title);
        TextView searchScopeLabel = (TextView)findViewById(R.id.alarm_search_scope_label);
        Button searchClose = (Button)findViewById(R.id.alarm_search_close);
        ImageView searchIcon = (ImageView)findViewById(R.id.alarm_search_icon);
        searchTitle.setText(R.string.local_music_picker_search);
        boolean searchBarDarkMode = ThemeColors.isDarkColor(SettingsUtils.getSettingsTextColor(
                PreferenceManager.getDefaultSharedPreferences(this)));
        int searchBarColor = searchBarDarkMode ? Color.argb(34, 0, 0, 0) : Color.argb(34, 255, 255, 255);
        int searchBarTopStrokeColor = searchBarDarkMode ? Color.argb(48, 0, 0, 0) : Color.argb(48, 255, 255, 255);
        int searchBarBottomStrokeColor = searchBarDarkMode ? Color.argb(80, 255, 255, 255) : Color.argb(100, 0, 0, 0);
        int searchBarSideStrokeColor = Color.argb(99, 255, 255, 255);
        int searchBarShadowTopColor = searchBarDarkMode ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0);
        int searchBarShadowSideColor = Color.argb(99, 255, 255, 255);
        // Rounded 10 dp background, tinted black at alpha 34 for dark text and white otherwise.
        searchBar.setBackground(SettingsUtils.createCornerDrawable(SettingsUtils.dpToPixels(this, 10), searchBarColor));
        // An alpha 179 version of the text color, used for the scope label and the query hint.
        int searchSecondaryTextColor = Color.argb(179, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        for(TextView label : new TextView[]{searchTitle, searchScopeLabel, searchQuery, searchScopeButton, searchClose}){
            label.setTextColor(label == searchScopeLabel ? searchSecondaryTextColor : textColor);
            label.setShadowLayer(2, 1, 1, shadowColor);
        }
        searchQuery.setHintTextColor(searchSecondaryTextColor);
        // The query text is restored from searchText below instead of from the view's own saved
        // state, so the two cannot disagree after recreation.
        searchQuery.setSaveEnabled(false);
        searchScopeButton.setBackground(SettingsUtils.createThemedStateDrawable(this));
        searchClose.setBackground(SettingsUtils.createThemedStateDrawable(this));
        searchScopeButton.setMaxLines(2);
        // Each view auto-sizes its text between the two given bounds.
        AutoSizeHelper.setUniformAutoSize(searchTitle, 11, 16, 1, 2);
        AutoSizeHelper.setUniformAutoSize(searchScopeLabel, 9, 11, 1, 2);
        AutoSizeHelper.setUniformAutoSize(searchScopeButton, 9, 13, 1, 2);
        AutoSizeHelper.setUniformAutoSize(searchClose, 9, 13, 1, 2);
        searchIcon.setColorFilter(textColor);
        searchClearButton.setColorFilter(textColor);
        searchClose.setOnClickListener(new MusicPickerClickListener(this, 1));
        searchClearButton.setOnClickListener(new MusicPickerClickListener(this, 2));
        searchScopeButton.setOnClickListener(new MusicPickerClickListener(this, 3));
        searchQuery.addTextChangedListener(new MusicSearchWatcher(this));
        searchQuery.setOnEditorActionListener(new EditorActionListener(this, 2));
        // The label and hint must reflect the restored scope before the restored query is put into
        // the field.
        updateScopeLabel();
        searchQuery.setText(searchText);
        // The bar is visible only when search mode survived the restore check above.
        searchBar.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        keyboardHelper = new androidx.fragment.app.v_2(this);

        // The background task and the adapter each get their own MusicPickerListener bound to this
        // activity.
        pendingLoader = new BackgroundTask(this, new MusicPickerListener(this));

        adapter = new LocalMusicPickerAdapter(this, new MusicPickerListener(this));
        list.setAdapter(adapter);
        boolean listDarkMode = ThemeColors.isDarkColor(SettingsUtils.getSettingsTextColor(
                PreferenceManager.getDefaultSharedPreferences(this)));
        int listDividerColor = listDarkMode ? Color.argb(34, 0, 0, 0) : Color.argb(34, 255, 255, 255);
        int listDividerTopStrokeColor = listDarkMode ? Color.argb(48, 0, 0, 0) : Color.argb(48, 255, 255, 255);
        int listDividerBottomStrokeColor = listDarkMode ? Color.argb(80, 255, 255, 255) : Color.argb(100, 0, 0, 0);
        int listDividerSideStrokeColor = Color.argb(99, 255, 255, 255);
        int listDividerShadowTopColor = listDarkMode ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0);
        int listDividerShadowSideColor = Color.argb(99, 255, 255, 255);
        if(list != null){
            // When the theme gives no divider height, the fallback is half a density pixel,
            // rounded, with a minimum of 1. For example, density 3.0 gives round(1.5) = 2 px, and
            // density 0.75 gives round(0.375) = 0, which is raised to 1.
            int dividerHeight = list.getDividerHeight();
            if(dividerHeight <= 0){
                dividerHeight = Math.max(1, Math.round(list.getResources().getDisplayMetrics().density * 0.5f));
            }
            // The divider uses the top-stroke color: black at alpha 48 for dark text and white
            // otherwise.
            list.setDivider(new ColorDrawable(listDividerTopStrokeColor));
            list.setDividerHeight(dividerHeight);
        }
        // The header is set first, then the first load runs with no scroll state, so the list
        // starts at the top.
        updateHeader();
        reloadList(null);
        // From API 33 a callback is registered with the back dispatcher; onBackPressed remains the
        // path on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BackCallbacks.registerBackCallback(getOnBackInvokedDispatcher(),
                    new androidx.activity.o_2(2, this));
        }
    }

    /**
     * Chooses light or dark dialog styling from DialogTheme's check on this activity.
     */
    public final DialogTheme createThemeStyle(){
        return new DialogTheme(DialogTheme.isLightTheme(this));
    }

    /**
     * Starts a fresh load for the current parentId and albumId; scrollState travels with the load
     * task, and null means the top of the list.
     */
    public final void reloadList(Parcelable scrollState){
        pendingLoader.cancel(true);
        // Clearing the index turns showFilteredResults into a no-op, and makes handleBack put its
        // restore state into pendingState until new data arrives.
        searchIndex = null;
        resetList();
        adapter.setItems(null);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The generation and the ids are captured now because navigation or onDestroy may change
        // the fields before the executor runs the task.
        int generation = ++loadGeneration;
        String loadParentId = parentId;
        String loadAlbumId = albumId;
        // The song sort order is loaded only where search is allowed, and the folder sort only at
        // the top level of a folder source; otherwise null is passed.
        SongSortOrder songSortOrder = this.canSearch()
                ? SongSortOrder.loadSaved(PreferenceManager.getDefaultSharedPreferences(this), sourceType)
                : null;
        LocalMusicSortOrder localSortOrder = this.isFolderBrowse()
                ? LocalMusicSortOrder.fromPreferences(PreferenceManager.getDefaultSharedPreferences(this))
                : null;
        // The locale is read on the UI thread and handed to the worker.
        Locale appLocale = Locale.getDefault();
        Runnable loadTask = new LoadResultRunnable(this, loadParentId, loadAlbumId,
                songSortOrder, appLocale, localSortOrder, generation, scrollState);
        executor.execute(loadTask);
    }
    /**
     * True only at the top of a folder-based source, with nothing drilled into.
     */
    public final boolean isFolderBrowse(){
        return parentId == null && albumId == null
                && (sourceType == MusicSource.FOLDER || sourceType == MusicSource.SONG_FROM_FOLDER);
    }
    /**
     * Search needs a sort preference key for the source, no album open, and either the all-songs
     * source or an open parent. Any other source at its top level returns false whatever its key.
     */
    public final boolean canSearch()
    {
        return SongSortOrder.prefKeyFor(sourceType) != null
                && albumId == null
                && (sourceType == MusicSource.ALL_SONGS || parentId != null);
    }

    /**
     * Builds the visible rows from searchIndex. payload holds the plain rows, and holder holds
     * entries that pair each row with normalized text fields. The query is matched as a substring
     * against the field chosen by searchScope.
     */
    public final void showFilteredResults(Parcelable scrollState) {
        if (searchIndex == null) {
            return;
        }
        LocalMusicSearchField activeScope = searchScope;
        // Outside search mode the query counts as empty, so every row in payload is shown in its
        // loaded order.
        String normalizedQuery = BackupData.normalizeForSearch(searchMode ? searchText : "");
        final List<RecordItem> filtered;
        if (normalizedQuery.isEmpty()) {
            // Copied so that the grouping and clearing below never change searchIndex.payload.
            filtered = new ArrayList<>((List<RecordItem>) searchIndex.payload);
        } else {
            filtered = new ArrayList<>();
            for (LocalizedEntry entry : (List<LocalizedEntry>) searchIndex.holder) {
                boolean matches;
                // Scope positions follow the declaration order of LocalMusicSearchField.
                switch (activeScope.ordinal()) {
                    case 1:
                        matches = entry.themeText.contains(normalizedQuery);
                        break;
                    case 2:
                        matches = entry.dateText.contains(normalizedQuery);
                        break;
                    case 3:
                        matches = entry.timeText.contains(normalizedQuery);
                        break;
                    // Scope 4 matches if any of the four fields contains the query; the default
                    // branch (position 0 and anything unlisted) checks the name only.
                    case 4:
                        matches = entry.nameText.contains(normalizedQuery)
                                || entry.themeText.contains(normalizedQuery)
                                || entry.dateText.contains(normalizedQuery)
                                || entry.timeText.contains(normalizedQuery);
                        break;
                    default:
                        matches = entry.nameText.contains(normalizedQuery);
                        break;
                }
                if (matches) {
                    filtered.add(entry.source);
                }
            }
        }
        // Inside an artist, with no album open and no active query, section headers go before the
        // first album row and the first song row. For example, [album A, album B, song C] becomes
        // [Albums, album A, album B, Songs, song C]. Filtered results stay ungrouped.
        if (sourceType == MusicSource.SONG_FROM_ARTIST && parentId != null && albumId == null && !isSearching()) {
            List<RecordItem> groupedItems = new ArrayList<>();
            boolean addedAlbumSeparator = false;
            boolean addedSongSeparator = false;
            // Type 1 rows are albums, type 2 rows are songs.
            for (RecordItem item : filtered) {
                if (item.type == 1 && !addedAlbumSeparator) {
                    groupedItems.add(RecordItem.createWithText(getString(R.string.local_music_picker_album_section)));
                    addedAlbumSeparator = true;
                } else if (item.type == 2 && !addedSongSeparator) {
                    groupedItems.add(RecordItem.createWithText(getString(R.string.local_music_picker_song_section)));
                    addedSongSeparator = true;
                }
                groupedItems.add(item);
            }
            filtered.clear();
            filtered.addAll(groupedItems);
        }
        // If the background task holds an id that no shown song row carries as primaryText any
        // more, the task is cancelled.
        String currentPath = (String) pendingLoader.currentId;
        if (currentPath != null) {
            boolean stillExists = false;
            for (RecordItem item : filtered) {
                if (item.type == 2 && currentPath.equals(item.primaryText)) {
                    stillExists = true;
                    break;
                }
            }
            if (!stillExists) {
                pendingLoader.cancel(true);
            }
        }
        // resetList detaches the adapter, so it is attached again below once the items are set.
        resetList();
        progressBar.setVisibility(View.GONE);
        adapter.setItems(filtered);
        // An active query with no hits gets the search message with no detail line; otherwise the
        // playlist or music message pair is chosen by source.
        if (filtered.isEmpty()) {
            if (isSearching()) {
                showEmpty(getString(R.string.local_music_search_empty), "");
            } else {
                showEmpty(
                        getString(sourceType.isPlaylist() ? R.string.no_playlist_error_title : R.string.no_musics_error_title),
                        getString(sourceType.isPlaylist() ? R.string.no_playlist_error_message : R.string.no_musics_error_message));
            }
            return;
        }
        list.setAdapter(adapter);
        emptyView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        // A null scroll state means start at the top.
        if (scrollState != null) {
            list.onRestoreInstanceState(scrollState);
        } else {
            list.setSelection(0);
        }
    }

    /**
     * Stops any touch or fling in progress before the adapter is swapped. Pending input is
     * dropped, a synthetic ACTION_CANCEL at (0,0) ends the current gesture, and a zero smooth
     * scroll halts momentum. The MotionEvent is recycled even if dispatch throws. The list is then
     * hidden and left without an adapter until showFilteredResults attaches one again.
     */
    public final void resetList(){
        list.cancelPendingInputEvents();
        long eventTime = SystemClock.uptimeMillis();
        MotionEvent cancelEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        try {
            list.dispatchTouchEvent(cancelEvent);
        } finally {
            cancelEvent.recycle();
        }
        list.smoothScrollBy(0, 0);
        list.setVisibility(View.GONE);
        list.setAdapter(null);
    }

    /**
     * Clears scrollPending and removes the posted scrollRunnable and any registered global-layout
     * listener, so no deferred scroll fires after search exit, pause or destroy.
     */
    public final void cancelPendingUpdates(){
        scrollPending = false;
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.removeCallbacks(scrollRunnable);
        if(layoutListener != null){
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }

    public final void hideKeyboard(){
        Window window = getWindow();
        // The window's insets controller hides the soft keyboard of the search field.
        new WindowInsetsControllerCompat(window, searchQuery).hide(WindowInsetsCompat.Type.ime());
    }

    /**
     * Resets search to its defaults (TITLE scope, empty text, hidden bar and keyboard) and drops
     * both saved search states; callers handle the header and the scroll restore.
     */
    public final void exitSearch(){
        cancelPendingUpdates();
        searchMode = false;
        searchScope = LocalMusicSearchField.TITLE;
        // setText fires the registered text watcher just as a user edit would.
        searchQuery.setText("");
        searchQuery.clearFocus();
        hideKeyboard();
        searchBar.setVisibility(View.GONE);
        updateScopeLabel();
        searchReturnState = null;
        pendingState = null;
    }
    /**
     * True only when search mode is on and the normalized query is non-empty; an open bar with
     * blank text counts as not searching.
     */
    public final boolean isSearching(){
        return searchMode && !BackupData.normalizeForSearch(searchText).isEmpty();
    }
    /**
     * With the ALL scope the hint is the general search string instead of the scope label.
     */
    public final void updateScopeLabel(){
        searchScopeButton.setText(searchScope.labelRes);
        searchQuery.setHint(searchScope == LocalMusicSearchField.ALL
                ? R.string.local_music_picker_search : searchScope.labelRes);
    }

    /**
     * Returns primaryText as "ID" and, when asked, secondaryText as "NAME", with RESULT_OK. The
     * keyboard is hidden and the background task cancelled before finishing.
     */
    public final void finishWithSelection(RecordItem item, boolean includeDisplayName){
        hideKeyboard();
        pendingLoader.cancel(true);
        Intent intent = new Intent();
        intent.putExtra("ID", item.primaryText);
        if (includeDisplayName) {
            intent.putExtra("NAME", item.secondaryText);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * An empty message hides its view, so only the title shows.
     */
    public final void showEmpty(String title, String message){
        list.setVisibility(View.GONE);
        emptyTitle.setText(title);
        emptyMessage.setText(message);
        emptyMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The title comes from the album if one is open, else the parent, else the source's label. The
     * subtitle is the song subtitle inside a parent or for an all-source, the target subtitle for
     * top-level sources, and the source subtitle otherwise.
     */
    public final void updateHeader(){
        boolean drillDown = parentId != null;
        String title = albumId != null ? albumTitle : drillDown
                ? parentTitle : getString(sourceType.labelResId);
        setTitle(title);
        header.setTitleText(title);
        header.titleView.setGravity(Gravity.CENTER_VERTICAL);
        header.setUseFullWidthSubtitle(true);
        if (drillDown) {
            header.setSubtitleText(R.string.local_music_picker_song_subtitle);
        } else if (sourceType.all) {
            header.setSubtitleText(R.string.local_music_picker_song_subtitle);
        } else if (sourceType.topLevel) {
            header.setSubtitleText(R.string.local_music_picker_target_subtitle);
        } else {
            header.setSubtitleText(R.string.local_music_picker_source_subtitle);
        }
        header.clearActions();
        // The close icon becomes a back arrow in search mode or inside a parent.
        boolean backNavigation = searchMode || drillDown;
        header.setCloseIcon(backNavigation ? R.drawable.ic_header_back : R.drawable.ic_header_close,
                backNavigation ? R.string.local_music_picker_back : R.string.close_screen);
        header.setOnActionButtonClickListener(new MusicPickerClickListener(this, 4));
        // Search and sort actions appear only where search is possible, folder sort only at the
        // folder top level, and neither while searching.
        if(canSearch() && !searchMode){
            header.addActionButton(R.drawable.ic_alarm_menu_search, R.string.local_music_picker_search, new MusicPickerClickListener(this, 5));
            header.addActionButton(R.drawable.ic_alarm_menu_list_arrow, R.string.local_music_picker_sort, new MusicPickerClickListener(this, 6));
        } else if(isFolderBrowse() && !searchMode){
            header.addActionButton(R.drawable.ic_alarm_menu_list_arrow, R.string.local_music_picker_folder_sort, new MusicPickerClickListener(this, 7));
        }
        // Playlist editing is offered only on the playlist list itself, not inside one.
        boolean showEdit = sourceType.isPlaylist() && !drillDown;
        footer.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        editPlaylistButton.setVisibility(showEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Back unwinds one level at a time, in the order search, album, parent, and finishes with
     * RESULT_CANCELED only at the top.
     */
    public final void handleBack(){
        if(searchMode){
            if (!searchMode) return;
            // Captured before exitSearch, which nulls searchReturnState.
            Parcelable restoreState = searchReturnState;
            exitSearch();
            updateHeader();
            // Without a loaded index the restore waits in pendingState; otherwise the unfiltered
            // list is rebuilt at once at the saved position.
            if (searchIndex == null) {
                pendingState = restoreState;
            } else {
                showFilteredResults(restoreState);
            }
            return;
        }
        if(albumId != null){
            // Leaving an album keeps parentId, so the parent's listing reloads at the position
            // saved when the album was opened.
            Parcelable restoreState = albumState;
            albumId = null;
            albumTitle = null;
            albumState = null;
            updateHeader();
            reloadList(restoreState);
        } else{
            if(parentId != null){
                Parcelable restoreState = parentState;
                parentId = null;
                parentTitle = null;
                parentState = null;
                updateHeader();
                reloadList(restoreState);
                return;
            }
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    public final void onBackPressed(){
        handleBack();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7301 returned at the top level matters; for playlist sources the list
        // then reloads and keeps its current scroll position.
        if(requestCode != 7301 || parentId != null){
            return;
        }
        if(sourceType.isPlaylist()){
            reloadList(list.onSaveInstanceState());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState){
        // The keys mirror those read in onCreate. Query, scope and return state are always written
        // but only read back when search mode is restored.
        outState.putString("local_music_parent_id", parentId);
        outState.putString("local_music_parent_title", parentTitle);
        outState.putString("local_music_album_id", albumId);
        outState.putString("local_music_album_title", albumTitle);
        outState.putBoolean("local_music_search_mode", searchMode);
        outState.putString("local_music_search_query", searchText);
        outState.putString("local_music_search_scope", searchScope.name());
        outState.putParcelable("local_music_search_return", searchReturnState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onPause(){
        // Cancels deferred scroll work and the background task when the activity leaves the
        // foreground.
        cancelPendingUpdates();
        if(pendingLoader != null){
            pendingLoader.cancel(true);
        }
        super.onPause();
    }

    @Override
    public final void onDestroy(){
        cancelPendingUpdates();
        // Bumping loadGeneration makes the generation captured by any running load stale;
        // shutdownNow interrupts the worker and discards queued loads.
        loadGeneration++;
        executor.shutdownNow();
        if(pendingLoader != null){
            pendingLoader.cancel(true);
        }
        super.onDestroy();
    }

}
