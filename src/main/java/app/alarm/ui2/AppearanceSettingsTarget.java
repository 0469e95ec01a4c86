/*
 * Pairs an appearance settings activity with an int target code, both fixed at construction.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;

public final class AppearanceSettingsTarget {

    public final AppearanceSettingsActivity activity;
    public final int target;

    public AppearanceSettingsTarget(final AppearanceSettingsActivity activity, final int target) {
        this.activity = activity; this.target = target;
    }
}
