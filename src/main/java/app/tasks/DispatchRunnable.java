/*
 * Wraps many small UI and background actions behind one Runnable so they can be posted to threads,
 * handlers or executors. At run() time, kind picks the action, and target and arg are its two
 * operands, cast to whatever that branch expects. The three-argument constructor stores its values
 * as given, while the two-argument one always makes kind 10. Several branches create further
 * instances or hand work to the UI thread; for example, calendar loading builds a kind-8 instance
 * to deliver its list. Activity-bound branches check whether the activity is finishing or
 * destroyed first, so late runs after the screen closes do nothing.
 */
package app.tasks;

import app.alarm.ui2.AlarmSettings;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import jp.cytanex.SmartAlarm.AlarmActivity;
import jp.cytanex.SmartAlarm.AlarmHistoryActivity;
import jp.cytanex.SmartAlarm.AlarmTestActivity;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.PlaylistSongAddActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

import app.alarm.ui.ActivityAction;
import app.alarm.ui.CalendarReader;
import app.alarm.ui.IntValueListener;
import app.alarm.ui.PlaylistCreatedTask;
import app.alarm.ui.PlaylistErrorTask;
import app.alarm.ui.PlaylistStore;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.UserSelector;
import app.alarm.ui.WidgetSettings;

/* Runnable whose action is chosen by kind; target and arg hold its operands. */
public final class DispatchRunnable implements Runnable {
    /**
     * Fixed per instance. Values 0 to 24 have cases, and any other value runs the default branch,
     * which applies a Typeface.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * Stores the activity in arg and the action in target, the reverse of the general
     * constructor's order. This matches how the kind-10 branch reads them.
     */
    public DispatchRunnable(DeviceCalendarImportActivity owner, Runnable action) {
        this.kind = 10;
        this.arg = owner;
        this.target = action;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // The finally block calls scheduleNext() even when the runnable throws, so one failing
            // task does not stall the queue. The exception still propagates after scheduling.
            case 0:
                Runnable runnable = (Runnable) this.target;
                SerialTaskQueue queue = (SerialTaskQueue) this.arg;
                try {
                    runnable.run();
                    return;
                } finally {
                    queue.scheduleNext();
                }
            case 1:
                o1.e processor = (o1.e) this.target;
                w1.j_2 workId = (w1.j_2) this.arg;
                // Listeners are walked while holding processor.k, and each one receives the work
                // id and false. The size is read once before the loop.
                synchronized (processor.k) {
                    ArrayList listeners = processor.j;
                    int size = listeners.size();
                    int listenerIndex = 0;
                    while (listenerIndex < size) {
                        Object listener = listeners.get(listenerIndex);
                        listenerIndex++;
                        ((o1.b_2) listener).b(workId, false);
                    }
                }
                return;
            case 2:
                w1.i_2 holder = (w1.i_2) this.target;
                o1.k_2 token = (o1.k_2) this.arg;
                ((w1.l_2) holder.c).f(token, 3);
                return;
            case 3:
                AlarmActivity alarmActivity = (AlarmActivity) this.target;
                String cause = (String) this.arg;
                int[] alarmValues = AlarmActivity.snoozeIntervalOptions;
                // Stops the alarm, passing arg as the cause recorded for history.
                alarmActivity.stopAlarmWithHistoryCause(cause);
                return;
            case 4:
                AlarmHistoryActivity.onDeleteConfirmed((AlarmHistoryActivity) this.target, (CheckBox) this.arg);
                return;
            case 5:
                java.util.concurrent.atomic.AtomicBoolean atomicBoolean = (java.util.concurrent.atomic.AtomicBoolean) this.target;
                android.content.BroadcastReceiver.PendingResult pendingResult = (android.content.BroadcastReceiver.PendingResult) this.arg;
                // compareAndSet lets only the first run among runnables sharing this flag proceed,
                // so finish() is called at most once. A null pending result still flips the flag.
                if (atomicBoolean.compareAndSet(false, true) && pendingResult != null) {
                    try {
                        pendingResult.finish();
                        return;
                    } catch (RuntimeException e) {
                        return;
                    }
                }
                return;
            case 6:
                java.util.concurrent.ScheduledFuture scheduledFuture = (java.util.concurrent.ScheduledFuture) this.target;
                DispatchRunnable dispatchRunnable = (DispatchRunnable) this.arg;
                // Cancels the scheduled future without interrupting a run already in progress,
                // then runs the other runnable directly on the current thread.
                scheduledFuture.cancel(false);
                dispatchRunnable.run();
                return;
            case 7:
                android.app.Activity activity = (AlarmTestActivity) this.target;
                android.graphics.drawable.Drawable drawable = (android.graphics.drawable.Drawable) this.arg;
                // The background is only applied while the activity is alive; a callback arriving
                // after finish() or destruction is dropped.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getWindow().setBackgroundDrawable(drawable);
                    return;
                }
                return;
            case 8:
                DeviceCalendarImportActivity deviceCalendarImportActivity = (DeviceCalendarImportActivity) this.target;
                List list = (List) this.arg;
                deviceCalendarImportActivity.holidayCalendars = list;
                // An empty calendar list ends the flow with a message and leaves step unchanged. A
                // non-empty list advances to step 2 and redraws.
                if (list.isEmpty()) {
                    deviceCalendarImportActivity.showErrorState(R.string.holiday_calendar_none_message);
                    return;
                } else {
                    deviceCalendarImportActivity.screenState = 2;
                    deviceCalendarImportActivity.refreshScreen();
                    return;
                }
            case 9:
                DeviceCalendarImportActivity deviceCalendarImportActivity2 = (DeviceCalendarImportActivity) this.target;
                w1.CalendarImportResult importResult = (w1.CalendarImportResult) this.arg;
                deviceCalendarImportActivity2.selection = new selection.DaySelectionLayout(importResult.items);
                // Resets the count before checking the result, so every new import starts with a
                // count of zero.
                deviceCalendarImportActivity2.importedCount = 0;
                // Zero entries shows the empty-import message; otherwise the screen moves to
                // step 5.
                if (importResult.items.size() == 0) {
                    deviceCalendarImportActivity2.showErrorState(R.string.holiday_calendar_import_empty);
                    return;
                } else {
                    deviceCalendarImportActivity2.screenState = 5;
                    deviceCalendarImportActivity2.refreshScreen();
                    return;
                }
            case 10:
                android.app.Activity activity2 = (DeviceCalendarImportActivity) this.arg;
                Runnable runnable2 = (Runnable) this.target;
                int runDefault = DeviceCalendarImportActivity.DEFAULT_VALUE;
                // Runs the action only while the activity is neither finishing nor destroyed;
                // otherwise the action is silently dropped.
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    runnable2.run();
                    return;
                }
                return;
            case 11:
                DeviceCalendarImportActivity deviceCalendarImportActivity3 = (DeviceCalendarImportActivity) this.target;
                android.content.Context context = (android.content.Context) this.arg;
                int loadDefault = DeviceCalendarImportActivity.DEFAULT_VALUE;
                // Success posts a kind-8 instance carrying the list, and any exception from
                // loading posts ActivityAction kind 4 instead. Both outcomes are therefore handled
                // through postToUi.
                try {
                    List calendars = CalendarReader.loadCalendars(context);
                    deviceCalendarImportActivity3.postToMainHandler(new DispatchRunnable(deviceCalendarImportActivity3, 8, calendars));
                    return;
                } catch (Exception e) {
                    deviceCalendarImportActivity3.postToMainHandler(new ActivityAction(deviceCalendarImportActivity3, 4));
                    return;
                }
            case 12:
                DeviceCalendarImportActivity deviceCalendarImportActivity4 = (DeviceCalendarImportActivity) this.target;
                String selectedName = (String) this.arg;
                int saveDefault = DeviceCalendarImportActivity.DEFAULT_VALUE;
                // Saves the chosen name under keyspname0 with apply(), which writes
                // asynchronously, and then closes the activity.
                PreferenceManager.getDefaultSharedPreferences(deviceCalendarImportActivity4).edit().putString("keyspname0", selectedName).apply();
                deviceCalendarImportActivity4.finish();
                return;
            case 13:
                PlaylistEditorActivity playlistEditorActivity = (PlaylistEditorActivity) this.target;
                String playlistName = (String) this.arg;
                int editorDefault = PlaylistEditorActivity.NO_FLAGS;
                try {
                    app.alarm.ui2.BackupData store = playlistEditorActivity.songCache;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", playlistName);
                    Uri uri = ((ContentResolver) store.holder)
                            .insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, contentValues);
                    // A null URI is turned into an exception so it reaches the same catch as a
                    // failed insert and is reported through PlaylistErrorTask.
                    if (uri == null) {
                        throw new IllegalStateException("Playlist insert returned null");
                    }
                    // The new playlist's id is parsed from the last path segment of the returned
                    // URI.
                    long playlistId = ContentUris.parseId(uri);
                    playlistEditorActivity.runOnUiThread(new app.alarm.ui2.PlaylistRunnable(playlistEditorActivity, playlistId, playlistName));
                    return;
                } catch (Exception error) {
                    playlistEditorActivity.runOnUiThread(new PlaylistErrorTask(playlistEditorActivity, error, 1));
                    return;
                }
            case 14:
                PlaylistSongAddActivity playlistSongAddActivity = (PlaylistSongAddActivity) this.target;
                EditText editText = (EditText) this.arg;
                int songDefault = PlaylistSongAddActivity.NO_FLAGS;
                // The search text is trimmed first. The list on screen (the artist's songs or the
                // song list) is filtered by it, and the empty state is refreshed after.
                playlistSongAddActivity.searchQuery = editText.getText().toString().trim();
                if (playlistSongAddActivity.isArtistSongMode()) {
                    playlistSongAddActivity.searchList.filter(playlistSongAddActivity.searchQuery);
                } else {
                    playlistSongAddActivity.selectionList.applyFilter(playlistSongAddActivity.searchQuery);
                }
                playlistSongAddActivity.updateEmptyState();
                return;
            case 15:
                int[][] durationHolder = (int[][]) this.target;
                IntValueListener intValueListener = (IntValueListener) this.arg;
                int[] duration = durationHolder[0];
                // durationHolder is a one-slot holder, and nothing is reported while its slot is
                // null. Otherwise its three parts are combined by toDurationMillis and sent to the
                // listener.
                if (duration != null) {
                    intValueListener.onValueChanged(SmartAlarmHelper.toDurationMillis(duration[0], duration[1], duration[2]));
                    return;
                }
                return;
            case 16:
                UserSelector selector = (UserSelector) this.target;
                WidgetSettings widgetSettings = (WidgetSettings) this.arg;
                // The chosen id is always stored under USER, but initialUserId is set only while
                // it is still 0. For example, starting from 0, a selection of 7 sets it to 7, and
                // a later selection of 9 leaves it at 7.
                selector.settingsStore.put("USER", widgetSettings.userId);
                int userId = widgetSettings.userId;
                if (selector.initialUserId == 0) {
                    selector.initialUserId = userId;
                }
                selector.refresh();
                return;
            case 17:
                SetAlarm setAlarm = (SetAlarm) this.target;
                android.widget.ListView listView = (android.widget.ListView) this.arg;
                // Scrolls only while the advanced section is expanded and the activity is not
                // finishing.
                if (!setAlarm.advancedExpanded || setAlarm.isFinishing()) {
                    return;
                }
                // Searches backwards from the last item for the exact previewPref object, compared
                // by identity rather than equals. It scrolls to the highest matching position;
                // with no match, nothing scrolls.
                for (int count = listView.getCount() - 1; count >= 0; count--) {
                    if (listView.getItemAtPosition(count) == setAlarm.previewPref) {
                        listView.smoothScrollToPosition(count);
                        return;
                    }
                }
                return;
            case 18:
                SetAlarm setAlarm2 = (SetAlarm) this.target;
                app.listener.TimePickerLayout alarmData = (app.listener.TimePickerLayout) this.arg;
                int soundId = SetAlarm.soundId;
                // Applies the hour and minute from the alarm data to the screen's time.
                setAlarm2.setAlarmTime(alarmData.getHour(), alarmData.getMinute());
                return;
            case 19:
                SetMultiAlarms setMultiAlarms = (SetMultiAlarms) this.target;
                AlarmSettings alarmSettings = (AlarmSettings) this.arg;
                // Both change flags are cleared before applyRepeatState runs, so whatever that
                // call sets is the state that remains.
                setMultiAlarms.snoozeChanged = false;
                setMultiAlarms.repeatChanged = false;
                setMultiAlarms.applyRepeatState(alarmSettings);
                return;
            case 20:
                SetMultiAlarms setMultiAlarms2 = (SetMultiAlarms) this.target;
                android.widget.ListView listView2 = (android.widget.ListView) this.arg;
                if (!setMultiAlarms2.advancedExpanded || setMultiAlarms2.isFinishing()) {
                    return;
                }
                // Scrolls to the final position, using the same expanded and not-finishing guard
                // as the other scroll branches.
                listView2.smoothScrollToPosition(listView2.getCount() - 1);
                return;
            case 21:
                SetMultiAlarms setMultiAlarms3 = (SetMultiAlarms) this.target;
                app.listener.TimePickerLayout alarmData2 = (app.listener.TimePickerLayout) this.arg;
                int slotCode = SetMultiAlarms.ringtoneSlotCode;
                setMultiAlarms3.setAlarmTime(alarmData2.getHour(), alarmData2.getMinute());
                return;
            case 22:
                SettingAlarm settingAlarm = (SettingAlarm) this.target;
                android.widget.ListView listView3 = (android.widget.ListView) this.arg;
                if (!settingAlarm.advancedExpanded || settingAlarm.isFinishing()) {
                    return;
                }
                // Uses the same backward identity search for previewPref as the SetAlarm branch,
                // here over the SettingAlarm list.
                for (int count2 = listView3.getCount() - 1; count2 >= 0; count2--) {
                    if (listView3.getItemAtPosition(count2) == settingAlarm.previewPref) {
                        listView3.smoothScrollToPosition(count2);
                        return;
                    }
                }
                return;
            case 23:
                Iterable entries = (List) this.target;
                u1.f_2 tracker = (u1.f_2) this.arg;
                // For each entry, the tracker's current e_2 value is tested with the entry's type.
                // A false e(...) sends s1.a_2.a to entry.b.k, and a true one sends a new s1.b_2
                // built from type.d().
                for (t1.b_2 entry : (Iterable<t1.b_2>) entries) {
                    Object obj = tracker.e_2;
                    t1.c type = entry.a;
                    entry.b.k(!type.e(obj) ? s1.a_2.a : new s1.b_2(type.d()));
                }
                return;
            case 24:
                androidx.work.WorkManager workManager = (androidx.work.WorkManager) this.target;
                // The UUID is converted to its string form and back before the manager cancels the
                // work of that id.
                String id = ((java.util.UUID) this.arg).toString();
                workManager.cancelWorkById(java.util.UUID.fromString(id));
                return;
            default:
                ((androidx.core.content.res.ResourcesCompat.FontCallback) this.target).onFontRetrieved((android.graphics.Typeface) this.arg);
                return;
        }
    }

    /**
     * Takes target first, kind second and arg third. The kind is not validated, so any unknown
     * value later runs the default branch.
     */
    public DispatchRunnable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.arg = obj2;
    }
}
