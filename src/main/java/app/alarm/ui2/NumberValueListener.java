/*
 * Keeps the calendar import activity's start year and end year ordered so the start never lies
 * after the end.
 */
package app.alarm.ui2;

import android.widget.NumberPicker;

import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;

public final class NumberValueListener implements NumberPicker.OnValueChangeListener {
   public final int mode;
   public final DeviceCalendarImportActivity activity;
   public final NumberPicker picker;

   public NumberValueListener(DeviceCalendarImportActivity activity, NumberPicker picker, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.picker = picker;
   }

   @Override
   public final void onValueChange(NumberPicker view, int oldVal, int newVal) {
      switch (this.mode) {
         // Mode 0 moves the start; if it passes the end, the end follows and the held picker is
         // set to match, e.g. start 12 with end 10 makes both 12. Other modes move the end and
         // pull the start down the same way.
         case 0: {
            DeviceCalendarImportActivity activity = this.activity;
            activity.startYear = newVal;
            if (activity.endYear < newVal) {
               activity.endYear = newVal;
               this.picker.setValue(newVal);
            }
            return;
         }
         default: {
            DeviceCalendarImportActivity activity = this.activity;
            activity.endYear = newVal;
            if (activity.startYear > newVal) {
               activity.startYear = newVal;
               this.picker.setValue(newVal);
            }
            return;
         }
      }
   }
}
