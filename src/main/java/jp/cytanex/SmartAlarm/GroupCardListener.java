/*
 * Holds the alarm list screen for the group cards' switch and menu buttons, which act on the
 * card's group through it.
 */
package jp.cytanex.SmartAlarm;

public final class GroupCardListener {
    public final SmartAlarmActivity activity;

    public GroupCardListener(SmartAlarmActivity activity) {
        this.activity = activity;
    }
}
