/*
 * Binds the template save and apply callbacks to one alarm settings screen, passing that alarm's
 * preference id and preferences to the template store.
 */
package jp.cytanex.SmartAlarm;

public final class AlarmTemplateCallbacks implements AlarmTemplateDialogs$TemplateSaver, AlarmTemplateDialogs$TemplateApplier {
	private final SettingAlarm alarm;

	public AlarmTemplateCallbacks(SettingAlarm alarm) {
		this.alarm = alarm;
	}

	@Override
	public boolean save(String nm, int pos) {
		SettingAlarm alarm = this.alarm;
		return AlarmTemplateStore.saveFromQuickTimer(alarm.alarmPrefId, pos, alarm.prefs, nm);
	}

	@Override
	public boolean apply(int pos) {
		SettingAlarm alarm = this.alarm;
		// On a failed apply nothing is reloaded, so the screen keeps its current values.
		if (!AlarmTemplateStore.applyToQuickTimer(alarm.prefs, pos, alarm.alarmPrefId)) {
			return false;
		}
		// After a successful apply, settings for this alarm id are reloaded from preferences and
		// the summaries are refreshed before saveToFields runs.
		alarm.loadAlarmSettings(String.valueOf(alarm.alarmPrefId));
		alarm.refreshSummaries();
		alarm.saveToFields();
		return true;
	}
}
