/*
 * Runs one of two actions for the alarm-duration setting, chosen by kind. Kind 0 closes the dialog
 * held in dialogs[0] and copies the host's current selection into the static custom duration. It
 * then opens a dialog with two time pickers: the first gives hours and minutes, and the second
 * shows only its minute column, which stands for seconds. Change listeners on both pickers keep
 * the label and the OK button's state in step, and OK hands both pickers to a DeferredTask. Any
 * other kind stores "-1" as the duration and closes dialogs[0].
 */
package app.alarm.ui2;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.font.DeferredTask;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class AlarmDurationDialogTask implements Runnable {
   public final int kind;
   /**
    * Holder array read only when run() executes, so slot 0 can be filled after this task is built;
    * a null slot is skipped.
    */
   public final DialogBuilder[] dialogs;
   public final SetMultiAlarms host;

   public AlarmDurationDialogTask(SetMultiAlarms host, DialogBuilder[] dialogs, int kind) {
      this.kind = kind;
      this.dialogs = dialogs;
      this.host = host;
   }

   public final void run() {
      switch (this.kind) {
         case 0:
        	 boolean isLightTheme;
             TimePicker hourPicker;
             TimePicker minutePicker;
             LinearLayout pickerRow;
             LinearLayout hourBlock;
             LinearLayout minuteBlock;
             
             if (this.dialogs[0] != null) {
                 this.dialogs[0].dismiss();
             }

             // Only a real seconds value is copied into the static field, and "-1" maps to zero
             // seconds; "-2" or an empty selection leaves the previously stored value unchanged.
             if (!"-2".equals(this.host.durationValue) && 
                 !"-1".equals(this.host.durationValue) && 
                 !"".equals(this.host.durationValue)) {
                 SetMultiAlarms.alarmDurationSeconds = this.host.durationValue;
             } else if ("-1".equals(this.host.durationValue)) {
                 SetMultiAlarms.alarmDurationSeconds = "0";
             }

             isLightTheme = DialogTheme.isLightTheme(this.host);
             DialogTheme theme = new DialogTheme(isLightTheme);
             hourPicker = SettingsUtils.createTimePicker(this.host, theme);
             minutePicker = SettingsUtils.createTimePicker(this.host, theme);
             
             // The second picker only shows minutes (used as seconds), so its hour column is hidden
             int hourId = Resources.getSystem().getIdentifier("hour", "id", "android");
             View hourView = minutePicker.findViewById(hourId);
             // 8 is View.GONE, so the hidden column also takes no space in the layout.
             hourView.setVisibility(8);
             
             hourPicker.setIs24HourView(true);
             int savedHour = SetMultiAlarms.hoursOf(SetMultiAlarms.alarmDurationSeconds);
             int savedMinute = SetMultiAlarms.minutesOf(SetMultiAlarms.alarmDurationSeconds);
             // parseInt needs alarmDurationSeconds to hold a decimal integer string; any other
             // text throws here.
             int totalSeconds = Integer.parseInt(SetMultiAlarms.alarmDurationSeconds);
             hourPicker.setCurrentHour(savedHour);
             hourPicker.setCurrentMinute(savedMinute);
             
             minutePicker.setIs24HourView(true);
             // Seconds are the remainder within a minute: 3725 gives 3725 % 3600 = 125, then 125 %
             // 60 = 5.
             int seconds = totalSeconds % 3600 % 60;
             minutePicker.setCurrentMinute(seconds);
             
             pickerRow = new LinearLayout(this.host);
             hourBlock = new LinearLayout(this.host);
             minuteBlock = new LinearLayout(this.host);
             hourBlock.addView(hourPicker);
             minuteBlock.addView(minutePicker);
             // Negative paddings pull the two pickers toward each other and trim their top and
             // bottom space; the row is horizontal (orientation 0) and centred by gravity 17.
             hourBlock.setPadding(0, -60, -30, -60);
             minuteBlock.setPadding(-30, -60, 0, -60);
             pickerRow.setOrientation(0);
             pickerRow.addView(hourBlock);
             pickerRow.addView(minuteBlock);
             pickerRow.setGravity(17);
             
             LinearLayout root = ViewHelpers.newMultiAlarmLayout(this.host, 1);
             int sidePad = SettingsUtils.dpToPixels(this.host, 20);
             int topPad = SettingsUtils.dpToPixels(this.host, 4);
             int bottomPad = SettingsUtils.dpToPixels(this.host, 12);
             root.setPadding(sidePad, topPad, sidePad, bottomPad);
             
             // The label starts with the same hours, minutes and seconds as the pickers, and it is
             // handed to both listeners below so they can rewrite it.
             final TextView timeLabel = new TextView(this.host);
             int displayHour = SetMultiAlarms.hoursOf(SetMultiAlarms.alarmDurationSeconds);
             int displayMinute = SetMultiAlarms.minutesOf(SetMultiAlarms.alarmDurationSeconds);
             int displaySecond = Integer.parseInt(SetMultiAlarms.alarmDurationSeconds) % 3600 % 60;
             String formattedTime = this.host.formatCustomDuration(displayHour, displayMinute, displaySecond);
             timeLabel.setText(formattedTime);
             ViewHelpers.styleText(timeLabel, theme.titleColor, 24.0F, 17);
             int labelPad = SettingsUtils.dpToPixels(this.host, 18);
             timeLabel.setPadding(0, 0, 0, labelPad);
             
             TextView messageLabel = new TextView(this.host);
             messageLabel.setText(this.host.getString(R.string.custom_alarm_duration_message));
             ViewHelpers.styleText(messageLabel, theme.dividerColor, 14.0F, 3);
             int messagePad = SettingsUtils.dpToPixels(this.host, 8);
             int messageTop = SettingsUtils.dpToPixels(this.host, 14);
             messageLabel.setPadding(messagePad, messageTop, messagePad, 0);
             
             root.addView(timeLabel);
             root.addView(pickerRow);
             root.addView(messageLabel);
             
             DialogBuilder duration = new DialogBuilder(this.host, theme);
             duration.setTitle(this.host.getString(R.string.custom_alarm_duration_setting));
             duration.setBody(root);
             duration.addButton(this.host.getString(R.string.setting_cancel_button), null);
             SetMultiAlarms activity = this.host;
             // Kind 4 of DeferredTask receives both pickers as the OK action.
             DeferredTask positiveAction = new DeferredTask(activity, hourPicker, minutePicker, 4);
             duration.setPrimaryButton(this.host.getString(R.string.setting_ok_button), positiveAction);
             duration.maxWidthDp = 420;
             duration.horizontalMarginDp = 38;
             // OK starts disabled when all three parts are zero; for example, a "-1" selection
             // seeded as "0" opens with OK off.
             boolean hasCustomTime = SetMultiAlarms.hoursOf(SetMultiAlarms.alarmDurationSeconds) != 0 || 
                                     SetMultiAlarms.minutesOf(SetMultiAlarms.alarmDurationSeconds) != 0 || 
                                     Integer.parseInt(SetMultiAlarms.alarmDurationSeconds) % 3600 % 60 != 0;
             duration.setPrimaryEnabled(hasCustomTime);
             
             // Each listener gets the opposite picker, so a change on either side can be combined
             // with the other side's value; kind 0 belongs to the hour picker and kind 1 to the
             // seconds picker.
             DurationTimeChangeListener2 hourListener = new DurationTimeChangeListener2(
                 this.host, timeLabel, minutePicker, duration, 0
             );
             hourPicker.setOnTimeChangedListener(hourListener);
             DurationTimeChangeListener2 minuteListener = new DurationTimeChangeListener2(
                 this.host, timeLabel, hourPicker, duration, 1
             );
             minutePicker.setOnTimeChangedListener(minuteListener);
             duration.show();
            break;
         default:
            // Stores "-1", the same value the picker branch above maps to zero seconds.
            SetMultiAlarms.setDurationValue(this.host, "-1");
            if (this.dialogs[0] != null) {
               DialogBuilder buildersDialog = this.dialogs[0];
               buildersDialog.dismiss();
            }
         }
   }
}
