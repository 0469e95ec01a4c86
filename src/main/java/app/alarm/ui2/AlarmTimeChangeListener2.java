/*
 * Reacts to time picker changes by refreshing a duration text and enabling the dialog's primary
 * button only for a non-zero duration. Values come from two places: the hour and minute passed to
 * the callback, and the current values read back from the held picker, which is consulted
 * separately from the view that fired. The mode picks how those values are combined into the text.
 */
package app.alarm.ui2;

import android.widget.TextView;
import android.widget.TimePicker;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class AlarmTimeChangeListener2 implements TimePicker.OnTimeChangedListener {
   public final int mode;
   public final TimePicker picker;
   public final TextView display;
   public final DialogBuilder dialog;
   public final SetAlarm alarm;

   public AlarmTimeChangeListener2(SetAlarm alarm, TimePicker picker, TextView display, DialogBuilder dialog, int mode) {
      this.mode = mode;
      this.picker = picker;
      this.display = display;
      this.dialog = dialog;
      this.alarm = alarm;
   }

   @Override
   public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
      int mode = this.mode;
      DialogBuilder dialog = this.dialog;
      TextView display = this.display;
      TimePicker picker = this.picker;
      SetAlarm alarm = this.alarm;
      boolean enabled = true;
      switch (mode) {
         case 0: {
            int currentMinute = picker.getCurrentMinute();
            int defaultMode = SetAlarm.DEFAULT_MODE;
            display.setText(alarm.getCustomAlarmDuration(hourOfDay, minute, currentMinute));
            // The button is disabled only when hour, minute and the picker's minute are all 0;
            // e.g. 0:00 with 5 on the picker stays enabled.
            dialog.setPrimaryEnabled(hourOfDay == 0 && minute == 0 && picker.getCurrentMinute().intValue() == 0 ? false : enabled);
            return;
         }
         default: {
            Integer currentHour = picker.getCurrentHour();
            currentHour.intValue();
            Integer currentMinute = picker.getCurrentMinute();
            currentMinute.intValue();
            int defaultMode = SetAlarm.DEFAULT_MODE;
            // Formats the held picker's hour and minute, then the callback's minute, into the
            // duration resource string; the button check below tests the same three values.
            display.setText(alarm.getString(R.string.custom_alarm_duration, currentHour, currentMinute,
                  Integer.valueOf(minute)));
            dialog.setPrimaryEnabled(picker.getCurrentHour().intValue() == 0 && picker.getCurrentMinute().intValue() == 0 && minute == 0 ? false
                  : enabled);
            return;
         }
      }
   }
}
