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
      switch (index) {
         case 1:
            preference = activity.timer1Preference;
            break;
         case 2:
            preference = activity.timer2Preference;
            break;
         case 3:
            preference = activity.timer3Preference;
            break;
         case 4:
            preference = activity.timer4Preference;
            break;
         case 5:
            preference = activity.timer5Preference;
            break;
         case 6:
            preference = activity.timer6Preference;
            break;
         case 7:
            preference = activity.timer7Preference;
            break;
         case 8:
            preference = activity.timer8Preference;
            break;
         case 9:
            preference = activity.timer9Preference;
            break;
         case 10:
            preference = activity.timer10Preference;
            break;
         default:
            preference = null;
            break;
      }

      if (preference != null) {
         int defaultIndex = SettingAddTimerTime.DEFAULT_INDEX;
         preference.setSummary(activity.formatDuration(hours, minutes, seconds));
      }

      activity.preferences.edit().putInt("additional_timer_duration_time" + index, hours)
            .putInt("additional_timer_duration_minutes" + index, minutes)
            .putInt("additional_timer_duration_seconds" + index, seconds).apply();
   }
}
