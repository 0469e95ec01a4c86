/*
 * Does the work of an app launch and reports any missed-alarm warning through the captured
 * Handler. For South Korea it may first rewrite stored holiday preferences once, turning built-in
 * holiday names into the current locale's names. It then imports holidays for the region and, if
 * exact alarms may be scheduled, recomputes every alarm unless skipping was requested and no
 * holiday changed. The alarm ids and times that the update returns are matched against a stored
 * presentation record to classify why an alarm was not shown. The result is posted to the handler,
 * and the log file is cut to its last 2000 lines when logging is enabled.
 */
package jp.cytanex.SmartAlarm;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.alarm.ui2.HolidayCatalog;
import app.alarm.ui2.HolidayData;
import app.alarm.ui2.Region2;
import ui.UiHelper;
import app.alarm.ui2.ViewHelpers;
import services.ServiceParams;

final class SmartAlarmActivity$23 implements Runnable {
   /**
    * When true, the alarm update is skipped unless the holiday import or the holiday rename
    * changed something.
    */
   public final boolean skipIfUnchanged;
   /**
    * Selects update mode 2 and the RESTORE_ON_LAUNCH trigger instead of mode 1 and APP_LAUNCH;
    * afterwards it clears the restore_pending flag and blanks the missed-alarm text.
    */
   public final boolean restore;
   /**
    * Receives a single message whose obj is the missed-alarm warning data.
    */
   public final Handler handler;
   public final SmartAlarmActivity activity;

   public SmartAlarmActivity$23(SmartAlarmActivity activity, boolean skipIfUnchanged, boolean restore, Handler handler) {
      this.skipIfUnchanged = skipIfUnchanged;
      this.restore = restore;
      this.handler = handler;
      this.activity = activity;
   }

   @Override
   public final void run() {
      SmartAlarmActivity activity = this.activity;
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
      boolean holidaysFixed = false;
      // The rename runs only while its one-time flag is unset and automatic holiday retrieval is
      // on; an absent retrieval setting counts as on.
      if (!prefs.getBoolean("fixKoreanHolidays2026", false) && prefs.getBoolean("get_holidays_auto", true)) {
         Region2 region = UiHelper.getHolidayRegion(activity);
         Region2 korea = Region2.SOUTH_KOREA;
         if (region == korea) {
            // Contexts for the locales a stored holiday name may have been saved in
            Context[] localizedContexts = new Context[3];
            Locale[] locales = {Locale.US, Locale.JAPAN, Locale.KOREA};
            // Builds a context for each of US, Japan and Korea, so a stored name saved under any
            // of these languages can be recognised as a built-in name.
            for (int i = 0; i < 3; i++) {
               Configuration configuration = new Configuration(activity.getResources().getConfiguration());
               configuration.setLocale(locales[i]);
               localizedContexts[i] = activity.createConfigurationContext(configuration);
            }

            int today = UiHelper.getTodayDateKey();
            Map<String, ?> all = prefs.getAll();
            String[] dates = HolidayData.dates;
            Map<String, Object> updates;
            // The same conditions are checked again on the getAll snapshot. Only an explicit FALSE
            // turns retrieval off, so an absent key still lets the rename run.
            if (!Boolean.TRUE.equals(all.get("fixKoreanHolidays2026"))
                  && !Boolean.FALSE.equals(all.get("get_holidays_auto")) && region == korea) {
               Map nameIds = HolidayCatalog.holidaysFor(korea);
               updates = new LinkedHashMap<>();
               String[] holidayDates = HolidayData.dates;
               nextDate:
               for (int i = 0; i < 12; i++) {
                  String date = holidayDates[i];
                  if (HolidayCatalog.toDateKey(date) >= today) {
                     if (!Boolean.TRUE.equals(all.get("SpecifiedDayEveryYears".concat(date)))) {
                        String nameKey = "SpecifiedDayName".concat(date);
                        Object storedName = all.get(nameKey);
                        // This is queued before the name checks, so a non-String stored name still
                        // leaves the day enabled even though its name is left alone.
                        updates.put("SpecifiedDay".concat(date), Boolean.TRUE);
                        // A null or empty stored name skips the checks and goes straight to the
                        // built-in name.
                        if (storedName != null && !"".equals(storedName)) {
                           if (!(storedName instanceof String)) {
                              continue;
                           }
                           int nameId = (Integer) nameIds.get(date);
                           String name = (String) storedName;
                           // A name that matches no built-in holiday name is a custom one and is kept
                           if (!activity.getString(nameId).equals(name)) {
                              // Tries the three locale contexts in turn. If none matches, the
                              // stored name is custom and the loop jumps to the next date without
                              // queuing a rename.
                              int j = 0;
                              while (true) {
                                 if (j >= 3) {
                                    continue nextDate;
                                 }
                                 if (localizedContexts[j].getString(nameId).equals(name)) {
                                    break;
                                 }
                                 j++;
                              }
                           }
                        }
                        // Reached for an empty name, for a name equal to the current-locale name,
                        // or for a name matching one of the three locales.
                        updates.put(nameKey, activity.getString(((Integer) nameIds.get(date)).intValue()));
                     }
                  }
               }

               // Second pass over HolidayData.holidays. It touches only entries already enabled in
               // the stored prefs, not repeating yearly, with a String name and dated on or after
               // today, and it renames a matching built-in name in the same way as the first pass.
               nextHoliday:
               for (Object item : HolidayData.holidays.entrySet()) {
                  Map.Entry entry = (Map.Entry) item;
                  String key = (String) entry.getKey();
                  String nameKey = ViewHelpers.concatTwo("SpecifiedDayName", key);
                  Object storedName = all.get(nameKey);
                  if (HolidayCatalog.toDateKey(key) >= today) {
                     if (!Boolean.TRUE.equals(all.get("SpecifiedDayEveryYears".concat(key)))
                           && Boolean.TRUE.equals(all.get("SpecifiedDay".concat(key))) && storedName instanceof String) {
                        int nameId = (Integer) entry.getValue();
                        String name = (String) storedName;
                        if (!activity.getString(nameId).equals(name)) {
                           int j = 0;
                           while (true) {
                              if (j >= 3) {
                                 continue nextHoliday;
                              }
                              if (localizedContexts[j].getString(nameId).equals(name)) {
                                 break;
                              }
                              j++;
                           }
                        }
                        updates.put(nameKey, activity.getString(((Integer) nameIds.get(key)).intValue()));
                     }
                  }
               }

               // Queued in every run of this branch, so the map is never empty here and the rename
               // is not attempted again after a successful commit.
               updates.put("fixKoreanHolidays2026", Boolean.TRUE);
            } else {
               updates = Collections.emptyMap();
            }

            if (!updates.isEmpty()) {
               SharedPreferences.Editor editor = prefs.edit();
               for (Map.Entry<String, Object> entry : updates.entrySet()) {
                  // Queued values are only Boolean flags or String names, so other types never
                  // reach the String cast.
                  if (entry.getValue() instanceof Boolean) {
                     editor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                  } else {
                     editor.putString(entry.getKey(), (String) entry.getValue());
                  }
               }

               // commit writes synchronously. On success holidaysFixed forces the alarm update
               // below even when skipping was requested. On failure the flag is removed so the
               // rename is tried again on the next launch.
               if (editor.commit()) {
                  holidaysFixed = true;
               } else {
                  prefs.edit().remove("fixKoreanHolidays2026").apply();
               }
            }
         }
      }

      // True if the regional import reports a change or the rename was committed.
      boolean holidaysChanged = UiHelper.importHolidaysForRegion(PreferenceManager.getDefaultSharedPreferences(activity), UiHelper.getHolidayRegion(activity), UiHelper.getTodayDateKey(), new ServiceParams(activity), false) | holidaysFixed;
      UiHelper.appendLogToFile(activity, "Applaunch");
      AlarmManager alarmManager = (AlarmManager) activity.getSystemService("alarm");
      int sdk = Build.VERSION.SDK_INT;
      // From API 31 the rest of the run needs the exact-alarm permission. Without it nothing below
      // runs: no alarm update, no warning message and no log trimming.
      if (sdk < 31 || alarmManager.canScheduleExactAlarms()) {
         // Parallel lists that the alarm update fills with the alarm ids and scheduled times,
         // matched by index below.
         ArrayList<String> alarmIds = new ArrayList<>();
         ArrayList<Long> scheduledTimes = new ArrayList<>();
         String missedAlarmText;
         // When the update is skipped the lists stay empty, so no presentation record can match
         // and the issue ends up as 0.
         if (this.skipIfUnchanged && !holidaysChanged) {
            missedAlarmText = "";
         } else {
            missedAlarmText = Alarms.updateAllalarms(activity, this.restore ? 2 : 1, alarmIds, scheduledTimes,
                  this.restore ? AlarmUpdateDiagnostics$Trigger.RESTORE_ON_LAUNCH : AlarmUpdateDiagnostics$Trigger.APP_LAUNCH);
         }

         // A restore never reports a missed alarm. It clears the pending restore flag and empties
         // the text whatever the update returned.
         if (this.restore) {
            SecureRandom random = Alarms.random;
            activity.getSharedPreferences("restore_runtime_state", 0).edit().remove("restore_pending").commit();
            missedAlarmText = "";
         }

         SharedPreferences diagnostics = activity.getApplicationContext().getSharedPreferences("alarm_presentation_diagnostics", 0);
         AlarmPresentationDiagnostics$Snapshot snapshot = null;
         String alarmId = diagnostics.getString("alarm_id", null);
         long scheduledAt = diagnostics.getLong("scheduled_at", 0L);
         // A record counts only if it has both an alarm id and a nonzero scheduled time.
         if (alarmId != null && scheduledAt != 0L) {
            // Uses the shorter length, so lists of unequal size cannot be read past their end.
            int count = Math.min(alarmIds.size(), scheduledTimes.size());
            for (int i = 0; i < count; i++) {
               // Builds a snapshot only when both the id and the exact scheduled time match an
               // alarm from this update. It then clears the diagnostics so the same record is not
               // reported twice.
               if (alarmId.equals(alarmIds.get(i)) && scheduledAt == scheduledTimes.get(i).longValue()) {
                  snapshot = new AlarmPresentationDiagnostics$Snapshot(alarmId, scheduledAt, diagnostics.getLong("recorded_at", 0L), diagnostics.getString("route", ""), diagnostics.getBoolean("overlay_allowed", false), diagnostics.getBoolean("notifications_enabled", true), diagnostics.getInt("alarm_channel_importance", 4), diagnostics.getBoolean("full_screen_allowed", true), diagnostics.getBoolean("device_locked", false), diagnostics.getBoolean("notification_request_completed", false), diagnostics.getBoolean("activity_started", false), diagnostics.getBoolean("screen_shown", false), diagnostics.getString("failure", ""));
                  diagnostics.edit().clear().apply();
                  break;
               }
            }
         }

         // Issue codes: 5 means the screen was shown. On the notification route, 1 means
         // notifications are off, 2 means channel importance is 0, 7 means API 26 or later with
         // importance below 4, 3 means full screen is not allowed, 4 means the request completed
         // without failure, and 6 covers anything else. On other routes, 4 means the activity
         // started without failure and 6 covers anything else. For example, the notification
         // route, enabled, importance 3 on SDK 29 gives 7.
         int issue;
         if (snapshot != null) {
            boolean activityStarted = snapshot.activityStarted;
            boolean requestCompleted = snapshot.notificationRequestCompleted;
            boolean fullScreenAllowed = snapshot.fullScreenAllowed;
            int importance = snapshot.alarmChannelImportance;
            boolean notificationsEnabled = snapshot.notificationsEnabled;
            String route = snapshot.route;
            boolean screenShown = snapshot.screenShown;
            String failure = snapshot.failure;
            if (screenShown) {
               issue = 5;
            } else if ("notification".equals(route)) {
               if (!notificationsEnabled) {
                  issue = 1;
               } else if (importance == 0) {
                  issue = 2;
               } else if (sdk >= 26 && importance < 4) {
                  issue = 7;
               } else if (!fullScreenAllowed) {
                  issue = 3;
               } else if (failure.isEmpty() && requestCompleted) {
                  issue = 4;
               } else {
                  issue = 6;
               }
            } else if (failure.isEmpty() && activityStarted) {
               issue = 4;
            } else {
               issue = 6;
            }

            UiHelper.appendLogToFile(activity, "MissedAlarmPresentation\talarmID:" + snapshot.alarmId + "\tscheduledAt:" + snapshot.scheduledAt + "\trecordedAt:" + snapshot.recordedAt + "\tissue:" + issue + "\troute:" + route + "\tnotificationEnabled:" + notificationsEnabled + "\talarmChannelImportance:" + importance + "\tfullScreenAllowed:" + fullScreenAllowed + "\toverlayAllowed:" + snapshot.overlayAllowed + "\tdeviceLocked:" + snapshot.deviceLocked + "\tnotificationRequestCompleted:" + requestCompleted + "\tactivityStarted:" + activityStarted + "\tscreenShown:" + screenShown + "\tfailure:" + failure);
         } else {
            // There is missed-alarm text but no matching presentation record, so only that fact is
            // logged and the issue stays 0.
            if (!missedAlarmText.isEmpty()) {
               UiHelper.appendLogToFile(activity, "MissedAlarmPresentation\tissue:no_launch_record");
            }
            issue = 0;
         }

         int lineCount = 0;
         SmartAlarmActivity$MissedAlarmWarningData warningData = new SmartAlarmActivity$MissedAlarmWarningData(issue, 0, missedAlarmText);
         Message message = new Message();
         message.obj = warningData;
         // Message.obtain(message) sends a pooled copy of the local message, carrying the warning
         // data as obj.
         this.handler.sendMessage(Message.obtain(message));
         Alarms.startAllResetTimer(activity);
         // The log is trimmed only when the keyenablelogout setting is on.
         if (activity.preferences.getBoolean("keyenablelogout", false)) {
            ArrayList<String> lines = new ArrayList<>();

            try {
               // Reads the whole log into memory. If the file is absent the exception is printed,
               // lineCount stays 0 and no trimming happens.
               BufferedReader reader = new BufferedReader(new FileReader(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/log.txt")));

               while (true) {
                  String line = reader.readLine();
                  if (line == null) {
                     break;
                  }

                  lines.add(line);
                  lineCount++;
               }

               reader.close();
            } catch (FileNotFoundException ex) {
               ex.printStackTrace();
            } catch (IOException ex) {
               ex.printStackTrace();
            }

            // Keep only the last 2000 lines of the log
            if (lineCount > 2000) {
               int first = lineCount - 2000;

               try {
                  // FileWriter truncates the file first, so only the kept lines remain.
                  BufferedWriter writer = new BufferedWriter(new FileWriter(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/log.txt")));

                  for (; first < lineCount; first++) {
                     writer.write(lines.get(first) + "\n");
                  }

                  writer.flush();
                  writer.close();
               } catch (IOException ex) {
                  ex.printStackTrace();
               }
            }
         }
      }
   }
}
