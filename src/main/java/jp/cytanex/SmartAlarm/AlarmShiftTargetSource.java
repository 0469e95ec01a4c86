/*
 * Supplies the time-shift dialog with the ids of one group's alarms that are targeted by the SHIFT
 * action, re-reading shared preferences on every call.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;

import java.util.ArrayList;

public final class AlarmShiftTargetSource implements AlarmTimeShiftDialog$TargetSource {
	private final SharedPreferences prefs;
	private final int groupId;

	public AlarmShiftTargetSource(SharedPreferences prefs, int groupId) {
		this.prefs = prefs;
		this.groupId = groupId;
	}

	@Override
	public ArrayList<String> read() {
		ArrayList<String> list = new ArrayList<>();
		Iterable<Integer> ids = AlarmGroupMenuTargets.read(prefs, groupId).alarmIds(AlarmGroupMenuTargets.Action.SHIFT);
		for (Integer id : ids) {
			// Each id becomes plain decimal text, so 12 becomes "12".
			list.add(String.valueOf(id.intValue()));
		}
		return list;
	}
}
