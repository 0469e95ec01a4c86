/*
 * Carries one step of loading songs for a music picker and runs it according to kind. Kind 1 loads
 * and sorts songs for a LocalMusicPickerActivity, builds a BackupData search index from them, and
 * posts the outcome to the UI thread as a new kind-0 runnable with the same request id and
 * filters. Kind 0 applies that outcome to the picker, and kind 2 applies loaded albums, songs and
 * candidates to a PlaylistSongAddActivity. Both apply steps first drop results whose request id or
 * filters no longer match the activity, so only the latest request reaches the screen.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;
import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;
import jp.cytanex.SmartAlarm.R;

import app.timer.SortComparator;

public final class LoadResultRunnable implements Runnable
{
    public final Activity activity;
    public final String primaryFilter;
    public final String secondaryFilter;
    /**
     * The Object-typed fields are reused per kind: kind 1 keeps the sort mode in error, the locale
     * in result and the list sort order in items, while kinds 0 and 2 keep the load error and the
     * loaded lists as their constructors assign them.
     */
    public final Serializable error;
    public final Object result;
    public final Object extra;
    public final Object items;
    /**
     * Compared with the activity's loadGeneration (kind 0) or requestCounter (kind 2) to recognise
     * stale results.
     */
    public final int requestId;
    /**
     * 0 applies picker results, 1 loads picker songs, and any other value applies playlist
     * results; fixed by the constructor used.
     */
    public final int kind;


    /**
     * Kind 2: members go to items, albums to result and songs to extra; run reads items as the
     * album list, result as the song list and extra as the candidate list.
     */
    public LoadResultRunnable( PlaylistSongAddActivity activity, int requestId, String primaryFilter, String secondaryFilter, Exception error, List members, List albums, ArrayList songs )
    {
        this.kind = 2;
        this.activity = activity;
        this.requestId = requestId;
        this.primaryFilter = primaryFilter;
        this.secondaryFilter = secondaryFilter;
        this.error = error;
        this.items = members;
        this.result = albums;
        this.extra = songs;
    }

    /**
     * Kind 0: the outcome of a kind-1 load; state is the list state to restore when no pending
     * state overrides it, and sortedItems is the loaded song list.
     */
    public LoadResultRunnable( LocalMusicPickerActivity activity, int requestId, String primaryFilter, String secondaryFilter, Exception error, BackupData result, Parcelable state, ArrayList sortedItems )
    {
        this.kind = 0;
        this.activity = activity;
        this.requestId = requestId;
        this.primaryFilter = primaryFilter;
        this.secondaryFilter = secondaryFilter;
        this.error = error;
        this.result = result;
        this.extra = state;
        this.items = sortedItems;
    }

    /**
     * Kind 1: the load request; mode and sortOrder may each be null to skip that sort step, and
     * pendingState travels through to the kind-0 result.
     */
    public LoadResultRunnable( LocalMusicPickerActivity activity, String primaryFilter, String secondaryFilter, SongSortOrder mode, Locale locale, LocalMusicSortOrder sortOrder, int requestId, Parcelable pendingState )
    {
        this.kind = 1;
        this.activity = activity;
        this.primaryFilter = primaryFilter;
        this.secondaryFilter = secondaryFilter;
        this.error = mode;
        this.result = locale;
        this.items = sortOrder;
        this.requestId = requestId;
        this.extra = pendingState;
    }

    public final void run()
    {
        switch( kind )
        {
            case 0:
                LocalMusicPickerActivity activity = ( LocalMusicPickerActivity ) this.activity;
                Exception e = ( Exception ) this.error;
                BackupData index = ( BackupData ) this.result;
                Parcelable appliedState = ( Parcelable ) this.extra;
                List sortedList = ( List ) this.items;

                // Drops the result if the activity is finishing or destroyed, a newer load has
                // started, or the parent or album filter changed; TextUtils.equals counts two
                // nulls as equal. For example, a result loaded for album 5 is ignored once album 6
                // is open.
                if( activity.isFinishing() || activity.isDestroyed()
                        || requestId != activity.loadGeneration
                        || !TextUtils.equals( activity.parentId, primaryFilter )
                        || !TextUtils.equals( activity.albumId, secondaryFilter ) )
                {
                    return;
                }

                // On a load error the progress bar is hidden and an error title and message fill
                // the empty view, while the previous search index stays in place.
                if( e != null )
                {
                    activity.progressBar.setVisibility( View.GONE );
                    activity.showEmpty( activity.getString( R.string.local_music_picker_load_error_title ),
                            activity.getString( R.string.local_music_picker_load_error_message ) );
                    break;
                }

                activity.searchIndex = index;
                // A pending state stored on the activity wins over the state carried with the
                // request, and it is cleared here so it is applied at most once.
                if( activity.pendingState != null )
                {
                    appliedState = activity.pendingState;
                }
                activity.pendingState = null;
                // Saved list state is restored only when no search is active; during a search the
                // filtered list is shown without it.
                activity.showFilteredResults( !activity.isSearching() ? appliedState : null );

                // The choose-folder notice appears once, for a folder source with a non-empty
                // list, because hasPendingRestore is set before the dialog is shown and nothing
                // here resets it.
                if( activity.sourceType == MusicSource.FOLDER
                        && !activity.hasPendingRestore
                        && sortedList != null
                        && !sortedList.isEmpty() )
                {
                    activity.hasPendingRestore = true;
                    UiHelper.showMessageDialog( activity, activity.createThemeStyle(),
                            activity.getString( R.string.choose_folder ),
                            activity.getString( R.string.choose_folder_alert_message ),
                            activity.getString( R.string.setting_ok_button ) );
                }
                break;
            case 1:
                LocalMusicPickerActivity pickerActivity = ( LocalMusicPickerActivity ) this.activity;
                SongSortOrder pickerMode = ( SongSortOrder ) this.error;
                Locale locale = ( Locale ) this.result;
                LocalMusicSortOrder sortOrder = ( LocalMusicSortOrder ) this.items;
                Parcelable parcelable = ( Parcelable ) this.extra;
                ArrayList songsResult = null;
                BackupData newIndex = null;
                Exception loadError = null;
                try
                {
                    MusicSource source = pickerActivity.sourceType;
                    // Artist songs with an album filter are queried by artist and album id and
                    // then sorted with a collator for the default locale, while without the album
                    // filter the artist id alone is used. A source not marked all with no parent
                    // filter loads through loadMembers, and every other case loads by source and
                    // parent filter.
                    if( source == MusicSource.SONG_FROM_ARTIST && primaryFilter != null )
                    {
                        androidx.fragment.app.v_2 helper = pickerActivity.keyboardHelper;
                        if( secondaryFilter == null )
                        {
                            songsResult = helper.p( primaryFilter );
                        }
                        else
                        {
                            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            songsResult = helper.w( "artist_id = ? AND album_id = ?", new String[]{ primaryFilter, secondaryFilter } );
                            Collator collator = Collator.getInstance( Locale.getDefault() );
                            Collections.sort( songsResult, new CollatorComparator( collator, 1 ) );
                        }
                    }
                    else if( primaryFilter == null && !source.all )
                    {
                        songsResult = pickerActivity.keyboardHelper.loadMembers( source );
                    }
                    else
                    {
                        songsResult = pickerActivity.keyboardHelper.r( source, primaryFilter );
                    }
                }
                catch( Exception e1 )
                {
                    // A failure while loading is kept rather than thrown, so it reaches the UI
                    // step as the error of the kind-0 result.
                    loadError = e1;
                }

                if( loadError != null )
                {
                    // After a failure no list is passed on, and the kind-0 step shows the error
                    // instead.
                    songsResult = null;
                }
                else
                {
                    try
                    {
                        // Collation by the sort mode runs first, then the list sort order is
                        // applied to a copy; Collections.sort is stable, so items that are equal
                        // under the sort order keep the collation order from the first step.
                        if( pickerMode != null )
                        {
                            songsResult = pickerMode.sortByCollation( songsResult, locale );
                        }
                        if( sortOrder != null )
                        {
                            ArrayList sorted = new ArrayList( songsResult );
                            Collections.sort( sorted, new SortComparator( 1, sortOrder ) );
                            songsResult = sorted;
                        }
                        // The search index is built from the final sorted list, and an exception
                        // while sorting or indexing also becomes the load error.
                        newIndex = new BackupData( songsResult );
                    }
                    catch( Exception e1 )
                    {
                        loadError = e1;
                    }
                }
                // The result always goes through runOnUiThread, on success and on failure alike,
                // so the UI step decides what to show.
                pickerActivity.runOnUiThread( new LoadResultRunnable( pickerActivity, requestId, primaryFilter, secondaryFilter, loadError, newIndex, parcelable, songsResult ) );
                break;
            default:
                PlaylistSongAddActivity activity3 = ( PlaylistSongAddActivity ) this.activity;
                Exception e3 = ( Exception ) this.error;
                List list3 = ( List ) this.items;
                List list4 = ( List ) this.result;
                List list5 = ( List ) this.extra;

                // The same staleness check as kind 0, against requestCounter, with null-aware
                // equality written out for parentId and albumId.
                if( requestId != activity3.requestCounter
                        || activity3.isFinishing()
                        || activity3.isDestroyed()
                        || ( activity3.parentId == null ? primaryFilter != null : !activity3.parentId.equals( primaryFilter ) )
                        || ( activity3.albumId == null ? secondaryFilter != null : !activity3.albumId.equals( secondaryFilter ) ) )
                {
                    return;
                }

                // The error is appended to the app's log file and shown as a fixed message in the
                // empty view.
                if( e3 != null )
                {
                    UiHelper.appendLogToFile( activity3, "PlaylistSongAdd: " + e3 );
                    activity3.progressBar.setVisibility( View.GONE );
                    activity3.emptyView.setText( R.string.playlist_editor_error_message );
                    activity3.emptyView.setVisibility( View.VISIBLE );
                    break;
                }

                activity3.progressBar.setVisibility( View.GONE );
                // In artist song mode the adapter's albums and songs lists are cleared and
                // refilled in place rather than replaced.
                if( activity3.isArtistSongMode() )
                {
                    PlaylistSongAddAdapter adapter = activity3.searchList;
                    ArrayList albums = adapter.albums;
                    ArrayList songs = adapter.songs;
                    albums.clear();
                    songs.clear();
                    if( list3 != null ) albums.addAll( list3 );
                    if( list4 != null ) songs.addAll( list4 );
                    // Each loaded member's selected flag is set from the adapter's selectedIds, so
                    // checks made before the reload carry over to the new objects.
                    Iterator it4 = songs.iterator();
                    while( it4.hasNext() )
                    {
                        Object member = it4.next();
                        PlaylistMember pm = ( PlaylistMember ) member;
                        pm.selected = adapter.selectedIds.contains( pm.id );
                    }
                    // An empty filter runs first and then the current search query, so the shown
                    // rows follow the active search over the refreshed lists.
                    adapter.filter( "" );
                    activity3.searchList.filter( activity3.searchQuery );
                    activity3.list.setAdapter( activity3.searchList );
                    activity3.updateSelectionSubtitle();
                }
                else
                {
                    // True when the picker source is ALL_SONGS or a parent id is set, and the
                    // activity is not in artist song mode; any other source with no parent id
                    // gives false and shows the candidate list, and once a parent id is set the
                    // song list is shown.
                    boolean showAllSongs = !( ( activity3.pickerMode != MusicSource.ALL_SONGS && activity3.parentId == null ) || activity3.isArtistSongMode() );
                    if( showAllSongs )
                    {
                        PlaylistSongAdapter songAdapter = activity3.selectionList;
                        ArrayList allSongs = songAdapter.allSongs;
                        allSongs.clear();
                        if( list4 != null ) allSongs.addAll( list4 );
                        Iterator it6 = allSongs.iterator();
                        while( it6.hasNext() )
                        {
                            Object member = it6.next();
                            PlaylistMember pm = ( PlaylistMember ) member;
                            pm.selected = songAdapter.selectedIds.contains( pm.id );
                        }
                        songAdapter.applyFilter( "" );
                        activity3.selectionList.applyFilter( activity3.searchQuery );
                        activity3.list.setAdapter( activity3.selectionList );
                        activity3.updateSelectionSubtitle();
                    }
                    else
                    {
                        // Candidates are handed over whole through setItems, without restoring any
                        // selection.
                        activity3.candidateList.setItems( list5 );
                        activity3.list.setAdapter( activity3.candidateList );
                    }
                }
                // Runs after every successful path so the empty view matches whichever adapter was
                // just set.
                activity3.updateEmptyState();
                break;
        }
    }
}
