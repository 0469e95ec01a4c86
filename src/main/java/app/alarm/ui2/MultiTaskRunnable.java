/*
 * Runnable with two jobs chosen by kind. Kind 0 refreshes a one-tap timer widget: it reads the
 * stored end time for the widget id, formats the time left as HH:MM:SS and pushes it to the
 * widget. After 300 runs it also schedules the widget's pending intent and stops the shared
 * refresh timer. Kind 1 confirms a specified-day entry in SpecifiedDayFragment: an out-of-range
 * date shows an error, mode 0 saves the entry and updates all alarms, and any other mode opens a
 * date editor dialog whose OK runs a DeferredActionRunnable.
 */
package app.alarm.ui2;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import app.specifiedday.SpecifiedDayFragment;
import app.layout.LayoutHelper;
import app.alarm.widget.DaySelectionLayout;
import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.AlarmUpdateDiagnostics$Trigger;
import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.OneTapTimerWidget;
import jp.cytanex.SmartAlarm.R;

public final class MultiTaskRunnable implements Runnable {
   public final int kind;
   public final Object data;
   /**
    * Holds the widget id for kind 0; for kind 1 it holds the mode, where 0 means save directly.
    */
   public final int widgetId;
   public final Object context;
   public final Object owner;

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            Context widgetContext = (Context)this.context;
            WidgetUpdateTask2 task = (WidgetUpdateTask2)this.owner;
            int id = this.widgetId;
            OneTapTimerWidget widget = task.widget;
            // Counts refreshes on the shared task object; it is compared with 299 below.
            ++task.runCount;
            SharedPreferences prefs = (SharedPreferences)this.data;
            WidgetResetReceiver receiver = OneTapTimerWidget.screenOnReceiver;
            // keyTime plus the id holds the end time in epoch milliseconds; a missing key reads 0,
            // which makes remaining negative and shows the dashes.
            long endTime = prefs.getLong("keyTime" + id, 0L);
            // With 3725 seconds left: hours = 3725 / 3600 = 1, rest = 125, minutes = 2, seconds =
            // 5, shown as 01:02:05.
            long remaining = (endTime - System.currentTimeMillis()) / 1000L;
            double hoursValue = java.lang.Math.floor(remaining / 3600L);
            long rest = remaining % 3600L;
            double minutesValue = java.lang.Math.floor(rest / 60L);
            double secondsValue = java.lang.Math.floor(rest % 60L);
            int hours = (int) hoursValue;
            int minutes = (int) minutesValue;
            int seconds = (int) secondsValue;
            String timeText;
            // Division truncates toward zero, so a timer less than a second past its end still
            // shows 00:00:00; from one second past, seconds is negative and --:--:-- is shown.
            if (hours >= 0 && minutes >= 0 && seconds >= 0) {
               String part;
               StringBuilder text = new StringBuilder();
               // Values up to 9 get a leading zero; hours above 99 print in full, as in 123:04:05.
               if (hours > 9) {
                  part = Integer.toString(hours);
               } else {
                  part = LayoutHelper.concat("0", hours);
               }

               text.append(part).append(":");
               if (minutes > 9) {
                  part = Integer.toString(minutes);
               } else {
                  part = LayoutHelper.concat("0", minutes);
               }

               text.append(part).append(":");
               if (seconds > 9) {
                  part = Integer.toString(seconds);
               } else {
                  part = LayoutHelper.concat("0", seconds);
               }

               text.append(part);
               timeText = text.toString();
            } else {
               timeText = "--:--:--";
            }

            widget.views.setText(R.id.timertext, timeText);
            widget.widgetComponent = new ComponentName(widgetContext, OneTapTimerWidget.class);
            widget.views.updateWidget(widgetContext, widget.widgetComponent);
            // From the 300th refresh on, the update intent is set on the alarm manager at time 0,
            // which is already past, and the static refresh timer is cancelled, purged and
            // cleared.
            if (task.runCount > 299) {
               widget.alarmManager.set(0, 0L, widget.updatePendingIntent);
               Timer timer = OneTapTimerWidget.refreshTimer;
               if (timer != null) {
                  timer.cancel();
                  OneTapTimerWidget.refreshTimer.purge();
                  OneTapTimerWidget.refreshTimer = null;
               }
            }
         	break;
         default:
            SpecifiedDayFragment list = (SpecifiedDayFragment) this.owner;
            DaySelectionLayout entry = (DaySelectionLayout) this.data;
            CheckBox soundCheck = (CheckBox) entry.checkBox;
            Calendar picked = SpecifiedDayFragment.getPickerDate(list, (DatePicker) entry.datePicker);
            BackupData holder = (BackupData) this.context;
            // Out-of-range dates stop here with the over_year message, so nothing is saved and no
            // editor opens.
            if (!holder.isWithinRange(picked)) {
               SpecifiedDayFragment.showCannotRegisterDialog(list, R.string.over_year);
            } else {
               String name = ((EditText) entry.nameInput).getText().toString();
               // An empty name in mode 0 falls back to the label at the fragment's selected index;
               // in other modes it stays empty.
               if (name.length() == 0) {
                  if (this.widgetId == 0) {
                     name = Alarm.getSPNameCharSeq(list.getActivity())[list.getSelectedIndex()].toString();
                  } else {
                     name = "";
                  }
               }
               if (this.widgetId == 0) {
                  // The editor is kept on the fragment, and commit writes synchronously, so the
                  // write is finished before the list refresh and the update of all alarms.
                  list.editor = list.prefs.edit();
                  list.saveSpecifiedDay(list.editor, picked, name, soundCheck.isChecked());
                  list.editor.commit();
                  list.refreshList();
                  Alarms.updateAllalarms(
                	  list.getActivity(), 1, null, null, AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED
                  );
               } else {
                  Date pickedTime = picked.getTime();
                  boolean active = soundCheck.isChecked();
                  // The follow-up dialog is built only while the fragment has an activity;
                  // otherwise this branch does nothing.
                  if (list.getActivity() != null) {
                     // maxLib wraps the current time, and its calendar is cloned into minCal,
                     // whose millis are passed to the editor layout.
                     BackupData maxLib = new BackupData(Calendar.getInstance());
                     Calendar minCal = (Calendar) ((Calendar) maxLib.holder).clone();
                     long startMillis = pickedTime.getTime();
                     Calendar startCal = Calendar.getInstance();
                     // The picked date is cut to midnight, so a pick at 15:30 becomes 00:00:00.000
                     // of the same day; both the calendar and its millis go to the layout.
                     startCal.setTimeInMillis(startMillis);
                     startCal.set(Calendar.HOUR_OF_DAY, 0);
                     startCal.set(Calendar.MINUTE, 0);
                     startCal.set(Calendar.SECOND, 0);
                     startCal.set(Calendar.MILLISECOND, 0);
                     DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(list.getActivity()));
                     DaySelectionLayout ui = list.buildDateEditorLayout(
                    		 theme, startCal, startCal.getTimeInMillis(), minCal.getTimeInMillis(), name, active
                    );
                     DialogBuilder builder = new DialogBuilder(list.getActivity(), theme);
                     builder.setTitle(list.getString(R.string.specified_day_add_last));
                     builder.setBody((LinearLayout) ui.layout);
                     builder.addButton(list.getString(R.string.setting_cancel_button), null);
                     // Kind 8 of DeferredActionRunnable receives the editor fields, maxLib and the
                     // midnight calendar as the OK action.
                     builder.setPrimaryButton(
                    	 list.getString(R.string.setting_ok_button),
                    	 new DeferredActionRunnable(
                        	 list,
                        	 ui,
                        	 maxLib,
                        	 startCal,
                        	 8
                    	 )
                     );

                     builder.maxWidthDp = 380;
                     builder.horizontalMarginDp = 38;
                     builder.show();
                  }
               }
            }

            break;
      }
   }

   public MultiTaskRunnable(SpecifiedDayFragment fragment, DaySelectionLayout fields, BackupData range, int mode) {
	  this.kind = 1;
      this.data = fields;
      this.widgetId = mode;
      this.context = range;
      this.owner = fragment;
   }

   public MultiTaskRunnable(WidgetUpdateTask2 task, SharedPreferences prefs, int widgetId, Context context) {
	  this.kind = 0;
      this.data = prefs;
      this.widgetId = widgetId;
      this.context = context;
      this.owner = task;
   }
}
