/*
 * Runnable that checks and saves the automatic backup settings held by the settings activity, then
 * schedules or cancels the periodic backup work. When backups are enabled, the chosen tree URI
 * needs a persisted write grant and must resolve to an existing writable directory; otherwise a
 * toast is shown and nothing is saved. The saved values are read back to pick between a unique
 * periodic job whose first run is at the next 00:30 and cancelling that job. Afterwards a backup
 * is queued at once when enabled, the old destination's grant is released if it changed, and the
 * dialog is dismissed.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.ToastHelper;
import ui.UiHelper;
import documentfile.DocumentFileRef;
import work.PeriodicWorkRequestBuilder;
import work.WorkLogger;
import work.WorkRequest;
import app.log.AppLog;
import workcore.WorkRequestBuilder;
import workimpl.WorkEnqueuer;
import workimpl.WorkManagerProxy;
import widget.AutoSizeHelper;
import androidx.work.impl.model.WorkSpec;

final class SettingsActivity$42 implements Runnable {
  public SettingsActivity$42(SettingsActivity activity, DialogBuilder dialog) {
    this.dialog = dialog;
    this.activity = activity;
  }

  public final void run() {
    SettingsActivity activity = this.activity;
    if (activity.automaticBackupEnabled) {
      // The destination must be a writable directory with a persisted write grant.
      boolean destinationUsable = false;
      String destination = activity.backupDestinationUri;
      if (destination != null && destination.length() != 0) {
        Uri uri = Uri.parse(destination);
        boolean permitted = false;
        // Only an exact URI match that also carries write access counts, so a read-only grant on
        // the same tree fails the check.
        for (UriPermission permission : activity.getContentResolver().getPersistedUriPermissions()) {
          if (uri.equals(permission.getUri()) && permission.isWritePermission()) {
            permitted = true;
            break;
          }
        }

        if (!permitted) {
          Toast toast = Toast.makeText(activity, R.string.automatic_backup_destination_required, 0);
          ToastHelper.showToast(toast);
          toast.show();
          return;
        }

        // A runtime failure while resolving or querying the tree leaves destinationUsable false,
        // so it is reported the same way as a null or empty destination.
        try {
          DocumentFileRef directory = DocumentFileRef.fromTreeUri(activity, uri);
          if (directory.exists()
              && "vnd.android.document/directory".equals(AutoSizeHelper.queryForString(directory.context, directory.uri, "mime_type"))
              && directory.canWrite()) {
            destinationUsable = true;
          }
        } catch (RuntimeException e) {
        }
      }

      if (!destinationUsable) {
        Toast toast = Toast.makeText(activity, R.string.automatic_backup_destination_required, 0);
        ToastHelper.showToast(toast);
        toast.show();
        return;
      }
    }

    String previousDestination = UiHelper.getBackupDestinationUri(activity);
    boolean enabled = activity.automaticBackupEnabled;
    int intervalDays = activity.automaticBackupInterval;
    int generations = activity.automaticBackupGenerations;
    String destination = activity.backupDestinationUri;
    SharedPreferences.Editor editor = activity.getSharedPreferences("automatic_backup_preferences", 0).edit()
        .putBoolean("enabled", enabled);
    // An interval of exactly 7 is stored as 7 and anything else as 1. Generations are clamped to
    // 1..7, so 0 becomes 1 and 10 becomes 7. A null destination is stored as an empty string.
    editor.putInt("interval_days", intervalDays == 7 ? 7 : 1)
        .putInt("generations", Math.max(1, Math.min(7, generations)))
        .putString("tree_uri", destination == null ? "" : destination).apply();
    WorkManagerProxy workManager = WorkManagerProxy.getInstance(activity);
    // Scheduling reads the stored values back, and apply() updates the in-memory preferences
    // before it returns, so the new values are already visible here.
    if (activity.getSharedPreferences("automatic_backup_preferences", 0).getBoolean("enabled", false)
        && UiHelper.getBackupDestinationUri(activity).length() != 0) {
      long days = activity.getSharedPreferences("automatic_backup_preferences", 0).getInt("interval_days", 1) != 7 ? 1 : 7;
      TimeUnit unit = TimeUnit.DAYS;
      WorkRequestBuilder builder = new PeriodicWorkRequestBuilder(1, AutomaticBackupWorker.class);
      WorkSpec spec = (WorkSpec)builder.workSpec;
      // The day count becomes both the repeat interval and the flex window. For example, 7 days
      // gives 604800000 ms for each, so neither minimum applies (900000 ms for the interval,
      // 300000 ms for the flex) and the flex covers the whole interval.
      long flexMillis = unit.toMillis(days);
      String tag = androidx.work.Logger.tagWithPrefix("WorkSpec");
      if (flexMillis < 900000L) {
        WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
      }

      long intervalMillis;
      if (flexMillis < 900000L) {
        intervalMillis = 900000L;
      } else {
        intervalMillis = flexMillis;
      }

      if (flexMillis < 900000L) {
        flexMillis = 900000L;
      }

      if (intervalMillis < 900000L) {
        WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
      }

      spec.intervalDuration = intervalMillis < 900000L ? 900000L : intervalMillis;
      if (flexMillis < 300000L) {
        WorkLogger.get().warning(tag, "Flex duration lesser than minimum allowed value; Changed to 300000");
      }

      if (flexMillis > spec.intervalDuration) {
        WorkLogger.get().warning(tag, "Flex duration greater than interval duration; Changed to " + intervalMillis);
      }

      long maxFlex = spec.intervalDuration;
      // This throw can't happen here, because intervalDuration is at least 900000 ms after the
      // clamp above.
      if (300000L > maxFlex) {
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maxFlex + " is less than minimum 300000.");
      }

      if (flexMillis < 300000L) {
        flexMillis = 300000L;
      } else if (flexMillis > maxFlex) {
        flexMillis = maxFlex;
      }

      spec.flexDuration = flexMillis;
      // The first run is scheduled for the next 00:30.
      Calendar now = Calendar.getInstance();
      Calendar nextRun = (Calendar)now.clone();
      nextRun.set(Calendar.HOUR_OF_DAY, 0);
      nextRun.set(Calendar.MINUTE, 30);
      nextRun.set(Calendar.SECOND, 0);
      nextRun.set(Calendar.MILLISECOND, 0);
      if (!nextRun.after(now)) {
        nextRun.add(Calendar.DAY_OF_YEAR, 1);
      }

      // For example, at 23:00 today's 00:30 has already passed, so the run moves to tomorrow's
      // 00:30 and the delay is 5400000 ms (1.5 hours).
      long delay = Math.max(0L, nextRun.getTimeInMillis() - now.getTimeInMillis());
      ((WorkSpec)builder.workSpec).initialDelay = delay;
      // This rejects an initial delay that would overflow a long once it is added to the current
      // time.
      if (Long.MAX_VALUE - System.currentTimeMillis() <= ((WorkSpec)builder.workSpec).initialDelay) {
        AppLog.fail("The given initial delay is too large and will cause an overflow!");
        return;
      }

      WorkRequest request = (WorkRequest)builder.build();
      // The job is enqueued under the unique name that the disabled branch cancels, so turning
      // backups off removes it by that name.
      new WorkEnqueuer(workManager, "settings_automatic_backup", 1, Collections.singletonList(request), 0).enqueue();
    } else {
      workManager.cancelUniqueWork("settings_automatic_backup");
    }

    // This comes on top of the periodic job: a backup is queued at once whenever backups are
    // enabled.
    if (activity.automaticBackupEnabled) {
      UiHelper.enqueueAutomaticBackupNow(activity);
    }

    // The previous destination was read before saving, so a non-empty value that differs from the
    // new one marks a tree whose grant is no longer needed.
    if (previousDestination.length() > 0 && !previousDestination.equals(activity.backupDestinationUri)) {
      activity.releaseAutomaticBackupPermission(previousDestination);
    }

    activity.automaticBackupLoaded = false;
    this.dialog.dismiss();
  }

  public final DialogBuilder dialog;
  public final SettingsActivity activity;
}
