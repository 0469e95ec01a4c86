/*
 * Handles clicks on three SettingAlarm preferences. Action 0 expands or collapses a section.
 * Action 1 calls applyMode(true), and any other action calls applyMode(false).
 */
package app.alarm.ui;

import android.preference.Preference;
import android.view.View;

import app.tasks.DispatchRunnable;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
	public final int action;
	public final SettingAlarm alarm;

	public PreferenceClickListener(SettingAlarm alarm, int action) {
		this.action = action;
		this.alarm = alarm;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		int action = this.action;
		SettingAlarm alarm = this.alarm;
		switch (action) {
			case 0: {
				// Expansion is toggled and the preferences are rebuilt first. Only when expanding
				// is a DispatchRunnable with code 22 posted to the list view, so it runs on a
				// later pass of the UI loop after the rebuild.
				alarm.advancedExpanded = !alarm.advancedExpanded;
				alarm.updatePreferences();
				if (alarm.advancedExpanded) {
					View listView = alarm.getListView();
					Runnable scrollTask = new DispatchRunnable(alarm, 22, listView);
					listView.post(scrollTask);
				}

				// Every branch returns true, marking the click as handled.
				return true;
			}
			case 1: {
				int soundId = SettingAlarm.alarmSoundId;
				alarm.handleToggle(true);
				return true;
			}
			default: {
				int soundId = SettingAlarm.alarmSoundId;
				alarm.handleToggle(false);
				return true;
			}
		}
	}
}
