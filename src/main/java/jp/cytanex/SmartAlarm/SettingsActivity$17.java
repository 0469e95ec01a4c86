/*
 * OK of the pickup-menu dialog: stores each offered item's choice under its menu_button_items key,
 * the keys the alarm list reads its three pickup buttons from.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;

import app.alarm.ui.SmartAlarmHelper;

final class SettingsActivity$17 implements Runnable {
    public final boolean[] checked;
    public final SettingsActivity activity;

    public SettingsActivity$17(SettingsActivity activity, boolean[] checked) {
        this.checked = checked;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final int[] itemIds = SmartAlarmHelper.pickupMenuItemIds;
        SharedPreferences.Editor editor = activity.prefs.edit();
        for (int i = 0; i < checked.length; i++) {
            editor.putBoolean("menu_button_items" + itemIds[i], checked[i]);
        }
        editor.apply();
    }
}
