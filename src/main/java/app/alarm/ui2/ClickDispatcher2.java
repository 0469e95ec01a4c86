/*
 * Handles clicks for several screens, with mode choosing one of seven actions and host, dialog and
 * target serving as untyped slots that each branch casts to the types it needs. Modes 0 and 1 act
 * on the local music picker, 2 and 4 toggle a song's selection in a playlist adapter, 3 starts the
 * song adder, and 5 and any other value move a time entry from a picker dialog to a material time
 * dialog. A wrong object in any slot for the chosen mode throws ClassCastException at click time,
 * not at construction.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import java.io.File;
import java.util.Set;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;
import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * 0 and 1 use LocalMusicPickerActivity, 2 and 4 the two playlist song adapters, 3
     * PlaylistEditorActivity, 5 SetAlarm and any other value SetMultiAlarms.
     */
    public final int mode;
    public final Object host;
    public final Object dialog;
    public final Object target;

    /**
     * Takes target before dialog, while the other constructor takes dialog before target, so
     * argument order must match the constructor being called.
     */
    public ClickDispatcher2(Object host, Object target, Object dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.target = target;
        this.dialog = dialog;
    }

    /**
     * Typed entry point for dialog-based modes; host must still be the exact activity type the
     * chosen mode casts to.
     */
    public ClickDispatcher2(Activity host, DialogBuilder dialog, Object target, int mode) {
        this.mode = mode;
        this.host = host;
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case  0: {
                LocalMusicPickerActivity activity = (LocalMusicPickerActivity)host;
                LocalMusicSearchField scope = (LocalMusicSearchField)target;
                DialogBuilder dialog = (DialogBuilder)this.dialog;
                // The new scope is stored before the label and results are refreshed, so both see
                // it; the results are redrawn with null rather than a saved list state.
                activity.searchScope = scope;
                activity.updateScopeLabel();
                dialog.dismiss();
                activity.showFilteredResults(null);
                activity.searchQuery.requestFocus();
                // Posted so the runnable of kind 1 runs on the view's message queue after the
                // focus request has been handled.
                activity.searchQuery.post(new MusicPickerRunnable(activity, 1));
            }break;
            case  1: {
                LocalMusicPickerActivity activity = (LocalMusicPickerActivity)host;
                DialogBuilder dialog = (DialogBuilder)this.dialog;
                String playUri = (String)target;
                int requestNone = LocalMusicPickerActivity.REQUEST_NONE;
                dialog.dismiss();
                // The path is given as both the first and third argument, with its last segment as
                // the name, e.g. "/music/song.mp3" gives "song.mp3".
                activity.finishWithSelection(RecordItem.create(playUri, new File(playUri).getName(), playUri, 1), true);
            }break;
            case  2: {
                PlaylistSongAddAdapter adapter = (PlaylistSongAddAdapter)host;
                PlaylistMember member = (PlaylistMember)target;
                ListItemHolder holder = (ListItemHolder)dialog;
                Set songIds = adapter.selectedIds;
                // Here the previous state comes from the adapter's id set, not from
                // member.selected; ids are boxed as Long so contains, add and remove match the
                // stored elements.
                boolean prevSelected = songIds.contains(Long.valueOf(member.id));
                member.selected = !prevSelected;
                if (!prevSelected) {
                    songIds.add(Long.valueOf(member.id));
                }
                else {
                    songIds.remove(Long.valueOf(member.id));
                }
                // The checkbox is updated first, then the activity refreshes its selection
                // subtitle and empty state from the changed set.
                holder.checkBox.setChecked(member.selected);
                {
                    SongPickerCallbacks callback = adapter.callback;
                    int selectedCount = songIds.size();
                    PlaylistSongAddActivity activity = callback.activity;
                    int noFlags = PlaylistSongAddActivity.NO_FLAGS;
                    activity.updateSelectionSubtitle();
                    activity.updateEmptyState();
                }
            }break;
            case  3: {
                PlaylistEditorActivity activity = (PlaylistEditorActivity)host;
                DialogBuilder dialog = (DialogBuilder)this.dialog;
                MusicSource source = (MusicSource)target;
                int noFlags = PlaylistEditorActivity.NO_FLAGS;
                dialog.dismiss();
                {
                    Intent intent = new Intent(activity, PlaylistSongAddActivity.class);
                    // The adder gets the source code and the ids already in the playlist under
                    // these keys, and its result returns with request code 401.
                    intent.putExtra("playlist_song_add_mode", source.code);
                    intent.putExtra("playlist_song_add_excluded_ids", activity.memberList.getItemIds());
                    activity.startActivityForResult(intent, 401);
                }
            }break;
            case  4: {
                PlaylistSongAdapter adapter = (PlaylistSongAdapter)host;
                PlaylistMember member = (PlaylistMember)target;
                CompoundButton checkBox = (CheckBox)dialog;
                // Unlike mode 2, the previous state is read from member.selected, so that flag and
                // the adapter's id set must stay in step.
                boolean prevSelected = member.selected;
                {
                    Set songIds = adapter.selectedIds;
                    member.selected = !prevSelected;
                    if (!prevSelected) {
                        songIds.add(Long.valueOf(member.id));
                    }
                    else {
                        songIds.remove(Long.valueOf(member.id));
                    }
                    checkBox.setChecked(member.selected);
                    {
                        SongPickerCallbacks listener = adapter.listener;
                        int selectedCount = songIds.size();
                        PlaylistSongAddActivity activity = listener.activity;
                        int noFlags = PlaylistSongAddActivity.NO_FLAGS;
                        activity.updateSelectionSubtitle();
                        activity.updateEmptyState();
                    }
                }
            }break;
            case  5: {
                SetAlarm alarm = (SetAlarm)host;
                TimePicker picker = (TimePicker)target;
                DialogBuilder dialog = (DialogBuilder)this.dialog;
                int alarmSoundId = SetAlarm.alarmSoundId;
                // Focus is cleared before reading so any value still being typed into the picker
                // is committed first.
                picker.clearFocus();
                int hour = picker.getCurrentHour();
                int minute = picker.getCurrentMinute();
                dialog.dismiss();
                // The time is read before the dialog closes and is handed over unchanged, e.g.
                // 7:45 opens the material dialog at 7:45.
                alarm.saveTimeInputMode(true, false);
                alarm.showMaterialTimePickerDialog(hour, minute);
            }break;
            default: {
                // Every mode other than 0 to 5 lands here, so host must be SetMultiAlarms.
                SetMultiAlarms alarms = (SetMultiAlarms)host;
                TimePicker picker = (TimePicker)target;
                DialogBuilder dialog = (DialogBuilder)this.dialog;
                int alertSoundMode = SetMultiAlarms.alertSoundMode;
                picker.clearFocus();
                int hour = picker.getCurrentHour();
                int minute = picker.getCurrentMinute();
                dialog.dismiss();
                alarms.saveTimeInputPreference(true, false);
                alarms.showMaterialTimeDialog(hour, minute);
            }break;
        }
    }
}
