/*
 * Deletes one alarm as a user action and then brings the list, the status bar icon and the
 * next-alarm display up to date.
 */
package jp.cytanex.SmartAlarm;

final class SmartAlarmActivity$5 implements Runnable
{
  public final String alarmId;
  public final SmartAlarmActivity$IntentItem item;
  public final SmartAlarmActivity activity;

  public SmartAlarmActivity$5(SmartAlarmActivity activity, String alarmId, SmartAlarmActivity$IntentItem item)
  {
    this.alarmId = alarmId;
    this.item = item;
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    Alarms.deleteAlarm(activity, this.alarmId, "USER");
    // Grouped display rebuilds the whole list; flat display removes only this item and reapplies
    // the current filter.
    if (activity.groupDisplay)
    {
      activity.updateList(activity);
    }
    else
    {
      activity.intentItems.remove(item);
      activity.applyAlarmListFilter(false);
    }
    // Re-evaluated because the set of alarms has just changed.
    Alarms.checkAlarmsforStatusBarIcon(activity);
    if (activity.nextAlarmVisible)
    {
      NextAlarmDisplayView nextAlarmView = activity.nextAlarmView;
      // The view can be null even while nextAlarmVisible is set, so it is checked first.
      if (nextAlarmView != null)
        nextAlarmView.updateNextAlarmText();
    }
  }
}
