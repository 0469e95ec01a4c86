/*
 * Applies one edit-related action to the alarm settings screen, chosen by mode: committing typed
 * time or label text, or showing or hiding the soft keyboard for the edit field.
 */
package app.alarm.ui2;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class SetAlarmEditAction implements Runnable {
   public final int mode;
   public final EditText editText;
   public final SetAlarm alarm;

   public SetAlarmEditAction(SetAlarm alarm, EditText editText, int mode) {
      this.mode = mode;
      this.editText = editText;
      this.alarm = alarm;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            int[] time = SetAlarm.parseTimeString(this.editText.getText().toString());
            // Unparseable text yields null and is ignored, leaving the stored time and summary
            // unchanged.
            if (time != null) {
               SetAlarm alarm = this.alarm;
               int oldHour = alarm.alarmHour;
               int oldMinute = alarm.alarmMinute;
               int hour = time[0];
               alarm.alarmHour = hour;
               int minute = time[1];
               alarm.alarmMinute = minute;
               // The alarm is flagged as changed only when hour or minute differ, but the summary
               // is reformatted either way.
               if (oldHour != hour || oldMinute != minute) {
                  alarm.changed = true;
               }

               alarm.timePreference.setSummary(Alarms.formatTimeforTimeSetting(alarm, hour, minute));
            }
            return;
         }
         case 1: {
            String label = this.editText.getText().toString();
            SetAlarm alarm = this.alarm;
            alarm.label = label;
            alarm.labelPreference.setSummary(label);
            // Unlike the time case, the label marks the alarm changed even when the text is the
            // same.
            alarm.changed = true;
            return;
         }
         case 2: {
            View view = this.editText;
            view.requestFocus();
            // Mode 2 and any unknown mode both focus the field and request the keyboard with flag
            // 1 (SHOW_IMPLICIT); with no manager, nothing is shown.
            InputMethodManager inputManager = (InputMethodManager) this.alarm.getSystemService("input_method");
            if (inputManager != null) {
               inputManager.showSoftInput(view, 1);
            }
            return;
         }
         case 3:
            SetAlarm.hideKeyboard(this.alarm, this.editText);
            return;
         default: {
            View view = this.editText;
            view.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) this.alarm.getSystemService("input_method");
            if (inputManager != null) {
               inputManager.showSoftInput(view, 1);
            }
            return;
         }
      }
   }
}
