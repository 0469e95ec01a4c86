/*
 * OK of the alarm-list shortcut dialog: stores the chosen shortcut ids, in dialog order, as the
 * comma-separated list AlarmSupport.load reads.
 */
package jp.cytanex.SmartAlarm;

final class SettingsActivity$19 implements Runnable {
    public final boolean[] checked;
    public final SettingsActivity activity;

    public SettingsActivity$19(SettingsActivity activity, boolean[] checked) {
        this.checked = checked;
        this.activity = activity;
    }

    @Override
    public final void run() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                if (ids.length() > 0) ids.append(',');
                ids.append(AlarmSupport.validShortcutIds[i]);
            }
        }
        activity.prefs.edit().putString("alarm_header_shortcuts", ids.toString()).apply();
    }
}
