/*
 * Builds and shows the warning dialog for an alarm that did not fire properly. warningData.reason
 * selects the message and title, and the alarm name is formatted into the message. Reason 0 (the
 * unknown cause) also keeps a display count in the "alarm_startup_warning" preferences, and that
 * count decides the flag passed to AlarmGroupFilter.create. The dialog's dismiss listener then
 * runs a MainThreadTask (case 3) and lets the activity continue with its next startup dialog.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.MainThreadTask;
import app.alarm.ui2.DialogTheme;
import util.PathUtils;

final class SmartAlarmActivity$55 implements Runnable
{
  public final SmartAlarmActivity activity;
  public final SmartAlarmActivity$MissedAlarmWarningData warningData;

  public SmartAlarmActivity$55(SmartAlarmActivity activity, SmartAlarmActivity$MissedAlarmWarningData warningData)
  {
    this.warningData = warningData;
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    DialogTheme themeColors = new DialogTheme(DialogTheme.isLightTheme(activity));
    Alarm$DaysOfWeek daysOfWeek = this.warningData.daysOfWeek;
    int reason = this.warningData.count;

    String str;
    SharedPreferences preferences;
    int j, k;
    boolean bool;
    DialogBuilder builder;
    int messageResId;

    str = this.warningData.message;
    // Only the reason-0 message trims the name; the other reasons use it as stored.
    if (reason == 0)
      str = str.trim();
    int i = SmartAlarmActivity.filterMode;
    switch (reason)
    {
    case 1:
      messageResId = R.string.alarm_screen_not_shown_notifications_disabled;
      break;
    case 2:
      messageResId = R.string.alarm_screen_not_shown_channel_disabled;
      break;
    case 3:
      messageResId = R.string.alarm_screen_not_shown_full_screen_disabled;
      break;
    case 4:
      messageResId = R.string.alarm_screen_not_shown_unknown;
      break;
    case 5:
      messageResId = R.string.alarm_processing_interrupted_message;
      break;
    case 6:
      messageResId = R.string.alarm_screen_presentation_error;
      break;
    case 7:
      messageResId = R.string.alarm_screen_not_shown_channel_low_priority;
      break;
    // Reason 0 falls through to the default, as does any value outside 1 to 7.
    default:
      messageResId = R.string.cant_launch_alarm_message_1;
      break;
    }
    // The name is passed as the format argument of the chosen string.
    str = activity.getString(messageResId, new Object[] { str });
    // Every specific reason gets an extra paragraph after a blank line.
    if (reason != 0)
    {
      StringBuilder stringBuilder = PathUtils.newBuilder(str).append("\n\n");
      stringBuilder.append(activity.getString(R.string.alarm_warning_detected_on_open));
      str = stringBuilder.toString();
    }

    // j marks the reason-0 case; the preferences are read only then, so preferences stays null
    // otherwise.
    if (reason == 0)
      j = 1;
    else
      j = 0;

    if (j != 0)
      preferences = activity.getSharedPreferences("alarm_startup_warning", 0);
    else
      preferences = null;

    if (j != 0)
      k = preferences.getInt("unknown_warning_display_count", 0);
    else
      k = 0;

    // The unknown-cause warning becomes cancelable once it has been shown three times
    if (j != 0)
    {
      // daysOfWeek.days caches the count for this warning. Zero means not yet computed, and the
      // stored count is then clamped to 0..3, incremented and capped at 3. Stored 0 gives 1 (flag
      // false); stored 2 gives 3 (flag true); stored 5 stays at 3.
      int m = daysOfWeek.mDays;
      if (m == 0)
      {
        int n = Math.min(3, k);
        int i1 = Math.max(0, n);
        m = Math.min(3, i1 + 1);
      }
      bool = m >= 3;
    }
    else
      bool = true;

    // The title depends on reason: 0 gives the cannot-launch title, 5 the processing-interrupted
    // title, and all others the screen-not-shown title.
    builder = AlarmSupport.create(this.activity, themeColors,
        this.activity.getString(reason == 0 ? R.string.cant_launch_alarm_title
            : reason == 5 ? R.string.alarm_processing_interrupted_title : R.string.alarm_screen_not_shown_title),
        str, bool, new SmartAlarmMenuTask(this, 0), new SmartAlarmMenuTask(this, 1));

    activity.currentDialog = builder;
    // The listener is attached before show() so that it is in place for this dialog's dismissal.
    builder.dismissListener = new SmartAlarmActivity$46(activity, new MainThreadTask(activity, builder, false, 3));
    builder.show();

    // The count is written only if the dialog really appeared and only once per warningData,
    // because the computed value is cached in daysOfWeek.days.
    if (j != 0 && builder.dialog.isShowing() && daysOfWeek.mDays == 0)
    {
      SharedPreferences.Editor editor = preferences.edit();
      int count = daysOfWeek.mDays;
      if (count == 0)
      {
        int n = Math.min(3, k);
        int i1 = Math.max(0, n);
        count = Math.min(3, i1 + 1);
      }
      daysOfWeek.mDays = count;
      editor.putInt("unknown_warning_display_count", count).apply();
    }
  }
}
