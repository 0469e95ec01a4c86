/*
 * Click listener that sets a TimePicker, a shared Calendar and a label to the current time, the
 * same three pieces SmartAlarmActivity$7 keeps in step when the picker changes.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

final class SmartAlarmActivity$8
  implements View.OnClickListener
{
  public final TimePicker val$timePicker;
  public final Calendar val$calendar;
  public final TextView val$timeText;
  public final SmartAlarmActivity this$0;

  public SmartAlarmActivity$8(SmartAlarmActivity paramSmartAlarmActivity, TimePicker paramTimePicker, Calendar paramCalendar, TextView paramTextView)
  {
    this.val$timePicker = paramTimePicker;
    this.val$calendar = paramCalendar;
    this.val$timeText = paramTextView;
    this.this$0 = paramSmartAlarmActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    Calendar localCalendar = Calendar.getInstance();
    // Hour of day and minute come from one Calendar snapshot, so the picker and the label agree.
    int i = localCalendar.get(11);
    int j = localCalendar.get(12);
    this.val$timePicker.setCurrentHour(Integer.valueOf(i));
    this.val$timePicker.setCurrentMinute(Integer.valueOf(j));
    long l = localCalendar.getTimeInMillis();
    // The shared Calendar takes the whole snapshot, date included, and then drops its seconds and
    // milliseconds; 14:05:37.250 becomes 14:05:00.000 before it is formatted.
    this.val$calendar.setTimeInMillis(l);
    this.val$calendar.set(13, 0);
    this.val$calendar.set(14, 0);
    String str = Alarms.formatTimeonlytime(this.this$0, this.val$calendar);
    this.val$timeText.setText(str);
  }
}
