/*
 * The "more" button of a compact row: opens the row menu of the row's clock.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

final class SmartAlarmActivity$IntentItemArrayAdapter$4 implements View.OnClickListener {
    public final SmartAlarmActivity$IntentItemArrayAdapter adapter;
    public final View clock;

    public SmartAlarmActivity$IntentItemArrayAdapter$4(SmartAlarmActivity$IntentItemArrayAdapter adapter, View clock) {
        this.adapter = adapter;
        this.clock = clock;
    }

    @Override
    public final void onClick(View view) {
        SmartAlarmActivity.showAlarmItemMenu(adapter.activity, clock, view, null);
    }
}
