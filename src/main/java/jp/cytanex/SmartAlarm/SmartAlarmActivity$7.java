/*
 * Time-changed listener that keeps a shared Calendar and a label in step with a TimePicker. Each
 * change rebuilds the Calendar as today's date at the picked hour and minute, then writes its
 * formatted time into the TextView.
 */
package jp.cytanex.SmartAlarm;

import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

final class SmartAlarmActivity$7
  implements TimePicker.OnTimeChangedListener
{
  public final Calendar val$calendar;
  public final TextView val$timeText;
  public final SmartAlarmActivity this$0;

  public SmartAlarmActivity$7(SmartAlarmActivity paramSmartAlarmActivity, Calendar paramCalendar, TextView paramTextView)
  {
    this.val$calendar = paramCalendar;
    this.val$timeText = paramTextView;
    this.this$0 = paramSmartAlarmActivity;
  }

  @Override
  public final void onTimeChanged(TimePicker paramTimePicker, int paramInt1, int paramInt2)
  {
    long l = System.currentTimeMillis();
    // Resetting to now first fixes the date to the current day, so only hour and minute come from
    // the picker.
    this.val$calendar.setTimeInMillis(l);
    this.val$calendar.set(11, paramInt1);
    this.val$calendar.set(12, paramInt2);
    // Seconds and milliseconds are zeroed so the Calendar holds an exact minute; picking 7:30 at
    // 10:15:42.123 gives today at 07:30:00.000.
    this.val$calendar.set(13, 0);
    this.val$calendar.set(14, 0);
    String str = Alarms.formatTimeonlytime(this.this$0, this.val$calendar);
    this.val$timeText.setText(str);
  }
}
