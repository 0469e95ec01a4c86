/*
 * Supplies the time-shift dialog with the ids of one group's alarms that are eligible for the
 * SHIFT action, read from shared preferences.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;

import java.util.ArrayList;

public final class SharedPrefsAlarmIdSource implements AlarmTimeShiftDialog$TargetSource {
  public final SharedPreferences prefs;
  public final int groupId;
  public SharedPrefsAlarmIdSource(SharedPreferences prefs, int groupId) {
    this.prefs = prefs;
    this.groupId = groupId;
  }

  @Override
  public final ArrayList read() {
    int daysOfTheWeek = SmartAlarmActivity.filterMode;
    ArrayList alarmIds = new ArrayList();
    for (int alarmId : AlarmGroupMenuTargets.read(prefs, groupId).alarmIds(AlarmGroupMenuTargets.Action.SHIFT)) {
      alarmIds.add(String.valueOf(alarmId));
    }
    return alarmIds;
  }
}
