/*
 * Saves a duration picked on three number pickers as the setting of one numbered additional timer.
 * When run, it reads hours, minutes and seconds, refreshes the summary of the matching timer
 * preference, then writes the three values to the activity's shared preferences under keys ending
 * in the timer index.
 */
package app.alarm.ui2;

import android.preference.Preference;
import android.widget.NumberPicker;

import jp.cytanex.SmartAlarm.SettingAddTimerTime;

public final class DurationChangeAction implements Runnable {
   public final int index;
   public final NumberPicker hourPicker;
   public final NumberPicker minutePicker;
   public final NumberPicker secondPicker;
   public final SettingAddTimerTime activity;

   public DurationChangeAction(SettingAddTimerTime activity, int index, NumberPicker hourPicker, NumberPicker minutePicker, NumberPicker secondPicker) {
      this.index = index;
      this.hourPicker = hourPicker;
      this.minutePicker = minutePicker;
      this.secondPicker = secondPicker;
      this.activity = activity;
   }

   @Override
   public final void run() {
      int hours = hourPicker.getValue();
      int minutes = this.minutePicker.getValue();
      int seconds = secondPicker.getValue();
      SettingAddTimerTime activity = this.activity;
      int index = this.index;
      Preference preference;
      // Only indices 1 to 10 map to a preference; any other index leaves every summary untouched
      // but still stores the values below.
      switch (index) {
         case 1:
            preference = activity.timer1Settings;
            break;
         case 2:
            preference = activity.timer2Settings;
            break;
         case 3:
            preference = activity.timer3Settings;
            break;
         case 4:
            preference = activity.timer4Settings;
            break;
         case 5:
            preference = activity.timer5Settings;
            break;
         case 6:
            preference = activity.timer6Settings;
            break;
         case 7:
            preference = activity.timer7Settings;
            break;
         case 8:
            preference = activity.timer8Settings;
            break;
         case 9:
            preference = activity.timer9Settings;
            break;
         case 10:
            preference = activity.timer10Settings;
            break;
         default:
            preference = null;
            break;
      }

      if (preference != null) {
         int defaultIndex = SettingAddTimerTime.DEFAULT_INDEX;
         preference.setSummary(activity.formatDuration(hours, minutes, seconds));
      }

      // The index is appended to each key, e.g. index 3 with 1 h 5 m 0 s writes
      // additional_timer_duration_time3 = 1, ..._minutes3 = 5 and ..._seconds3 = 0; apply()
      // updates memory at once and writes to disk in the background.
      activity.sp.edit().putInt("additional_timer_duration_time" + index, hours)
            .putInt("additional_timer_duration_minutes" + index, minutes)
            .putInt("additional_timer_duration_seconds" + index, seconds).apply();
   }
}
