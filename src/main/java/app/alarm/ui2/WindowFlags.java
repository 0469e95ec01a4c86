/*
 * Static helpers making an AlarmTestActivity turn the screen on or show above the lock screen.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.AlarmTestActivity;

public abstract class WindowFlags {
	public static void turnScreenOn(final AlarmTestActivity activity) {
		activity.setTurnScreenOn(true);
	}

	public static void showWhenLocked(final AlarmTestActivity activity) {
		activity.setShowWhenLocked(true);
	}
}
