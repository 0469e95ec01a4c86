/*
 * Dispatches a click to one of eight branches chosen by the mode given at construction: forwarding
 * an intent, choosing a calendar to import, opening an album, previewing a song from either of two
 * adapters, opening the timer-time setting, opening a settings category, or editing an alarm. Each
 * branch casts target and payload to the types it expects without checking, so a listener built
 * with a mode and objects that don't match throws ClassCastException on click.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import jp.cytanex.SmartAlarm.AddSettingsActivity;
import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;
import jp.cytanex.SmartAlarm.SettingAddTimerTime;
import jp.cytanex.SmartAlarm.SettingsActivity;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;
import jp.cytanex.SmartAlarm.WidgetDisplaySettingsActivity;
import app.timer.TimerActionAdapter;
import background.BackgroundTask;

/**
 * Click listener shared by several screens; the mode selects the action
 * performed on the target and payload objects.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final int mode;
    public final Object target;
    /**
     * payload carries the clicked item, or the Activity used as context in mode 5.
     */
    public final Object payload;

    public ClickDispatcher(Object target, int mode, Object payload) { this.mode = mode; this.target = target; this.payload = payload; }

    @Override
    public final void onClick(android.view.View v) {
        switch (this.mode) {
            case 0:
                ((DeviceGuideConsumer) target).accept((Intent) payload);
                break;

            case 1:
            {
                DeviceCalendarImportActivity activity = (DeviceCalendarImportActivity) target;
                TimedLabel item = (TimedLabel) payload;
                // The item's time field is stored as the calendar id to import from.
                activity.calendarId = item.time;
                // Import mode 2 starts the holiday import at once; any other mode moves to screen
                // state 3 and redraws.
                if (activity.importMode == 2) {
                    activity.importHolidaysInBackground();
                } else {
                    activity.screenState = 3;
                    activity.refreshScreen();
                }
                break;
            }
            case 2:
            {
                RecordItem album = (RecordItem) payload;
                PlaylistSongAddActivity host = ((PlaylistSongAddAdapter) target).callback.activity;
                host.albumId = album.primaryText;
                host.albumTitle = album.secondaryText;
                // The search query is cleared before updateHeader and loadSongs, so both run with
                // the new album and an empty query.
                host.searchQuery = "";
                host.updateHeader();
                host.loadSongs();
                break;
            }
            case 3:
            {
                PlaylistMember song = (PlaylistMember) payload;
                BackgroundTask player = ((PlaylistSongAddAdapter) target).callback.activity.taskRunner;
                long id = song.id;
                // The song id is used twice, as the string key given to the runner and appended to
                // the external audio content URI, so id 42 yields that URI with /42 added.
                player.play(String.valueOf(id), ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
                break;
            }
            case 4:
            {
                PlaylistMember song = (PlaylistMember) payload;
                // Same preview as mode 3, but this adapter reaches the activity through listener
                // instead of callback.
                BackgroundTask player = ((PlaylistSongAdapter) target).listener.activity.taskRunner;
                long id = song.id;
                player.play(String.valueOf(id), ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
                break;
            }
            case 5:
            {
                DialogBuilder dialog = (DialogBuilder) target;
                Activity ctx = (Activity) payload;
                // The dialog is dismissed before the timer-time screen is started from the payload
                // activity.
                dialog.dismiss();
                Intent in = new Intent(ctx, SettingAddTimerTime.class);
                ctx.startActivity(in);
                break;
            }
            case 6:
            {
                SettingsActivity sa = (SettingsActivity) ((TimerActionAdapter) target).target;
                SettingsCategory cat = (SettingsCategory) payload;
                String[] initialSetupKeys = SettingsActivity.initialSetupKeys;

                if (cat == SettingsCategory.WIDGET) {
                    // Only the widget settings are started for a result, under request code
                    // 170324.
                    sa.startActivityForResult(new Intent(sa, WidgetDisplaySettingsActivity.class), 170324);
                } else if (cat == SettingsCategory.ADDITIONAL) {
                    sa.startActivity(new Intent(sa, AddSettingsActivity.class));
                } else {
                    // Every other category reopens SettingsActivity with the category's key as the
                    // "settings_category" extra.
                    sa.startActivity(new Intent(sa, SettingsActivity.class).putExtra("settings_category", cat.key));
                }
                break;
            }
            default:
                // Any mode outside 0 to 6 edits the Alarm in payload on the SmartAlarmActivity in
                // target.
                SmartAlarmActivity.editAlarm((SmartAlarmActivity) target, (Alarm) payload);
                break;
        }
    }
}
