/*
 * Handles a tap on an alarm row's on/off icon. A tap that closes an open swiped row does nothing
 * else. A locked alarm only shows a message, and a quick timer asks for deletion instead of
 * toggling. Otherwise the alarm's enabled state is flipped, the rows are refreshed, and under a
 * priority sort the list is rebuilt at the same scroll position.
 */
package jp.cytanex.SmartAlarm;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

final class SmartAlarmActivity$IntentItemArrayAdapter$1 implements View.OnClickListener
{
  public final Alarm alarm;
  public final ImageView icon;
  public final SmartAlarmActivity$IntentItem item;
  public final SmartAlarmActivity$IntentItemArrayAdapter adapter;

  public SmartAlarmActivity$IntentItemArrayAdapter$1(SmartAlarmActivity$IntentItemArrayAdapter adapter, Alarm alarm, SmartAlarmActivity$IntentItem item, ImageView icon)
  {
    this.alarm = alarm;
    this.item = item;
    this.icon = icon;
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    String str = item.alarmId;
    // true means a swiped row was open and this tap was used to close it.
    if (adapter.activity.closeOpenSwipeRow(true))
      return;
    if (alarm.snoozeOnOffLock)
    {
      adapter.activity.showAlarmActionMessage(adapter.activity.getString(R.string.lock_message));
      return;
    }
    // Quick timers cannot be switched off, only deleted.
    if (Alarms.isQuickTimerId(Integer.parseInt(str)))
    {
      adapter.activity.showDeleteAlarmConfirmation(item);
      return;
    }
    boolean bool = !item.enabled;
    // The row is toggled before item.enabled is updated, so toggleAlarmRow receives the new state
    // as its argument.
    SmartAlarmActivity.toggleAlarmRow(adapter.activity, bool, icon, str);
    item.enabled = bool;
    adapter.activity.refreshAlarmRowsAfterChange();
    // Preferences are fetched again so the sort setting read below is current.
    adapter.activity.preferences = PreferenceManager.getDefaultSharedPreferences(adapter.activity);
    String sortSetting = adapter.activity.preferences.getString("keyalarmlistsort", "0");
    // Only the flat list under a priority sort needs re-sorting, because the enabled state affects
    // the order.
    if ((!adapter.activity.groupDisplay) && (AlarmListSortSettings.isOnPriority(sortSetting)))
    {
      // Saving and restoring around updateList keeps the user at the same place in the rebuilt
      // list.
      adapter.activity.saveAlarmListScrollPosition();
      adapter.activity.updateList(adapter.activity);
      adapter.activity.restoreAlarmListScrollPosition();
    }
  }
}
