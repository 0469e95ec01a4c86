/*
 * Long press on a row's clock: opens the row menu (time, on/off, skip, lock, delete).
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class SmartAlarmActivity$IntentItemArrayAdapter$3 implements View.OnLongClickListener {
    public final SmartAlarmActivity$IntentItemArrayAdapter adapter;
    public final SmartAlarmActivity$IntentItem item;
    public final Alarm alarm;

    public SmartAlarmActivity$IntentItemArrayAdapter$3(SmartAlarmActivity$IntentItemArrayAdapter adapter,
                                                       SmartAlarmActivity$IntentItem item, Alarm alarm) {
        this.adapter = adapter;
        this.item = item;
        this.alarm = alarm;
    }

    @Override
    public final boolean onLongClick(View view) {
        // bindAlarmView tags the clock with the alarm id, which the menu reads
        view.setTag(item.alarmId);
        SmartAlarmActivity.showAlarmItemMenu(adapter.activity, view, view, null);
        return true;
    }
}
