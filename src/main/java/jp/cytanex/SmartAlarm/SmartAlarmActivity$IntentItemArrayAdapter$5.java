/*
 * Tap on a row's clock: opens the alarm for editing, unless the tap only closes a swiped-open row.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui2.ClickDispatcher;

final class SmartAlarmActivity$IntentItemArrayAdapter$5 implements View.OnClickListener {
    public final SmartAlarmActivity$IntentItemArrayAdapter adapter;
    public final SmartAlarmActivity$IntentItem item;

    public SmartAlarmActivity$IntentItemArrayAdapter$5(SmartAlarmActivity$IntentItemArrayAdapter adapter,
                                                       SmartAlarmActivity$IntentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        SmartAlarmActivity activity = adapter.activity;
        if (activity.closeOpenSwipeRow(true)) {
            return;
        }
        new ClickDispatcher(activity, 7, new Alarm(activity, item.alarmId)).onClick(view);
    }
}
