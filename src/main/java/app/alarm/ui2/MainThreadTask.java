/*
 * Runnable whose action picks one of five screen steps, reading host, payload and flag as that
 * step requires. Action 0 requests calendar permission or opens the app settings. Action 1
 * finishes a calendar import. Action 2 saves a playlist and reports back via runOnUiThread. Action
 * 3 clears dialog references on SmartAlarmActivity. Any other action scrolls a tab strip. Each
 * step casts host and payload, so they must match the action.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import scheduling.AlarmScheduler;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.PlaylistEditorActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;
import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforHoneycombTab;

/**
 * 画面ごとの処理を種類に応じて実行する。
 */
public final class MainThreadTask implements Runnable {
    public final int action;
    public final Activity host;
    public final Object payload;
    public final boolean flag;

    public MainThreadTask(Activity host, Object payload, boolean flag, int action) {
        this.action = action;
        this.host = host;
        this.payload = payload;
        this.flag = flag;
    }

    /**
     * Same fields as the other constructor, only with flag and payload in the opposite order.
     */
    public MainThreadTask(DeviceCalendarImportActivity host, boolean flag, Object payload, int action) {
        this.action = action;
        this.host = host;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                DeviceCalendarImportActivity activity = (DeviceCalendarImportActivity) host;
                SharedPreferences preferences = (SharedPreferences) payload;
                boolean permanentlyDenied = flag;
                int success = DeviceCalendarImportActivity.DEFAULT_VALUE;
                // The flag means permission was refused permanently, so the app's details screen
                // opens with request code 702. A RuntimeException when starting it shows the
                // denied message instead.
                if (permanentlyDenied) {
                    try {
                        Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(settingsIntent, 702);
                    } catch (RuntimeException e) {
                        activity.showErrorState(R.string.holiday_calendar_permission_denied);
                    }
                } else {
                    // Records that the request was made before asking, so a later run can
                    // recognize that the prompt was already shown.
                    preferences.edit().putBoolean("calendar_import_permission_requested", true).apply();
                    AlarmScheduler.requestPermissions(activity, new String[]{"android.permission.READ_CALENDAR"});
                }
                return;
            case 1:
                DeviceCalendarImportActivity activity3 = (DeviceCalendarImportActivity) host;
                ArrayList<ImportAlarm> draftList = (ArrayList<ImportAlarm>) payload;
                if (flag) {
                    // Mode 2 records a successful import. Calendar field 2 is MONTH, so the next
                    // reminder is set 11 months from now.
                    if (activity3.importMode == 2) {
                        SharedPreferences.Editor reminderEditor = PreferenceManager.getDefaultSharedPreferences(activity3).edit()
                                .putBoolean("calendar_import_successful_import_recorded", true)
                                .putBoolean("calendar_import_reminder_disabled", false);
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(2, 11);
                        reminderEditor.putLong("calendar_import_next_reminder_at", calendar.getTimeInMillis()).apply();
                    }
                    // The count comes from the saved list. setResult(-1) is RESULT_OK, and then
                    // the screen moves to state 7.
                    activity3.importedCount = draftList.size();
                    activity3.setResult(-1);
                    activity3.screenState = 7;
                    activity3.refreshScreen();
                } else {
                    int i = DeviceCalendarImportActivity.DEFAULT_VALUE;
                    activity3.showErrorState(R.string.calendar_import_save_failed);
                }
                return;
            case 2:
                PlaylistEditorActivity activity4 = (PlaylistEditorActivity) host;
                ArrayList<Uri> allMedia = (ArrayList<Uri>) payload;
                int noFlags = PlaylistEditorActivity.NO_FLAGS;
                // PlaylistWriteException is caught before the general handler so it can carry the
                // flag and the media list to its own task. Any other failure goes to
                // ErrorReportTask.
                try {
                    activity4.songCache.savePlaylist(activity4.playlistId, allMedia);
                    activity4.runOnUiThread(new PlaylistEditorTask(activity4, 0));
                } catch (PlaylistWriteException error) {
                    activity4.runOnUiThread(new PlaylistWriteTask(activity4, flag, error, allMedia));
                } catch (Exception error2) {
                    activity4.runOnUiThread(new ErrorReportTask(activity4, error2, 0));
                }
                return;
            case 3:
                SmartAlarmActivity activity5 = (SmartAlarmActivity) host;
                DialogBuilder dialog = (DialogBuilder) payload;
                // The reference is cleared only if it still points to this dialog, so a newer
                // dialog opened meanwhile is kept.
                if (activity5.currentDialog == dialog) {
                    activity5.currentDialog = null;
                    if (flag) {
                        activity5.deviceSettingsDialog = null;
                    }
                }
                // Skipped during a configuration change; it also runs only when guideShown equals
                // flag.
                if (!activity5.isChangingConfigurations() && activity5.guideShown == flag) {
                    activity5.missedAlarmWarning = null;
                    activity5.guideShown = false;
                }
                return;
            default:
                SpecifiedDayforHoneycombTab activity6 = (SpecifiedDayforHoneycombTab) host;
                TextView selectedTab = (TextView) payload;
                boolean animate = flag;
                int selectedIndex = SpecifiedDayforHoneycombTab.defaultTab;
                // Centres the tab in the scroll view. A left of 600, a view width of 400 and a tab
                // width of 100 give 450. A left of 50 would give -100, which max clamps to 0.
                int scrollX = Math.max(0, selectedTab.getLeft() - (activity6.tabScroll.getWidth() - selectedTab.getWidth()) / 2);
                if (animate) {
                    activity6.tabScroll.smoothScrollTo(scrollX, 0);
                } else {
                    activity6.tabScroll.scrollTo(scrollX, 0);
                }
                return;
        }
    }
}
